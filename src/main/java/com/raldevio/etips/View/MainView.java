package com.raldevio.etips.View;

/**
 * The home screen: opens a screen by its title, and shows its dialog.
 */
public interface MainView {
    void showDialog();

    void IntentActivity(Class<?> cls, String title);
}

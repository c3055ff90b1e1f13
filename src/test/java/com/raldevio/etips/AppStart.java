/*
 * Records rather than asserts: the run passes unless a wait gives up or a step throws, and the
 * lines printed after each == mark are the result. The next screen is the class named in the
 * intent WelcomeActivity started, resolved by name, so the output follows wherever the welcome
 * leads.
 */
package com.raldevio.etips;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start as its host runs it (not part of the plain test run): mvn -B test -Dtest=AppStart.
 * Starts the stand-in, launches WelcomeActivity, lets the welcome pass and prints the screen reached.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws ClassNotFoundException {
        StandIn.server();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // WelcomeActivity posts its start 1500 ms after creation, so this wait lets that delay
        // pass before the intent is read.
        StandIn.waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        Class<? extends Activity> shown = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // The screen is built from the very intent that was started, so any extras it carries
        // reach it.
        Activity screen = Robolectric.buildActivity(shown, next).setup().get();
        // Printing waits for a dialog to appear, since the dialog read below would otherwise be
        // null.
        StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        System.out.println("== " + screen.getClass().getName());
        print(screen.getWindow().getDecorView());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("== dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
    }

    private static void print(View view) {
        // An invisible or gone view is skipped along with its whole subtree. Only TextViews with
        // text are printed, buttons included, since Button extends TextView.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

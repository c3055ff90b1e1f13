/*
 * Callbacks through which a score presenter drives this screen's progress, loading and outcome.
 */
package com.raldevio.etips.View.scoreView;

public interface ScoreView {
    public void showprogress();

    public void hideprogress();

    public void getScore();

    public void Fail();

    public void Success();
}

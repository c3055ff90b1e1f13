/*
 * Stand-in for the SwipeBackLayout library's SwipeBackActivity, which no registry serves: an
 * AppCompatActivity that closes itself when a swipe starts at the left edge and crosses a third
 * of the screen. It has no sliding animation.
 */
package me.imid.swipebacklayout.lib.app;

import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;

public class SwipeBackActivity extends AppCompatActivity {
    private float edgeDownX = -1;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float edge = 20 * getResources().getDisplayMetrics().density;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            edgeDownX = event.getX() <= edge ? event.getX() : -1;
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && edgeDownX >= 0) {
            boolean swiped = event.getX() - edgeDownX > getWindow().getDecorView().getWidth() / 3f;
            edgeDownX = -1;
            if (swiped) {
                finish();
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }
}

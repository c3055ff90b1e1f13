package com.raldevio.etips;

import android.content.Intent;
import android.widget.TextView;

import com.raldevio.etips.View.SingleFragmentActivity;
import com.raldevio.etips.View.AboutRaldevio.AboutFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    @Test
    public void aboutPageOpens() {
        Intent intent = new Intent().putExtra("title", "袂卓工作室");
        SingleFragmentActivity activity = Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof AboutFragment);
        assertEquals("袂卓工作室", activity.getSupportActionBar().getTitle());
    }
}

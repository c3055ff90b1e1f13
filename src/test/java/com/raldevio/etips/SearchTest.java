/*
 * Exercises the library and empty-classroom searches under Robolectric. Each screen is reached by
 * tapping a button on NewMainActivity, capturing the started intent and building
 * SingleFragmentActivity from it, with the intent's "title" extra naming the screen.
 * searchWhileAway runs the search while the activity is paused and stopped, so the result fragment
 * is swapped in after state was saved. The tests check result counts, card colours, paging driven
 * by scroll events, and that after recreate the toolbar's "重新查询" item brings back the search form.
 */
package com.raldevio.etips;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.raldevio.etips.View.ClassRoomView.ClassRoomResultFragment;
import com.raldevio.etips.View.ClassRoomView.ClassRoomSearchFragment;
import com.raldevio.etips.View.LibraryView.LibraryFragment;
import com.raldevio.etips.View.LibraryView.LibraryResultFragment;
import com.raldevio.etips.View.NewMainActivity;
import com.raldevio.etips.View.SingleFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Starting the StandIn server first makes the app's requests reach it. The title check fails
     * here if the wrong button was wired. The returned controller has already run setup, so its
     * activity is resumed.
     */
    private static ActivityController<SingleFragmentActivity> openFromMain(int button, String title) {
        StandIn.server();
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        main.findViewById(button).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(title, intent.getStringExtra("title"));
        return Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup();
    }

    /** Taps search while the user has left the app, so that the result comes after the state was saved. */
    private static void searchWhileAway(ActivityController<SingleFragmentActivity> controller, Class<?> result, Runnable tap) {
        controller.pause().stop();
        // uncaughtDuring collects whatever went uncaught on other threads meanwhile. Comparing it
        // with the empty list fails the test if delivering the result after the saved state threw
        // in a network callback.
        assertEquals(Collections.emptyList(), StandIn.uncaughtDuring(() -> {
            tap.run();
            StandIn.waitFor(() -> result.isInstance(content(controller.get())));
        }));
        // Bringing the activity back to the foreground lets the later view checks see a resumed
        // screen.
        controller.restart().resume();
    }

    /**
     * Whatever fragment sits in the content container is what the screen shows; the tests compare
     * its class to tell the form from the result.
     */
    private static Fragment content(SingleFragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /**
     * Only the library form has bookSearch and buttonSearch, so this helper serves the library
     * tests alone.
     */
    private static void search(SingleFragmentActivity activity, String words) {
        ((EditText) activity.findViewById(R.id.bookSearch)).setText(words);
        activity.findViewById(R.id.buttonSearch).performClick();
    }

    /** Taps the toolbar's menu item, which brings a new search form. */
    private static void newSearch(SingleFragmentActivity activity) {
        // The idle before the lookup runs pending main-thread work so the toolbar holds its
        // current views. The idle after the tap runs the fragment change it queued.
        shadowOf(activity.getMainLooper()).idle();
        View toolbar = activity.findViewById(R.id.title);
        View item = StandIn.findByText(toolbar, "重新查询");
        item.performClick();
        shadowOf(activity.getMainLooper()).idle();
    }

    /**
     * Builds a fresh row for the position instead of reading an on-screen child, so rows that were
     * never laid out can be checked too. The row either is the CardView or holds one with id
     * contain, and the result is the card's default background colour.
     */
    private static int cardColour(android.widget.Adapter adapter, int position, View parent) {
        View row = adapter.getView(position, null, (android.view.ViewGroup) parent);
        return ((CardView) (row instanceof CardView ? row : row.findViewById(R.id.contain))).getCardBackgroundColor().getDefaultColor();
    }

    @Test
    public void librarySearchPagesToTheEnd() {
        ActivityController<SingleFragmentActivity> controller = openFromMain(R.id.librarybutton, "图书馆检索");
        SingleFragmentActivity activity = controller.get();
        searchWhileAway(controller, LibraryResultFragment.class, () -> search(activity, "数据"));
        LibraryResultFragment result = (LibraryResultFragment) content(activity);
        ListView list = activity.findViewById(R.id.libraryResult);
        // The first page holds ten books. The footer stays visible while more can come. Row 0 uses
        // libraryblue and row 1 librarygray.
        assertEquals(10, result.adapter.getCount());
        assertEquals("数据", activity.getTitle().toString());
        assertEquals(View.VISIBLE, result.footer.getVisibility());
        assertEquals(activity.getResources().getColor(R.color.libraryblue), cardColour(result.adapter, 0, list));
        assertEquals(activity.getResources().getColor(R.color.librarygray), cardColour(result.adapter, 1, list));

        // Moves the selection to the last row and feeds scroll states straight to the list's own
        // listener, in place of a real user drag.
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        list.setSelection(list.getCount() - 1);
        shadowOf(activity.getMainLooper()).idle();
        // A drag at the end (touch, then rest) asks for the next page once.
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The next page adds two books, taking the count from 10 to 12. settle then keeps the
        // looper running for 500 ms so any duplicate late reply is handled before the footer is
        // checked again.
        StandIn.waitFor(() -> result.adapter.getCount() == 12);
        StandIn.settle(500);
        assertEquals(View.VISIBLE, result.footer.getVisibility());
        list.setSelection(list.getCount() - 1);
        shadowOf(activity.getMainLooper()).idle();
        // This time only the resting state is sent. The test expects the footer to turn GONE,
        // which it takes as the end of the results.
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        StandIn.waitFor(() -> result.footer.getVisibility() == View.GONE);

        // Turning the device recreates the screen from its saved state.
        controller.recreate();
        // After recreate, controller.get() is a new activity instance; the old activity variable
        // would point at the destroyed one.
        newSearch(controller.get());
        assertTrue(content(controller.get()) instanceof LibraryFragment);
    }

    @Test
    public void libraryBlankQueryAndNoHit() {
        SingleFragmentActivity activity = openFromMain(R.id.librarybutton, "图书馆检索").get();
        View root = activity.getWindow().getDecorView();
        // A query of only spaces must give "请先输入书名" and a query with no hits "查无此书..". In both
        // cases the form fragment stays in place.
        search(activity, "   ");
        StandIn.waitFor(() -> StandIn.shows(root, "请先输入书名"));
        search(activity, "量子引力");
        StandIn.waitFor(() -> StandIn.shows(root, "查无此书.."));
        assertTrue(content(activity) instanceof LibraryFragment);
    }

    @Test
    public void classroomSearchShowsTakenRoomsGrey() {
        ActivityController<SingleFragmentActivity> controller = openFromMain(R.id.classroombutton, "查空教室");
        SingleFragmentActivity activity = controller.get();
        ((Spinner) activity.findViewById(R.id.classroomweek)).setSelection(8);
        ((Spinner) activity.findViewById(R.id.classroomdate)).setSelection(0);
        ((Spinner) activity.findViewById(R.id.classroomclass)).setSelection(0);
        // The spinner indexes above, week 8, day 0 and period 0, are the week 9, Monday, first
        // period case described below. The tap runs while the activity is stopped.
        searchWhileAway(controller, ClassRoomResultFragment.class, () -> activity.findViewById(R.id.searchclassroom).performClick());
        // Idling after the resume lays out the result's tabs and pager before they are inspected.
        shadowOf(activity.getMainLooper()).idle();

        TabLayout tabs = activity.findViewById(R.id.tablayout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("马兰芳教学楼", tabs.getTabAt(0).getText().toString());
        assertEquals("南主楼", tabs.getTabAt(3).getText().toString());
        // Taken rooms are drawn on gray cards and free rooms on white, so each card's colour is
        // compared with these two resource colours.
        int grey = activity.getResources().getColor(R.color.gray);
        int white = activity.getResources().getColor(R.color.white);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Week 9, Monday, first period: 马兰芳教学楼 501 and 101 are taken, 502 is free.
        GridView rooms = pager.getChildAt(0).findViewById(R.id.buildingclassroom);
        // In the first building's grid, position 0 is room 501. Positions 0 and 16 are expected
        // grey and position 1 white.
        assertEquals("501", ((android.widget.TextView) rooms.getAdapter().getView(0, null, rooms).findViewById(R.id.classroom)).getText().toString());
        assertEquals(grey, cardColour(rooms.getAdapter(), 0, rooms));
        assertEquals(white, cardColour(rooms.getAdapter(), 1, rooms));
        assertEquals(grey, cardColour(rooms.getAdapter(), 16, rooms));
        // 南主楼 has no taken room then.
        pager.setCurrentItem(3);
        shadowOf(activity.getMainLooper()).idle();
        // Asks the pager's adapter for page 3's fragment instead of indexing the pager's children,
        // whose order need not follow page positions.
        GridView south = ((Fragment) pager.getAdapter().instantiateItem(pager, 3)).getView().findViewById(R.id.buildingclassroom);
        for (int i = 0; i < south.getAdapter().getCount(); i++) {
            assertEquals(white, cardColour(south.getAdapter(), i, south));
        }

        // Same check as for the library: after recreating from saved state, a new search must
        // bring back the classroom form.
        controller.recreate();
        newSearch(controller.get());
        assertTrue(content(controller.get()) instanceof ClassRoomSearchFragment);
    }
}

/*
 * Covers the lost-and-found screen reached through the main screen's lostfoundbutton: a pager with
 * one tab per type, each a paged list, plus PostLostFoundActivity for new entries. Helpers open
 * the screen, fetch a tab's ListView, fill the post form and check the toast shown when posting
 * finishes. Cases cover paging to the last page, rows handed in from another thread, reloading
 * after recreation, a post with a picked picture at the top of its tab, a text-only post seen
 * after refresh, and the failure toast with no network.
 */
package com.raldevio.etips;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.raldevio.etips.View.LostAndFoundView.LostAndFoundView;
import com.raldevio.etips.View.LostAndFoundView.PostLostFoundActivity;
import com.raldevio.etips.View.NewMainActivity;
import com.raldevio.etips.View.SingleFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;

import static java.util.Collections.nCopies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LostFoundTest {
    /**
     * Opens through the main screen's button so the list gets the intent the app builds, with
     * StandIn.server() started first.
     */
    private static ActivityController<SingleFragmentActivity> openLostAndFound() {
        StandIn.server();
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        main.findViewById(R.id.lostfoundbutton).performClick();
        return Robolectric.buildActivity(SingleFragmentActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    /**
     * Selects the tab and idles so the pager creates its fragment. instantiateItem then returns
     * that existing fragment, whose view holds the list.
     */
    private static ListView tab(SingleFragmentActivity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.viewpagerLAF);
        pager.setCurrentItem(index);
        shadowOf(activity.getMainLooper()).idle();
        return ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, index)).getView()
                .findViewById(R.id.lostfoundlist);
    }

    /**
     * The post button must be visible before it is tapped. Spinner position 0 posts to the first
     * tab and 1 to the second, as the cases below rely on.
     */
    private static PostLostFoundActivity openPost(SingleFragmentActivity list, String describe, int type) {
        View fab = list.findViewById(R.id.fab_post);
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        PostLostFoundActivity post = Robolectric.buildActivity(PostLostFoundActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) post.findViewById(R.id.postdetail)).setText(describe);
        ((Spinner) post.findViewById(R.id.posttype)).setSelection(type);
        return post;
    }

    /**
     * Taps post and waits for the screen to finish; the latest toast is read only then.
     */
    private static void assertPosted(Activity post, String toast) {
        post.findViewById(R.id.postbutton).performClick();
        StandIn.waitFor(post::isFinishing);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds a fresh row view from the adapter rather than reading a laid-out child, so rows off
     * screen can be read too.
     */
    private static String textAt(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void listsLoadPageByPageUntilNoMore() throws InterruptedException {
        ActivityController<SingleFragmentActivity> controller = openLostAndFound();
        SingleFragmentActivity activity = controller.get();
        ListView lost = tab(activity, 0);
        // The first page holds 10 rows.
        StandIn.waitFor(() -> lost.getAdapter().getCount() == 10);
        assertEquals("       在图书馆三楼丢失蓝色水杯，拾到请联系13800000011", textAt(lost, 0, R.id.detailtext));
        assertEquals(" 2017-07-25", textAt(lost, 0, R.id.posttime));
        // Selecting the last row reaches the list's end and loads the next page: 12 rows in all,
        // so that page holds 2.
        lost.setSelection(9);
        StandIn.waitFor(() -> lost.getAdapter().getCount() == 12);
        lost.setSelection(11);
        // After the short page the footer's more view is gone, marking that no pages follow. The
        // last visible child's index is its position minus the first visible position.
        StandIn.waitFor(() -> {
            View last = lost.getChildAt(lost.getLastVisiblePosition() - lost.getFirstVisiblePosition());
            return last != null && last.findViewById(R.id.more).getVisibility() == View.GONE;
        });

        // Rows handed over on another thread, as the presenter does from OkHttp's, change the list's
        // data only on the main thread, where the list reads it and is told of the change.
        ViewPager pager = activity.findViewById(R.id.viewpagerLAF);
        LostAndFoundView page = (LostAndFoundView) pager.getAdapter().instantiateItem(pager, 0);
        // 13 rows with null picture paths, passed from a plain thread; join makes the call return
        // before the count is read.
        Thread presenter = new Thread(() -> page.setMoreData(nCopies(13, "丢失饭卡"), nCopies(13, null), nCopies(13, "1500000000")));
        presenter.start();
        presenter.join();
        // Still 12 right after the call and 13 after idling: the change is applied on the main
        // thread, and it replaces the rows rather than adding to them.
        assertEquals(12, lost.getAdapter().getCount());
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(13, lost.getAdapter().getCount());

        // Turning the device recreates the screen, whose tabs load again.
        controller.recreate();
        // Read from the new activity; the old list belongs to the destroyed screen.
        ListView again = tab(controller.get(), 0);
        StandIn.waitFor(() -> again.getAdapter().getCount() == 10);
    }

    @Test
    public void postWithPictureShowsAtTopOfItsTab() throws IOException {
        SingleFragmentActivity activity = openLostAndFound().get();
        PostLostFoundActivity post = openPost(activity, "操场捡到黑色雨伞", 1);
        // A temporary file holds the picture bytes and is handed back as a file URI, as a picker's
        // result would be.
        File picture = File.createTempFile("picked", ".png");
        Files.write(picture.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGNgYPgPAAEDAQAIicLsAAAAAElFTkSuQmCC"));
        post.findViewById(R.id.postimg).performClick();
        // Tapping the image must launch a content picker for a result; receiveResult then delivers
        // the URI to onActivityResult.
        Intent pick = shadowOf(post).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertPosted(post, "发布成功");

        // A fresh screen makes the second tab load anew, where a type 1 post belongs.
        ListView found = tab(openLostAndFound().get(), 1);
        StandIn.waitFor(() -> found.getAdapter().getCount() > 0 && textAt(found, 0, R.id.detailtext).contains("操场捡到黑色雨伞"));
        // getChildAt(0) is the laid-out top row, unlike textAt's detached view, so its image load
        // can be observed.
        ImageView image = found.getChildAt(0).findViewById(R.id.thingimg);
        assertEquals(View.VISIBLE, image.getVisibility());
        // Waits until Picasso has set its drawable, whose width of 1 matches the picked picture.
        StandIn.waitFor(() -> image.getDrawable() != null
                && image.getDrawable().getClass().getSimpleName().equals("PicassoDrawable")
                && image.getDrawable().getIntrinsicWidth() == 1);
    }

    @Test
    public void postWithoutPictureOrWithoutNetwork() {
        SingleFragmentActivity activity = openLostAndFound().get();
        ListView lost = tab(activity, 0);
        // The list loads once before the post, so the refresh below has rows to replace.
        StandIn.waitFor(() -> lost.getAdapter().getCount() == 10);
        assertPosted(openPost(activity, "丢失学生证一本", 0), "发布成功");
        // A pull on the list refreshes it.
        ViewPager pager = activity.findViewById(R.id.viewpagerLAF);
        ((SwipeRefreshLayout.OnRefreshListener) pager.getAdapter().instantiateItem(pager, 0)).onRefresh();
        // A refresh reloads the list, and the new post comes first.
        StandIn.waitFor(() -> textAt(lost, 0, R.id.detailtext).contains("丢失学生证一本"));
        // The refresh indicator has to be cleared once the reload completes.
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.refresh)).isRefreshing());
        // A post without a picture shows no image in its row.
        assertEquals(View.GONE, lost.getAdapter().getView(0, null, lost).findViewById(R.id.thingimg).getVisibility());

        PostLostFoundActivity post = openPost(activity, "丢失钥匙", 0);
        // Under StandIn.unreachable the post fails, yet the screen still finishes, showing the
        // network toast.
        StandIn.unreachable(() -> assertPosted(post, "发布失败，请检查网络"));
    }
}

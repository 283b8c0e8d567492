/*
 * Exercises the news tab's list and its pull-to-refresh container with synthetic touches. pull
 * scrolls the list to an edge and then feeds the container one down event, ten moves and one up
 * event. A pull up from the end should load the next page, and a pull down from the start should
 * reload the first. The stub data yields 20 rows on the first page and 25 after one more page; a
 * further pull up shows a toast instead. awaitFirst advances the looper clock before waiting, so
 * work the pull has delayed gets to run.
 */
package com.elrefen.zgdq;

import static com.elrefen.zgdq.TestApp.await;
import static com.elrefen.zgdq.TestApp.click;
import static com.elrefen.zgdq.TestApp.opened;
import static com.elrefen.zgdq.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.elrefen.zgdq.Activity.HomeActivity;
import com.elrefen.zgdq.Activity.ShowProducts;
import com.elrefen.zgdq.View.PullToRefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /** A finger's pull over the view by dy pixels: down when dy is positive, else up from the list's end. */
    static void pull(PullToRefreshView view, int dy) {
        // The list is taken as the container's second child, so a change to that layout's child
        // order breaks this helper.
        ListView list = (ListView) view.getChildAt(1);
        // Selects the last row for an upward pull and the first row for a downward one, then idles
        // so the selection takes effect before the touches arrive.
        list.setSelection(dy < 0 ? list.getCount() - 1 : 0);
        TestApp.idle(50);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 200, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten equal steps of dy / 10 each, 1 ms apart: for dy = -400, the finger moves from y
            // = 200 to y = -200 in 40-pixel steps.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 50, 200 + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, 50, 200 + dy, 0));
    }

    private static String firstTitle(ListView list) {
        // Reads the title from a row view built fresh by the adapter, not from the view on screen.
        return text(list.getAdapter().getView(0, null, list), R.id.sale_name);
    }

    private static ListView newsTab(HomeActivity home) {
        click(home, R.id.but_sale);
        ListView list = (ListView) home.findViewById(R.id.listsale);
        await("page 1", () -> list.getAdapter().getCount() == 20);
        return list;
    }

    private static void awaitFirst(ListView list, String title, int count) {
        // Moves the looper clock 1.1 s ahead so that delayed work posted after the pull runs
        // before the wait begins.
        TestApp.idle(1100);
        await(title, () -> list.getAdapter().getCount() == count && firstTitle(list).equals(title));
    }

    @Test
    public void newsTabPagesByPulls() throws Exception {
        HomeActivity home = TestApp.start();
        ListView list = newsTab(home);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("资讯第1条", text(row, R.id.sale_name));
        assertEquals("资讯摘要1", text(row, R.id.sale_abstructs));
        PullToRefreshView pulls = (PullToRefreshView) home.findViewById(R.id.main_pull_refresh_view);

        pull(pulls, -400);
        // After a pull up the list holds 25 rows, with the new page appended after the first 20,
        // so row 0 is unchanged and row 20 holds the 21st item.
        awaitFirst(list, "资讯第1条", 25);
        assertEquals("资讯第21条", text(list.getAdapter().getView(20, null, list), R.id.sale_name));
        pull(pulls, -400);
        // Asks for a page that the stub data does not have.
        TestApp.idle(1100);
        assertEquals("没有数据了", ShadowToast.getTextOfLatestToast());
        pull(pulls, 400);
        // A pull down reloads, which leaves only the first 20 rows and sets the header's
        // last-update text.
        awaitFirst(list, "资讯第1条", 20);
        assertTrue(text(pulls, R.id.pull_to_refresh_updated_at).startsWith("最近更新:"));
    }

    @Test
    public void pullThatStopsShortLoadsNothing() throws Exception {
        HomeActivity home = TestApp.start();
        ListView list = newsTab(home);
        PullToRefreshView pulls = (PullToRefreshView) home.findViewById(R.id.main_pull_refresh_view);
        // Pulls of 100 pixels each way must fall short of any load: no toast, no reload, and the
        // update label stays hidden.
        pull(pulls, -100);
        pull(pulls, 100);
        TestApp.idle(3000);
        assertEquals("资讯第1条", firstTitle(list));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, pulls.findViewById(R.id.pull_to_refresh_updated_at).getVisibility());
    }

    @Test
    public void newsTabEndsItsLoadingWhenTheLoadFails() throws Throwable {
        // The proxy points at a port where nothing listens, so the news request fails, yet the
        // dialog shown right after the click must still close.
        TestApp.throughProxy(TestApp.closedPort(), () -> {
            click(TestApp.start(), R.id.but_sale);
            Dialog loading = ShadowDialog.getLatestDialog();
            await("the loading dialog closed", () -> !loading.isShowing());
        });
    }

    @Test
    public void newsRowOpensItsDetail() throws Exception {
        HomeActivity home = TestApp.start();
        // Position 2 is the third item, so the detail page must end with that item's heading and
        // body.
        newsTab(home).performItemClick(null, 2, 2);
        ShowProducts detail = opened(home, ShowProducts.class);
        assertTrue(BrowseTest.webData(detail, R.id.webView).endsWith("<h3>资讯第3条</h3><p>资讯的详细内容。</p>"));
    }
}

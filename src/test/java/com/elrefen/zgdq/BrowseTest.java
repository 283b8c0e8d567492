package com.elrefen.zgdq;

import static com.elrefen.zgdq.TestApp.await;
import static com.elrefen.zgdq.TestApp.click;
import static com.elrefen.zgdq.TestApp.opened;
import static com.elrefen.zgdq.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.elrefen.zgdq.Activity.HomeActivity;
import com.elrefen.zgdq.Activity.SecondShowActivity;
import com.elrefen.zgdq.Activity.ShowAllActivity;
import com.elrefen.zgdq.Activity.ShowHomeProducts;
import com.elrefen.zgdq.Activity.ShowProducts;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    static File pic(String name) {
        return new File(Environment.getExternalStorageDirectory(), "data/elrefen/pic/" + name);
    }

    static AdapterView<?> loaded(Activity activity, int id, int count) {
        AdapterView<?> view = (AdapterView<?>) activity.findViewById(id);
        await(count + " rows", () -> view.getAdapter() != null && view.getAdapter().getCount() == count);
        return view;
    }

    static String webData(Activity activity, int id) {
        WebView web = (WebView) activity.findViewById(id);
        await("the page", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void homeGridShowsEachCategoryImage() throws Exception {
        HomeActivity home = TestApp.start();
        AdapterView<?> grid = loaded(home, R.id.home_gridView, 6);
        await("the category images", () -> pic("type1009.png").isFile());
        View cell = grid.getAdapter().getView(5, null, grid);
        ImageView image = (ImageView) cell.findViewById(R.id.gridview_img);
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        assertNotEquals(R.drawable.loading, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void bannerImageOpensItsHomePage() throws Exception {
        HomeActivity home = TestApp.start();
        AdapterView<?> gallery = loaded(home, R.id.home_gallery, 3);
        await("the banner image", () -> pic("banner1.png").isFile());
        gallery.performItemClick(null, 1, 1);
        ShowHomeProducts page = opened(home, ShowHomeProducts.class);
        assertTrue(webData(page, R.id.webView).endsWith("<h2>首页推荐2</h2><p>电线电缆促销</p>"));
    }

    @Test
    public void categoryCellListsItsNews() throws Exception {
        HomeActivity home = TestApp.start();
        loaded(home, R.id.home_gridView, 6).performItemClick(null, 0, 0);
        ShowAllActivity list = opened(home, ShowAllActivity.class);
        assertEquals("人才", text(list.getWindow().getDecorView(), R.id.showtitle));
        ListView rows = (ListView) loaded(list, R.id.listshow, 3);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("人才第1条", text(row, R.id.showall_title));
        assertEquals("2026-12-02", text(row, R.id.showall_date));
        click(list, R.id.butback);
        assertTrue(list.isFinishing());
    }

    @Test
    public void categoryPullsReloadAndPage() throws Exception {
        HomeActivity home = TestApp.start();
        loaded(home, R.id.home_gridView, 6).performItemClick(null, 4, 4);
        ShowAllActivity list = opened(home, ShowAllActivity.class);
        assertEquals("行业", text(list.getWindow().getDecorView(), R.id.showtitle));
        ListView rows = (ListView) loaded(list, R.id.listshow, 20);
        NewsTest.pull(list.mPullToRefreshView, -400);
        TestApp.idle(1100);
        await("page 2 added", () -> rows.getAdapter().getCount() == 22);
        NewsTest.pull(list.mPullToRefreshView, -400);
        TestApp.idle(1100);
        assertEquals("没有数据了", ShadowToast.getTextOfLatestToast());
        NewsTest.pull(list.mPullToRefreshView, 400);
        TestApp.idle(1100);
        await("page 1 again", () -> list.dqy == 1 && rows.getAdapter().getCount() == 20);
    }

    @Test
    public void subCategoryOpensItsList() throws Exception {
        HomeActivity home = TestApp.start();
        loaded(home, R.id.home_gridView, 6).performItemClick(null, 3, 3);
        SecondShowActivity second = opened(home, SecondShowActivity.class);
        assertEquals("供求信息", text(second.getWindow().getDecorView(), R.id.second_title));
        ListView types = (ListView) loaded(second, R.id.second_listview, 2);
        assertEquals("求购信息", text(types.getAdapter().getView(1, null, types), R.id.second_list_item_title));
        types.performItemClick(null, 1, 1);
        ShowAllActivity list = opened(second, ShowAllActivity.class);
        assertEquals("中国电气", text(list.getWindow().getDecorView(), R.id.showtitle));
        ListView rows = (ListView) loaded(list, R.id.listshow, 1);
        assertEquals("求购信息第1条", text(rows.getAdapter().getView(0, null, rows), R.id.showall_title));
    }

    @Test
    public void rowOpensItsDetail() throws Exception {
        HomeActivity home = TestApp.start();
        loaded(home, R.id.home_gridView, 6).performItemClick(null, 1, 1);
        ShowAllActivity list = opened(home, ShowAllActivity.class);
        loaded(list, R.id.listshow, 2).performItemClick(null, 1, 1);
        ShowProducts detail = opened(list, ShowProducts.class);
        assertEquals("产品详情", text(detail.getWindow().getDecorView(), R.id.products_title));
        assertTrue(webData(detail, R.id.webView).endsWith("<h3>工程信息第2条</h3><p>工程信息的详细内容。</p>"));
        click(detail, R.id.products_back);
        assertTrue(detail.isFinishing());
    }
}

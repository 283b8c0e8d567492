package com.elrefen.zgdq;

import static com.elrefen.zgdq.TestApp.await;
import static com.elrefen.zgdq.TestApp.click;
import static com.elrefen.zgdq.TestApp.opened;
import static com.elrefen.zgdq.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.elrefen.zgdq.Activity.AboutmeActivity;
import com.elrefen.zgdq.Activity.HomeActivity;
import com.elrefen.zgdq.Activity.MoreMeActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactAndMoreTest {

    private static Intent tapped(HomeActivity home, int id) {
        click(home, id);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void contactTabShowsAndUsesTheAccount() throws Exception {
        HomeActivity home = TestApp.start();
        click(home, R.id.but_phone);
        View tab = home.findViewById(R.id.home_content);
        await("the account", () -> text(tab, R.id.phone_text).length() > 0);
        assertEquals("北京市朝阳区示例路1号", text(tab, R.id.address_text));
        assertEquals("service@vendor.example", text(tab, R.id.email_text));

        Intent call = tapped(home, R.id.phone_text);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-12345678", call.getDataString());
        Intent mail = tapped(home, R.id.email_text);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:service@vendor.example", mail.getDataString());
        Intent web = tapped(home, R.id.www_text);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.vendor.example", web.getDataString());
    }

    @Test
    public void clearCacheDeletesTheSavedImages() throws Exception {
        HomeActivity home = TestApp.start();
        File first = BrowseTest.pic("type1004.png");
        File last = BrowseTest.pic("type1009.png");
        await("the saved images", () -> first.isFile() && last.isFile());
        click(home, R.id.but_more);
        click(home, R.id.more_removecache);
        await("the images deleted", () -> !first.exists() && !last.exists());
    }

    @Test
    public void updateAndVersionToast() throws Exception {
        HomeActivity home = TestApp.start();
        click(home, R.id.but_more);
        click(home, R.id.more_updata);
        assertEquals("已是最新版本，不需要更新", ShadowToast.getTextOfLatestToast());
        click(home, R.id.more_version);
        assertEquals("当前版本号1.0", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutUsShowsTheIntroduction() throws Exception {
        HomeActivity home = TestApp.start();
        click(home, R.id.but_more);
        click(home, R.id.more_aboutme);
        AboutmeActivity about = opened(home, AboutmeActivity.class);
        assertSame("the loading dialog stands on the about screen", about.getWindow().getAttributes().token,
                ShadowDialog.getLatestDialog().getWindow().getAttributes().token);
        assertEquals("关于我们", text(about.getWindow().getDecorView(), R.id.aboutme_title));
        assertTrue(BrowseTest.webData(about, R.id.aboutme_webView).contains("<h3>公司简介</h3><p>中国电器是电工电气行业的信息门户"));
    }

    @Test
    public void aboutUsEndsItsLoadingWhenTheLoadFails() throws Throwable {
        TestApp.throughProxy(TestApp.closedPort(), () -> {
            Robolectric.buildActivity(AboutmeActivity.class).setup();
            Dialog loading = ShadowDialog.getLatestDialog();
            await("the loading dialog closed", () -> !loading.isShowing());
        });
    }

    @Test
    public void shareOffersAChooser() throws Exception {
        HomeActivity home = TestApp.start();
        click(home, R.id.but_more);
        Intent chooser = tapped(home, R.id.more_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("分享", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/*", send.getType());
        assertEquals("中国电气", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("我正在使用"));
    }

    @Test
    public void techSupportPageClosesOnBack() throws Exception {
        HomeActivity home = TestApp.start();
        click(home, R.id.but_more);
        click(home, R.id.more_moreme);
        MoreMeActivity page = opened(home, MoreMeActivity.class);
        assertEquals("技术支持", text(page.getWindow().getDecorView(), R.id.moreme_title));
        assertFalse(page.isFinishing());
        click(page, R.id.moreme_back);
        assertTrue(page.isFinishing());
    }
}

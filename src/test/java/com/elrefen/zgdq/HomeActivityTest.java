/*
 * Drives the launcher activity through its five bottom tabs and its back-key confirmation under
 * Robolectric. assertTab is the common check: it reads the title bar, the fragment placed in
 * R.id.home_content, and the drawable resource each tab button's background was created from. The
 * arrays BUTTONS, NORMAL and PRESSED are matched by index, so one index gives a tab's button and
 * both of its images, and their orders must agree. Each test starts a fresh app through
 * TestApp.start, which also points the proxy setting at the stub server.
 */
package com.elrefen.zgdq;

import static com.elrefen.zgdq.TestApp.click;
import static com.elrefen.zgdq.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

import com.elrefen.zgdq.Activity.HomeActivity;
import com.elrefen.zgdq.Activity.HomeFragment;
import com.elrefen.zgdq.Activity.MoreFragment;
import com.elrefen.zgdq.Activity.PhoneFragment;
import com.elrefen.zgdq.Activity.SaleFragment;
import com.elrefen.zgdq.Activity.ToolsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Tab order used throughout this class: index 0 is the home tab and 4 the last, and NORMAL and
     * PRESSED must list their images in this same order.
     */
    private static final int[] BUTTONS = { R.id.but_home, R.id.but_sale, R.id.but_phone, R.id.but_tools, R.id.but_more };
    private static final int[] NORMAL = { R.drawable.home, R.drawable.sale, R.drawable.phone, R.drawable.tools, R.drawable.more };
    private static final int[] PRESSED = { R.drawable.home_press, R.drawable.sale_press, R.drawable.phone_press,
            R.drawable.tools_press, R.drawable.more_press };

    private static void assertTab(HomeActivity home, int tab, String title, Class<?> fragment) {
        assertEquals(title, text(home.getWindow().getDecorView(), R.id.title));
        assertEquals(fragment, home.getSupportFragmentManager().findFragmentById(R.id.home_content).getClass());
        for (int i = 0; i < BUTTONS.length; i++) {
            Button button = (Button) home.findViewById(BUTTONS[i]);
            // Exactly one button, the one at index tab, must show its pressed image, and every
            // other must show its normal one, so a tab left pressed after a switch fails here.
            assertEquals(i == tab ? PRESSED[i] : NORMAL[i], shadowOf(button.getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void startShowsTheHomeTab() throws Exception {
        HomeActivity home = TestApp.start();
        assertTab(home, 0, "中国电器", HomeFragment.class);
        String[] words = { "首页", "资讯", "联系方式", "工具箱", "更多" };
        for (int i = 0; i < BUTTONS.length; i++) {
            assertEquals(words[i], ((Button) home.findViewById(BUTTONS[i])).getText().toString());
        }
    }

    @Test
    public void eachButtonShowsItsTab() throws Exception {
        HomeActivity home = TestApp.start();
        String[] titles = { "资讯", "联系方式", "工具箱", "更多", "中国电器" };
        Class<?>[] fragments = { SaleFragment.class, PhoneFragment.class, ToolsFragment.class, MoreFragment.class,
                HomeFragment.class };
        for (int i = 0; i < titles.length; i++) {
            // Starting from tab 0, the loop clicks tabs 1, 2, 3 and 4 and then wraps back: for i =
            // 4, (4 + 1) % 5 = 0. That is why titles and fragments start with the second tab and
            // end with the home tab.
            int tab = (i + 1) % BUTTONS.length;
            click(home, BUTTONS[tab]);
            assertTab(home, tab, titles[i], fragments[i]);
        }
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        HomeActivity home = TestApp.start();
        home.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("亲，你真的确认退出么？", shadowOf(dialog).getMessage().toString());
        // The negative button must close the dialog without finishing the activity; idling first
        // lets any posted work run before isFinishing is read.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestApp.idle(10);
        assertFalse(home.isFinishing());

        home.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle(10);
        assertTrue(home.isFinishing());
    }
}

/*
 * Launches the app and waits until both the category grid and the banner gallery have rows, within
 * the await time limit. It then prints the title, the five tab labels and the two row counts to
 * standard output, and asserts nothing beyond that wait.
 */
package com.elrefen.zgdq;

import static com.elrefen.zgdq.TestApp.await;
import static com.elrefen.zgdq.TestApp.text;

import android.widget.AdapterView;
import android.widget.Button;

import com.elrefen.zgdq.Activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: Robolectric, the host, launches the app as the launcher would, against the
 * server the JVM's proxy setting points at, and prints the home screen once its data has loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        HomeActivity home = TestApp.start();
        AdapterView<?> grid = (AdapterView<?>) home.findViewById(R.id.home_gridView);
        AdapterView<?> banner = (AdapterView<?>) home.findViewById(R.id.home_gallery);
        // The banner's adapter may still be unset while data loads, so it is null-checked before
        // its count is read.
        await("the home data", () -> grid.getAdapter().getCount() > 0
                && banner.getAdapter() != null && banner.getAdapter().getCount() > 0);
        StringBuilder tabs = new StringBuilder();
        // Same tab order as in HomeActivityTest; each label gets a leading space, so the printed
        // line puts one space between labels.
        for (int id : new int[] { R.id.but_home, R.id.but_sale, R.id.but_phone, R.id.but_tools, R.id.but_more }) {
            tabs.append(' ').append(((Button) home.findViewById(id)).getText());
        }
        System.out.println("title: " + text(home.getWindow().getDecorView(), R.id.title));
        System.out.println("tabs:" + tabs);
        System.out.println("category cells: " + grid.getAdapter().getCount());
        System.out.println("banner images: " + banner.getAdapter().getCount());
    }
}

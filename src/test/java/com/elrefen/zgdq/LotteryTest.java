/*
 * Tests the lottery tool screen. It checks that the screen lists one row per draw from the stub
 * data, shows up to eight balls per row in red or blue, and reuses recycled rows correctly. It
 * also checks that a pause and resume brings no second load, and that failed or empty answers add
 * no rows. The draws map is emptied by remove as rows are checked, so each name must match exactly
 * one row, and the final size check proves that every draw was shown. assertBalls serves both the
 * fresh-row and the recycled-row checks.
 */
package com.elrefen.zgdq;

import static com.elrefen.zgdq.TestApp.await;
import static com.elrefen.zgdq.TestApp.click;
import static com.elrefen.zgdq.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.elrefen.zgdq.Activity.CaiPiaoActivity;
import com.elrefen.zgdq.Activity.HomeActivity;
import com.elrefen.zgdq.ActivityHelp.cpitem;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LotteryTest {
    /**
     * Ball view ids in display order; a draw with fewer numbers must leave the remaining views
     * GONE.
     */
    private static final int[] BALLS = { R.id.ball0, R.id.ball1, R.id.ball2, R.id.ball3, R.id.ball4, R.id.ball5,
            R.id.ball6, R.id.ball7 };

    @Test
    public void lotteryShowsEachLatestDraw() throws Exception {
        // name -> issue and date, the balls shown ('b' marks a blue one), as stubs/data.json holds them
        Map<String, String[]> draws = new HashMap<>();
        draws.put("双色球", new String[] { "第2026145期开奖日期2026-12-15", "05 11 16 23 28 31 09b" });
        draws.put("大乐透", new String[] { "第2026144期开奖日期2026-12-14", "03 12 19 27 33 02b 10b" });
        draws.put("七乐彩", new String[] { "第2026146期开奖日期2026-12-15", "02 07 13 18 22 25 29 11b" });
        draws.put("3D", new String[] { "第2026340期开奖日期2026-12-15", "4 7 1" });
        draws.put("排列3", new String[] { "第2026340期开奖日期2026-12-15", "8 2 6" });
        draws.put("排列5", new String[] { "第2026340期开奖日期2026-12-15", "8 2 6 0 3" });
        draws.put("七星彩", new String[] { "第2026143期开奖日期2026-12-14", "1 9 4 6 2 8 5" });

        HomeActivity home = TestApp.start();
        click(home, R.id.but_tools);
        // Position 1 in the tools grid opens the lottery screen, and the controller is kept so the
        // screen can be paused and resumed.
        ActivityController<CaiPiaoActivity> screen = ToolsTest.openToolScreen(home, 1, CaiPiaoActivity.class);
        CaiPiaoActivity lottery = screen.get();
        ListView list = (ListView) lottery.findViewById(R.id.cplist);
        await("seven draws", () -> list.getAdapter().getCount() == 7);
        // Pausing and resuming after the first load; the count check that follows proves no rows
        // were added a second time.
        screen.pause().resume();
        TestApp.settle(2000); // time for a second answer to come, were one asked for
        assertEquals(7, list.getAdapter().getCount());
        for (int i = 0; i < 7; i++) {
            View row = list.getAdapter().getView(i, null, list);
            // The name text holds the lottery name, then a space, then the issue text, so a split
            // with limit 2 keeps the issue text whole even though it may contain spaces.
            String[] nameAndDate = text(row, R.id.cp_item_name).split(" ", 2);
            // remove returns null for an unknown or already-seen name, and the next line then
            // fails with a NullPointerException.
            String[] draw = draws.remove(nameAndDate[0]);
            assertEquals(draw[0], nameAndDate[1]);
            assertBalls(row, nameAndDate[0], draw[1].split(" "));
            // Passing row j as convertView makes the adapter reuse a view that showed another
            // draw, so every ball's visibility, text and colour must be set again. For example,
            // the three-ball 3D draw shown in a row that held eight balls must hide five of them.
            for (int j = 0; j < 7; j++) { // a row that showed another draw, shown again for this one
                assertBalls(list.getAdapter().getView(i, list.getAdapter().getView(j, null, list), list),
                        nameAndDate[0], draw[1].split(" "));
            }
            // The logo bitmap must be the very one the activity returns for that name.
            assertEquals(lottery.getBitmapByname(nameAndDate[0]),
                    ((BitmapDrawable) ((ImageView) row.findViewById(R.id.img_logo_min)).getDrawable()).getBitmap());
        }
        assertEquals(0, draws.size());
    }

    private static void assertBalls(View row, String name, String[] balls) {
        for (int b = 0; b < BALLS.length; b++) {
            View ball = row.findViewById(BALLS[b]);
            // Balls past the draw's length must be GONE: for "4 7 1", balls 3 to 7 are hidden.
            assertEquals(name + " ball " + b, b < balls.length ? View.VISIBLE : View.GONE, ball.getVisibility());
            if (b < balls.length) {
                // The 'b' marker is stripped to get the shown text, so "09b" must read "09" on a
                // blue ball.
                assertEquals(balls[b].replace("b", ""), text(row, BALLS[b]));
                assertEquals(name + " ball " + b, balls[b].endsWith("b") ? R.drawable.blueball : R.drawable.redball,
                        shadowOf(ball.getBackground()).getCreatedFromResId());
            }
        }
    }

    @Test
    public void failedOrBadRepliesAddNoRows() throws Throwable {
        HttpServer api = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        AtomicInteger asked = new AtomicInteger();
        // Odd-numbered requests get status 500, and even ones get status 200 with the two-byte
        // body "{}", so seven requests mix both kinds of answer.
        api.createContext("/", ex -> { // every other answer fails, the rest are JSON without the draw
            ex.sendResponseHeaders(asked.incrementAndGet() % 2 == 0 ? 200 : 500, 2);
            ex.getResponseBody().write("{}".getBytes());
            ex.close();
        });
        api.start();
        try {
            // The screen is built while the proxy points at this local server, so every request it
            // makes reaches the handler above.
            TestApp.throughProxy(api.getAddress().getPort(), () -> {
                CaiPiaoActivity lottery = Robolectric.buildActivity(CaiPiaoActivity.class).setup().get();
                // One request per lottery, seven in all; the settle then gives late answers time
                // to be handled before the rows are counted.
                await("seven answers", () -> asked.get() == 7);
                TestApp.settle(500);
                assertEquals(0, ((ListView) lottery.findViewById(R.id.cplist)).getAdapter().getCount());
            });
        } finally {
            api.stop(0);
        }
    }

    @Test
    public void drawNumbersAreTheDigitRunsInOrder() {
        // Spaces, commas and plus signs all act as separators, a leading space yields no empty
        // entry, and a zero-padded run such as "02" keeps its zero.
        assertEquals(Arrays.asList("03", "12", "19", "27", "33", "02", "10"),
                new cpitem(" 03 12,19 27 33+02 10", "d", null, "大乐透").getNumlist());
        assertEquals(Arrays.asList("4", "7", "1"), new cpitem("4 7 1", "d", null, "3D").getNumlist());
    }
}

/*
 * Checks that DataLoaderTask's callback is handed a null value when a request fails. One case has
 * nothing listening on the port; the other has the stub server answer an unknown user with status
 * 404. The callbacks write into arrays because a lambda may only capture effectively final locals,
 * and await runs the main looper until that write is seen.
 */
package com.elrefen.zgdq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elrefen.zgdq.http.Http.DataLoaderTask;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {

    @Test
    public void aServerThatDoesNotAnswerGivesNull() throws Exception {
        int port = TestApp.closedPort();
        // Starts as a non-null marker, so the await can only end once the callback has stored its
        // value.
        String[] got = { "no callback" };
        DataLoaderTask.getInstance().loadData((status, value) -> got[0] = value,
                "http://localhost:" + port + "/jsonUserDetailed", new ArrayList<>());
        TestApp.await("the callback", () -> got[0] == null);
        assertNull(got[0]);
    }

    @Test
    public void anUnknownAccountGivesNull() throws Exception {
        // Started here only to point the proxy setting at the stub server, which then answers this
        // request.
        TestApp.start();
        Object[] got = { "no callback", 0 };
        DataLoaderTask.getInstance().loadData((status, value) -> {
            got[0] = value;
            got[1] = status;
        }, "http://app.vendor.example/jsonUserDetailed?user.username=nobody", new ArrayList<>());
        TestApp.await("the callback", () -> got[0] == null);
        assertEquals(404, got[1]);
    }
}

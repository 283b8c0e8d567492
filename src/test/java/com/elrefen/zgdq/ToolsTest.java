/*
 * Opens each cell of the toolbox grid and checks the screen it leads to. Robolectric shadows stand
 * in for the device: a preview surface, camera info and flash modes, sensor events and preview
 * frames. openToolScreen clicks a cell and builds the activity from the intent that click started;
 * LotteryTest uses it too. Several tests read the activity's private camera field by reflection,
 * so renaming that field breaks them. Grid positions 0 to 7 lead to the QR scanner, lottery,
 * compass, flashlight, three web pages and mirror, in that order.
 */
package com.elrefen.zgdq;

import static com.elrefen.zgdq.TestApp.click;
import static com.elrefen.zgdq.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.elrefen.zgdq.Activity.CompassActivity;
import com.elrefen.zgdq.Activity.HomeActivity;
import com.elrefen.zgdq.Activity.HzActivity;
import com.elrefen.zgdq.Activity.ShouDianActivity;
import com.elrefen.zgdq.Activity.WebViewActivity;
import com.elrefen.zgdq.Qr.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    private static HomeActivity toolBox() throws Exception {
        // Starts the app and switches to the tools tab so that its grid exists.
        HomeActivity home = TestApp.start();
        click(home, R.id.but_tools);
        return home;
    }

    private static <T extends Activity> T openTool(HomeActivity home, int position, Class<T> cls) {
        return openToolScreen(home, position, cls).get();
    }

    /** As openTool, but gives the controller, for a test that goes on through the tool's lifecycle. */
    static <T extends Activity> ActivityController<T> openToolScreen(HomeActivity home, int position, Class<T> cls) {
        ((GridView) home.findViewById(R.id.tools_gridview)).performItemClick(null, position, position);
        // The cell click only records a start intent; this call builds the activity from it.
        return TestApp.openedScreen(home, cls);
    }

    /** The device's part: the preview surface of the activity's SurfaceView comes into being. */
    private static void surfaceCreated(SurfaceView view) {
        // Calls every callback the activity registered on the fake holder, which is what starts
        // the camera previews in the tests below.
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(view.getHolder());
        }
    }

    @Test
    public void toolBoxShowsEightTools() throws Exception {
        GridView grid = (GridView) toolBox().findViewById(R.id.tools_gridview);
        String[] names = { "二维码", "彩票", "指南针", "手电筒", "百度", "新浪", "天气", "化妆镜" };
        assertEquals(8, grid.getAdapter().getCount());
        for (int i = 0; i < 8; i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            assertEquals(names[i], text(cell, R.id.tools_names));
        }
        View lottery = grid.getAdapter().getView(1, null, grid);
        // The lottery cell's icon is checked by the resource id its drawable was created from.
        assertEquals(R.drawable.caipiao_icon,
                shadowOf(((android.widget.ImageView) lottery.findViewById(R.id.tools_item)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void qrScanShowsTheCodesText() throws Exception {
        CaptureActivity scan = openTool(toolBox(), 0, CaptureActivity.class);
        surfaceCreated((SurfaceView) scan.findViewById(R.id.preview_view));
        Camera camera = ReflectionHelpers.getField(scan, "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A YUV 4:2:0 frame holds width times height luminance bytes plus half as many again for
        // colour; all bytes are set to 0xff, so the picture is plain white with no code in it.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 0xff);
        // A clone is passed so the blank frame stays intact for drawing the code into next;
        // scanning the blank frame must leave the result text empty.
        shadowOf(camera).invokePreviewCallback(frame.clone());
        assertEquals("", text(scan.getWindow().getDecorView(), R.id.erwei_info));

        String message = "中国电器 QR 0123";
        // The message is encoded as UTF-8 and read back as ISO-8859-1, so each byte becomes one
        // char and the writer puts the UTF-8 bytes into the code unchanged; the scanner must then
        // decode them back to the original text.
        BitMatrix code = new QRCodeWriter().encode(new String(message.getBytes("UTF-8"), "ISO-8859-1"),
                BarcodeFormat.QR_CODE, 300, 300);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                // Writes only the luminance plane: the 300 by 300 code goes at column 100, row 60,
                // with black modules as 0 and white as 0xff. This relies on the preview being at
                // least 400 by 360 pixels, so the code lands inside that plane.
                frame[(y + 60) * size.width + x + 100] = code.get(x, y) ? 0 : (byte) 0xff;
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        assertEquals(message, text(scan.getWindow().getDecorView(), R.id.erwei_info));
    }

    @Test
    public void compassShowsTheHeading() throws Exception {
        SensorManager sensors = (SensorManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        // Added before the compass screen opens, so it is already present whenever the activity
        // asks the manager for it.
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sensors).addSensor(orientation);
        CompassActivity compass = openTool(toolBox(), 2, CompassActivity.class);
        // The first value, 90, is the azimuth in degrees; the screen must show the direction text
        // for that heading, read 90°, and turn the pointer by -90, opposite to the heading.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(orientation)
                .setValues(new float[] { 90f, 0f, 0f }).build());
        View root = compass.getWindow().getDecorView();
        assertEquals("东", text(root, R.id.layout_direction));
        assertEquals("90°", text(root, R.id.layout_angle));
        assertEquals(-90f, root.findViewById(R.id.compass_pointer).getRotation(), 0.01f);
    }

    @Test
    public void flashlightTogglesTheTorch() throws Exception {
        HomeActivity home = toolBox();
        ShouDianActivity light = openTool(home, 3, ShouDianActivity.class);
        // With no flash modes set on the camera parameters, the click must only show the
        // unsupported-feature toast.
        click(light, R.id.activity_shoudian_image);
        assertEquals("您的设备不支持此功能", ShadowToast.getTextOfLatestToast());

        // A second screen, whose camera is given off, on and torch modes; this controller drives
        // the pause and resume below.
        ActivityController<ShouDianActivity> screen = openToolScreen(home, 3, ShouDianActivity.class);
        ShouDianActivity torch = screen.get();
        Camera camera = ReflectionHelpers.getField(torch, "camera");
        shadowOf(camera.getParameters()).setSupportedFlashModes("off", "on", "torch");
        click(torch, R.id.activity_shoudian_image);
        assertEquals("torch", camera.getParameters().getFlashMode());
        // Pausing must release the camera. Resuming must open a new one, read again from the
        // field, restart its preview and light the torch again, and a further click turns the
        // torch off.
        screen.pause();
        assertTrue("the camera is let go while the screen is away", shadowOf(camera).isReleased());
        screen.resume();
        Camera again = ReflectionHelpers.getField(torch, "camera");
        assertFalse(shadowOf(again).isReleased());
        assertTrue("the torch is lit again", shadowOf(again).isPreviewing());
        assertEquals("torch", again.getParameters().getFlashMode());
        click(torch, R.id.activity_shoudian_image);
        assertEquals("off", again.getParameters().getFlashMode());
    }

    @Test
    public void webToolsLoadTheirSites() throws Exception {
        HomeActivity home = toolBox();
        // Expected addresses for positions 4, 5 and 6 in order, and each page must also have a
        // WebViewClient set.
        String[] sites = { "http://www.baidu.com", "http://sina.cn", "http://www.weather.com.cn/weather/101270101.shtml" };
        for (int i = 0; i < 3; i++) {
            WebViewActivity page = openTool(home, 4 + i, WebViewActivity.class);
            WebView web = (WebView) page.findViewById(R.id.webView);
            assertEquals(sites[i], shadowOf(web).getLastLoadedUrl());
            assertTrue(shadowOf(web).getWebViewClient() != null);
        }
    }

    @Test
    public void mirrorPreviewsFromTheFrontCamera() throws Exception {
        // Camera 0 faces back and camera 1 faces front, so the mirror must open id 1, found by its
        // facing.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        HomeActivity home = toolBox();
        ActivityController<HzActivity> mirror = openToolScreen(home, 7, HzActivity.class);
        FrameLayout frame = (FrameLayout) mirror.get().findViewById(R.id.camera_preview);
        // The preview's SurfaceView is expected as the first child of the frame.
        surfaceCreated((SurfaceView) frame.getChildAt(0));
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        Camera camera = ReflectionHelpers.getField(mirror.get(), "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        // A full teardown must stop the preview and release the camera.
        mirror.pause().stop().destroy();
        assertTrue(shadowOf(camera).isReleased());
        assertFalse(shadowOf(camera).isPreviewing());
    }
}

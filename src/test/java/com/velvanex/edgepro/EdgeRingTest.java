/*
 * Drives Myservice2 under Robolectric the way a user would: each test starts the service, reads
 * its overlay windows straight out of WindowManagerGlobal, and taps, swipes or presses back on
 * them. open() reaches a panel by swiping the handle left, then swiping left once more for each
 * step round the ring. windows(), top(), backdrop() and title() read the resulting window stack.
 * assertRestarted() checks the stop-then-start of the service that closing a panel is expected to
 * cause. The service controller lives in a field, so every open() destroys the previous instance
 * first, and shot() writes PNG renderings under target/screens.
 */
package com.velvanex.edgepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvanex.edgepro.Handler.AppHandler;
import com.velvanex.edgepro.Handler.ContactsHandler;
import com.velvanex.edgepro.Handler.ContactsList;
import com.velvanex.edgepro.Handler.ListItems;
import com.velvanex.edgepro.Mukyacla.ProgressWheel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Myservice2's handle, backdrop and ring of panels (App, Call, Togg, Smart, Planner), used as
 * Android runs them: overlay windows read from the window manager, tapped and swiped.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EdgeRingTest {

    /**
     * The same application instance whose shadow records started activities, services and
     * receivers, so every helper reads its state from here.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the running service so open() can destroy it before starting a new one; otherwise old
     * windows would stay in the window manager list and top() could return a stale view.
     */
    private ServiceController<Myservice2> service;

    @Before
    public void device() {
        // What a device reports: 4000 MB RAM with 1000 MB free, /data a quarter free.
        Fixtures.device(4000, 1000, 1000, 250);
    }

    @Test
    public void handleOpensBackdropAndAppPanelAndBackRestartsTheService() throws Exception {
        app.getSharedPreferences("MyPrefsFile", 0).edit().putInt("back", 0).commit();
        app.getSharedPreferences("prashr", 0).edit().putFloat("wewe", 0.6f).commit();
        service = Robolectric.buildService(Myservice2.class).create().startCommand(0, 1);
        View handle = top();
        // Right after start only the handle exists, and it is anchored to the right edge.
        assertEquals(1, windows().size());
        assertEquals(Gravity.RIGHT, ((WindowManager.LayoutParams) handle.getLayoutParams()).gravity);
        shot("ring_handle");

        // A 4-pixel leftward move on the handle is enough to open the ring: the handle is hidden,
        // and the backdrop and App panel are added.
        swipe(handle, 4, 0);
        assertEquals(3, windows().size());
        assertEquals(View.GONE, handle.getVisibility());
        View back = backdrop();
        assertEquals(app.getResources().getColor(R.color.background),
                ((ColorDrawable) back.findViewById(R.id.backg).getBackground()).getColor());
        assertEquals(0.6f, back.findViewById(R.id.adad).getAlpha(), 0.001f);
        assertEquals("App Edge", title());
        shot("ring_app");

        // Back on the panel removes one window and triggers the service restart.
        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(2, windows().size());
        assertRestarted();
        service.destroy();
        // Destroying the service must remove every overlay it added.
        assertEquals(0, windows().size());

        // The chosen image as handle: a tap opens the panel over the wallpaper backdrop.
        app.getSharedPreferences("EMOJI", 0).edit().putInt("emoji", R.drawable.one).commit();
        app.getSharedPreferences("MyPrefsFile", 0).edit().putInt("back", 1).commit();
        service = Robolectric.buildService(Myservice2.class).create().startCommand(0, 1);
        // With an emoji image saved, the handle window is an ImageView, and a plain click opens
        // the ring instead of a swipe.
        ImageView image = (ImageView) top();
        assertNotNull(image.getDrawable());
        shot("ring_image_handle");
        image.performClick();
        assertEquals(3, windows().size());
        assertNull(backdrop().findViewById(R.id.backg).getBackground());
        assertEquals("App Edge", title());
    }

    @Test
    public void handleOpensOnLiftOffAfterAMoveToTheLeft() {
        service = Robolectric.buildService(Myservice2.class).create().startCommand(0, 1);
        View handle = top();
        // Down at x=4 and up at x=7 is a rightward move, so nothing opens; only the later 4→0
        // leftward swipe adds the two windows.
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 4, 40, 0));
        assertEquals(1, windows().size());
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 7, 40, 0));
        assertEquals(1, windows().size());
        swipe(handle, 4, 0);
        assertEquals(3, windows().size());
    }

    @Test
    public void swipeUpIsReportedAsBottomToTop() {
        final List<String> seen = new ArrayList<>();
        SwipeTouchListner listener = new SwipeTouchListner() {
            public void onTopToBottomSwipe() { seen.add("down"); }
            public void onBottomToTopSwipe() { seen.add("up"); }
        };
        // Calls the listener directly with a null view; down at y=80 and up at y=20 is an upward
        // move, reported once as bottom-to-top.
        listener.onTouch(null, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 4, 80, 0));
        listener.onTouch(null, MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 4, 20, 0));
        assertEquals("[up]", seen.toString());
    }

    @Test
    public void destroyedServiceStopsTicking() {
        // Keeps the destroyed instance so its tick counter can be read after 100 ms of looper
        // time; an unchanged count means no callback still runs.
        Myservice2 old = Robolectric.buildService(Myservice2.class).create().destroy().get();
        int ticks = old.tickCount;
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(ticks, old.tickCount);
    }

    @Test
    public void appPanelShowsSavedAppsAndLaunchesThem() throws Exception {
        // Null labels, so the panel's texts come from the names saved through AppHandler.
        Fixtures.installApp("org.example.notes", null, app.getDrawable(R.drawable.camera));
        Fixtures.installApp("org.example.maps", null, app.getDrawable(R.drawable.home));
        new AppHandler(app).addApp(new ListItems("Notes", null, "org.example.notes"));
        new AppHandler(app).addApp(new ListItems("Maps", null, "org.example.maps"));

        View panel = open(0);
        assertEquals("Notes\nMaps", Screens.texts(panel));
        // assertSame proves that the second slot's background is the very drawable the package
        // manager returns for that app.
        assertSame(app.getPackageManager().getApplicationIcon("org.example.maps"),
                panel.findViewById(R.id.im2).getBackground());
        shot("ring_app_saved");
        panel.findViewById(R.id.im2).performClick();
        assertEquals("org.example.maps", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        // Launching an app must close the panel and restart the service.
        assertFalse(windows().contains(panel));
        assertRestarted();

        // Slot three and the settings button both lead to AppsActivity; each needs a fresh open()
        // because any click closes the panel.
        open(0).findViewById(R.id.im3).performClick();
        assertStarted(AppsActivity.class);
        open(0).findViewById(R.id.settings).performClick();
        assertStarted(AppsActivity.class);
    }

    @Test
    public void swipesMoveRoundTheRingBothWays() throws Exception {
        View panel = open(0);
        // Each leftward swipe (x 200→100) replaces the panel with the next page and wraps from
        // Planner back to App Edge.
        String[] forward = {"People Edge", "Toggle Edge", "Smart Edge", "Planner", "App Edge"};
        for (int i = 0; i < forward.length; i++) {
            swipe(panel, 200, 100);
            assertFalse(windows().contains(panel));
            assertEquals(3, windows().size());
            panel = top();
            assertEquals(forward[i], title());
            // Forward, the lit dot is (i+1)%5, so the fifth swipe lands on index 0 again.
            assertEquals((i + 1) % 5, litDot());
            shot("ring_" + (i + 1) + "_" + forward[i].split(" ")[0].toLowerCase());
        }
        String[] backward = {"Planner", "Smart Edge", "Toggle Edge", "People Edge", "App Edge"};
        for (int i = 0; i < backward.length; i++) {
            // Rightward swipes walk the ring in reverse; (9-i)%5 gives 4 for i=0 (Planner) and 0
            // for i=4 (App Edge).
            swipe(panel, 100, 200);
            assertFalse(windows().contains(panel));
            assertEquals(3, windows().size());
            panel = top();
            assertEquals(backward[i], title());
            assertEquals((9 - i) % 5, litDot());
        }
    }

    @Test
    public void callPanelTilesOpenTheContactsActions() throws Exception {
        // The number 5550102 belongs to contact 7, who has a photo.
        Fixtures.contacts().lookup("5550102", "Bob", 7).photo(7, Color.rgb(200, 160, 60));
        new ContactsHandler(app).addContact(new ContactsList("Alice", "5550101", null));
        new ContactsHandler(app).addContact(new ContactsList("Bob", "5550102", null));

        View panel = open(1);
        // Alice has no photo (coloured tile with her initial), Bob has one.
        assertEquals("A\nAlice\nBob", Screens.texts(panel));
        shot("ring_call_saved");
        panel.findViewById(R.id.im1).performClick();
        // Tapping a tile adds a fourth window holding the actions for that contact.
        assertEquals(4, windows().size());
        assertEquals("A\nAlice", Screens.texts(top()));
        shot("ring_call_action");

        // Back closes the actions and shows the tiles again; the next tile shows only its contact.
        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(3, windows().size());
        assertEquals("A\nAlice\nBob", Screens.texts(panel));
        panel.findViewById(R.id.im2).performClick();
        assertEquals("Bob", Screens.texts(top()));
        top().findViewById(R.id.Whats).performClick();
        // Without WhatsApp installed, the action shows a toast and still closes everything down to
        // two windows, with a restart.
        assertEquals("WhatsApp not installed", ShadowToast.getTextOfLatestToast());
        assertEquals(2, windows().size());
        assertRestarted();

        open(1).findViewById(R.id.im1).performClick();
        top().findViewById(R.id.call).performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Calling uses ACTION_CALL with a tel: URI built from the saved number.
        assertEquals("tel:5550101", call.getDataString());
        open(1).findViewById(R.id.im2).performClick();
        top().findViewById(R.id.message).performClick();
        assertEquals("sms:5550102", shadowOf(app).getNextStartedActivity().getDataString());
        // Once a package of that name is installed, the same button launches it instead of showing
        // the toast.
        Fixtures.installApp("com.whatsapp", null, app.getDrawable(R.drawable.one));
        open(1).findViewById(R.id.im1).performClick();
        top().findViewById(R.id.Whats).performClick();
        assertEquals("com.whatsapp", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        open(1).findViewById(R.id.im3).performClick();
        assertStarted(CallActivity.class);
        open(1).findViewById(R.id.settings).performClick();
        assertStarted(CallActivity.class);
    }

    @Test
    public void toggleTilesSwitchWhatTheyShow() throws Exception {
        // The flash tile is only exercised with the camera-flash feature reported.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        View panel = open(2);
        shot("ring_togg");
        int on = app.getResources().getColor(R.color.dot_light_screen2);
        int white = app.getResources().getColor(R.color.white);

        // click() taps a tile and checks both the label text and its colour; the text doubles as
        // the assertion message.
        click(panel, R.id.im1, R.id.text1, "Wifi : On", on);
        assertTrue(wifi.isWifiEnabled());
        click(panel, R.id.im2, R.id.text2, "Bluetooth : On", on);
        click(panel, R.id.im3, R.id.text3, "Sound : Vibrate", white);
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());
        click(panel, R.id.im6, R.id.text6, "Flash Light : On", on);
        // A second tap on the flash tile turns it back off and restores the white label.
        click(panel, R.id.im6, R.id.text6, "Flash Light : Off", white);
        click(panel, R.id.im8, R.id.text8, "Rotation : On", app.getResources().getColor(R.color.dot_dark_screen2));
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));
        click(panel, R.id.im9, R.id.text9, "Auto-Brightness : On", white);
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC,
                Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));
        click(panel, R.id.im4, R.id.text4, "Data Off", white);
        shot("ring_togg_switched");

        // The home tile starts a HOME-category intent and closes the panel.
        panel.findViewById(R.id.im5).performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertFalse(windows().contains(panel));
        open(2).findViewById(R.id.im7).performClick();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(app).getNextStartedActivity().getAction());
        open(2).findViewById(R.id.im10).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.velvanex.edgepro",
                shadowOf(app).getNextStartedActivity().getDataString());
        open(2).findViewById(R.id.settings).performClick();
        assertStarted(Edge.class);
    }

    @Test
    public void smartPanelShowsRamBatteryAndStorage() throws Exception {
        View panel = open(3);
        // The battery level arrives only by broadcast, so the panel must already be registered
        // when it is sent.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 40));
        ShadowLooper.idleMainLooper();
        // RAM used is (4000-1000)/4000 = 75 %, and /data used is (1000-250)/1000 = 75 %, from the
        // @Before device setup.
        assertEquals("75 %\n40%\n75 %", Screens.texts(panel));
        // The wheel progress equals the percentage times 3.6: 75 gives 270 and battery 40 gives
        // 144.
        assertEquals(270, (int) ReflectionHelpers.getField(panel.findViewById(R.id.progressBarTwo), "progress"));
        assertEquals(144, (int) ReflectionHelpers.getField(panel.findViewById(R.id.pp3), "progress"));
        assertEquals(270, (int) ReflectionHelpers.getField(panel.findViewById(R.id.progressBarThree), "progress"));
        shot("ring_smart");
        panel.findViewById(R.id.settings).performClick();
        assertStarted(Edge.class);
    }

    @Test
    public void plannerPanelOpensEdgeAndBackRestarts() throws Exception {
        View panel = open(4);
        assertEquals("Planner", title());
        assertEquals(4, litDot());
        // The planner page adds no children to its adad layout.
        assertEquals(0, ((LinearLayout) panel.findViewById(R.id.adad)).getChildCount());
        panel.findViewById(R.id.settings).performClick();
        assertStarted(Edge.class);

        open(4).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(2, windows().size());
        assertRestarted();
    }

    @Test
    public void appPanelSlotOfAnUninstalledAppClosesWithoutCrashing() throws Exception {
        // The saved package is never installed, so the slot must neither start an activity nor
        // crash.
        new AppHandler(app).addApp(new ListItems("Gone", null, "org.example.gone"));
        open(0).findViewById(R.id.im1).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertRestarted();
    }

    @Test
    public void togglePanelReleasesTheTorchCameraWhenItCloses() throws Exception {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        View flash = open(2).findViewById(R.id.im6);
        flash.performClick();
        // The torch's camera, held by the panel behind the flash tile's listener.
        Object listener = ReflectionHelpers.getField(ReflectionHelpers.getField(flash, "mListenerInfo"), "mOnClickListener");
        Camera camera = ReflectionHelpers.getField(ReflectionHelpers.getField(listener, "this$0"), "camera");
        top().findViewById(R.id.im5).performClick();
        // Idles the looper so the removal of the panel has run before the camera is checked.
        windows();
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void smartPanelUnregistersItsBatteryReceiverWhenItCloses() throws Exception {
        open(3);
        // Exactly one battery receiver is registered while the Smart panel is open; both leaving
        // by swipe and leaving by settings must leave none.
        assertEquals(1, batteryReceivers());
        swipe(top(), 200, 100);
        assertEquals(0, batteryReceivers());
        open(3).findViewById(R.id.settings).performClick();
        assertEquals(0, batteryReceivers());
    }

    // ---- how the user reaches and reads the overlays

    /** Starts Myservice2 (a running one is destroyed first, as the restart does) and opens the ring. */
    private View open(int leftSwipes) {
        if (service != null) {
            service.destroy();
        }
        service = Robolectric.buildService(Myservice2.class).create().startCommand(0, 1);
        swipe(top(), 4, 0);
        for (int i = 0; i < leftSwipes; i++) {
            swipe(top(), 200, 100);
        }
        // Clears the records so later assertions see only what the test itself triggers, not the
        // starts made while opening.
        shadowOf(app).clearNextStartedActivities();
        shadowOf(app).clearStartedServices();
        return top();
    }

    /** A horizontal swipe across the empty upper part of a panel. */
    private static void swipe(View panel, float fromX, float toX) {
        // y=70 keeps the touch off the tiles, so the panel's swipe handling sees it rather than a
        // tile's click.
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 70, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, toX, 70, 0));
        // Lets posted window additions and removals run before the caller reads the stack.
        ShadowLooper.idleMainLooper();
    }

    private static void click(View panel, int tile, int label, String text, int color) {
        panel.findViewById(tile).performClick();
        TextView shown = panel.findViewById(label);
        assertEquals(text, shown.getText().toString());
        assertEquals(text, color, shown.getCurrentTextColor());
    }

    private int batteryReceivers() {
        ShadowLooper.idleMainLooper();
        int n = 0;
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            // Counts only receivers whose filter has ACTION_BATTERY_CHANGED, so the app's other
            // receivers do not affect the number.
            n += w.getIntentFilter().hasAction(Intent.ACTION_BATTERY_CHANGED) ? 1 : 0;
        }
        return n;
    }

    private void assertStarted(Class<?> activity) {
        assertEquals(activity.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private void assertRestarted() {
        // The restart is checked as a stop of Myservice2 followed by a start of it.
        assertEquals(Myservice2.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(Myservice2.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    private static List<View> windows() {
        ShadowLooper.idleMainLooper();
        // Copies the window manager's private view list so later adds and removes do not change
        // what the caller holds; the last entry is the newest window.
        return new ArrayList<>(ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews"));
    }

    private static View top() {
        List<View> all = windows();
        return all.get(all.size() - 1);
    }

    private static View backdrop() {
        for (View window : windows()) {
            if (window.findViewById(R.id.backg) != null) {
                return window;
            }
        }
        // Fails the test when no window contains the backg view, for example when the ring is
        // closed.
        throw new AssertionError("no backdrop window");
    }

    private static String title() {
        return ((TextView) backdrop().findViewById(R.id.name_of_tab)).getText().toString();
    }

    /** The index of the white dot; the strip must hold exactly the five of the current page. */
    private int litDot() {
        LinearLayout dots = backdrop().findViewById(R.id.layoutDots);
        assertEquals(5, dots.getChildCount());
        int lit = -1;
        for (int i = 0; i < 5; i++) {
            // A second white dot trips the assertEquals(-1, lit) check, so exactly zero or one dot
            // can be lit.
            if (((TextView) dots.getChildAt(i)).getCurrentTextColor() == app.getResources().getColor(R.color.white)) {
                assertEquals(-1, lit);
                lit = i;
            }
        }
        return lit;
    }

    /** The screen as the user sees it: every shown window drawn where the window manager puts it. */
    private static void shot(String name) throws Exception {
        Bitmap screen = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        canvas.drawColor(Color.rgb(90, 120, 150));
        for (View window : windows()) {
            if (window.getVisibility() == View.VISIBLE) {
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
                canvas.save();
                // Right-gravity windows go to the right edge and are centred vertically, offset by
                // params.y; every other window is drawn at the origin of the 320x470 canvas.
                canvas.translate(params.gravity == Gravity.RIGHT ? 320 - window.getWidth() : 0,
                        params.gravity == Gravity.RIGHT ? (470 - window.getHeight()) / 2 + params.y : 0);
                window.draw(canvas);
                canvas.restore();
            }
        }
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens on first use; each call overwrites the PNG of the same name.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

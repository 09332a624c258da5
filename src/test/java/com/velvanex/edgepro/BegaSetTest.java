/*
 * Robolectric tests for the BegaSet service, which shows its UI as windows added to the
 * WindowManager. A handle comes first, and touching it adds a panel window and hides the handle.
 * The handle is a Button by default, or an ImageView once a drawable id is stored under
 * BegaSet.EMOJI. The helpers read those windows from ShadowWindowManagerImpl, where the newest is
 * last, and they drive touches and looper time. They also seed saved apps and contacts through
 * AppHandler and ContactsHandler. Each way of closing the panel is checked the same way by
 * assertClosedAndRestarted: the panel window is gone, and the service was stopped and then started
 * again. The tests cover the sections and toggles with their system effects, the screen each slot
 * opens, a slot whose package is missing, and the torch camera being released on close.
 */
package com.velvanex.edgepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.velvanex.edgepro.Handler.AppHandler;
import com.velvanex.edgepro.Handler.ContactsHandler;
import com.velvanex.edgepro.Handler.ContactsList;
import com.velvanex.edgepro.Handler.ListItems;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BegaSetTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void device() {
        Fixtures.device(4096, 1024, 100, 40);
        Fixtures.contacts();
    }

    /**
     * Returns every view currently added through the application's WindowManager, in the order the
     * shadow recorded them.
     */
    private List<View> windows() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    private void settle() {
        // Moves the main looper clock on by two seconds, so work the panel posts with a delay has
        // run before views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private void touch(View view) {
        // A DOWN at x=4 followed by an UP at x=0 on the same y=10, a 4 px move to the left. The
        // tests rely on this pair opening the panel from the handle.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 4, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 10, 0));
    }

    /**
     * Installs com.example.app1 to appN with no label and one shared icon, and saves each as App i
     * in order, so App 1 is the first saved row.
     */
    private void saveApps(int n) {
        for (int i = 1; i <= n; i++) {
            Fixtures.installApp("com.example.app" + i, null, new ColorDrawable(0xFF4CAF50));
            new AppHandler(app).addApp(new ListItems("App " + i, null, "com.example.app" + i));
        }
    }

    /**
     * Numbers are built by concatenation, so i=1 gives 5550101; they stay seven digits only up to
     * i=9, since i=10 gives 55501010.
     */
    private void saveContacts(int n) {
        for (int i = 1; i <= n; i++) {
            new ContactsHandler(app).addContact(new ContactsList("Person " + i, "555010" + i, null));
        }
    }

    private View window() {
        // The newest window is the last one added, for example the panel right after the handle is
        // touched.
        return windows().get(windows().size() - 1);
    }

    /**
     * Each getNext call consumes one queued intent, so this helper checks exactly one stop and one
     * start per close.
     */
    private void assertClosedAndRestarted(View panel) {
        assertFalse(windows().contains(panel));
        assertEquals(BegaSet.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(BegaSet.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void handleOpensQuickPanelWithItsSections() throws Exception {
        // Five apps and five contacts, one more than the open sections are expected to show.
        saveApps(5);
        saveContacts(5);
        // Fixes the starting state (battery level 57, flash present, Wi-Fi on, normal ringer) so
        // every toggle label has a known start.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57));
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

        // create() plus one start command with startId 1; the service's handle is then the newest
        // window.
        ServiceController<BegaSet> service = Robolectric.buildService(BegaSet.class).create().startCommand(0, 1);
        View handle = window();
        assertTrue(handle instanceof Button);
        // The handle sits against the right edge of the screen.
        assertEquals(Gravity.RIGHT, ((WindowManager.LayoutParams) handle.getLayoutParams()).gravity);
        Screens.shot(handle, "quick_handle");

        // Touching the handle adds the panel as the newest window and sets the handle to GONE.
        touch(handle);
        View panel = window();
        assertEquals(View.GONE, handle.getVisibility());
        settle();
        // With every section closed, the panel's text is just these three titles, one per line.
        assertEquals("Quick People\nQuick Apps\nQuick Toggles", Screens.texts(panel));
        Screens.shot(panel, "quick_panel");

        // buttons[i] opens sections[i]. Both arrays keep the same order because the closing loop
        // below pairs them by index.
        int[] buttons = {R.id.quick_people, R.id.quick_apps, R.id.quick_toggle, R.id.quick_manager};
        int[] sections = {R.id.qucick_contact, R.id.qucick_apps, R.id.qucick_tooggles, R.id.qucick_smart};
        for (int b : buttons) {
            panel.findViewById(b).performClick();
        }
        settle();
        String texts = Screens.texts(panel);
        // Of five saved entries, Person 4 and App 4 appear but the fifth does not, so the open
        // sections list at most four.
        assertTrue(texts, texts.contains("Person 4\n") && !texts.contains("Person 5"));
        assertTrue(texts, texts.contains("App 4\n") && !texts.contains("App 5"));
        assertTrue(texts, texts.contains("Wifi : On\nBluetooth : Off\nSound : Normal"));
        Screens.shot(panel, "quick_panel_open");

        // Each id is clicked once. wifid, blued and soundd flip Wi-Fi, Bluetooth and the ringer,
        // and tog1 to tog3 turn on flash light, rotation and auto-brightness. The assertions check
        // both the labels and the real system state.
        for (int id : new int[]{R.id.wifid, R.id.blued, R.id.soundd, R.id.tog1, R.id.tog2, R.id.tog3}) {
            panel.findViewById(id).performClick();
        }
        texts = Screens.texts(panel);
        assertTrue(texts, texts.contains("Flash Light : On\nRotation : On\nAuto-Brightness : On"));
        // One click takes Sound from Normal straight to Silent.
        assertTrue(texts, texts.contains("Wifi : Off\nBluetooth : On\nSound : Silent"));
        assertFalse(((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));

        // The second person slot opens the nnn detail view. The first Back only hides that view
        // and leaves the panel attached.
        panel.findViewById(R.id.people2).performClick();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.nnn).getVisibility());
        settle();
        Screens.shot(panel, "quick_panel_person");
        panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, panel.findViewById(R.id.nnn).getVisibility());
        assertTrue(windows().contains(panel));

        // A second click on each section button closes its section again.
        for (int i = 0; i < 4; i++) {
            panel.findViewById(buttons[i]).performClick();
            assertEquals(View.GONE, panel.findViewById(sections[i]).getVisibility());
        }
        // With no detail view open, Back closes the panel itself.
        panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertClosedAndRestarted(panel);
        service.destroy();
        // A fresh service created after the old one is destroyed shows a visible Button handle
        // again, because no emoji is stored in this test.
        Robolectric.buildService(BegaSet.class).create();
        assertEquals(View.VISIBLE, window().getVisibility());
        assertTrue(window() instanceof Button);
    }

    /** Opens the panel from a freshly started service with the chosen image handle, taps ids in turn. */
    private Intent tap(int... ids) {
        ServiceController<BegaSet> service = Robolectric.buildService(BegaSet.class).create();
        // Only create() has run here, yet the handle must already be an ImageView; callers store
        // an emoji drawable id first.
        assertTrue(window() instanceof ImageView);
        touch(window());
        View panel = window();
        for (int id : ids) {
            panel.findViewById(id).performClick();
        }
        assertClosedAndRestarted(panel);
        // Destroyed so the next call starts from a new service instance.
        service.destroy();
        // Null when the tapped action started no activity.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void slotsAndActionsStartTheirScreens() {
        saveApps(1);
        saveContacts(1);
        // Storing a drawable id under the emoji key gives the ImageView handle that tap expects.
        app.getSharedPreferences(BegaSet.EMOJI, Context.MODE_PRIVATE).edit().putInt("emoji", R.drawable.one).commit();

        // A filled app slot launches that package's activity, and an empty slot opens AppsActivity
        // to choose one. Likewise, empty person slot 2 opens CallActivity.
        assertEquals("com.example.app1.Main", tap(R.id.quick_apps, R.id.app1).getComponent().getClassName());
        assertEquals(AppsActivity.class.getName(), tap(R.id.quick_apps, R.id.app2).getComponent().getClassName());
        assertEquals(CallActivity.class.getName(), tap(R.id.quick_people, R.id.people2).getComponent().getClassName());
        // Tapping person slot 1 first shows its actions: call1 dials with ACTION_CALL and mess1
        // views an sms: URI, both using Person 1's number 5550101.
        Intent call = tap(R.id.quick_people, R.id.people1, R.id.call1);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550101", call.getDataString());
        Intent message = tap(R.id.quick_people, R.id.people1, R.id.mess1);
        assertEquals(Intent.ACTION_VIEW, message.getAction());
        assertEquals("sms:5550101", message.getDataString());
        // tog4 starts the image capture screen.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, tap(R.id.quick_toggle, R.id.tog4).getAction());
    }

    @Test
    public void slotOfAnUninstalledAppClosesWithoutCrashing() {
        // The saved package is never installed, so its slot has nothing to launch. The panel must
        // still close and restart the service, and tap returns null.
        new AppHandler(app).addApp(new ListItems("Gone", null, "com.example.gone"));
        app.getSharedPreferences(BegaSet.EMOJI, Context.MODE_PRIVATE).edit().putInt("emoji", R.drawable.one).commit();

        assertNull(tap(R.id.quick_apps, R.id.app1));
    }

    @Test
    public void closingThePanelReleasesTheTorchCamera() {
        // The flash feature lets tog1 open the camera for the torch.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        Robolectric.buildService(BegaSet.class).create();
        touch(window());
        View panel = window();
        settle();
        panel.findViewById(R.id.tog1).performClick();
        // Reaches the enclosing service through the panel's this$0 field and reads its camera
        // field, so the same Camera can be checked after close.
        Camera camera = ReflectionHelpers.getField(ReflectionHelpers.getField(panel, "this$0"), "camera");
        panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertClosedAndRestarted(panel);
        settle();
        // After Back and a settle, the torch's camera must have been released.
        assertTrue(shadowOf(camera).isReleased());
    }
}

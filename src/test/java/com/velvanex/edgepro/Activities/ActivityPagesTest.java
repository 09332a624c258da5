/*
 * Robolectric tests for five page activities that form a ring. Each test seeds data through the
 * handlers, Fixtures or system settings, opens a page, checks its texts and a screenshot through
 * Screens, and clicks its controls. Finally it calls assertRing to check both swipe neighbours.
 * The helpers read the activities the application recorded as started, in launch order, so each
 * started intent must be consumed before the next one is checked. Native graphics mode lets the
 * screenshots draw real pixels.
 */
package com.velvanex.edgepro.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.hardware.Camera;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velvanex.edgepro.AppsActivity;
import com.velvanex.edgepro.CallActivity;
import com.velvanex.edgepro.Fixtures;
import com.velvanex.edgepro.Handler.AppHandler;
import com.velvanex.edgepro.Handler.ContactsHandler;
import com.velvanex.edgepro.Handler.ContactsList;
import com.velvanex.edgepro.Handler.ListItems;
import com.velvanex.edgepro.HelperClass.CustomDialogClass3;
import com.velvanex.edgepro.R;
import com.velvanex.edgepro.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The activity ring of the other version: AppEdge, PleopleEdge, Toggle, SmartActivity, Planner. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityPagesTest {

    /**
     * Robolectric gives each test a fresh application and storage, so rows saved in one test are
     * absent from the next.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private <T extends Activity> T open(Class<T> page) {
        // setup runs create, start, post-create and resume and makes the window visible. Idling
        // the main looper then runs any work the page posted before the assertions read it.
        T activity = Robolectric.buildActivity(page).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private String nextStarted() {
        // Takes the oldest started intent not yet consumed; if nothing was started, the null
        // intent makes this throw.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    /** A swipe on an empty part of a fresh page (left: finger moves to the left) starts next. */
    private void assertSwipe(Class<? extends Activity> page, int swipeId, float fromX, float toX,
                             Class<? extends Activity> next) {
        Activity activity = open(page);
        View swipe = activity.findViewById(swipeId);
        long t = SystemClock.uptimeMillis();
        // Both events share the down time t, and only x differs between them, so the swipe is
        // purely horizontal.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 80, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 80, 0));
        assertEquals(next.getName(), nextStarted());
        // The page must finish itself as well as start its neighbour.
        assertTrue(activity.isFinishing());
    }

    private void assertRing(Class<? extends Activity> page, int swipeId,
                            Class<? extends Activity> back, Class<? extends Activity> forward) {
        // From 250 to 50 is a 200-pixel move to the left and must open the forward neighbour; the
        // reverse move must open the backward one.
        assertSwipe(page, swipeId, 250, 50, forward);
        assertSwipe(page, swipeId, 50, 250, back);
    }

    @Test
    public void appEdgeShowsSavedAppsAndLaunchesThem() throws Exception {
        // The launch target the slot click must produce for the installed package.
        ComponentName maps = new ComponentName("com.example.maps", "com.example.maps.Main");
        ShapeDrawable icon = new ShapeDrawable(new android.graphics.drawable.shapes.OvalShape());
        icon.getPaint().setColor(Color.rgb(60, 160, 80));
        Fixtures.installApp("com.example.maps", null, icon);
        // Only the label and package are saved. The page must find the icon through the installed
        // package, as the assertSame below checks.
        new AppHandler(app).addApp(new ListItems("Maps", null, "com.example.maps"));

        AppEdge page = open(AppEdge.class);
        Screens.shot(page.getWindow().getDecorView(), "other_AppEdge");
        // assertSame proves the page shows the very drawable that was installed, not a copy.
        assertSame(icon, page.findViewById(R.id.im3).getBackground());
        assertEquals("Maps", ((TextView) page.findViewById(R.id.im4)).getText().toString());

        page.findViewById(R.id.im3).performClick();
        assertEquals(maps, shadowOf(app).getNextStartedActivity().getComponent());
        // text4 must open AppsActivity.
        page.findViewById(R.id.text4).performClick();
        assertEquals(AppsActivity.class.getName(), nextStarted());

        assertRing(AppEdge.class, R.id.click, Planner.class, PleopleEdge.class);
    }

    @Test
    public void appEdgeSlotOfUninstalledAppStartsNothing() {
        // This package is saved but never installed, so clicking its slot must start nothing and
        // must not crash.
        new AppHandler(app).addApp(new ListItems("Gone", null, "com.example.gone"));
        open(AppEdge.class).findViewById(R.id.im3).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void pleopleEdgeShowsSavedContactsAndTheirDetail() throws Exception {
        // Number 5550100 is contact 7 with a photo, 5550199 contact 8 without.
        Fixtures.contacts().lookup("5550100", "x", 7).lookup("5550199", "x", 8).photo(7, Color.rgb(230, 170, 40));
        // Granting CALL_PHONE lets the Call button below place a real ACTION_CALL.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        ContactsHandler contacts = new ContactsHandler(app);
        contacts.addContact(new ContactsList("Ann", "5550100", null));
        contacts.addContact(new ContactsList("Bob", "5550199", null));

        PleopleEdge page = open(PleopleEdge.class);
        View screen = page.getWindow().getDecorView();
        Screens.shot(screen, "other_PleopleEdge");
        // Ann's slot shows her photo and no text, while Bob, who has no photo, shows his initial
        // B. The five dots follow.
        assertEquals("Ann\nB\nBob\n•\n•\n•\n•\n•", Screens.texts(screen));

        // Tapping a contact swaps the avatar row for its detail; Back brings the row back with
        // its snackbar_in animation.
        page.findViewById(R.id.im3).performClick();
        Screens.shot(screen, "other_PleopleEdge_detail");
        assertEquals("Ann\n•\n•\n•\n•\n•", Screens.texts(screen));
        page.findViewById(R.id.ts).performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call uses the saved number unchanged, as a tel: URI.
        assertEquals("tel:5550100", call.getDataString());
        page.onBackPressed();
        View row = page.findViewById(R.id.layoutDots2);
        assertEquals(View.VISIBLE, row.getVisibility());
        assertTrue(row.getAnimation() instanceof TranslateAnimation);
        // text6 must open CallActivity.
        page.findViewById(R.id.text6).performClick();
        assertEquals(CallActivity.class.getName(), nextStarted());

        assertRing(PleopleEdge.class, R.id.click, AppEdge.class, Toggle.class);
    }

    @Test
    public void pleopleEdgeFindsPhotoOfFormattedNumberAndCallsOnlyWhenAllowed() {
        // The saved number keeps its plus and spaces, so the photo lookup must work on the
        // formatted form.
        Fixtures.contacts().lookup("+1 555 0100", "x", 7).photo(7, Color.rgb(230, 170, 40));
        new ContactsHandler(app).addContact(new ContactsList("Ann", "+1 555 0100", null));
        PleopleEdge page = open(PleopleEdge.class);
        // No initial appears beside Ann, which shows the photo was found for the formatted number.
        assertEquals("Ann\n•\n•\n•\n•\n•", Screens.texts(page.getWindow().getDecorView()));

        // Without CALL_PHONE (onCreate's request still unanswered), Call places no call.
        while (shadowOf(app).getNextStartedActivity() != null) ;
        page.findViewById(R.id.im3).performClick();
        page.findViewById(R.id.ts).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void toggleShowsStatesAndLongPressAdjustsBrightness() throws Exception {
        // 40 is the value the dialog's bar must show when it opens.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 40);
        Toggle page = open(Toggle.class);
        View screen = page.getWindow().getDecorView();
        Screens.shot(screen, "other_Toggle");
        assertEquals("Wifi On\nBluetooth Off\nSound : normal\nData Off\nHome\nFlash Light : Off\n"
                + "Camera\nROTATION : Off\nAuto-Brightness : Off\nRate us\n•\n•\n•\n•\n•", Screens.texts(screen));

        // A long press on im9 must open the brightness dialog and report the press as handled.
        assertTrue(page.findViewById(R.id.im9).performLongClick());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomDialogClass3 && dialog.isShowing());
        ShadowLooper.idleMainLooper();
        View box = dialog.getWindow().getDecorView();
        Screens.shot(box, "other_Toggle_brightness");
        SeekBar bar = dialog.findViewById(R.id.brightness);
        assertEquals(40, bar.getProgress());
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        // The touch lands 80% of the way along the track; with max 255 that is about 204, hence
        // the 190 to 220 window below.
        float x = at[0] + bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 0.8f;
        float y = at[1] + bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        box.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The setting equals the bar's progress, which proves the user path of the listener wrote
        // it.
        assertEquals(bar.getProgress(), Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertTrue(bar.getProgress() > 190 && bar.getProgress() < 220);
        dialog.dismiss();

        // Toggle takes its swipes on appac rather than click.
        assertRing(Toggle.class, R.id.appac, PleopleEdge.class, SmartActivity.class);
    }

    @Test
    public void toggleWritesNoSettingWithoutGrantAndReleasesTorchWhenClosed() {
        // Write-settings access not granted: rotation, brightness and its long press change nothing.
        shadowOf(((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        // With a flash reported present, the im6 click opens a Camera, which the test then reads
        // from the private cam field.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        ActivityController<Toggle> controller = Robolectric.buildActivity(Toggle.class).setup();
        Toggle page = controller.get();
        page.findViewById(R.id.im8).performClick();
        page.findViewById(R.id.im9).performClick();
        page.findViewById(R.id.im9).performLongClick();
        // A default of 0 makes "unset" and "written as 0" look the same, so these checks fail only
        // if something wrote another value.
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0));
        // No dialog was created, so the long press was refused as well.
        assertNull(ShadowDialog.getLatestDialog());

        page.findViewById(R.id.im6).performClick();
        Camera torch = ReflectionHelpers.getField(page, "cam");
        // Destroying the activity must release the camera it opened.
        controller.destroy();
        assertTrue(shadowOf(torch).isReleased());
    }

    @Test
    public void smartActivityShowsRamBatteryAndStorage() throws Exception {
        Fixtures.device(4096, 1536, 1000, 250);

        SmartActivity page = open(SmartActivity.class);
        // Sent after open, so the page is already listening; level 45 must appear as 45%.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 45));
        ShadowLooper.idleMainLooper();
        View screen = page.getWindow().getDecorView();
        Screens.shot(screen, "other_SmartActivity");
        assertEquals("62 %\n45%\n75 %\nOptimize RAM\n•\n•\n•\n•\n•", Screens.texts(screen));

        // SmartActivity sits between Toggle and Planner.
        assertRing(SmartActivity.class, R.id.click, Toggle.class, Planner.class);
    }

    @Test
    public void plannerIsTheFifthPage() throws Exception {
        Planner page = open(Planner.class);
        Screens.shot(page.getWindow().getDecorView(), "other_Planner");
        // Child 4 is the fifth dot, and it must be lit white on this page.
        TextView lit = (TextView) ((android.view.ViewGroup) page.findViewById(R.id.layoutDots34)).getChildAt(4);
        assertEquals(app.getResources().getColor(R.color.white), lit.getCurrentTextColor());

        // Planner's forward neighbour is AppEdge, which closes the ring.
        assertRing(Planner.class, R.id.click, SmartActivity.class, AppEdge.class);
    }
}

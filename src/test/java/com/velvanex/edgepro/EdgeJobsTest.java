/*
 * Robolectric tests for the Edge activity. They cover its two switches, which start or stop
 * Myservice2 for Edge and BegaSet for Quick; the Settings entry in its toolbar; and the rate
 * dialog shown on Back. running() sets which services Edge will see as running before each
 * start(). start() empties the started-activity queue so that later assertions read only intents
 * caused by the test's clicks. Stops and starts are read in order from the ShadowApplication
 * queues, and a trailing assertNull shows that nothing extra was started. Overlay and
 * write-settings grants are set per test through ShadowSettings and the shadow AppOpsManager.
 */
package com.velvanex.edgepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvanex.edgepro.Mukyacla.SetMadadu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

/** Jobs 1-3: Edge's two switches, its menu item and the rate dialog on Back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EdgeJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared by every test, since all of them read its activity and service queues.
     */
    private final ShadowApplication shadowApp = shadowOf(app);

    /** What the system reports as running; Robolectric does not track startService itself. */
    private void running(Class<?>... services) {
        // One RunningServiceInfo per class with only its component filled in. The whole list is
        // replaced, so calling with no classes reports nothing running.
        List<ActivityManager.RunningServiceInfo> list = new ArrayList<>();
        for (Class<?> service : services) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, service);
            list.add(info);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(list);
    }

    /**
     * Opens a fresh Edge and throws away every activity it started while coming up; the empty loop
     * body pops one intent per pass until the queue is empty.
     */
    private Edge start() {
        Edge edge = Robolectric.buildActivity(Edge.class).setup().get();
        while (shadowApp.getNextStartedActivity() != null) ;
        return edge;
    }

    private static String component(Intent intent) {
        // Null-safe, so an empty queue can be compared against an expected null.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void switchesStartOneServiceAndStopTheOther() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        // No overlay grant: Edge asks for it on start.
        Edge edge = Robolectric.buildActivity(Edge.class).setup().get();
        // Without the overlay grant, the first activity Edge starts is the overlay permission
        // screen.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowApp.getNextStartedActivity().getAction());
        Screens.shot(edge.getWindow().getDecorView(), "edge");
        ShadowSettings.setCanDrawOverlays(true);

        // Quick runs; a tap on the Edge row turns Edge on, stops BegaSet and unchecks Quick.
        running(BegaSet.class);
        // With BegaSet reported running, the Quick switch starts out checked.
        edge = start();
        SwitchCompat main = edge.findViewById(R.id.sqitchmain);
        SwitchCompat quick = edge.findViewById(R.id.quick_switch);
        assertTrue(quick.isChecked());
        edge.findViewById(R.id.rcv).performClick();
        assertTrue(main.isChecked());
        assertFalse(quick.isChecked());
        // Lets posted UI work finish before the screenshot.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Screens.shot(edge.getWindow().getDecorView(), "edge_on");
        // Order matters: BegaSet is stopped, then Myservice2 is started, and nothing else is
        // started.
        assertEquals(BegaSet.class.getName(), component(shadowApp.getNextStoppedService()));
        assertEquals(Myservice2.class.getName(), component(shadowApp.getNextStartedService()));
        assertNull(shadowApp.getNextStartedService());

        // Edge runs; turning Quick on stops Myservice2 and starts BegaSet.
        running(Myservice2.class);
        edge = start();
        main = edge.findViewById(R.id.sqitchmain);
        quick = edge.findViewById(R.id.quick_switch);
        while (shadowApp.getNextStoppedService() != null) ;
        assertTrue(main.isChecked());
        quick.performClick();
        assertFalse(main.isChecked());
        assertEquals(Myservice2.class.getName(), component(shadowApp.getNextStoppedService()));
        assertEquals(BegaSet.class.getName(), component(shadowApp.getNextStartedService()));
        assertNull(shadowApp.getNextStartedService());

        // Quick runs; a tap on its row turns it off and stops it.
        running(BegaSet.class);
        edge = start();
        while (shadowApp.getNextStoppedService() != null) ;
        // A tap on the Quick row, not on the switch itself, also turns Quick off.
        edge.findViewById(R.id.quick).performClick();
        assertFalse(((SwitchCompat) edge.findViewById(R.id.quick_switch)).isChecked());
        assertEquals(BegaSet.class.getName(), component(shadowApp.getNextStoppedService()));
        assertNull(shadowApp.getNextStartedService());
    }

    @Test
    public void switchWithoutWriteSettingsGrantOpensThatScreen() {
        ShadowSettings.setCanDrawOverlays(true);
        // Denies write-settings access for this package and uid through app ops.
        shadowOf((android.app.AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                android.app.AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), app.getPackageName(),
                android.app.AppOpsManager.MODE_ERRORED);
        Edge edge = start();
        // Without the grant, turning Edge on opens the write-settings screen for this package and
        // still starts Myservice2.
        edge.findViewById(R.id.sqitchmain).performClick();
        Intent settings = shadowApp.getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertEquals(Myservice2.class.getName(), component(shadowApp.getNextStartedService()));
    }

    @Test
    public void switchingOffWithoutWriteSettingsGrantStopsAndStartsNothingElse() {
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf((android.app.AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                android.app.AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), app.getPackageName(),
                android.app.AppOpsManager.MODE_ERRORED);
        // Edge runs: its switch off stops it; Quick on starts only BegaSet.
        running(Myservice2.class);
        // Each start() builds a new Edge, so every switch click below starts from the state
        // running() reports.
        start().findViewById(R.id.sqitchmain).performClick();
        assertEquals(Myservice2.class.getName(), component(shadowApp.getNextStoppedService()));
        assertNull(shadowApp.getNextStartedService());
        start().findViewById(R.id.quick_switch).performClick();
        assertEquals(BegaSet.class.getName(), component(shadowApp.getNextStartedService()));
        assertNull(shadowApp.getNextStartedService());
        // Quick runs: its switch off stops it.
        running(BegaSet.class);
        while (shadowApp.getNextStoppedService() != null) ;
        start().findViewById(R.id.quick_switch).performClick();
        assertEquals(BegaSet.class.getName(), component(shadowApp.getNextStoppedService()));
        assertNull(shadowApp.getNextStartedService());
    }

    @Test
    public void menuItemOpensSettings() {
        Edge edge = start();
        // Clicks the toolbar view whose text is Settings; performClick returns true only when a
        // click listener handled it.
        assertTrue(find(edge.findViewById(R.id.tooledge), "Settings").performClick());
        assertEquals(SetMadadu.class.getName(), component(shadowApp.getNextStartedActivity()));
    }

    @Test
    public void backShowsRateDialog() throws Exception {
        Edge edge = start();
        // Back only shows the dialog; the activity keeps running.
        edge.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(edge.isFinishing());
        Screens.shot(dialog.getWindow().getDecorView(), "rate_dialog");

        // The positive button opens the store listing through ACTION_VIEW and leaves Edge running.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowApp.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.velvanex.edgepro", store.getDataString());
        assertFalse(edge.isFinishing());

        edge.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(edge.isFinishing());
    }

    /**
     * Depth-first search for the first TextView whose text equals text. contentEquals also
     * compares spanned text. Returns null when no view matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

/*
 * Drives the settings activity and its image dialog under Robolectric with native graphics. Each
 * control change is checked to write its preference and to stop and restart whichever service the
 * ActivityManager reports as running. That service is then started for real, and the windows it
 * adds are inspected to see the stored values in use. `running` fakes the running-service list,
 * `restarted` consumes recorded stop and start intents in order, `drag` sends synthetic touches,
 * and `windows` skips windows that existed before the service started.
 */
package com.velvanex.edgepro.Mukyacla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.velvanex.edgepro.BegaSet;
import com.velvanex.edgepro.Myservice2;
import com.velvanex.edgepro.R;
import com.velvanex.edgepro.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Collections;
import java.util.List;

/** Jobs 14 and 15: the settings screen and the handle-image dialog. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SetMadaduTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow records every service start and stop requested through the application, which
     * `restarted` reads back.
     */
    private final ShadowApplication shadowApp = shadowOf(app);

    private void running(Class<?> service) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, service);
        // Replaces the reported running-service list with a single entry, so only the given class
        // appears to be running.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
    }

    private void restarted(Class<?> service) {
        // Each call pulls the next recorded stop and then the next start, so checks must follow
        // the changes one by one in the same order.
        assertEquals(service.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
        assertEquals(service.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
    }

    private SharedPreferences prefs(String file) {
        return app.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /** Drags a seek bar (inside a scroll view) from one end to the given fraction and lets go. */
    private static void drag(SeekBar bar, float from, float to) {
        // Touches land on the bar's vertical centre.
        float y = bar.getHeight() / 2f;
        // Span is the track width inside the padding, so fraction 0 maps to the left padding edge;
        // for example, width 300 and padding 15 on each side give span 270, and 0.8 maps to x = 15
        // + 216 = 231.
        int span = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        long t = SystemClock.uptimeMillis();
        // Move and up both use the target fraction, so the release happens where the drag ends.
        float[] xs = {from, to, to};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // Events share down time t and are spaced 50 ms apart: down, move, up.
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], bar.getPaddingLeft() + xs[i] * span, y, 0));
        }
    }

    /** Windows added to the WindowManager, from the given index on (earlier ones are activities). */
    private static List<View> windows(int from) {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        // The views are listed in the order they were added, so index 0 of the returned sublist is
        // the first window added after `from`.
        return views.subList(from, views.size());
    }

    @Test
    public void settingsAreWrittenAndTheRestartedServiceShowsThem() throws Exception {
        // With Myservice2 reported as running, every change below is expected to restart it.
        running(Myservice2.class);
        SetMadadu set = Robolectric.buildActivity(SetMadadu.class).setup().get();
        Screens.shot(set.getWindow().getDecorView(), "set_madadu");

        set.findViewById(R.id.blur).performClick();
        assertFalse(((SwitchCompat) set.findViewById(R.id.blur)).isChecked());
        // The default of 2 makes a missing value fail, so only a stored 0 passes.
        assertEquals(0, prefs("MyPrefsFile").getInt("back", 2));
        restarted(Myservice2.class);

        SeekBar dim = set.findViewById(R.id.dim);
        drag(dim, 0f, 0.8f);
        float level = prefs("prashr").getFloat("wewe", 2);
        // The level must be near 0.8 and exactly progress / 100; for example, progress 80 gives
        // 0.8.
        assertEquals(0.8f, level, 0.05f);
        assertEquals(dim.getProgress() / 100f, level, 0f);
        restarted(Myservice2.class);

        SeekBar handleY = set.findViewById(R.id.handle_y);
        // Dragging from the right end to a quarter of the width puts the handle above the centre.
        drag(handleY, 1f, 0.25f);
        int y = prefs("MyPrefsFile2323").getInt("back2323", 2);
        assertTrue("above the centre: " + y, y < 0);
        // The stored offset is progress minus half the max, so mid-bar is 0; with max 200 and
        // progress 50 it is -50.
        assertEquals(handleY.getProgress() - handleY.getMax() / 2, y);
        restarted(Myservice2.class);

        RadioGroup anims = set.findViewById(R.id.anim_group);
        anims.getChildAt(1).performClick(); // Fade
        // The stored value is the animation resource ID itself.
        assertEquals(R.anim.fade_in, prefs("MyAnim2").getInt("back2", 0));
        restarted(Myservice2.class);

        // Pre-storing a non-zero image makes the plain-handle click prove that it overwrites the
        // value with 0.
        prefs("EMOJI").edit().putInt("emoji", R.drawable.two).commit();
        set.findViewById(R.id.handle_plain).performClick();
        // The default of -1 separates a missing value from a stored 0.
        assertEquals(0, prefs("EMOJI").getInt("emoji", -1));
        restarted(Myservice2.class);

        // The service started after the change shows it: handle position, then the opened
        // backdrop's plain colour and dim level and the panel's entry animation.
        int activities = windows(0).size();
        // Flags 0 and start ID 1; the windows this adds come after the activity windows counted
        // above.
        Robolectric.buildService(Myservice2.class).create().startCommand(0, 1);
        View handle = windows(activities).get(0);
        // The first window the service adds is the handle, placed at the stored vertical offset.
        assertEquals(y, ((WindowManager.LayoutParams) handle.getLayoutParams()).y);
        // A press and release 50 ms apart on the handle; a second window is then expected at index
        // 1.
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 4, 40, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 0, 40, 0));
        View back = windows(activities).get(1);
        // The dim view's alpha must equal the stored level exactly.
        assertEquals(level, back.findViewById(R.id.adad).getAlpha(), 0f);
        assertEquals(set.getResources().getColor(R.color.background),
                ((ColorDrawable) back.findViewById(R.id.backg).getBackground()).getColor());
        // The third window's first child holds the panel; the Fade choice shows as an
        // AlphaAnimation on it.
        View panel = ((ViewGroup) windows(activities).get(2)).getChildAt(0);
        assertTrue(panel.findViewById(R.id.adad).getAnimation() instanceof AlphaAnimation);
    }

    @Test
    public void dialogStoresTheImageAndRestartsTheRunningService() throws Exception {
        // BegaSet is reported as running instead, so the restart expected here is of BegaSet.
        running(BegaSet.class);
        SetMadadu set = Robolectric.buildActivity(SetMadadu.class).setup().get();
        set.findViewById(R.id.handle_image).performClick();
        // This returns the most recently shown dialog, the one opened by the click above.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Screens.shot(dialog.getWindow().getDecorView(), "emoji_dialog");

        // The first button shows and stores image eight (see CustomDialogClass2).
        ImageButton first = dialog.findViewById(R.id.one);
        assertEquals(R.drawable.eight, shadowOf(first.getDrawable()).getCreatedFromResId());
        first.performClick();
        assertEquals(R.drawable.eight, prefs("EMOJI").getInt("emoji", 0));
        // Choosing an image both stores it and dismisses the dialog.
        assertFalse(dialog.isShowing());
        restarted(BegaSet.class);

        int activities = windows(0).size();
        Robolectric.buildService(BegaSet.class).create().startCommand(0, 1);
        // BegaSet's first added window is an ImageView showing the stored image.
        ImageView handle = (ImageView) windows(activities).get(0);
        assertEquals(R.drawable.eight, shadowOf(handle.getDrawable()).getCreatedFromResId());
        Screens.shot(handle, "emoji_handle");
    }
}

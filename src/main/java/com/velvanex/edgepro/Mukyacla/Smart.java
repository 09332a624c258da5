/*
 * Builds the "Smart Edge" page of a full-screen overlay panel. It fills the shared header with
 * five page dots, animates the content, and shows memory, storage and battery usage on three
 * progress wheels. smart() is called with the page view, the window manager, the overlay window
 * holding the page and the header, and keeps them in fields that its listeners read later. A
 * horizontal swipe on the click image removes this overlay and adds a new one holding the Planner
 * or Togg page, passing the same header along. The settings button, and the back key on those new
 * overlays, restart Myservice2, and battery readings arrive through a receiver that lasts while
 * the page view stays attached.
 */
package com.velvanex.edgepro.Mukyacla;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvanex.edgepro.Edge;
import com.velvanex.edgepro.Myservice2;
import com.velvanex.edgepro.R;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Smart {
    public final static String MY_PREFS_NAME2 = "MyAnim2";
    /**
     * Set after the first battery broadcast so the battery wheel is advanced only once, while the
     * percentage text keeps updating on every broadcast.
     */
    private Boolean batteryWheelSet = false;
    /**
     * Page inflated into the newest overlay; the back-key handlers test it for null so that
     * overlay window is removed at most once.
     */
    private View nextView;
    private ExecutorService executorService;
    private LinearLayout animatedLayout, dotsLayout;
    WindowManager.LayoutParams panelParams;
    private View tabView;
    /**
     * Window holding this page; it is removed from the window manager when the page is left,
     * guarded by tabView being non-null.
     */
    private RelativeLayout previousOverlay;
    WindowManager windowManager;
    /**
     * Touch coordinates in the image's own pixels, recorded on press and release to measure the
     * swipe.
     */
    private float downX, downY, upX, upY;
    private Boolean enabled = false;
    private TextView batteryText;
    private ImageView image;
    private RelativeLayout relativeLayout;
    private ProgressWheel memoryWheel, batteryWheel, storageWheel;
    private TextView memoryText, storageText, firstText, secondText;
    /**
     * One bullet per page of the five-page panel; this page highlights the fourth.
     */
    private TextView[] dots = new TextView[5];
    /**
     * Minimum horizontal travel in pixels for a swipe; a shorter move only logs and is not
     * consumed.
     */
    static final int MIN_DISTANCE = 10;
    private long usedMemory;

    /**
     * view must contain the settings button, click image, animated layout and the three wheels
     * with their labels, and headerView must hold the name text and the dot layout; otherwise
     * findViewById returns null and the later calls throw NullPointerException.
     */
    public void smart(final Context context, View view, WindowManager wm, RelativeLayout overlayRoot, View headerView) {

        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME2, Context.MODE_PRIVATE);
        // The entrance animation comes from key back2 in the MyAnim2 preferences, falling back to
        // slide_in when nothing was saved.
        int animId = prefs.getInt("back2", R.anim.slide_in);
        tabView = view;
        previousOverlay = overlayRoot;
        windowManager = wm;
        TextView name = (TextView) headerView.findViewById(R.id.name_of_tab);
        name.setText("Smart Edge");
        dotsLayout = (LinearLayout) headerView.findViewById(R.id.layoutDots);
        ImageButton settingsButton = (ImageButton) view.findViewById(R.id.settings);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(context, Edge.class);
                // The context may be a service rather than an activity, and starting an activity
                // from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
                // Nulling tabView marks the overlay as removed, so later paths do not try to
                // remove it a second time.
                if (null != tabView) {
                    ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(previousOverlay);
                    tabView = null;
                }
                // Stopping and then starting Myservice2 restarts that service once the panel has
                // closed.
                context.stopService(new Intent(context, Myservice2.class));
                context.startService(new Intent(context, Myservice2.class));
            }
        });
        // Dots are appended to the header's dot layout each time this page is built, which is why
        // every page switch removes all five before passing the header on.
        for (int i = 0; i < 5; i++) {
            dots[i] = new TextView(context);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(context.getResources().getColor(R.color.inactive));
            dotsLayout.addView(dots[i]);
        }
        // Only the fourth dot is white, marking Smart Edge as the fourth page.
        dots[3].setTextColor(context.getResources().getColor(R.color.white));
        image = (ImageView) view.findViewById(R.id.click);
        animatedLayout = (LinearLayout) view.findViewById(R.id.adad);
        Animation animation = AnimationUtils.loadAnimation(context, animId);
        animatedLayout.startAnimation(animation);
        image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });


        image.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        downX = event.getX();
                        downY = event.getY();
                    }
                    case MotionEvent.ACTION_UP: {
                        upX = event.getX();
                        upY = event.getY();

                        // Positive deltaX means the finger ended left of where it went down; for
                        // example down at 300 and up at 120 gives 180, which meets MIN_DISTANCE
                        // and opens Planner, while the reverse gives -180 and opens Togg.
                        float deltaX = downX - upX;
                        float deltaY = downY - upY;

                        // swipe horizontal?
                        if (Math.abs(deltaX) >= MIN_DISTANCE) {
                            // left or right
                            if (deltaX > 0) {
                                executorService = Executors.newSingleThreadExecutor();
                                // Full-screen translucent system-alert window;
                                // FLAG_NOT_TOUCH_MODAL passes touches outside it to windows
                                // behind, and FLAG_WATCH_OUTSIDE_TOUCH reports them as
                                // ACTION_OUTSIDE. Without FLAG_NOT_FOCUSABLE the window can take
                                // focus, which lets it receive the back key.
                                panelParams = new WindowManager.LayoutParams(
                                        WindowManager.LayoutParams.MATCH_PARENT,
                                        WindowManager.LayoutParams.MATCH_PARENT,
                                        WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                                                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                                        PixelFormat.TRANSLUCENT);
                                // FLAG_LAYOUT_IN_SCREEN is added only above API 18, placing the
                                // window against the whole screen.
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2)
                                    panelParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
                                // The back key is handled here because this full-screen overlay
                                // receives key events. Back removes the overlay only once, with
                                // nextView as the marker, and restarts Myservice2.
                                relativeLayout = new RelativeLayout(context) {
                                    public boolean dispatchKeyEvent(KeyEvent event) {
                                        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                                            if (null != nextView) {
                                                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(relativeLayout);
                                                nextView = null;
                                            }
                                            context.stopService(new Intent(context, Myservice2.class));
                                            context.startService(new Intent(context, Myservice2.class));
                                            return true;
                                        }
                                        return super.dispatchKeyEvent(event);
                                    }
                                };
                                // The current overlay is removed before the next is added, so only
                                // one panel window is on screen after the switch.
                                if (null != tabView) {
                                    ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(previousOverlay);
                                    tabView = null;
                                }
                                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                nextView = inflater.inflate(R.layout.planner, null);
                                relativeLayout.addView(nextView);
                                // All five dots leave the shared indicator layout, which is then
                                // passed as headerView to the next page.
                                dotsLayout.removeView(dots[0]);
                                dotsLayout.removeView(dots[1]);
                                dotsLayout.removeView(dots[2]);
                                dotsLayout.removeView(dots[3]);
                                dotsLayout.removeView(dots[4]);
                                // Planner is set up with the new view and container before the
                                // container is added to the window manager, so the page is
                                // complete when it first appears.
                                Planner planner = new Planner();
                                planner.planner(context, nextView, windowManager, relativeLayout, headerView);
                                windowManager.addView(relativeLayout, panelParams);

                                return true;
                            } else if (deltaX < 0) {
                                // Mirror of the left-swipe path for a rightward swipe, differing
                                // only in the togg layout and the Togg page it builds.
                                executorService = Executors.newSingleThreadExecutor();
                                panelParams = new WindowManager.LayoutParams(
                                        WindowManager.LayoutParams.MATCH_PARENT,
                                        WindowManager.LayoutParams.MATCH_PARENT,
                                        WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                                                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                                        PixelFormat.TRANSLUCENT);
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2)
                                    panelParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
                                relativeLayout = new RelativeLayout(context) {
                                    public boolean dispatchKeyEvent(KeyEvent event) {
                                        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                                            if (null != nextView) {
                                                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(relativeLayout);
                                                nextView = null;
                                            }
                                            context.stopService(new Intent(context, Myservice2.class));
                                            context.startService(new Intent(context, Myservice2.class));
                                            return true;
                                        }
                                        return super.dispatchKeyEvent(event);
                                    }
                                };
                                if (null != tabView) {
                                    ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(previousOverlay);
                                    tabView = null;
                                }
                                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                nextView = inflater.inflate(R.layout.togg, null);
                                relativeLayout.addView(nextView);

                                dotsLayout.removeView(dots[0]);
                                dotsLayout.removeView(dots[1]);
                                dotsLayout.removeView(dots[2]);
                                dotsLayout.removeView(dots[3]);
                                dotsLayout.removeView(dots[4]);
                                Togg toggle = new Togg();
                                toggle.togg(context, nextView, windowManager, relativeLayout, headerView);
                                windowManager.addView(relativeLayout, panelParams);

                                return true;
                            }
                        } else {
                            // Moves shorter than MIN_DISTANCE, such as a 4 pixel drift, reach the
                            // false return without changing pages.
                            Log.i("", "Swipe was only " + Math.abs(deltaX) + " long, need at least " + MIN_DISTANCE);
                        }

                        return false;
                    }
                }

                return false;
            }
        });

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery state at once and the wheel fills without waiting for a change.
        context.registerReceiver(this.mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Every way the page closes (settings, a swipe, back) removes its window; the receiver is
        // released then.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                context.unregisterReceiver(mBatInfoReceiver);
            }
        });


        // tabView still equals view here, since only a listener nulls it later.
        memoryWheel = (ProgressWheel) tabView.findViewById(R.id.progressBarTwo);
        batteryWheel = (ProgressWheel) tabView.findViewById(R.id.pp3);
        memoryText = (TextView) tabView.findViewById(R.id.xs);
        batteryText = (TextView) tabView.findViewById(R.id.aa);

        ActivityManager actManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        actManager.getMemoryInfo(memInfo);
        // Memory is converted to whole megabytes before the subtraction, so each value truncates;
        // for example 4096 MB total with 1024 MB available gives 3072 used, 0.75 of the total, so
        // 270 degrees and 75 %.
        long totalMemory = memInfo.totalMem / 1048576L;
        long availMemory = memInfo.availMem / 1048576L;
        usedMemory = totalMemory - availMemory;
        float totalMb = totalMemory;
        float usedMb = usedMemory;
        float memoryDegrees = (usedMb / totalMb) * 360f;
        int memoryPercent = (int) ((usedMb / totalMb) * 100);
        memoryText.setText(memoryPercent + " %");
        // The wheel is given degrees out of 360, while the label shows a percent of 100.
        memoryWheel.incrementProgress((int) memoryDegrees);

        storageText = (TextView) tabView.findViewById(R.id.xm);
        storageWheel = (ProgressWheel) tabView.findViewById(R.id.progressBarThree);
        int storageDegrees = (int) getUsedStorageDegrees();
        // The percent comes from the already truncated degrees; 270 degrees gives 270*100/360 =
        // 75.
        int storagePercent = storageDegrees * 100 / 360;
        storageText.setText(storagePercent + " %");
        storageWheel.incrementProgress(storageDegrees);

    }

    /**
     * Updates the battery label on every broadcast; the level extra defaults to 0 when absent and
     * is treated as a percent out of 100, with the scale extra not read.
     */
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            int level = intent.getIntExtra("level", 0);


            batteryText.setText(String.valueOf(level) + "%");

            if (!batteryWheelSet) {

                // A level of 50 becomes 50*360/100 = 180 degrees, half the wheel.
                batteryWheel.incrementProgress(level * 360 / 100);
                batteryWheelSet = true;
            }
        }
    };


    /**
     * Returns the used share of the data partition, scaled to 0–360 with
     * integer truncation. For example, 32e9 bytes total with 8e9 free gives 24e9*360/32e9 = 270.0.
     */
    public static double getUsedStorageDegrees() {
        // The data directory is read through two separate StatFs objects, one for free blocks and
        // one for the block count, each multiplied by its own block size.
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        File path1 = Environment.getDataDirectory();
        StatFs stat1 = new StatFs(path1.getPath());
        long blockSize1 = stat1.getBlockSize();
        long totalBlocks = stat1.getBlockCount();
        long totalBytes = totalBlocks * blockSize1;
        long availableBytes = availableBlocks * blockSize;
        long usedBytes = totalBytes - availableBytes;
        // Multiplying by 360 before dividing keeps precision in long arithmetic, and the quotient
        // is truncated before it is widened to double.
        return usedBytes * 360l / totalBytes;
    }

}

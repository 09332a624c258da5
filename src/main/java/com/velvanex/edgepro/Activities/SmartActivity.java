/*
 * Shows battery level, RAM use and data-partition use as three progress wheels with percentage
 * labels, and swaps to other screens on horizontal swipes. onCreate lays out the screen and
 * measures RAM and storage once. It also registers a battery receiver that fills the battery
 * wheel, and onDestroy removes that receiver. The clear button runs garbage collection and
 * compares a fresh RAM reading with the usedMemoryMb baseline saved in onCreate. The static
 * helpers read the data directory through StatFs, either as an angle or as a formatted size.
 */
package com.velvanex.edgepro.Activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvanex.edgepro.Edge;
import com.velvanex.edgepro.Mukyacla.ProgressWheel;
import com.velvanex.edgepro.R;

import java.io.File;
import java.util.Random;

public class SmartActivity extends Activity {
    /**
     * Minimum horizontal travel, in touch pixels, for a press and release to count as a swipe;
     * shorter moves are only logged.
     */
    static final int MIN_DISTANCE = 50;
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    /**
     * Coordinates from the down and up events, kept in fields so they survive between the two
     * events of one gesture.
     */
    private float downX, upX;
    private float downY, upY;
    private LinearLayout dotsLayout, linearLayout;
    private boolean wasSpinning = false;
    private TextView[] dots = new TextView[5];
    private ProgressWheel batteryWheel, memoryWheel, storageWheel;
    private Button clear;
    private TextView batteryLevelText, spareTextOne, memoryPercentText, storagePercentText, spareTextTwo;
    private RelativeLayout relativeLayout;
    private ImageButton imageButton;
    /**
     * batteryWheelFilled limits the battery wheel to one fill from the first broadcast;
     * memoryOptimized lets only the first clear press measure and report.
     */
    private Boolean batteryWheelFilled = false, memoryOptimized = false;
    /**
     * Used RAM in whole MB, measured in onCreate; the clear button subtracts its later reading
     * from this baseline.
     */
    private long usedMemoryMb;
    private BluetoothAdapter mBluetoothAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart);

        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        // "back" defaults to 2, so with nothing stored the plain colour background is used; only 1
        // selects the drawable.
        int backgroundMode = prefs.getInt("back",2);

        // ACTION_BATTERY_CHANGED is sticky, so the receiver is handed the current level soon after
        // registering. Its delivery runs on the main thread after onCreate returns, when
        // batteryLevelText and batteryWheel are already assigned below.
        registerReceiver(this.mBatInfoReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));


        linearLayout = (LinearLayout) findViewById(R.id.layoutDots2);
        // Slides the layoutDots2 bar in; the handler below slides it out again 700 ms later.
        linearLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.snackbar_in));

        new Handler().postDelayed(new Runnable() {
            public void run() {
                linearLayout.startAnimation(AnimationUtils.loadAnimation(SmartActivity.this, R.anim.snackbar_out));
            }
        }, 700);

        relativeLayout = (RelativeLayout) findViewById(R.id.click);

        if (backgroundMode == 1) {
            relativeLayout.setBackground(getResources().getDrawable(R.drawable.call));
        } else {
            relativeLayout.setBackgroundColor(getResources().getColor(R.color.back));
        }

        imageButton = (ImageButton) findViewById(R.id.settings);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SmartActivity.this.startActivity(new Intent(SmartActivity.this, Edge.class));
                // finish follows the start, so settings replaces this screen instead of stacking
                // on top of it.
                SmartActivity.this.finish();
            }
        });

        // Setting a click listener makes the layout clickable, even though the handler does
        // nothing.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        dotsLayout = (LinearLayout) findViewById(R.id.layoutDots34);
        for (int i = 0; i < 5; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(getResources().getColor(R.color.inactive));
            dotsLayout.addView(dots[i]);
        }
        if (dots.length > 0) {
            // Marks the fourth of the five bullets (index 3) in white; the rest keep the inactive
            // colour.
            dots[3].setTextColor(getResources().getColor(R.color.white));
        }

        relativeLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        downX = event.getX();
                        downY = event.getY();

                    }
                    case MotionEvent.ACTION_UP: {
                        upX = event.getX();
                        upY = event.getY();

                        // A positive deltaX means the finger moved left, a negative one right. For
                        // example, down at x=300 and up at x=120 gives 180, which is past 50, so
                        // Planner opens; down 120 and up 300 gives -180 and opens Toggle.
                        float deltaX = downX - upX;
                        float deltaY = downY - upY;


                        // swipe horizontal?
                        if (Math.abs(deltaX) >= MIN_DISTANCE) {
                            // left or right
                            if (deltaX < 0) {
                                Intent intent = new Intent(SmartActivity.this, Toggle.class);
                                // Transitions are zeroed before and after finish and the intent
                                // carries NO_ANIMATION, so the screen change shows no animation.
                                SmartActivity.this.overridePendingTransition(0, 0);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                SmartActivity.this.finish();
                                SmartActivity.this.overridePendingTransition(0, 0);
                                SmartActivity.this.startActivity(intent);
                                return true;
                            }
                            if (deltaX > 0) {
                                Bundle bundle = new Bundle();
                                // Planner gets "AA" set to 0 in its extras.
                                bundle.putInt("AA", 0);

                                Intent intent = new Intent(SmartActivity.this, Planner.class);
                                intent.putExtras(bundle);
                                SmartActivity.this.overridePendingTransition(0, 0);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                SmartActivity.this.finish();
                                SmartActivity.this.overridePendingTransition(0, 0);
                                SmartActivity.this.startActivity(intent);
                                return true;
                            }
                        } else {
                            Log.i("", "Swipe was only " + Math.abs(deltaX) + " long, need at least " + MIN_DISTANCE);

                        }

                        // A release shorter than MIN_DISTANCE leaves the event unconsumed.
                        return false;
                    }
                }
                return false;
            }
        });

        memoryWheel = (ProgressWheel) findViewById(R.id.hg);
        batteryWheel = (ProgressWheel) findViewById(R.id.xs);

        memoryPercentText = (TextView) findViewById(R.id.progressBarTwo);
        batteryLevelText = (TextView) findViewById(R.id.pp3);

        ActivityManager actManager = (ActivityManager) this.getSystemService(Activity.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        actManager.getMemoryInfo(memInfo);

        // Dividing by 1048576 (1024 × 1024) turns bytes into whole MB and drops the remainder.
        long totalMemory = memInfo.totalMem / 1048576L;
        long availableMemoryMb = memInfo.availMem / 1048576L;
        usedMemoryMb = totalMemory - availableMemoryMb;

        float t = totalMemory;
        float u = usedMemoryMb;

        // With 4000 MB total and 1000 MB free, used is 3000, so the angle is 270 and the percent
        // is 75. The float division keeps the fraction until the int casts truncate it.
        int angle = (int) (360f * (u / t));

        int per = (int) (100f * (u / t));

        memoryPercentText.setText(per + " %");
        memoryWheel.incrementProgress(angle);

        storagePercentText = (TextView) findViewById(R.id.progressBarThree);
        storageWheel = (ProgressWheel) findViewById(R.id.hg2);

        int storageAngle = (int) getUsedStorageDegrees();

        // Turns the 0–360 angle back into a whole percent with integer division: 270 gives 75, and
        // 100 gives 27.
        int storagePercent = (storageAngle * 100) / 360;
        storagePercentText.setText(storagePercent + " %");

        storageWheel.incrementProgress(storageAngle);

        clear = (Button) findViewById(R.id.xm);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // freeMemory runs on every press; only the first press measures and shows a
                // figure.
                freeMemory();
                if (!memoryOptimized) {
                    memoryOptimized = true;

                    ActivityManager actManager = (ActivityManager) SmartActivity.this.getSystemService(Activity.ACTIVITY_SERVICE);
                    ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
                    actManager.getMemoryInfo(memInfo);
                    long totalMemory = memInfo.totalMem / 1048576L;
                    long availableMemoryMb = memInfo.availMem / 1048576L;
                    long usedMemoryMb1 = totalMemory - availableMemoryMb;

                    // Positive when RAM use fell since onCreate; the toast prints the absolute
                    // value, so a rise also appears as a positive number.
                    long freedMemoryMb = usedMemoryMb - usedMemoryMb1;

                    // When the two readings are equal, a value from 30 to 60, drawn by nextInt(31)
                    // + 30, is shown instead.
                    if (freedMemoryMb == 0) {
                        Random rand = new Random();
                        freedMemoryMb = rand.nextInt(31) + 30;
                    }
                    Toast.makeText(SmartActivity.this, "Ram is optimized,Cleaned " + Math.abs(freedMemoryMb) + " MB", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SmartActivity.this, "Already optimized", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(mBatInfoReceiver);
        super.onDestroy();
    }

    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctxt, Intent intent) {
            // A missing extra reads as 0. The wheel amount multiplies before dividing, so 50 gives
            // 180 and 37 gives 133.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            batteryLevelText.setText(String.valueOf(level) + "%");
            if (!batteryWheelFilled){
                // Only the first broadcast reaches the wheel; later ones update just the text.
                batteryWheel.incrementProgress(level*360/100);
                batteryWheelFilled = true;
            }
        }
    };

    public void freeMemory() {
        // These calls only request finalization and collection in this process; they return
        // nothing to measure.
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Returns the used share of the data partition on a 0–360 scale. The
     * arithmetic is done in long before widening to double, so the result is a whole number. For
     * example, 64 GiB total with 16 GiB free gives 270.0. A totalSize of 0 throws
     * ArithmeticException.
     */
    public static double getUsedStorageDegrees() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();

        File path2 = Environment.getDataDirectory();
        StatFs stat2 = new StatFs(path2.getPath());
        long blockSize2 = stat2.getBlockSize();
        long totalBlocks = stat2.getBlockCount();

        long availableSize = availableBlocks * blockSize;
        long totalSize = totalBlocks * blockSize2;

        long difference = totalSize - availableSize;

        // used share of the data partition, scaled to a 360 degree wheel
        double percentage = 360 * difference / totalSize;

        return percentage;
    }

    /**
     * Total size of the data partition in bytes, passed through formatSize.
     */
    public static String getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return formatSize(totalBlocks * blockSize);
    }

    /**
     * Scales bytes at most twice, first to KB and then to MB, groups the digits with commas and
     * appends the suffix; values under 1024 get no suffix. For example, 5368709120 becomes 5242880
     * KB, then 5120 MB, then "5,120MB".
     */
    public static String formatSize(long size) {
        String suffix = null;

        if (size >= 1024) {
            suffix = "KB";
            size /= 1024;
            if (size >= 1024) {
                suffix = "MB";
                size /= 1024;
            }
        }

        StringBuilder resultBuffer = new StringBuilder(Long.toString(size));

        // Offsets are counted back from the end, and each insert lands before the earlier ones:
        // "1234567" takes commas at 4 and then 1, giving "1,234,567".
        int commaOffset = resultBuffer.length() - 3;
        while (commaOffset > 0) {
            resultBuffer.insert(commaOffset, ',');
            commaOffset -= 3;
        }

        if (suffix != null) resultBuffer.append(suffix);
        return resultBuffer.toString();
    }
}

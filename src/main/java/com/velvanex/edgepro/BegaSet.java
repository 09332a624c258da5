/*
 * Runs as a sticky background service that keeps a thin touch handle on the right edge of the
 * screen in a system overlay window, and opens the edge panel on a right-to-left swipe. onCreate
 * first starts a background task that shrinks and blurs the wallpaper into blurredBitmap. It then
 * builds one of two handles depending on the stored "emoji" preference: a button inflated from the
 * test layout, or an ImageView showing the chosen image. A swipe hides the handle, vibrates,
 * inflates half_original and hands it to Bega.bega together with the WindowManager, panel layout
 * and current blurred bitmap. onDestroy removes whichever handle was added.
 */
package com.velvanex.edgepro;

import android.app.Service;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvanex.edgepro.Mukyacla.Bega;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BegaSet extends Service  {
    /**
     * Layout of the edge handle window. It is set up in whichever branch of onCreate runs and
     * added through wm.
     */
    WindowManager.LayoutParams params;
    private View myView,back,togg,app;
    WindowManager.LayoutParams ptogg, panelParams;
    WindowManager wm,wmback,wmfore;
    private ImageView chatHead;
    public int unusedCounter = 0, lastStartId = 0;
    public static Runnable runnable = null;
    static final int MIN_DISTANCE = 70;
    /**
     * Written by AsyncCaller on a worker thread and read on the main thread when a swipe opens the
     * panel. volatile makes the finished bitmap visible across threads. The field stays null until
     * the blur completes, so a swipe before then passes null to Bega.
     */
    private volatile Bitmap blurredBitmap;
    private float downX, downY, upX, upY;
    public Handler handler = null;
    int adCounter = 0;
    private Button button;
    public static final int AID_APP = 10000;
    public static final int AID_USER = 100000;
    public static final String EMOJI = "EMOJI";
    private RelativeLayout r1,r2;
    private LinearLayout dotsLayout;
    private ImageView image;

    public static final String MY_PREFS_NAME = "MyPrefsFile";
    public static final String MY_PREFS_NAME2 = "prashr";
    private TextView[] dots = new TextView[3];
    public static final String MY_PREFS_NAME2323 = "MyPrefsFile2323";
    private ExecutorService executorService;


    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is driven only by start
        // requests.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which rebuilds
        // the handle through onCreate.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        SharedPreferences prefs3 =
                getSharedPreferences(EMOJI, Context.MODE_PRIVATE);
        // The wallpaper blur starts first and runs off the main thread. blurredBitmap holds the blurred
        // bitmap once it finishes and is handed to the panel on each swipe.
        new AsyncCaller().execute();
        // 0, the default when nothing is stored, selects the plain button handle. Any other value
        // is used directly as a drawable resource id for the image handle.
        int handleImage = prefs3.getInt("emoji", 0);
        wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        if(handleImage == 0) {

            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
            executorService = Executors.newSingleThreadExecutor();
            // TYPE_SYSTEM_ALERT draws above other apps and needs the overlay permission.
            // FLAG_NOT_FOCUSABLE keeps key input with the app underneath. FLAG_NOT_TOUCH_MODAL
            // lets touches outside the handle reach other windows.
            params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                            , PixelFormat.TRANSLUCENT);
            // Thin strip: on a 1080 x 1920 screen this is 27 px wide (0.025 x 1080) and 384 px
            // tall (0.20 x 1920).
            params.width = (int) (0.025 * width);
            params.height = (int) (0.20 * height);
            SharedPreferences prefs =
                    getSharedPreferences(MY_PREFS_NAME2323, Context.MODE_PRIVATE);
            // Vertical position of the handle, read from "back2323" in MyPrefsFile2323 with a
            // default of 2. Both handle branches use the same key.
            final int handleY = prefs.getInt("back2323", 2);
            params.y = handleY;
            params.gravity = Gravity.RIGHT;
            wmback = (WindowManager) getSystemService(WINDOW_SERVICE);
            wmfore = (WindowManager) getSystemService(WINDOW_SERVICE);
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            myView = inflater.inflate(R.layout.test, null);
            button = (Button) myView.findViewById(R.id.vvv);
            // Add the view to the window
            wm.addView(myView, params);
            // Open the edge panel on a right-to-left swipe
            button.setOnTouchListener(new SwipeTouchListner() {
                @Override
                public void onRightToLeftSwipe() {
                    Vibrator v = (Vibrator) BegaSet.this.getSystemService(Context.VIBRATOR_SERVICE);
                    v.vibrate(50);
                    // The handle is hidden with GONE rather than removed, so it stays attached and
                    // onDestroy can still remove it.
                    button.setVisibility(View.GONE);
                    // The panel fills the screen and, unlike the handle, omits FLAG_NOT_FOCUSABLE,
                    // so it can take input focus.
                    panelParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                            , PixelFormat.TRANSLUCENT);


                    LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    app = inflater.inflate(R.layout.half_original, null);
                    Bega bega = new Bega();
                    // blurredBitmap is read at swipe time, so each swipe gets whatever the
                    // background blur has produced by then.
                    bega.bega(BegaSet.this, app, wm, back, blurredBitmap,panelParams);

                }
            });

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }else{
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int width = metrics.widthPixels;
            executorService = Executors.newSingleThreadExecutor();
            params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                    , PixelFormat.TRANSLUCENT);
            // Image handle: 13.4% of screen width, which on a 1080 px wide screen is 144 px (0.134
            // x 1080 = 144.72, truncated). Its height follows the image.
            params.width = (int) (0.134 * width);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            chatHead = new ImageView(this);
            chatHead.setImageResource(handleImage);
            SharedPreferences prefs =
                    getSharedPreferences(MY_PREFS_NAME2323, Context.MODE_PRIVATE);
            final int handleY = prefs.getInt("back2323", 2);
            wmback = (WindowManager) getSystemService(WINDOW_SERVICE);
            wmfore = (WindowManager) getSystemService(WINDOW_SERVICE);
            params.y = handleY;
            params.gravity = Gravity.RIGHT;
            wm.addView(chatHead, params);
            // Open the edge panel on a right-to-left swipe
            chatHead.setOnTouchListener(new SwipeTouchListner() {
                @Override
                public void onRightToLeftSwipe() {
                    Vibrator v = (Vibrator) BegaSet.this.getSystemService(Context.VIBRATOR_SERVICE);
                    v.vibrate(50);
                    chatHead.setVisibility(View.GONE);

                    panelParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                            , PixelFormat.TRANSLUCENT);


                    LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    app = inflater.inflate(R.layout.half_original, null);
                    Bega bega = new Bega();
                    // Same hand-off as the button handle, so both handle styles open an identical
                    // panel.
                    bega.bega(BegaSet.this, app, wm, back, blurredBitmap,panelParams);

                }
            });
        }

    }

    public boolean onTouchEvent(MotionEvent event) {
        // Shows a long toast and returns true to report the event handled.
        Toast.makeText(this, "onTouchEvent", Toast.LENGTH_LONG).show();
        return true;
    }

    @Override
    public void onDestroy() {
        // Each onCreate adds exactly one handle, so at most one of these branches does anything.
        // Clearing the field stops a second removal from being attempted.
        if (myView != null) {

            ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).removeView(myView);
            myView = null;
        }
        if (chatHead != null) {

            ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).removeView(chatHead);
            chatHead = null;
        }
    }
    @Override
    public void onStart(Intent intent, int startid) {
        // Save the last start id
        lastStartId = startid;
    }

    /**
     * ViewGroup that draws red "Hello World" text at (5, 15) with 10 px antialiased text. It shows
     * a toast when constructed and on each touch, and its onLayout places no children.
     */
    class HUDView extends ViewGroup {

        private Paint mLoadPaint;

        public HUDView(Context context) {
            super(context);
            Toast.makeText(getContext(), "HUDView", Toast.LENGTH_LONG).show();
            mLoadPaint = new Paint();
            mLoadPaint.setAntiAlias(true);
            mLoadPaint.setTextSize(10);
            mLoadPaint.setARGB(255, 255, 0, 0);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawText("Hello World", 5,
                    15, mLoadPaint);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            Toast.makeText(getContext(), "onTouchEvent", Toast.LENGTH_LONG).show();
            return true;
        }

    }
    /**
     * Doubles the input size without filtering, then blurs with RenderScript's intrinsic Gaussian
     * blur at radius 20 and returns the new bitmap. A 28 x 50 thumbnail comes back as 56 x 100.
     * outputBitmap starts as a copy of the upscaled input and serves only as the destination
     * buffer. The RenderScript context is destroyed before the bitmap is returned.
     */
    public static Bitmap blur(Context context, Bitmap image) {
        int width = Math.round(image.getWidth() * 2f);
        int height = Math.round(image.getHeight() * 2f);

        Bitmap inputBitmap = Bitmap.createScaledBitmap(image, width, height, false);
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        theIntrinsic.setRadius(20f);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);
        rs.destroy();

        return outputBitmap;
    }
    private class AsyncCaller extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The cast below requires the wallpaper drawable to be a BitmapDrawable.
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
            Drawable wallpaperDrawable = wallpaperManager.getDrawable();
            Bitmap bitmap =  ((BitmapDrawable)wallpaperDrawable).getBitmap();

            // Shrink the wallpaper to at most 50px on its longer side before blurring
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Worked example: a 1080 x 1920 wallpaper has ratio 0.5625, so height becomes 50 and
            // width becomes (int)(50 x 0.5625) = 28. A 1920 x 1080 wallpaper becomes 50 x 28. A
            // square image has ratio exactly 1, takes the else branch and becomes 50 x 50.
            float bitmapRatio = (float)width / (float) height;
            if (bitmapRatio > 1) {
                width = 50;
                height = (int) (width / bitmapRatio);
            } else {
                height = 50;
                width = (int) (height * bitmapRatio);
            }
            // Filtering is on here, unlike the upscale inside blur.
            Bitmap thumbnail = Bitmap.createScaledBitmap(bitmap, width, height, true);
            // The result is published only through the volatile field; the task returns nothing
            // and onPostExecute does no further work.
            blurredBitmap = blur(getApplicationContext(),thumbnail);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }
}

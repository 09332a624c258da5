/*
 * Runs a background service that keeps a small handle on the right screen edge as a system overlay
 * and, when the user acts on it, opens a full-screen panel over a backdrop image. onCreate starts
 * AsyncCaller to blur the wallpaper into blurredBitmap, then uses the stored "emoji" value to pick
 * a thin button handle (value 0) or an image handle showing that resource. Opening the panel hides
 * the handle, adds a dimmed backdrop window, then adds a container filled with the app layout and
 * handed to App.apps. Pressing Back in the container removes it and restarts the service, so a new
 * onCreate rebuilds the handle. onDestroy removes the handle and backdrop windows and stops the
 * repeating tick task.
 */
package com.velvanex.edgepro;

import android.app.Service;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvanex.edgepro.Mukyacla.App;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Myservice2 extends Service {
    public static final int AID_APP = 10000;
    public static final int AID_USER = 100000;
  /**
   * Preference file holding key "back": 0 shows a solid colour backdrop, and any other value,
   * including the default 2, shows the blurred wallpaper.
   */
  public static final String MY_PREFS_NAME = "MyPrefsFile";
    /**
     * Preference file holding key "back2323", the handle's vertical offset in pixels; it is 2 when
     * nothing was saved.
     */
    public static final String MY_PREFS_NAME2323 = "MyPrefsFile2323";
    /**
     * Preference file holding key "wewe", the alpha of the black dim layer; 2 stands for "not
     * set", since a real alpha lies in 0 to 1.
     */
    public static final String MY_PREFS_NAME2 = "prashr";
    /**
     * Preference file holding key "emoji": 0 selects the button handle, and any other value is
     * used as the drawable resource id of the image handle.
     */
    public static final String EMOJI = "EMOJI";
    /**
     * Static, so the field is shared by every instance of the service; onDestroy removes whatever
     * task it points to at that moment.
     */
    public static Runnable runnable = null;
    private ExecutorService executorService;
    /**
     * windowManager hosts the handle and the app container, and wmback hosts the backdrop; each
     * comes from the same getSystemService call.
     */
    WindowManager windowManager;
    WindowManager wmback;
    WindowManager wmfore;
    /**
     * params sizes and places the edge handle, and panelParams is rebuilt on each opening and used
     * by both the backdrop and the container.
     */
    WindowManager.LayoutParams params;
    WindowManager.LayoutParams panelParams;
    WindowManager.LayoutParams ptogg;
    private ImageView chatHead;
    private ImageView image;
    private View myView;
    private View back;
    private View app;
    private View togg;
    /**
     * Volatile because AsyncCaller writes it on a background thread while the panel code reads it
     * on the main thread.
     */
    private volatile Bitmap blurredBitmap;
    private Button button;
    private LinearLayout dotsLayout;
    private TextView[] dots = new TextView[3];
    public int a = 0;
    public int lastStartId = 0;
    private RelativeLayout appContainer;
    private RelativeLayout secondaryContainer;

    int tickCount = 0;
    public Handler handler = null;
    private float downX, downY, upX, upY;
    static final int MIN_DISTANCE = 70;
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Not used
        return null;
    }
    /**
     * START_STICKY asks the system to create the service again if its process is killed, which
     * brings the handle back.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return START_STICKY;
    }
    @Override
    public void onCreate() {
        SharedPreferences prefs3 = getSharedPreferences(EMOJI, MODE_PRIVATE);
        // Blurring runs on a background thread and fills blurredBitmap only once it is blurred. If
        // the panel opens before that finishes, the backdrop image gets a null bitmap.
        new Myservice2.AsyncCaller().execute();
        // Either 0 or a resource id; the branch below keys on exactly 0.
        int handleImage = prefs3.getInt("emoji", 0);
      windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
          wmback = (WindowManager) getSystemService(WINDOW_SERVICE);
            if (handleImage == 0) {
                DisplayMetrics displaymetrics = Myservice2.this.getResources().getDisplayMetrics();
                int width = displaymetrics.widthPixels;
                int height = displaymetrics.heightPixels;
                executorService = Executors.newSingleThreadExecutor();
                params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                        PixelFormat.TRANSLUCENT);
                // The handle is 2.5% of the screen width and 20% of its height, so a 1080 by 1920
                // screen gives a 27 by 384 pixel strip.
                params.width = (int) (0.025*width);
                params.height = (int) (height*0.2);
                SharedPreferences prefs = Myservice2.this.getSharedPreferences(MY_PREFS_NAME2323, MODE_PRIVATE);
                int handleY = prefs.getInt("back2323", 2);
                params.y = handleY;
                // With right gravity, x is measured from the right edge and left at its default 0,
                // so the strip hugs that edge.
                params.gravity = Gravity.RIGHT;
                    wmfore = (WindowManager) getSystemService(WINDOW_SERVICE);
                    LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    myView = inflater.inflate(R.layout.test, null);
                    button = (Button) myView.findViewById(R.id.vvv);
                    windowManager.addView(myView, params);
                    // Only a right-to-left swipe opens the panel; SwipeTouchListner's zero
                    // MIN_DISTANCE means any leftward movement between press and lift-off counts.
                    button.setOnTouchListener(new SwipeTouchListner() {
                        public void onRightToLeftSwipe() {

                            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                            v.vibrate(50);

                                // The handle window stays attached but hidden; it is removed in
                                // onDestroy when Back restarts the service.
                                button.setVisibility(View.GONE);

                            executorService = Executors.newSingleThreadExecutor();
                            // Unlike params, these flags leave out FLAG_NOT_FOCUSABLE, so the
                            // panel windows can take key input and the container can see the Back
                            // key.
                            panelParams = new WindowManager.LayoutParams(
                                    WindowManager.LayoutParams.MATCH_PARENT,
                                    WindowManager.LayoutParams.MATCH_PARENT,
                                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                                    PixelFormat.TRANSLUCENT);

                            // JELLY_BEAN_MR2 is API 18, so the flag is added from API 19 on.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2)
                                panelParams.flags = panelParams.flags | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

                            LayoutInflater inflaters = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                            back = inflaters.inflate(R.layout.background, null);

                            dotsLayout = (LinearLayout) back.findViewById(R.id.layoutDots);
                            LinearLayout dimLayer = (LinearLayout) back.findViewById(R.id.adad);
                            SharedPreferences prefs2 = Myservice2.this.getSharedPreferences(MY_PREFS_NAME2, MODE_PRIVATE);
                            float dimLevel = prefs2.getFloat("wewe", 2);

                            // A stored value paints the layer black at that alpha, so 0.5 gives
                            // half-transparent black; otherwise a fixed colour with alpha 0x4F,
                            // about 31% black, is used.
                            if (dimLevel != 2) {
                                dimLayer.setBackgroundColor(Color.BLACK);
                                dimLayer.setAlpha(dimLevel);
                            } else {
                                dimLayer.setBackgroundColor(0x4F000000);
                            }

                            image = (ImageView) back.findViewById(R.id.backg);
                            image.startAnimation(AnimationUtils.loadAnimation(Myservice2.this, R.anim.fade_in));
                            dimLayer.startAnimation(AnimationUtils.loadAnimation(Myservice2.this, R.anim.slide_in));
                            SharedPreferences prefs = Myservice2.this.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
                            // Read fresh on each opening, so a changed setting applies the next
                            // time the panel opens.
                            int backdropMode = prefs.getInt("back", 2);
                            if (backdropMode==0) {
                                image.setBackgroundColor(getResources().getColor(R.color.background));
                            } else {
                                image.setImageBitmap(blurredBitmap);
                            }
                            // The backdrop is added before the container, so the container, added
                            // later with the same window type, sits on top of it.
                            wmback.addView(back, panelParams);

                                // The container overrides key dispatch to catch Back on its down
                                // event only; the matching up event and every other key go to the
                                // normal dispatch.
                                appContainer = new RelativeLayout(Myservice2.this) {


                                    @Override
                                    public boolean dispatchKeyEvent(KeyEvent event) {
                                        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
                                                event.getAction() == KeyEvent.ACTION_DOWN) {

                                            // app is cleared after removal, so a second Back does
                                            // not try to remove the same window again, though it
                                            // still restarts the service.
                                            if (app != null) {
                                                WindowManager wm1 = (WindowManager) getSystemService(WINDOW_SERVICE);
                                                wm1.removeView(appContainer);
                                                app = null;
                                            }

                                            // Stopping runs onDestroy, which removes the handle
                                            // and backdrop, and starting creates a new instance
                                            // whose onCreate adds a fresh handle. The container is
                                            // removed above because onDestroy does not remove it.
                                            stopService(new Intent(Myservice2.this, Myservice2.class));
                                            startService(new Intent(Myservice2.this, Myservice2.class));
                                            return true;
                                        }
                                        return super.dispatchKeyEvent(event);
                                    }

                                };

                                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

                                app = inflater.inflate(R.layout.app, null);
                                appContainer.addView(app);


                                    // App.apps gets the inflated layout, the window manager, the
                                    // container and the backdrop, and it runs before the container
                                    // is attached.
                                    App appPanel = new App();
                                    appPanel.apps(Myservice2.this, app, windowManager, appContainer, back);

                                    // Reuses panelParams, so the panel covers the whole screen like the
                                    // backdrop.
                                    windowManager.addView(appContainer, panelParams);
                        }
                    });
                    // The listener body is empty, so a tap on the button handle does nothing and
                    // only the swipe opens the panel.
                    button.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                        }
                    });


    } else {

               DisplayMetrics displaymetrics = Myservice2.this.getResources().getDisplayMetrics();
                int width = displaymetrics.widthPixels;
                executorService = Executors.newSingleThreadExecutor();
                params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                        PixelFormat.TRANSLUCENT);

                // The image handle is 13.4% of the screen width, so a 1080-pixel-wide screen gives
                // 144 pixels, and its height wraps the drawable.
                params.width = (int) (0.134*width);
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                chatHead = new ImageView(Myservice2.this);
                // handleImage is used directly as a drawable resource id here.
                chatHead.setImageResource(handleImage);

            SharedPreferences prefs2 = Myservice2.this.getSharedPreferences(MY_PREFS_NAME2323, MODE_PRIVATE);
            int handleY = prefs2.getInt("back2323", 2);

                wmback = (WindowManager) getSystemService(WINDOW_SERVICE);
                wmfore = (WindowManager) getSystemService(WINDOW_SERVICE);


                params.y = handleY;
                params.gravity = Gravity.RIGHT;

                windowManager.addView(chatHead, params);
                // A tap on the image handle runs the same opening steps as the swipe listener
                // below.
                chatHead.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Vibrator v1 = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        v1.vibrate(50);
                        chatHead.setVisibility(View.GONE);

                        executorService = Executors.newSingleThreadExecutor();
                        panelParams = new WindowManager.LayoutParams(
                                WindowManager.LayoutParams.MATCH_PARENT,
                                WindowManager.LayoutParams.MATCH_PARENT,
                                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                                PixelFormat.TRANSLUCENT);

                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2)
                            panelParams.flags = panelParams.flags | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

                        LayoutInflater inflaters = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                        back = inflaters.inflate(R.layout.background, null);

                        dotsLayout = (LinearLayout) back.findViewById(R.id.layoutDots);
                        LinearLayout dimLayer = (LinearLayout) back.findViewById(R.id.adad);
                        SharedPreferences prefs2 = Myservice2.this.getSharedPreferences(MY_PREFS_NAME2, MODE_PRIVATE);
                        float dimLevel = prefs2.getFloat("wewe", 2);

                        if (dimLevel != 2) {
                            dimLayer.setBackgroundColor(Color.BLACK);
                            dimLayer.setAlpha(dimLevel);
                        } else {
                            dimLayer.setBackgroundColor(0x4F000000);
                        }

                        image = (ImageView) back.findViewById(R.id.backg);
                        image.startAnimation(AnimationUtils.loadAnimation(Myservice2.this, R.anim.fade_in));
                        dimLayer.startAnimation(AnimationUtils.loadAnimation(Myservice2.this, R.anim.slide_in));
                        SharedPreferences prefs = Myservice2.this.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
                        int backdropMode = prefs.getInt("back", 2);
                        if (backdropMode==0) {
                            image.setBackgroundColor(getResources().getColor(R.color.background));
                        } else {
                            image.setImageBitmap(blurredBitmap);
                        }
                        wmback.addView(back, panelParams);

                            appContainer = new RelativeLayout(Myservice2.this) {


                                @Override
                                public boolean dispatchKeyEvent(KeyEvent event) {
                                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
                                            event.getAction() == KeyEvent.ACTION_DOWN) {
                                        if (app != null) {
                                            WindowManager wm1 = (WindowManager) getSystemService(WINDOW_SERVICE);
                                            wm1.removeView(appContainer);
                                            app = null;
                                        }

                                        stopService(new Intent(Myservice2.this, Myservice2.class));
                                        startService(new Intent(Myservice2.this, Myservice2.class));
                                        return true;
                                    }
                                    return super.dispatchKeyEvent(event);
                                }

                            };

                            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

                            app = inflater.inflate(R.layout.app, null);
                            appContainer.addView(app);

                                App appPanel = new App();
                                appPanel.apps(Myservice2.this, app, windowManager, appContainer, back);

                                windowManager.addView(appContainer, panelParams);

                    }
                });
                // The touch listener consumes any lift-off away from the press point: a leftward
                // one opens the panel, and other directions only log. The click handler above
                // therefore runs only when the finger lifts at the exact press point.
                chatHead.setOnTouchListener(new SwipeTouchListner() {
                    public void onRightToLeftSwipe() {
                        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        v.vibrate(50);
                            chatHead.setVisibility(View.GONE);

                        executorService = Executors.newSingleThreadExecutor();
                        panelParams = new WindowManager.LayoutParams(
                                WindowManager.LayoutParams.MATCH_PARENT,
                                WindowManager.LayoutParams.MATCH_PARENT,
                                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                                PixelFormat.TRANSLUCENT);

                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2)
                            panelParams.flags = panelParams.flags | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

                        LayoutInflater inflaters = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                        back = inflaters.inflate(R.layout.background, null);

                        dotsLayout = (LinearLayout) back.findViewById(R.id.layoutDots);
                        LinearLayout dimLayer = (LinearLayout) back.findViewById(R.id.adad);
                        SharedPreferences prefs2 = Myservice2.this.getSharedPreferences(MY_PREFS_NAME2, MODE_PRIVATE);
                        float dimLevel = prefs2.getFloat("wewe", 2);

                        if (dimLevel != 2) {
                            dimLayer.setBackgroundColor(Color.BLACK);
                            dimLayer.setAlpha(dimLevel);
                        } else {
                            dimLayer.setBackgroundColor(0x4F000000);
                        }

                        image = (ImageView) back.findViewById(R.id.backg);
                        image.startAnimation(AnimationUtils.loadAnimation(Myservice2.this, R.anim.fade_in));
                        dimLayer.startAnimation(AnimationUtils.loadAnimation(Myservice2.this, R.anim.slide_in));
                        SharedPreferences prefs = Myservice2.this.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
                        int backdropMode = prefs.getInt("back", 2);
                        if (backdropMode==0) {
                            image.setBackgroundColor(getResources().getColor(R.color.background));
                        } else {
                            image.setImageBitmap(blurredBitmap);
                        }
                        wmback.addView(back, panelParams);

                            appContainer = new RelativeLayout(Myservice2.this) {


                                @Override
                                public boolean dispatchKeyEvent(KeyEvent event) {
                                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
                                            event.getAction() == KeyEvent.ACTION_DOWN) {
                                        if (app != null) {
                                            WindowManager wm1 = (WindowManager) getSystemService(WINDOW_SERVICE);
                                            wm1.removeView(appContainer);
                                            app = null;
                                        }

                                        stopService(new Intent(Myservice2.this, Myservice2.class));
                                        startService(new Intent(Myservice2.this, Myservice2.class));
                                        return true;
                                    }
                                    return super.dispatchKeyEvent(event);
                                }

                            };

                            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

                            app = inflater.inflate(R.layout.app, null);
                            appContainer.addView(app);

                                App appPanel = new App();
                                appPanel.apps(Myservice2.this, app, windowManager, appContainer, back);

                                windowManager.addView(appContainer, panelParams);

                    }
                });
            }

        // Created in onCreate on the main thread, so the tick task posted below runs there.
        handler = new Handler();

        // The task reposts itself every 5 ms and only increments tickCount, so it keeps firing on
        // the main thread until onDestroy removes it.
        runnable = new Runnable() {
            @Override
            public void run() {

                tickCount++;

                handler.postDelayed(runnable, 5);

            }
        };

        // The first post starts the loop, and each run then schedules the next one.
        handler.postDelayed(runnable, 5);

    }


    public boolean onTouchEvent(MotionEvent event) {
        Toast.makeText(Myservice2.this, "onTouchEvent", Toast.LENGTH_LONG).show();

        return true;
    }


    @Override
    public void onDestroy() {
        // Each window is removed only if it was created, and its field is then cleared, so the
        // button branch and the image branch can share this method.
        if (myView != null) {
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            wm.removeView(myView);

            myView = null;
        }
        if (chatHead != null) {
            WindowManager wms = (WindowManager) getSystemService(WINDOW_SERVICE);
            wms.removeView(chatHead);

            chatHead = null;
        }
        if (back != null) {
            WindowManager wmt = (WindowManager) getSystemService(WINDOW_SERVICE);
            wmt.removeView(back);

            back = null;
        }
        // Stops the 5 ms tick loop; without this the task would keep reposting after the service
        // is gone.
        handler.removeCallbacks(runnable);


    }

    /**
     * Stores the latest start id in lastStartId.
     */
    @Override
    public void onStart(Intent intent, int startid) {

        this.lastStartId = startid;

    }
    /**
     * Doubles the thumbnail's size and blurs the enlarged copy with RenderScript, so a 50 by 28
     * thumbnail returns as a 100 by 56 blurred bitmap.
     */
    public static Bitmap blur(Context context, Bitmap image) {
        int width = image.getWidth() * 2;
        int height = image.getHeight() * 2;

        // Filtering is off, so the enlargement repeats pixels and the blur is what smooths the
        // blocks.
        Bitmap inputBitmap = Bitmap.createScaledBitmap(image, width, height, false);
        // The output buffer starts as a copy with the same size and config, ready to receive the
        // blur result.
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

        // A RenderScript context is created and destroyed on each call, so nothing is kept between
        // blurs.
        RenderScript rs = RenderScript.create(context);
        // U8_4 matches four 8-bit channels per pixel, the ARGB layout of the allocations made from
        // the bitmaps.
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        // The intrinsic accepts radii above 0 and up to 25, so 20 is a strong blur within range.
        theIntrinsic.setRadius(20f);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        // The result is copied back from the allocation into outputBitmap before the context is
        // destroyed.
        tmpOut.copyTo(outputBitmap);
        rs.destroy();

        return outputBitmap;
    }
    /**
     * Builds blurredBitmap from the current wallpaper off the main thread. The field is written
     * once, with the blurred result, from the background thread.
     */
    private class AsyncCaller extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext()); //calling this function to get current wallpaper
            Drawable wallpaperDrawable = wallpaperManager.getDrawable();
            Bitmap bitmap = ((BitmapDrawable) wallpaperDrawable).getBitmap();
            int originalWidth = bitmap.getWidth();
            int originalHeight = bitmap.getHeight();
            // The longer side is scaled to 50 pixels with the ratio kept: 1920 by 1080 gives ratio
            // 1.78 and 50 by 28, while 1080 by 1920 gives 28 by 50.
            float bitmapRatio = (float) originalWidth / (float) originalHeight;
            int newWidth = 0;
            int newHeight = 0;
            // A square wallpaper has ratio 1 and takes the else branch, giving 50 by 50.
            if (bitmapRatio > 1) {
                newWidth = 50;
                newHeight = (int) (newWidth / bitmapRatio);
            } else {

                newHeight = 50;
                newWidth = (int) (newHeight * bitmapRatio);

            }
            // Filtering is on here, so the downscale averages pixels instead of dropping them.
            Bitmap thumbnail = Bitmap.createScaledBitmap(
                    bitmap, newWidth, newHeight, true);

            // For a landscape wallpaper this stores the 100 by 56 result of blur.
            blurredBitmap = blur(getApplicationContext(), thumbnail);
            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * A view group that draws red text; its constructor shows a toast each time one is built.
     */
    class HUDView extends ViewGroup {

        private Paint   mLoadPaint;


        public HUDView(Context context) {
            super(context);
            Toast.makeText(getContext(), "HUDView", Toast.LENGTH_LONG).show();


            mLoadPaint = new Paint();
            mLoadPaint.setAntiAlias(true);
            // Text size 10 in pixels and colour opaque red, that is alpha 255, red 255 and no
            // green or blue.
            mLoadPaint.setTextSize(10);
            mLoadPaint.setARGB(255, 255, 0, 0);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            // Draws at x 5 and a baseline of y 15, so the 10-pixel text fits near the top-left
            // corner.
            canvas.drawText("Hello World", 5,15, mLoadPaint);
        }

        /**
         * The body is empty, so any children added to this group are never positioned.
         */
        @Override
        protected void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) {


        }
        /**
         * Every touch shows a toast and is reported as handled, so it does not pass to views
         * underneath.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            Toast.makeText(getContext(), "onTouchEvent", Toast.LENGTH_LONG).show();

            return true;
        }

    }
}

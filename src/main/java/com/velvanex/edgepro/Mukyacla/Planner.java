/*
 * Fills one page of a ring of overlay panels shown through WindowManager. It sets the shared
 * header's title, adds five dots with the last one lit, plays the entry animation chosen in
 * settings, and wires the settings button. A horizontal swipe on the click image does several
 * things: it removes the current overlay and clears the dots, inflates the neighbouring page into
 * a new RelativeLayout, and passes that page the same header. It then adds the layout as a
 * full-screen system-alert window. tabView and previousOverlay track the overlay on screen now,
 * while nextView and relativeLayout track the one the swipe creates, which its Back key removes.
 */
package com.velvanex.edgepro.Mukyacla;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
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

import com.velvanex.edgepro.Myservice2;
import com.velvanex.edgepro.R;

/**
 * Fifth page of the ring (dot 4). A left swipe opens the App page, a right swipe the Smart page.
 */
public class Planner {
    /**
     * SetMadadu writes this same file, under the name MY_PREFS_ANIM, with key back2, so the two
     * names must stay equal.
     */
    public final static String MY_PREFS_NAME2 = "MyAnim2";
    /**
     * The least horizontal travel, in pixels, that counts as a swipe.
     */
    static final int MIN_DISTANCE = 10;
    private View nextView;
    private View tabView;
    private RelativeLayout previousOverlay;
    private RelativeLayout relativeLayout;
    WindowManager windowManager;
    WindowManager.LayoutParams panelParams;
    private LinearLayout animatedLayout, dotsLayout;
    private ImageView image;
    private float downX, upX;
    private TextView[] dots = new TextView[5];

    public void planner(final Context context, View view, WindowManager wm, RelativeLayout overlayRoot, final View headerView) {

        // The stored value is an anim resource id; slide_in is used until settings stores one.
        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME2, Context.MODE_PRIVATE);
        int animId = prefs.getInt("back2", R.anim.slide_in);
        tabView = view;
        previousOverlay = overlayRoot;
        windowManager = wm;
        TextView name = (TextView) headerView.findViewById(R.id.name_of_tab);
        name.setText("Planner");
        dotsLayout = (LinearLayout) headerView.findViewById(R.id.layoutDots);
        ImageButton settingsButton = (ImageButton) view.findViewById(R.id.settings);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(context, com.velvanex.edgepro.Edge.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
                // tabView is set to null after the removal, so a later swipe on this page does not
                // remove the same overlay a second time.
                if (null != tabView) {
                    ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(previousOverlay);
                    tabView = null;
                }
                context.stopService(new Intent(context, Myservice2.class));
                context.startService(new Intent(context, Myservice2.class));
            }
        });
        // One dot per ring page, added to the header's dot row. The swipe handler removes them
        // again before the next page adds its own.
        for (int i = 0; i < 5; i++) {
            dots[i] = new TextView(context);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(context.getResources().getColor(R.color.inactive));
            dotsLayout.addView(dots[i]);
        }
        // Index 4 is lit because this is the fifth page; the other four keep the inactive colour.
        dots[4].setTextColor(context.getResources().getColor(R.color.white));
        image = (ImageView) view.findViewById(R.id.click);
        animatedLayout = (LinearLayout) view.findViewById(R.id.adad);
        Animation animation = AnimationUtils.loadAnimation(context, animId);
        animatedLayout.startAnimation(animation);
        // The empty listener makes the image clickable, so ACTION_UP reaches the touch listener.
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
                    }
                    // no break: a down event also runs the up handling below, with deltaX 0
                    case MotionEvent.ACTION_UP: {
                        upX = event.getX();

                        // A positive value means the finger moved left: down at 250 and up at 50
                        // gives 200.
                        float deltaX = downX - upX;

                        // With a threshold of 10, a tap or a 6-pixel drift only logs and returns
                        // false, which leaves the event to the view's normal handling.
                        if (Math.abs(deltaX) >= MIN_DISTANCE) {
                            // TYPE_SYSTEM_ALERT needs the overlay permission. FLAG_NOT_TOUCH_MODAL
                            // lets touches outside this window reach the windows behind it, and
                            // FLAG_WATCH_OUTSIDE_TOUCH still reports those touches as
                            // ACTION_OUTSIDE.
                            panelParams = new WindowManager.LayoutParams(
                                    WindowManager.LayoutParams.MATCH_PARENT,
                                    WindowManager.LayoutParams.MATCH_PARENT,
                                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                                            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                                    PixelFormat.TRANSLUCENT);
                            // Above API 18, FLAG_LAYOUT_IN_SCREEN places the window against the
                            // whole screen rather than inside the decor insets.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2)
                                panelParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
                            // Overriding dispatchKeyEvent lets Back, on its down event only, close
                            // the new page and be consumed; every other key follows normal
                            // dispatch.
                            relativeLayout = new RelativeLayout(context) {
                                public boolean dispatchKeyEvent(KeyEvent event) {
                                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                                        // nextView is set to null after removal, so a second Back
                                        // does not try to remove the detached layout again; the
                                        // service restart still runs each time.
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
                            // The page being left is taken off screen before the new window is
                            // added, and the same tabView guard as the settings button prevents a
                            // double removal.
                            if (null != tabView) {
                                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(previousOverlay);
                                tabView = null;
                            }
                            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            // All five dots leave the shared header, so the next page can add its
                            // own five without doubling the row.
                            dotsLayout.removeView(dots[0]);
                            dotsLayout.removeView(dots[1]);
                            dotsLayout.removeView(dots[2]);
                            dotsLayout.removeView(dots[3]);
                            dotsLayout.removeView(dots[4]);
                            // deltaX is never 0 here, because the threshold check above already
                            // excluded it, so the sign alone picks the direction.
                            if (deltaX > 0) {
                                // A leftward swipe goes forward to the App page.
                                nextView = inflater.inflate(R.layout.app, null);
                                relativeLayout.addView(nextView);
                                App app = new App();
                                app.apps(context, nextView, windowManager, relativeLayout, headerView);
                            } else {
                                // A rightward swipe goes back to the Smart page.
                                nextView = inflater.inflate(R.layout.smart, null);
                                relativeLayout.addView(nextView);
                                Smart smart = new Smart();
                                smart.smart(context, nextView, windowManager, relativeLayout, headerView);
                            }
                            // The window is added only after the new page has filled the layout.
                            // Returning true consumes the up event.
                            windowManager.addView(relativeLayout, panelParams);
                            return true;
                        } else {
                            Log.i("", "Swipe was only " + Math.abs(deltaX) + " long, need at least " + MIN_DISTANCE);
                        }

                        return false;
                    }
                }

                return false;
            }
        });
    }
}

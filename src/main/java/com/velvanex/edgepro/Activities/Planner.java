/*
 * Builds a swipe-driven page: it picks a background from a stored preference, slides the page-dot
 * strip in and briefly back out, and draws five dots with the last one highlighted. The settings
 * button jumps to Edge. A touch listener on the main area keeps the press x in a field so that the
 * release can measure how far the finger moved, and a long enough move replaces this screen with a
 * neighbour.
 */
package com.velvanex.edgepro.Activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvanex.edgepro.Edge;
import com.velvanex.edgepro.R;

/**
 * Fifth page (dot 4), reached by swiping. A right-to-left swipe opens AppEdge and a left-to-right
 * swipe opens SmartActivity.
 */
public class Planner extends Activity {
    /**
     * Measured in the same units as MotionEvent.getX, so in pixels; shorter moves only log.
     */
    static final int MIN_DISTANCE = 50;
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    /**
     * downX must outlive the ACTION_DOWN event so the later ACTION_UP event can compare against
     * it.
     */
    private float downX, upX;
    private LinearLayout dotsLayout, linearLayout;
    private TextView[] dots = new TextView[5];
    private RelativeLayout relativeLayout;
    private ImageButton imageButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_planner);

        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        // An unset key reads as 2, so only a stored 1 gives the drawable background and every
        // other value gives the plain colour.
        int backgroundMode = prefs.getInt("back", 2);

        linearLayout = (LinearLayout) findViewById(R.id.layoutDots2);
        linearLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.snackbar_in));

        // The Handler is created on the main thread, so the slide-out runs there 700 ms after the
        // slide-in starts.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                linearLayout.startAnimation(AnimationUtils.loadAnimation(Planner.this, R.anim.snackbar_out));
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
                Planner.this.startActivity(new Intent(Planner.this, Edge.class));
                Planner.this.finish();
            }
        });

        // The empty listener makes the layout clickable, so its own touch handling takes
        // ACTION_DOWN even though the touch listener returns false, and ACTION_UP still arrives.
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
        // Index 4 is this page's position, so it alone turns white.
        dots[4].setTextColor(getResources().getColor(R.color.white));

        relativeLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        downX = event.getX();
                    }
                    // no break: a down event also runs the up handling below, with deltaX 0
                    case MotionEvent.ACTION_UP: {
                        upX = event.getX();

                        // Press at 300 and release at 220 gives 80, which is at least 50 and
                        // positive, so AppEdge opens; release at 380 gives -80, so SmartActivity
                        // opens.
                        float deltaX = downX - upX;

                        if (Math.abs(deltaX) >= MIN_DISTANCE) {
                            Intent intent;
                            if (deltaX > 0) {
                                intent = new Intent(Planner.this, AppEdge.class);
                            } else {
                                intent = new Intent(Planner.this, SmartActivity.class);
                            }
                            // Transitions are suppressed around both finish and start so the swap
                            // shows no animation.
                            Planner.this.overridePendingTransition(0, 0);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            Planner.this.finish();
                            Planner.this.overridePendingTransition(0, 0);
                            Planner.this.startActivity(intent);
                            return true;
                        } else {
                            Log.i("", "Swipe was only " + Math.abs(deltaX) + " long, need at least " + MIN_DISTANCE);
                        }

                        return false;
                    }
                }
                // Move, cancel and any other action fall through here unhandled.
                return false;
            }
        });
    }
}

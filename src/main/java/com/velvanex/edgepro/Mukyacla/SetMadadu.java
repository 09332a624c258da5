/*
 * Builds the settings screen from five controls. Each control reads its current value from
 * SharedPreferences, saves a new value with commit when the user acts, and then calls
 * restartService. The preference files and keys are shared by name with other classes; for
 * example, MY_PREFS_ANIM must equal Planner's MY_PREFS_NAME2. Renaming either side silently breaks
 * that link. restartService restarts Myservice2 if it is running, otherwise BegaSet if that is
 * running; with neither running, the value is only saved.
 */
package com.velvanex.edgepro.Mukyacla;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.velvanex.edgepro.BegaSet;
import com.velvanex.edgepro.Myservice2;
import com.velvanex.edgepro.R;

/**
 * Settings screen. It writes the preferences the services and panels read, then restarts
 * whichever service is running.
 */
public class SetMadadu extends AppCompatActivity {
    public static final String EMOJI = "EMOJI";
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    public static final String MY_PREFS_DIM = "prashr";
    public static final String MY_PREFS_NAME2323 = "MyPrefsFile2323";
    public static final String MY_PREFS_ANIM = "MyAnim2";
    /**
     * A parallel array with ANIM_NAMES: entry i of each describes the same choice, so both must
     * keep the same length and order.
     */
    private static final int[] ANIMS = {R.anim.slide_in, R.anim.fade_in, R.anim.zom_in, R.anim.bounce};
    private static final String[] ANIM_NAMES = {"Slide", "Fade", "Zoom", "Bounce"};
    private Toolbar toolbar;
    private Button handleImage, handlePlain;
    private SwitchCompat blur;
    private SeekBar dim, handleY;
    private RadioGroup animGroup;
    /**
     * Half the handleY bar's range, in pixels, set once in onCreate from the screen height.
     */
    private int yRange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_madadu);
        toolbar = (Toolbar) findViewById(R.id.toolset);
        toolbar.setTitle("Settings");
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The dialog stores the chosen image and restarts the running service itself.
        handleImage = (Button) findViewById(R.id.handle_image);
        handleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CustomDialogClass2(SetMadadu.this).show();
            }
        });
        // 0 brings back the plain button handle.
        handlePlain = (Button) findViewById(R.id.handle_plain);
        handlePlain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously, so the value is saved before the service is
                // restarted.
                getSharedPreferences(EMOJI, Context.MODE_PRIVATE).edit().putInt("emoji", 0).commit();
                restartService();
            }
        });

        // 1 blurred wallpaper, 0 plain colour; Myservice2 blurs for any value but 0.
        blur = (SwitchCompat) findViewById(R.id.blur);
        // The unset default 2 counts as on, so a fresh install shows blur enabled.
        blur.setChecked(getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).getInt("back", 2) != 0);
        blur.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This switch only ever writes 1 or 0.
                getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit().putInt("back", isChecked ? 1 : 0).commit();
                restartService();
            }
        });

        // Dim level 0..1 in hundredths. 2 means never set; Myservice2 then uses about 0.31.
        dim = (SeekBar) findViewById(R.id.dim);
        dim.setMax(100);
        float level = getSharedPreferences(MY_PREFS_DIM, Context.MODE_PRIVATE).getFloat("wewe", 2);
        // A stored 0.5 shows as 50; the cast truncates, so 0.456 shows as 45.
        dim.setProgress(level == 2 ? 31 : (int) (level * 100));
        dim.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saving only on release avoids a service restart for every step of a drag;
                // progress 45 is saved as 0.45.
                getSharedPreferences(MY_PREFS_DIM, Context.MODE_PRIVATE).edit().putFloat("wewe", seekBar.getProgress() / 100f).commit();
                restartService();
            }
        });

        // The handle has right gravity only, so it is centred vertically and y moves it from the
        // centre, up for negative values. The bar covers 40% of the screen height either way.
        yRange = (int) (getResources().getDisplayMetrics().heightPixels * 0.4);
        handleY = (SeekBar) findViewById(R.id.handle_y);
        handleY.setMax(2 * yRange);
        // The stored offset is shifted by yRange into the bar's 0-based range. With yRange 800, an
        // offset of -300 shows as 500, and the unset default 2 shows as 802.
        handleY.setProgress(getSharedPreferences(MY_PREFS_NAME2323, Context.MODE_PRIVATE).getInt("back2323", 2) + yRange);
        handleY.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // This is the inverse of the read above: with yRange 800, progress 500 is saved as
                // -300 and the midpoint 800 as 0.
                getSharedPreferences(MY_PREFS_NAME2323, Context.MODE_PRIVATE).edit().putInt("back2323", seekBar.getProgress() - yRange).commit();
                restartService();
            }
        });

        // Entry animation of the panels, stored as the anim resource id.
        animGroup = (RadioGroup) findViewById(R.id.anim_group);
        int anim = getSharedPreferences(MY_PREFS_ANIM, Context.MODE_PRIVATE).getInt("back2", R.anim.slide_in);
        // The buttons are created in code. Only the one whose id matches the stored value is
        // checked, and none is checked if the stored id is not in ANIMS.
        for (int i = 0; i < ANIMS.length; i++) {
            // Copied into a final local so each listener saves its own button's animation rather
            // than the loop's last value.
            final int id = ANIMS[i];
            RadioButton radioButton = new RadioButton(this);
            radioButton.setText(ANIM_NAMES[i]);
            animGroup.addView(radioButton);
            radioButton.setChecked(id == anim);
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getSharedPreferences(MY_PREFS_ANIM, Context.MODE_PRIVATE).edit().putInt("back2", id).commit();
                    restartService();
                }
            });
        }
    }

    /**
     * Restarts whichever of the two services is running, as CustomDialogClass2 does.
     */
    private void restartService() {
        // Myservice2 is checked first, so if both services run, only Myservice2 is restarted.
        if (isMyServiceRunning(Myservice2.class)) {
            stopService(new Intent(this, Myservice2.class));
            startService(new Intent(this, Myservice2.class));
        } else if (isMyServiceRunning(BegaSet.class)) {
            stopService(new Intent(this, BegaSet.class));
            startService(new Intent(this, BegaSet.class));
        }
    }

    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Since Android 8, getRunningServices returns only the caller's own services. That is
        // enough here, because both classes belong to this app.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}

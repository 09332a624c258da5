/*
 * Shows a title-less dialog of image buttons that lets the user pick an icon, stores the pick and
 * refreshes a running service. Each button's listener writes one drawable resource ID under the
 * key "emoji" in the private preferences file "EMOJI" and commits it. It then restarts whichever
 * of Myservice2 or BegaSet is found running, checking in that order, and dismisses the dialog. The
 * Activity passed to the constructor supplies the preferences, the service calls and the
 * ActivityManager lookup, so it must stay valid while the dialog is in use.
 */
package com.velvanex.edgepro.Mukyacla;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.velvanex.edgepro.BegaSet;
import com.velvanex.edgepro.Myservice2;
import com.velvanex.edgepro.R;

public class CustomDialogClass2 extends Dialog {

    private ImageButton one, two, three, four, five, six, seven, eight, nine, ten;
    /**
     * The owning Activity; every preference write, service stop and start, and system service
     * lookup goes through it rather than through the dialog's own context.
     */
    public Activity c;
    public String as;
    /**
     * Preference file name; code that reads the chosen icon must open this same name and read the
     * key "emoji".
     */
    public static final String MY_PREFS_NAME = "EMOJI";
    public CustomDialogClass2(Activity a) {
        super(a);
        this.c = a;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the platform rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.abcdef);
        // Nine buttons are looked up here, and each gets its own listener below.
        one = (ImageButton) findViewById(R.id.one);
        two = (ImageButton) findViewById(R.id.two);
        three = (ImageButton) findViewById(R.id.three);
        four = (ImageButton) findViewById(R.id.four);
        five = (ImageButton) findViewById(R.id.five);
        six = (ImageButton) findViewById(R.id.six);
        seven = (ImageButton) findViewById(R.id.seven);
        eight = (ImageButton) findViewById(R.id.eight);
        nine = (ImageButton) findViewById(R.id.nine);

        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Button one stores R.drawable.eight, so button names and stored drawables do not
                // line up one to one.
                SharedPreferences.Editor editor = c.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
                // The stored value is a generated resource ID, not a name, so it only means
                // something to code built against the same R class.
                editor.putInt("emoji", R.drawable.eight);
                // commit writes synchronously before the restart below, so a service that reads
                // the key as it starts sees the new value.
                editor.commit();
                // Stopping then starting makes the service start over so it can pick up the new
                // preference. If neither service is running, only the preference changes and
                // nothing is started. Because the second check is else-if, when both services run
                // only Myservice2 is restarted.
                if(isMyServiceRunning(Myservice2.class)) {
                    c.stopService(new Intent(c, Myservice2.class));
                    c.startService(new Intent(c, Myservice2.class));
                }
                else if(isMyServiceRunning(BegaSet.class)) {
                    c.stopService(new Intent(c, BegaSet.class));
                    c.startService(new Intent(c, BegaSet.class));
                }
                dismiss();
            }
        });
        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = c.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
                editor.putInt("emoji", R.drawable.two);
                editor.commit();
                // Unlike the other buttons, this one dismisses before restarting. The rest of
                // onClick still runs because the service calls go through the Activity, not the
                // dialog.
                dismiss();
                if(isMyServiceRunning(Myservice2.class)) {
                    c.stopService(new Intent(c, Myservice2.class));
                    c.startService(new Intent(c, Myservice2.class));
                }
                else if(isMyServiceRunning(BegaSet.class)) {
                    c.stopService(new Intent(c, BegaSet.class));
                    c.startService(new Intent(c, BegaSet.class));
                }
            }
        });
        three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = c.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
                editor.putInt("emoji", R.drawable.three);
                editor.commit();
                if(isMyServiceRunning(Myservice2.class)) {
                    c.stopService(new Intent(c, Myservice2.class));
                    c.startService(new Intent(c, Myservice2.class));
                }
                else if(isMyServiceRunning(BegaSet.class)) {
                    c.stopService(new Intent(c, BegaSet.class));
                    c.startService(new Intent(c, BegaSet.class));
                }
                dismiss();
            }
        });
        four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences.Editor editor = c.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
                editor.putInt("emoji", R.drawable.four);
                editor.commit();

                if(isMyServiceRunning(Myservice2.class)) {
                    c.stopService(new Intent(c, Myservice2.class));
                    c.startService(new Intent(c, Myservice2.class));
                }
                else if(isMyServiceRunning(BegaSet.class)) {
                    c.stopService(new Intent(c, BegaSet.class));
                    c.startService(new Intent(c, BegaSet.class));
                }
                dismiss();
            }
        });
        five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences.Editor editor = c.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
                // Button five stores R.drawable.one, and buttons six to eight store five, six and
                // seven: each is one lower than the button's own name.
                editor.putInt("emoji", R.drawable.one);
                editor.commit();
                if(isMyServiceRunning(Myservice2.class)) {
                    c.stopService(new Intent(c, Myservice2.class));
                    c.startService(new Intent(c, Myservice2.class));
                }
                else if(isMyServiceRunning(BegaSet.class)) {
                    c.stopService(new Intent(c, BegaSet.class));
                    c.startService(new Intent(c, BegaSet.class));
                }
                dismiss();
            }
        });
        six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences.Editor editor = c.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
                editor.putInt("emoji", R.drawable.five);
                editor.commit();
                if(isMyServiceRunning(Myservice2.class)) {
                    c.stopService(new Intent(c, Myservice2.class));
                    c.startService(new Intent(c, Myservice2.class));
                }
                else if(isMyServiceRunning(BegaSet.class)) {
                    c.stopService(new Intent(c, BegaSet.class));
                    c.startService(new Intent(c, BegaSet.class));
                }
                dismiss();
            }
        });
        seven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences.Editor editor = c.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
                editor.putInt("emoji", R.drawable.six);
                editor.commit();
                if(isMyServiceRunning(Myservice2.class)) {
                    c.stopService(new Intent(c, Myservice2.class));
                    c.startService(new Intent(c, Myservice2.class));
                }
                else if(isMyServiceRunning(BegaSet.class)) {
                    c.stopService(new Intent(c, BegaSet.class));
                    c.startService(new Intent(c, BegaSet.class));
                }
                dismiss();
            }
        });
        eight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences.Editor editor = c.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
                editor.putInt("emoji", R.drawable.seven);
                editor.commit();
                if(isMyServiceRunning(Myservice2.class)) {
                    c.stopService(new Intent(c, Myservice2.class));
                    c.startService(new Intent(c, Myservice2.class));
                }
                else if(isMyServiceRunning(BegaSet.class)) {
                    c.stopService(new Intent(c, BegaSet.class));
                    c.startService(new Intent(c, BegaSet.class));
                }
                dismiss();
            }
        });
        nine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences.Editor editor = c.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
                // Button nine stores R.drawable.nine. Across all nine buttons, each drawable from
                // one to nine is stored by exactly one button.
                editor.putInt("emoji", R.drawable.nine);
                editor.commit();
                if(isMyServiceRunning(Myservice2.class)) {
                    c.stopService(new Intent(c, Myservice2.class));
                    c.startService(new Intent(c, Myservice2.class));
                }
                else if(isMyServiceRunning(BegaSet.class)) {
                    c.stopService(new Intent(c, BegaSet.class));
                    c.startService(new Intent(c, BegaSet.class));
                }
                dismiss();
            }
        });
    }
    /**
     * Walks every running service the ActivityManager reports, passing Integer.MAX_VALUE so the
     * list is not cut short. Returns true on the first service whose component class name equals
     * the given class's fully qualified name, and false if none match or the list is empty.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Runs the main screen of an edge app, where two switches each start or stop one background
 * service (Myservice2 or BegaSet). Tapping either row flips its switch, and the switch listeners
 * start or stop the service. Each listener first stops the other service and unchecks the other
 * switch, so only one of the two services stays on. Before a service is started on Android M or
 * later, the write-settings screen opens if that access is missing, and the overlay screen is
 * opened at creation. Back press shows a rating dialog instead of leaving, and the menu opens
 * SetMadadu.
 */
package com.velvanex.edgepro;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velvanex.edgepro.Mukyacla.SetMadadu;

public class Edge extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {
    private Toolbar toolbar;
    private RelativeLayout relativeLayout,relativeLayout2;
    private SwitchCompat switchCompat,switchCompat2;
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    /**
     * Shared request code for both system permission screens below; onActivityResult matches on
     * it.
     */
    public static final int REQUEST_CODE23 = 101;

    private ImageButton edit1, edit2,edit3, edit4, c1, c2,c3,c4, button,app1,app2,app3,app4;
    private Button settingsblue;

    /**
     * Opens the overlay permission screen for this package only on API 23+ and only while overlay
     * drawing is not yet allowed; below API 23 it does nothing.
     */
    public void checkDrawOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, REQUEST_CODE23);
            }
        }
    }
    /**
     * Uses the same API level and overlay check as checkDrawOverlayPermission, but opens the
     * write-settings screen for this package.
     */
    public void checkDrawOverlayPermission2() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, REQUEST_CODE23);
            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == REQUEST_CODE23) {
            if (Settings.canDrawOverlays(this)) {

            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 12 is handled, and only the first grant result decides whether the
        // toast appears.
        switch (requestCode) {
            case 12: {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(Edge.this,"Until you grant the permission, we cannot display the names",Toast.LENGTH_SHORT).show();
                }
            }
            break;
        }
    }
    private Bitmap conv_bm,conv_bm2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edge);

        // Runs on every creation, so the overlay screen opens again each time the activity is
        // recreated without that permission.
        checkDrawOverlayPermission();
        relativeLayout = (RelativeLayout) findViewById(R.id.rcv);
        relativeLayout2 = (RelativeLayout) findViewById(R.id.quick);

        toolbar = (Toolbar) findViewById(R.id.tooledge);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Edge");

        switchCompat = (SwitchCompat) findViewById(R.id.sqitchmain);
        switchCompat2 = (SwitchCompat) findViewById(R.id.quick_switch);
        // The switches are set to match the running services before any change listener is
        // attached below, so this initial sync never starts or stops a service.
        if (isMyServiceRunning(Myservice2.class)) {
            switchCompat.setChecked(true);
        }else
        {
            switchCompat.setChecked(false);
        }
        if (isMyServiceRunning(BegaSet.class)) {
            switchCompat2.setChecked(true);
        }else
        {
            switchCompat2.setChecked(false);
        }

        // The running service decides the target state, not the switch. setChecked calls the
        // listener only when the checked state really changes, so a tap that matches the current
        // switch state does nothing.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isMyServiceRunning(Myservice2.class)){

                    switchCompat.setChecked(false);
                }
                else
                {
                    switchCompat.setChecked(true);
                }
            }
        });
        relativeLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isMyServiceRunning(BegaSet.class)){

                    switchCompat2.setChecked(false);
                }
                else
                {
                    switchCompat2.setChecked(true);
                }
            }
        });
        if(switchCompat!= null) {
            switchCompat.setOnCheckedChangeListener(this);
        }
        if(switchCompat2!= null) {
            // Turning BegaSet on or off first stops Myservice2 and unchecks switch one. That
            // unchecking re-enters onCheckedChanged with false, which stops Myservice2 again and,
            // on M+ without write access, also opens the write-settings screen, before this
            // listener goes on.
            switchCompat2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isMyServiceRunning(Myservice2.class)) {
                        stopService(new Intent(Edge.this, Myservice2.class));
                        switchCompat.setChecked(false);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (Settings.System.canWrite(Edge.this)) {
                            if (isChecked) {
                                Intent serviceIntent = new Intent(Edge.this, BegaSet.class);
                                startService(serviceIntent);
                            }
                            else
                                stopService(new Intent(Edge.this,BegaSet.class));
                        } else {
                            // Without write-settings access, the system settings screen is
                            // opened, and BegaSet is still started or stopped as isChecked says.
                            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            Intent serviceIntent = new Intent(Edge.this, BegaSet.class);
                            if (isChecked) startService(serviceIntent);
                            else stopService(serviceIntent);
                        }
                    } else {
                        // Below API 23 there is no write-settings check, so the service follows
                        // isChecked directly.
                        if (isChecked) {
                            Intent serviceIntent = new Intent(Edge.this, BegaSet.class);
                            startService(serviceIntent);
                        }
                        else
                            stopService(new Intent(Edge.this,BegaSet.class));
                    }
                }
            });
        }

    }

    /**
     * Builds the two round icons off the main thread and then hands them to the four image
     * buttons.
     */
    private class AsyncCaller extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params)
        {
            // Each drawable is scaled to exactly 100x100 before rounding, matching the fixed
            // 100x100 canvas of getRoundedRectBitmap.
            Bitmap b1 = BitmapFactory.decodeResource( getResources(),R.drawable.appc );
            Bitmap b3 = Bitmap.createScaledBitmap( b1, 100, 100, true );
            // Results go into fields because doInBackground returns nothing; onPostExecute reads
            // them afterwards.
            conv_bm = getRoundedRectBitmap(b3,100);

            Bitmap b2 = BitmapFactory.decodeResource( getResources(),R.drawable.appc2 );
            Bitmap b4 = Bitmap.createScaledBitmap( b2, 100, 100, true );
            conv_bm2 = getRoundedRectBitmap(b4,100);


            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute( result );
            // onPostExecute runs on the main thread, so views may be changed here. c1 and c3 share
            // the first image, and c2 and c4 the second.
            c1.setImageBitmap( conv_bm );
            c3.setImageBitmap( conv_bm );
            c2.setImageBitmap( conv_bm2 );
            c4.setImageBitmap( conv_bm2 );

        }
    }



    private Drawable drawable;
    private ApplicationInfo applicationInfo;
    /**
     * Matches by fully qualified class name against every service ActivityManager reports;
     * Integer.MAX_VALUE asks for no limit. Returns false when nothing matches, including an empty
     * list.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
    private int i = 0;
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Mirror of the switch-two listener: BegaSet is stopped and switch two unchecked first.
        // That re-enters switch two's listener with false, which stops BegaSet again or opens the
        // settings screen before Myservice2 is handled here.
        if(isMyServiceRunning(BegaSet.class)){
            stopService(new Intent(Edge.this, BegaSet.class));
            switchCompat2.setChecked(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(this)) {
                if (isChecked) {
                    Intent serviceIntent = new Intent(this, Myservice2.class);
                    startService(serviceIntent);
                }
                else
                    stopService(new Intent(this,Myservice2.class));
            } else {
                // Without write-settings access, the settings screen is opened, and Myservice2
                // is still started or stopped as isChecked says.
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                Intent serviceIntent = new Intent(this, Myservice2.class);
                if (isChecked) startService(serviceIntent);
                else stopService(serviceIntent);
            }
        } else {
            // Below API 23 Myservice2 follows isChecked with no permission step.
            if (isChecked) {
                Intent serviceIntent = new Intent(this, Myservice2.class);
                startService(serviceIntent);
            }
            else
                stopService(new Intent(this,Myservice2.class));
        }
    }
    public static Bitmap getRoundedRectBitmap(Bitmap bitmap, int pixels) {
        Bitmap result = null;
        try {
            // The output is always 100x100 whatever the input size, so callers scale their input
            // to 100x100 first.
            result = Bitmap.createBitmap(100, 100,Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            // Only the alpha of this paint matters. SRC_IN multiplies the source by the
            // destination alpha, so the gray itself never shows.
            int color = 0xff424242;
            Paint paint = new Paint();
            Rect rect = new Rect(0, 0, 200, 200);
            paint.setAntiAlias(true);
            // Clearing to alpha 0 makes everything outside the circle transparent. For example,
            // corner pixel (0,0) is about 70.7 from the centre (50,50), more than the radius 50,
            // so it keeps alpha 0 and shows no source pixel, while the centre pixel has alpha 1
            // and keeps its source colour.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            // circular mask; SRC_IN keeps only the bitmap pixels inside it
            canvas.drawCircle(50,50, 50, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);

        } catch (NullPointerException e) {

        } catch (OutOfMemoryError o) {

        }
        // Null if createBitmap itself failed; if a later step threw, the bitmap is returned as
        // drawn so far.
        return result;
    }

    @Override
    public void onBackPressed() {


        // super.onBackPressed is never called, so back alone does not leave; only the Exit button
        // finishes the activity.
        AlertDialog alertDialog = new AlertDialog.Builder(Edge.this)
        .setTitle("LIKED IT!!")
        .setMessage("Please support us by giving 5 stars in the Play Store")
        .setNegativeButton(R.string.Exit, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Edge.this.finish();
        }
        })
         .setPositiveButton(R.string.GET, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Opens the app's store page through ACTION_VIEW. The activity stays open underneath,
            // and the dialog is dismissed by the button press.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.velvanex.edgepro"));
            startActivity(browserIntent);

        }
        }).create();

        alertDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_edge, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.

        boolean returnValue;
        int id = item.getItemId();
        // Only action_search is handled here, by starting SetMadadu. Every other item goes to the
        // superclass, whose return value is passed on.
        if(id == R.id.action_search){

            Intent intent = new Intent(this,SetMadadu.class);
            startActivity(intent);
            returnValue = true;
        }
        else {
            returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }
}

/*
 * Shows a full-screen grid of quick-setting tiles and keeps each tile's icon and label in step
 * with the system state it controls: Wi-Fi, Bluetooth, ringer mode, torch, auto-rotation and
 * automatic brightness. It also offers shortcuts to the home screen, a camera app, a settings
 * screen and this app's store listing. onCreate reads each state once to draw its tile, and each
 * click handler reads the state again, flips it and redraws the tile. On Android M and later the
 * rotation and brightness handlers do nothing until the app may write system settings. A
 * horizontal swipe on the background finishes this activity and opens a neighbouring one with no
 * transition animation, and the torch keeps an open Camera in a field between clicks until it is
 * switched off or the activity is destroyed.
 */
package com.velvanex.edgepro.Activities;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvanex.edgepro.Edge;
import com.velvanex.edgepro.HelperClass.CustomDialogClass3;
import com.velvanex.edgepro.R;

/**
 * One instance owns all tile state: the fields below are filled in onCreate and read again by the
 * listeners it installs there.
 */
public class Toggle extends AppCompatActivity {

    private ImageButton wifiButton;
    /**
     * Tile buttons; imageButton is the separate settings shortcut in the header, not a tile.
     */
    private ImageButton imageButton, bluetoothButton, soundButton, dataButton,homeButton,flashButton,cameraButton,rotationButton,brightnessButton,rateButton;
    /**
     * Each label sits under the tile of the same name and is rewritten whenever that tile's state
     * changes.
     */
    private TextView flashLabel, cameraLabel,rotationLabel,brightnessLabel,rateLabel,wifiLabel,bluetoothLabel,soundLabel,dataLabel,homeLabel;
    /**
     * Null when the device has no Bluetooth adapter; the Bluetooth tile then keeps its layout
     * defaults and its clicks do nothing.
     */
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int CAMERA_PERMISSION_REQUEST = 1;
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int WRITE_SETTINGS_PERMISSION_REQUEST = 11;
    /**
     * Non-null only while the torch is lit; it is released and cleared on the next flashlight
     * click, or when this page is destroyed.
     */
    private Camera cam ;
    /**
     * Root view: its background comes from the stored preference, and it is the view that receives
     * swipe gestures.
     */
    private RelativeLayout relativeLayout;
    /**
     * Strip that slides in on launch and slides out again shortly after.
     */
    private LinearLayout linearLayout;
    /**
     * Set in onCreate and again by every getBrightMode call, so it always refers to this
     * activity's resolver.
     */
    private ContentResolver contentresolver;
    /**
     * Last value read by getBrightMode. Until a read succeeds it is 0, which is the manual-mode
     * constant.
     */
    private int brightnessmode;

    /**
     * Touch points of the current gesture in view pixels; the swipe listener subtracts them.
     */
    private float downX, downY, upX, upY;
    /**
     * Five indicator dots built in code rather than in the layout.
     */
    private TextView[] dots = new TextView[5];
    private LinearLayout dotsLayout;
    /**
     * Minimum horizontal travel in pixels for a swipe; a finger moving from x=300 to x=260 travels
     * 40, so the move is logged and ignored.
     */
    static final int MIN_DISTANCE = 50;

    /**
     * Preferences file shared by name; this class reads only its "back" key.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";

    /**
     * True when the next flashlight click should light the torch, and false while cam holds an
     * open camera.
     */
    private boolean clickOn = true;
    /**
     * Mirrors the brightness tile: true while the system brightness mode is manual.
     */
    public Boolean autoBrightnessOff = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set, so it comes ahead of
        // super.onCreate and setContentView; called afterwards, it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        // Missing key reads as 2, which takes the plain-colour branch below.
        int backgroundMode = prefs.getInt("back",2);

        setContentView(R.layout.activity_toggle);
        wifiButton = (ImageButton) findViewById(R.id.im1);
        relativeLayout = (RelativeLayout) findViewById(R.id.appac);

        // Only the value 1 selects the blurred drawable; every other value, including the default
        // 2, uses the plain background colour.
        if(backgroundMode==1)
            relativeLayout.setBackground(getResources().getDrawable(R.drawable.blurback));
        else
            relativeLayout.setBackgroundColor(getResources().getColor(R.color.back));

        linearLayout = (LinearLayout) findViewById(R.id.adad);
        // The strip slides in at once, and 700 ms later the slide-out animation starts. The
        // Handler is created here on the main thread, so the delayed runnable also touches the
        // view on that thread.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
        linearLayout.startAnimation(animation);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                linearLayout.startAnimation(AnimationUtils.loadAnimation(Toggle.this, R.anim.push_left_out));

            }
        }, 700);

        // The empty listener makes the layout clickable. Its own touch handling then claims the
        // gesture, so the touch listener still receives the finger-up event even though it returns
        // false for the down event.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        relativeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()){
                    case MotionEvent.ACTION_DOWN: {
                        downX = event.getX();
                        downY = event.getY();
                    }
                    case MotionEvent.ACTION_UP: {
                        upX = event.getX();
                        upY = event.getY();

                        float deltaX = downX - upX;
                        float deltaY = downY - upY;

                        // swipe horizontal?
                        if(Math.abs(deltaX) >= MIN_DISTANCE) {
                            // left or right
                            if(deltaX < 0) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("AA", 0);
                                Intent intent = new Intent(Toggle.this, PleopleEdge.class);
                                intent.putExtras(bundle);//left
                                overridePendingTransition(0, 0);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                finish();
                                overridePendingTransition(0, 0);
                                startActivity(intent);
                                return true;
                            }
                            else if(deltaX > 0) {
                                Intent intent = new Intent(Toggle.this, Planner.class);
                                overridePendingTransition(0, 0);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                finish();
                                overridePendingTransition(0, 0);
                                startActivity(intent);
                                return true;
                            }
                        }
                        else {
                            Log.i("", "Swipe was only " + Math.abs(deltaX) + " long, need at least " + MIN_DISTANCE);
                            return false; // We don't consume the event
                        }
                    }
                }
                return false;
            }
        });

        // Both requests are made on every launch, and each one asks only while its permission is
        // still missing.
        getPermissionWriteSettings();
        requestCameraPermission();


        // Builds five bullet characters in the inactive colour, adding them in order to the dots
        // row.
        int inactive = getResources().getColor(R.color.inactive);
        dotsLayout = (LinearLayout) findViewById(R.id.layoutDots);
        for (int u = 0; u < dots.length; u++) {
            dots[u] = new TextView(this);
            dots[u].setText(Html.fromHtml("&#8226;"));
            dots[u].setTextSize(35);
            dots[u].setTextColor(inactive);
            dotsLayout.addView(dots[u]);
        }
        // Index 2 makes the third of the five dots white.
        if (dots.length > 0)
            dots[2].setTextColor(getResources().getColor(R.color.white));

        bluetoothButton = (ImageButton) findViewById(R.id.im2);
        soundButton = (ImageButton) findViewById(R.id.im3);
        dataButton = (ImageButton) findViewById(R.id.im4);
        homeButton = (ImageButton) findViewById(R.id.im5);
        flashButton = (ImageButton) findViewById(R.id.im6);
        cameraButton = (ImageButton) findViewById(R.id.im7);
        rotationButton = (ImageButton) findViewById(R.id.im8);
        brightnessButton = (ImageButton) findViewById(R.id.im9);
        rateButton = (ImageButton) findViewById(R.id.im10);

        flashLabel= (TextView) findViewById(R.id.text6);
        cameraLabel= (TextView) findViewById(R.id.text7);
        rotationLabel= (TextView) findViewById(R.id.text8);
        brightnessLabel= (TextView) findViewById(R.id.text9);
        rateLabel= (TextView) findViewById(R.id.text10);

        wifiLabel= (TextView) findViewById(R.id.text1);
        bluetoothLabel= (TextView) findViewById(R.id.text2);
        soundLabel= (TextView) findViewById(R.id.text3);
        dataLabel= (TextView) findViewById(R.id.text4);
        homeLabel= (TextView) findViewById(R.id.text5);

        imageButton=(ImageButton) findViewById(R.id.settings);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens Edge and finishes, so Back from there does not return to this page.
                Intent intent = new Intent(Toggle.this, Edge.class);
                startActivity(intent);
                finish();
            }
        });

        // Decides on finger lift from deltaX = downX - upX. A move from x=100 to x=220 gives -120
        // and opens PleopleEdge, while a move from 300 to 200 gives 100 and opens SmartActivity.
        // Moves shorter than MIN_DISTANCE are logged and left unconsumed.
        relativeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()){
                    case MotionEvent.ACTION_DOWN: {
                        downX = event.getX();
                        downY = event.getY();
                    }
                    case MotionEvent.ACTION_UP: {
                        upX = event.getX();
                        upY = event.getY();

                        float deltaX = downX - upX;
                        float deltaY = downY - upY;

                        // swipe horizontal?
                        if(Math.abs(deltaX) >= MIN_DISTANCE) {
                            // left or right
                            if(deltaX < 0) {
                                // finish() runs before startActivity so this page leaves the back
                                // stack. overridePendingTransition(0, 0) on both sides of finish,
                                // together with the no-animation flag, suppresses the transition
                                // in both directions.
                                Intent intent = new Intent(Toggle.this, PleopleEdge.class);
                                overridePendingTransition(0, 0);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                finish();
                                overridePendingTransition(0, 0);
                                startActivity(intent);
                                return true;}
                            else if(deltaX > 0) {
                                // SmartActivity receives an int extra "AA" set to 0.
                                Bundle bundle = new Bundle();
                                bundle.putInt("AA", 0);
                                Intent intent = new Intent(Toggle.this, SmartActivity.class);
                                intent.putExtras(bundle);
                                overridePendingTransition(0, 0);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                finish();
                                overridePendingTransition(0, 0);
                                startActivity(intent);
                                return true;}
                        }
                        else {
                            // Short swipes return false so the event is not consumed.
                            Log.i("", "Swipe was only " + Math.abs(deltaX) + " long, need at least " + MIN_DISTANCE);
                            return false; // We don't consume the event
                        }
                    }
                }
                return false;
            }
        });

        // Held final so the Wi-Fi click listener below can reuse the same manager.
        final WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            wifiButton.setImageDrawable(getResources().getDrawable(R.drawable.wifi_on));
            wifiLabel.setText("Wifi On");
            wifiLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
        }else{
            wifiButton.setImageDrawable(getResources().getDrawable(R.drawable.wifi_off));
            wifiLabel.setText("Wifi Off");
            wifiLabel.setTextColor(getResources().getColor(R.color.white));}

        wifiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read again at click time rather than taken from the tile, so a
                // change made outside this page is still flipped correctly.
                if (wifiManager.isWifiEnabled()) {
                    // The icon and label change straight away, without waiting for the radio to
                    // finish switching.
                    wifiButton.setImageDrawable(getResources().getDrawable(R.drawable.wifi_off));
                    wifiManager.setWifiEnabled(false);
                    wifiLabel.setText("Wifi Off");
                    wifiLabel.setTextColor(getResources().getColor(R.color.white));
                } else {
                    wifiButton.setImageDrawable(getResources().getDrawable(R.drawable.wifi_on));
                    wifiManager.setWifiEnabled(true);
                    wifiLabel.setText("Wifi On");
                    wifiLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
                }
            }
        });

        // If the Bluetooth classes cannot be loaded, the error is swallowed and the tile keeps its
        // layout defaults without a click listener.
        try {
            final BluetoothManager mBluetoothManager = (BluetoothManager) this.getSystemService(Context.BLUETOOTH_SERVICE);
            // getDefaultAdapter returns null on devices without Bluetooth, which the null checks
            // below rely on.
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter != null) {
                if (!mBluetoothAdapter.isEnabled()) {
                    bluetoothButton.setImageDrawable(getResources().getDrawable(R.drawable.bluetooth_off));
                    bluetoothLabel.setText("Bluetooth Off");
                    bluetoothLabel.setTextColor(getResources().getColor(R.color.white));}
                else {
                    bluetoothButton.setImageDrawable(getResources().getDrawable(R.drawable.bluetooth_on));
                    bluetoothLabel.setText("Bluetooth On");
                    bluetoothLabel.setTextColor(getResources().getColor(R.color.colorPrimary));}
            }

            bluetoothButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // enable() and disable() return before the radio has switched, so the tile
                    // shows the target state right away.
                    if (mBluetoothAdapter != null) {
                        if (!mBluetoothAdapter.isEnabled()) {
                            bluetoothButton.setImageDrawable(getResources().getDrawable(R.drawable.bluetooth_on));
                            mBluetoothAdapter.enable();
                            bluetoothLabel.setText("Bluetooth On");
                            bluetoothLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
                        } else {
                            bluetoothButton.setImageDrawable(getResources().getDrawable(R.drawable.bluetooth_off));
                            mBluetoothAdapter.disable();
                            bluetoothLabel.setText("Bluetooth Off");
                            bluetoothLabel.setTextColor(getResources().getColor(R.color.white));
                        }
                    }
                }});
        } catch (NoClassDefFoundError ec) { }


            // Ringer tile: normal is drawn in the primary colour, while vibrate and silent use
            // white.
            final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                soundButton.setImageDrawable(getResources().getDrawable(R.drawable.sound_on));
                soundLabel.setText("Sound : normal");
                soundLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
            } else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                soundButton.setImageDrawable(getResources().getDrawable(R.drawable.sound_vib));
                soundLabel.setText("Sound : vibrate");
                soundLabel.setTextColor(getResources().getColor(R.color.white));
            } else {
                soundButton.setImageDrawable(getResources().getDrawable(R.drawable.sound_off));
                soundLabel.setText("Sound : silent");
                soundLabel.setTextColor(getResources().getColor(R.color.white));
            }

            soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click advances one step: normal to vibrate, vibrate to silent, silent back
                // to normal.
                if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                    soundButton.setImageDrawable(getResources().getDrawable(R.drawable.sound_vib));
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                    soundLabel.setText("Sound : vibrate");
                    soundLabel.setTextColor(getResources().getColor(R.color.white));
                } else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                    soundButton.setImageDrawable(getResources().getDrawable(R.drawable.sound_off));
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                    soundLabel.setText("Sound : silent");
                    soundLabel.setTextColor(getResources().getColor(R.color.white));
                } else {
                    // Any mode other than normal or vibrate, in practice silent, goes back to
                    // normal.
                    soundButton.setImageDrawable(getResources().getDrawable(R.drawable.sound_on));
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    soundLabel.setText("Sound : normal");
                    soundLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
                }
            }
        });

        // Home, camera and the torch's starting icon are fixed and do not reflect any system
        // state.
        homeButton.setImageDrawable(getResources().getDrawable(R.drawable.home));
        homeLabel.setText("Home");
        flashButton.setImageDrawable(getResources().getDrawable(R.drawable.flashoff));

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                // The new-task flag lets the home intent start as its own task.
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);
            }
        });

        // The torch always starts drawn as off, which matches clickOn starting as true.
        flashLabel.setText("Flash Light : Off");

        // Only devices that report a camera flash get a flashlight listener; otherwise a toast
        // appears each time the page is created, and the tile does nothing.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            flashButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (clickOn) {
                            // Camera.open() returns the first back-facing camera, or null when
                            // there is none; a null or a failure here ends in the catch below.
                            cam = Camera.open();
                            Camera.Parameters p = cam.getParameters();
                            p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                            cam.setParameters(p);
                            cam.startPreview();
                            // clickOn flips only after every camera call has succeeded. If one
                            // throws, the catch logs it, the tile stays off, and the next click
                            // tries again.
                            clickOn = false;
                            flashButton.setImageDrawable(getResources().getDrawable(R.drawable.flash_on));
                            flashLabel.setText("Flash Light : On");
                        } else {
                            // Releasing the camera hands it back to the system, and clearing cam
                            // stops onDestroy from releasing it a second time.
                            clickOn = true;
                            cam.stopPreview();
                            cam.release();
                            flashButton.setImageDrawable(getResources().getDrawable(R.drawable.flashoff));
                            flashLabel.setText("Flash Light : Off");
                            cam = null;
                        }
                    } catch (Exception ex) {
                        // Failures are only logged, so the tile keeps whatever state it had before
                        // the click.
                        Log.e("Error", "" + ex);
                    }
                }
            });
        } else {
            Toast.makeText(this, "FLASH LIGHT IS NOT PRESENT", Toast.LENGTH_LONG).show();
        }

        cameraButton.setImageDrawable(getResources().getDrawable(R.drawable.camera));
        cameraLabel.setText("Camera");
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // If no app handles the capture intent, startActivity throws and a toast is
                    // shown; this page finishes only when the start succeeds.
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                    Toast.makeText(Toggle.this, "Unable to open Camera", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The data tile is always drawn off, and a click only shows a toast; it never reads or
        // changes mobile data.
        dataButton.setImageDrawable(getResources().getDrawable(R.drawable.net_off));
        dataLabel.setText("Data Off");
        dataLabel.setTextColor(getResources().getColor(R.color.white));

        dataButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(Toggle.this, "Doesn't work in your Device", Toast.LENGTH_LONG).show();
            }
        });


        // From Android M, writing system settings needs a separate grant. While it is missing,
        // each onCreate opens the system screen for this package, and the tiles below are still
        // set up meanwhile.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(this))
            {
                Intent intent=new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:"+this.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivity(intent);
            }
        }

// A missing setting reads as 0 and is drawn as rotation off.
if(Settings.System.getInt(getContentResolver(),Settings.System.ACCELEROMETER_ROTATION,0)==0)
{
    rotationButton.setImageDrawable(getResources().getDrawable(R.drawable.rotate_off));
    rotationLabel.setText("ROTATION : Off");
    rotationLabel.setTextColor(getResources().getColor(R.color.white));
}else
{
    rotationButton.setImageDrawable(getResources().getDrawable(R.drawable.rotate_on));
    rotationLabel.setText("ROTATION : On");
    rotationLabel.setTextColor(getResources().getColor(R.color.colorPrimary));

}

        rotationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the write grant the click is ignored and the tile keeps its look.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(Toggle.this)) return;
                // Any stored value other than 1 is treated as off and switched on.
                if(Settings.System.getInt(getContentResolver(),Settings.System.ACCELEROMETER_ROTATION,0)==1)
                {
                    Settings.System.putInt(getContentResolver(),Settings.System.ACCELEROMETER_ROTATION,0);
                    rotationButton.setImageDrawable(getResources().getDrawable(R.drawable.rotate_off));
                    rotationLabel.setText("ROTATION : Off");
                    rotationLabel.setTextColor(getResources().getColor(R.color.white));
            }else
                {
                    Settings.System.putInt(getContentResolver(),Settings.System.ACCELEROMETER_ROTATION,1);
                    rotationButton.setImageDrawable(getResources().getDrawable(R.drawable.rotate_on));
                    rotationLabel.setText("ROTATION : On");
                    rotationLabel.setTextColor(getResources().getColor(R.color.colorPrimary));

                }
            }
        });

        // getBrightMode must run before the checks below, which compare the field it sets.
        contentresolver=getContentResolver();
        getBrightMode();
        // Any other mode leaves the tile at its layout defaults.
        if (brightnessmode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            autoBrightnessOff=false;
            brightnessButton.setImageDrawable(getResources().getDrawable(R.drawable.auto_bright));
            brightnessLabel.setText("Auto-Brightness : On");
            brightnessLabel.setTextColor(getResources().getColor(R.color.white));
        }
        // A separate if rather than an else: a mode that is neither constant leaves the tile at
        // its layout defaults.
        if (brightnessmode == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
            autoBrightnessOff=true;
            brightnessButton.setImageDrawable(getResources().getDrawable(R.drawable.norm_bright));
            brightnessLabel.setText("Auto-Brightness : Off");
            brightnessLabel.setTextColor(getResources().getColor(R.color.white));
        }

        brightnessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the write grant the click is ignored and the tile keeps its look.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(Toggle.this)) return;
                // The mode is re-read so that a change made outside this page is flipped
                // correctly.
                getBrightMode();
                if (brightnessmode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                    autoBrightnessOff=true;
                    Toast.makeText(Toggle.this, "Long Press to manually adjust Brightness", Toast.LENGTH_SHORT).show();
                    brightnessButton.setImageDrawable(getResources().getDrawable(R.drawable.norm_bright));
                    brightnessLabel.setText("Auto-Brightness : Off");
                    brightnessLabel.setTextColor(getResources().getColor(R.color.white));
                    // brightnessmode is not updated after this write, so the manual branch below
                    // cannot also run on the same click: mode 1 writes 0 and stops.
                    Settings.System.putInt(contentresolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                }
                if (brightnessmode == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
                    autoBrightnessOff=false;
                    brightnessButton.setImageDrawable(getResources().getDrawable(R.drawable.auto_bright));
                    brightnessLabel.setText("Auto-Brightness : On");
                    brightnessLabel.setTextColor(getResources().getColor(R.color.white));
                    Settings.System.putInt(contentresolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);}
            }
        });

        // A long press opens the brightness dialog when writing settings is allowed.
        brightnessButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returns true even when blocked, so the long press counts as handled and no click
                // follows it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(Toggle.this)) return true;
                showBrightnessDialog();
                return true;
            }
        });


        rateButton.setImageDrawable(getResources().getDrawable(R.drawable.rateus));
        rateLabel.setText("Rate us");
        rateLabel.setTextColor(getResources().getColor(R.color.white));
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store listing for this app's package in whichever app handles the
                // link.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.velvanex.edgepro"));
                startActivity(browserIntent); }});




    }

    /**
     * Refreshes brightnessmode from system settings. The overload without a default throws when
     * the setting is absent; that is caught and logged, and the field keeps its previous value.
     */
    protected void getBrightMode() {
        contentresolver= getContentResolver();
        try {
            brightnessmode = Settings.System.getInt(contentresolver, Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Exception e) {
            Log.d("tag", e.toString());
        }
    }

    /**
     * Requests CAMERA at runtime, which Camera.open() needs for the flashlight. The result arrives
     * under CAMERA_PERMISSION_REQUEST.
     */
    public void requestCameraPermission() {
        // Always check for permission, since the user can revoke permissions at any time through Settings
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // The permission has not been granted, request it.
            if (shouldShowRequestPermissionRationale(
                    Manifest.permission.READ_CONTACTS)) {
            }
            // The request is sent whenever the check fails, whatever the rationale check returns.
            requestPermissions(new String[]{Manifest.permission.CAMERA},
                    CAMERA_PERMISSION_REQUEST);
        } }

    /**
     * Same check-then-request pattern as requestCameraPermission, for WRITE_SETTINGS under its own
     * request code.
     */
    public void getPermissionWriteSettings() {
        // Always check for permission, since the user can revoke permissions at any time through Settings
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_SETTINGS)
                != PackageManager.PERMISSION_GRANTED) {
            // The permission has not been granted, request it.
            if (shouldShowRequestPermissionRationale(
                    Manifest.permission.WRITE_SETTINGS)) {
            }
            requestPermissions(new String[]{Manifest.permission.WRITE_SETTINGS},
                    WRITE_SETTINGS_PERMISSION_REQUEST);
        } }


    /**
     * Both of this page's request codes end here and are not passed to the superclass. Features
     * are gated where they are used instead: the torch through its caught exception, and the
     * settings tiles through canWrite. Any other code goes to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == CAMERA_PERMISSION_REQUEST) {
            if (grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } }
        else if (requestCode == WRITE_SETTINGS_PERMISSION_REQUEST) {
            if (grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } }
        else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } }



    @Override
    protected void onDestroy() {
        // If the torch is still lit, preview is stopped and the camera released before the
        // activity goes away.
        if (cam != null) {
            cam.stopPreview();
            cam.release();
            cam = null;
        }
        super.onDestroy();
    }

    /**
     * Shown from the long press on the brightness tile, with this activity as the dialog's
     * context.
     */
    public void showBrightnessDialog() {
        CustomDialogClass3 dialog = new CustomDialogClass3(this);
        dialog.show();
    }




}

/*
 * Drives the "Toggle Edge" page of a floating overlay panel: togg takes an inflated page view and
 * binds its buttons to Wi-Fi, Bluetooth, ringer mode, the camera torch, auto-rotate and brightness
 * mode, plus shortcuts to the home screen, the camera, the store listing and the Edge activity. It
 * also fills a dot row shared with neighbouring pages, plays an entry animation chosen in
 * preferences, and listens for horizontal swipes on a click area. The shortcuts close the panel by
 * removing its window through WindowManager, clearing rootView and restarting Myservice2. A swipe
 * instead removes this window and opens a Call or Smart page in a new window that closes on the
 * back key.
 */
package com.velvanex.edgepro.Mukyacla;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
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
import android.widget.Toast;

import com.velvanex.edgepro.Edge;
import com.velvanex.edgepro.Myservice2;
import com.velvanex.edgepro.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Togg {
    /**
     * Looked up once in togg from the page view by resource id; each click listener updates the
     * matching button's icon and label text together with the system change it makes.
     */
    private ImageButton flashButton, bluetoothButton, soundButton, homeButton, rotationButton, cameraButton, rateButton, dataButton, brightnessButton, imageButton, wifiButton;
    private TextView homeLabel, bluetoothLabel, soundLabel, flashLabel, rotationLabel, cameraLabel, rateLabel, dataLabel, brightnessLabel, wifiLabel;
    /**
     * Window root handed to togg; close actions pass it to WindowManager.removeView, guarded by
     * rootView so the removal happens at most once for this page.
     */
    private RelativeLayout overlayLayout;
    /**
     * Content of the Call or Smart page inflated on a swipe; it is non-null while newOverlay is in
     * a window and is cleared by the back-key handler after newOverlay is removed.
     */
    private View inflatedView;
    /**
     * Window root for the page a swipe opens; a fresh one replaces this field on each swipe, and
     * its key handler closes it on back.
     */
    private RelativeLayout newOverlay;
    /**
     * Same view as pageView while this page's window is attached; set to null right after
     * overlayLayout is removed, so a second close path skips removeView, which throws for a view
     * no longer attached.
     */
    private View rootView;
    private ExecutorService executorService;
    /**
     * Starts true because no camera is open when the page is built; the flash click listener reads
     * it to choose between opening and releasing the camera.
     */
    private boolean flashOff = true;
    private ImageView clickArea;
    private LinearLayout contentLayout;
    private LinearLayout dotsLayout;
    /**
     * Sized to five in the constructor and filled by addDot; a swipe removes exactly these five
     * references from dotsLayout, so only the views addDot added are cleared.
     */
    private TextView[] dots;
    /**
     * Open only while the torch is on; released both by a second flash click and by the detach
     * listener when the page leaves its window.
     */
    private Camera camera;
    private BluetoothAdapter mBluetoothAdapter;
    private ContentResolver contentResolver;
    /**
     * Last SCREEN_BRIGHTNESS_MODE read by getBrightMode. It starts at 0, the value of
     * SCREEN_BRIGHTNESS_MODE_MANUAL, so if no read has succeeded the page shows brightness as
     * manual.
     */
    private int brightnessMode;
    public Boolean autoBrightnessOff = false;
    WindowManager.LayoutParams overlayParams;
    WindowManager windowManager;
    /**
     * Preferences file holding the entry animation; togg reads the key back2 from it as an
     * animation resource id.
     */
    public static final String MY_PREFS_NAME2 = "MyAnim2";

    /**
     * Allocates the five-slot dots array that addDot fills; togg relies on it being sized before
     * the first addDot call.
     */
    public Togg() {
        dots = new TextView[5];
    }

    /**
     * pageView is the page whose buttons are bound, relativeLayout is the window root removed when
     * the panel closes, and include holds the title and the dot row shared with the neighbouring
     * pages.
     */
    public void togg(final Context context, final View pageView, WindowManager manager, RelativeLayout relativeLayout, View include) {
        // back2 holds an animation resource id that togg plays on contentLayout; when the key is
        // missing, slide_in is used.
        SharedPreferences prefs2 = context.getSharedPreferences(MY_PREFS_NAME2, Context.MODE_PRIVATE);
        int animId = prefs2.getInt("back2", R.anim.slide_in);
        this.rootView = pageView;
        this.overlayLayout = relativeLayout;
        this.windowManager = manager;
        // The title view lives in the shared include, so this page writes its own name into it
        // each time it is bound.
        TextView tabTitle = (TextView) include.findViewById(R.id.name_of_tab);
        tabTitle.setText("Toggle Edge");

        dotsLayout = (LinearLayout) include.findViewById(R.id.layoutDots);
        ImageButton settingsButton = (ImageButton) pageView.findViewById(R.id.settings);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, Edge.class);
                // FLAG_ACTIVITY_NEW_TASK is required by Android when startActivity is called from
                // a context that is not an Activity, such as a service.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
                if (rootView != null) {
                    ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(overlayLayout);
                    rootView = null;
                }
                // This stop-then-start pair on Myservice2 follows the settings, home, camera and
                // rate closes and the back key on a swiped-to page; a swipe itself removes this
                // window without it.
                context.stopService(new Intent(context, Myservice2.class));
                context.startService(new Intent(context, Myservice2.class));
            }
        });

        // Must follow the dotsLayout lookup above, since addDot adds its five views straight into
        // dotsLayout.
        addDot(context);
        clickArea = (ImageView) pageView.findViewById(R.id.click);
        contentLayout = (LinearLayout) pageView.findViewById(R.id.adad);
        // contentLayout plays the entry animation chosen through back2 as soon as the page is
        // bound.
        Animation slideDown = AnimationUtils.loadAnimation(context, animId);
        contentLayout.startAnimation(slideDown);

        // An empty click listener still makes clickArea clickable, so its own touch handling
        // consumes ACTION_DOWN when the touch listener below returns false, and the ACTION_UP of
        // the same gesture still reaches that listener.
        clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        clickArea.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Reports whether this event was consumed by a page switch; it becomes true only
                // when a swipe has replaced the window.
                boolean onUp = false;
                switch (event.getAction()) {
                    // ACTION_DOWN has no break, so after storing the start point it runs the
                    // ACTION_UP block with the end point equal to the start; deltaX is then 0,
                    // below MIN_DISTANCE, and the event only logs.
                    case MotionEvent.ACTION_DOWN: {
                        downX = event.getX();
                        downY = event.getY();
                    }
                    case MotionEvent.ACTION_UP: {
                        upX = event.getX();
                        upY = event.getY();

                        // deltaX is start minus end, so a finger moving right gives a negative
                        // value: down at 100 and up at 250 gives -150 and opens Call, down at 300
                        // and up at 120 gives 180 and opens Smart, and a move of 6 pixels only
                        // logs.
                        float deltaX = downX - upX;
                        float deltaY = downY - upY;

                        // swipe horizontal?
                        if (Math.abs(deltaX) >= MIN_DISTANCE) {
                            // left or right
                            if (deltaX < 0) {
                                executorService = Executors.newSingleThreadExecutor();
                                // TYPE_SYSTEM_ALERT draws above other apps; FLAG_NOT_TOUCH_MODAL
                                // passes touches outside the window to windows behind it and
                                // FLAG_WATCH_OUTSIDE_TOUCH still reports them here as
                                // ACTION_OUTSIDE. FLAG_NOT_FOCUSABLE is not set, so the window can
                                // take key focus and receive the back key.
                                overlayParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                                        WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                                        PixelFormat.TRANSLUCENT);
                                // The check passes from API 19 upward, where FLAG_LAYOUT_IN_SCREEN
                                // is added so the window is placed within the whole screen area.
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                    overlayParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
                                }
                                // The anonymous subclass intercepts the back key for the new page:
                                // on key down it removes newOverlay, clears inflatedView and
                                // restarts Myservice2, while any other key event, including the
                                // back key's release, goes to normal dispatch.
                                newOverlay = new RelativeLayout(context) {
                                    @Override
                                    public boolean dispatchKeyEvent(KeyEvent event) {
                                        boolean handled;
                                        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                                            // The null check keeps removeView from running twice
                                            // for the same newOverlay; inflatedView is cleared
                                            // right after the removal.
                                            if (inflatedView != null) {
                                                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(newOverlay);
                                                inflatedView = null;
                                            }
                                            context.stopService(new Intent(context, Myservice2.class));
                                            context.startService(new Intent(context, Myservice2.class));
                                            handled = true;
                                        } else {
                                            handled = super.dispatchKeyEvent(event);
                                        }
                                        return handled;
                                    }
                                };
                                // This page's window is removed before the new one is added, so
                                // this page and the new page are never on screen together.
                                if (rootView != null) {
                                    ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(overlayLayout);
                                    rootView = null;
                                }
                                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                // Inflated with no parent and then added to newOverlay, so the
                                // inflater does not apply the layout parameters of the inflated
                                // root from XML.
                                inflatedView = inflater.inflate(R.layout.call, null);
                                newOverlay.addView(inflatedView);
                                // The five dots belong to this page; removing them clears this
                                // page's dots from the shared row before the Call page is bound to
                                // the same include.
                                dotsLayout.removeView(dots[0]);
                                dotsLayout.removeView(dots[1]);
                                dotsLayout.removeView(dots[2]);
                                dotsLayout.removeView(dots[3]);
                                dotsLayout.removeView(dots[4]);
                                // The Call page is bound to its views while newOverlay is still
                                // detached, and the window is added only afterwards with the
                                // params built above.
                                Call callPage = new Call();
                                callPage.call(context, inflatedView, windowManager, newOverlay, include);
                                windowManager.addView(newOverlay, overlayParams);
                                onUp = true;

                            } else {
                                // Reached for a deltaX of 10 or more, a leftward swipe; it repeats
                                // the sequence above with the Smart layout and the Smart page.
                                if (deltaX > 0) {
                                    executorService = Executors.newSingleThreadExecutor();
                                    overlayParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                                            WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                                            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                                            PixelFormat.TRANSLUCENT);
                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                        overlayParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
                                    }
                                    newOverlay = new RelativeLayout(context) {
                                        @Override
                                        public boolean dispatchKeyEvent(KeyEvent event) {
                                            boolean handled;
                                            if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                                                if (inflatedView != null) {
                                                    ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(newOverlay);
                                                    inflatedView = null;
                                                }
                                                context.stopService(new Intent(context, Myservice2.class));
                                                context.startService(new Intent(context, Myservice2.class));
                                                handled = true;
                                            } else {
                                                handled = super.dispatchKeyEvent(event);
                                            }
                                            return handled;
                                        }
                                    };
                                    if (rootView != null) {
                                        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(overlayLayout);
                                        rootView = null;
                                    }
                                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                    inflatedView = inflater.inflate(R.layout.smart, null);
                                    newOverlay.addView(inflatedView);
                                    dotsLayout.removeView(dots[0]);
                                    dotsLayout.removeView(dots[1]);
                                    dotsLayout.removeView(dots[2]);
                                    dotsLayout.removeView(dots[3]);
                                    dotsLayout.removeView(dots[4]);
                                    Smart smartPage = new Smart();
                                    smartPage.smart(context, inflatedView, windowManager, newOverlay, include);
                                    windowManager.addView(newOverlay, overlayParams);
                                    onUp = true;


                                }
                            }
                        } else {
                            // Movements shorter than MIN_DISTANCE in x, including every
                            // ACTION_DOWN, end here; vertical distance plays no part in the
                            // decision.
                            Log.i("", "Swipe was only " + Math.abs(deltaX) + " long, need at least " + MIN_DISTANCE);
                        }

                        break;
                    }
                    default:
                        break;
                }
                // Events other than down and up fall to default and return false, as do down
                // events and short moves.
                return onUp;
            }
        });
        // rootView is the page view passed in as pageView. It is still non-null here because it is only
        // cleared inside click, swipe and key handlers.
        wifiButton = (ImageButton) rootView.findViewById(R.id.im1);
        bluetoothButton = (ImageButton) rootView.findViewById(R.id.im2);
        soundButton = (ImageButton) rootView.findViewById(R.id.im3);
        dataButton = (ImageButton) rootView.findViewById(R.id.im4);
        homeButton = (ImageButton) rootView.findViewById(R.id.im5);
        flashButton = (ImageButton) rootView.findViewById(R.id.im6);
        cameraButton = (ImageButton) rootView.findViewById(R.id.im7);
        rotationButton = (ImageButton) rootView.findViewById(R.id.im8);
        brightnessButton = (ImageButton) rootView.findViewById(R.id.im9);
        rateButton = (ImageButton) rootView.findViewById(R.id.im10);
        // Labels pair with buttons by number, text1 with im1 through text10 with im10, in the
        // Wi-Fi, Bluetooth, sound, data, home, flash, camera, rotation, brightness and rate order.
        flashLabel = (TextView) rootView.findViewById(R.id.text6);
        cameraLabel = (TextView) rootView.findViewById(R.id.text7);
        rotationLabel = (TextView) rootView.findViewById(R.id.text8);
        brightnessLabel = (TextView) rootView.findViewById(R.id.text9);
        rateLabel = (TextView) rootView.findViewById(R.id.text10);
        wifiLabel = (TextView) rootView.findViewById(R.id.text1);
        bluetoothLabel = (TextView) rootView.findViewById(R.id.text2);
        soundLabel = (TextView) rootView.findViewById(R.id.text3);
        dataLabel = (TextView) rootView.findViewById(R.id.text4);
        homeLabel = (TextView) rootView.findViewById(R.id.text5);
        //WIFI
        final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // The Wi-Fi button shows the state read now; on uses the dot_light_screen2 colour and off
        // uses white, the same pair used by Bluetooth and the normal ringer mode.
        if (wifiManager.isWifiEnabled()) {
            wifiButton.setImageDrawable(context.getResources().getDrawable(R.drawable.wifi_on));
            wifiLabel.setText("Wifi : On");
            wifiLabel.setTextColor(context.getResources().getColor(R.color.dot_light_screen2));
        } else {
            wifiButton.setImageDrawable(context.getResources().getDrawable(R.drawable.wifi_off));
            wifiLabel.setText("Wifi : Off");
            wifiLabel.setTextColor(context.getResources().getColor(R.color.white));

        }
        wifiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click reads the live Wi-Fi state rather than the icon, so a change made
                // elsewhere after the page was built is toggled from its real value; the icon and
                // label switch without waiting for the radio.
                if (wifiManager.isWifiEnabled()) {
                    wifiButton.setImageDrawable(context.getResources().getDrawable(R.drawable.wifi_off));
                    wifiManager.setWifiEnabled(false);
                    wifiLabel.setText("Wifi : Off");
                    wifiLabel.setTextColor(context.getResources().getColor(R.color.white));

                } else {
                    wifiButton.setImageDrawable(context.getResources().getDrawable(R.drawable.wifi_on));
                    wifiManager.setWifiEnabled(true);
                    wifiLabel.setText("Wifi : On");
                    wifiLabel.setTextColor(context.getResources().getColor(R.color.dot_light_screen2));

                }

            }
        });
        //BLUTUTH
        try {
            BluetoothManager mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            // getDefaultAdapter returns null on a device without Bluetooth; the button then keeps
            // its layout image and its click does nothing.
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // Checks if Bluetooth is supported on the device.
            if (mBluetoothAdapter != null) {
                if (!mBluetoothAdapter.isEnabled()) {
                    bluetoothButton.setImageDrawable(context.getResources().getDrawable(R.drawable.bluetooth_off));
                    bluetoothLabel.setText("Bluetooth : Off");
                    bluetoothLabel.setTextColor(context.getResources().getColor(R.color.white));

                } else {
                    bluetoothButton.setImageDrawable(context.getResources().getDrawable(R.drawable.bluetooth_on));
                    bluetoothLabel.setText("Bluetooth : On");
                    bluetoothLabel.setTextColor(context.getResources().getColor(R.color.dot_light_screen2));


                }
            }

            // The whole Bluetooth block sits in a try that catches NoClassDefFoundError; if that
            // error is raised before this line, no click listener is bound and setup goes on with
            // the ringer.
            bluetoothButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBluetoothAdapter != null) {
                        if (!mBluetoothAdapter.isEnabled()) {
                            bluetoothButton.setImageDrawable(context.getResources().getDrawable(R.drawable.bluetooth_on));
                            // enable and disable only start the change, so the icon and label show
                            // the target state before the adapter reaches it.
                            mBluetoothAdapter.enable();
                            bluetoothLabel.setText("Bluetooth : On");
                            bluetoothLabel.setTextColor(context.getResources().getColor(R.color.dot_light_screen2));


                        } else {
                            bluetoothButton.setImageDrawable(context.getResources().getDrawable(R.drawable.bluetooth_off));
                            mBluetoothAdapter.disable();
                            bluetoothLabel.setText("Bluetooth : Off");
                            bluetoothLabel.setTextColor(context.getResources().getColor(R.color.white));


                        }
                    }

                }
            });
        } catch (NoClassDefFoundError e) {
        }
        //SOUND
        final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Any ringer mode other than normal or vibrate shows as silent.
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            soundButton.setImageDrawable(context.getResources().getDrawable(R.drawable.sound_on));
            soundLabel.setText("Sound : Normal");
            soundLabel.setTextColor(context.getResources().getColor(R.color.dot_light_screen2));

        } else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
            soundButton.setImageDrawable(context.getResources().getDrawable(R.drawable.sound_vib));
            soundLabel.setText("Sound : Vibrate");
            soundLabel.setTextColor(context.getResources().getColor(R.color.white));

        } else {
            soundButton.setImageDrawable(context.getResources().getDrawable(R.drawable.sound_off));
            soundLabel.setText("Sound : Silent");
            soundLabel.setTextColor(context.getResources().getColor(R.color.white));

        }
        soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click moves one step around the cycle normal, vibrate, silent and back to
                // normal, reading the live mode first; for example, a phone in vibrate goes to
                // silent.
                if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                    soundButton.setImageDrawable(context.getResources().getDrawable(R.drawable.sound_vib));
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                    soundLabel.setText("Sound : Vibrate");
                    soundLabel.setTextColor(context.getResources().getColor(R.color.white));

                } else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                    soundButton.setImageDrawable(context.getResources().getDrawable(R.drawable.sound_off));
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                    soundLabel.setText("Sound : Silent");
                    soundLabel.setTextColor(context.getResources().getColor(R.color.white));

                } else {
                    soundButton.setImageDrawable(context.getResources().getDrawable(R.drawable.sound_on));
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    soundLabel.setText("Sound : Normal");
                    soundLabel.setTextColor(context.getResources().getColor(R.color.dot_light_screen2));

                }
            }
        });
        //HOME
        homeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.home));
        homeLabel.setText("Home");
        //FLASHLIGHT
        flashButton.setImageDrawable(context.getResources().getDrawable(R.drawable.flash_off));
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_MAIN with CATEGORY_HOME brings up the home screen; the panel window is
                // then removed and the service restarted, as with settings.
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_HOME);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
                if (rootView != null) {
                    ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(overlayLayout);
                    rootView = null;
                }
                context.stopService(new Intent(context, Myservice2.class));
                context.startService(new Intent(context, Myservice2.class));
            }
        });
        // The torch label always starts as off because flashOff starts true and camera is null
        // when the page is built.
        flashLabel.setText("Flash Light : Off");
        // Every way the page closes (home, camera, rate, settings, a swipe, back) removes its
        // window; the torch's camera is released then, so the torch goes off with the page.
        pageView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Runs when pageView leaves its window, whichever close path removed it; the null
                // check skips the release when the torch was never turned on.
                if (camera != null) {
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                }
            }
        });
        // The torch listener is bound only on devices reporting FEATURE_CAMERA_FLASH; elsewhere a
        // toast is shown at bind time and the flash button has no click action.
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            flashButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        // flashOff is true while the torch is off and camera is null. The camera is
                        // held open only while the torch is on and is released when it goes off.
                        if (flashOff) {
                            // Camera.open opens the first back-facing camera; flashOff flips to
                            // false only after startPreview returns, so if open, setParameters or
                            // startPreview throws, the catch logs and flashOff stays true.
                            camera = Camera.open();
                            Camera.Parameters p = camera.getParameters();

                            p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                            camera.setParameters(p);
                            camera.startPreview();
                            flashOff = false;
                            flashButton.setImageDrawable(context.getResources().getDrawable(R.drawable.flash_on));

                            flashLabel.setText("Flash Light : On");
                            flashLabel.setTextColor(context.getResources().getColor(R.color.dot_light_screen2));
                        } else {

                            flashOff = true;
                            camera.stopPreview();
                            camera.release();
                            flashButton.setImageDrawable(context.getResources().getDrawable(R.drawable.flash_off));
                            flashLabel.setText("Flash Light : Off");

                            flashLabel.setTextColor(context.getResources().getColor(R.color.white));

                            // camera is set to null after release so the detach listener does not
                            // release it a second time.
                            camera = null;
                        }
                    } catch (Exception e) {
                        Log.e("Error", "" + e);
                    }
                }
            });
        } else {
            Toast.makeText(context, "NO Flash Available", Toast.LENGTH_LONG).show();
        }
        //CAMERA
        cameraButton.setImageDrawable(context.getResources().getDrawable(R.drawable.camera));
        cameraLabel.setText("Camera");
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // ACTION_IMAGE_CAPTURE opens the capture activity; if startActivity throws,
                    // the close steps after it are skipped, so the panel stays open and only a
                    // toast appears.
                    Intent intent = new
                            Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    if (rootView != null) {
                        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(overlayLayout);
                        rootView = null;
                    }
                    context.stopService(new Intent(context, Myservice2.class));
                    context.startService(new Intent(context, Myservice2.class));

                } catch (Exception e) {
                    Toast.makeText(context, "Unable to open Camera", Toast.LENGTH_SHORT).show();
                }


            }
        });
        // DATA
        dataButton.setImageDrawable(context.getResources().getDrawable(R.drawable.net_off));
        dataLabel.setText("Data Off");
        dataLabel.setTextColor(context.getResources().getColor(R.color.white));

        // From API 23 the rotation setting is read only when the app may write system settings;
        // without that permission the rotation tile keeps its layout defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {


            if (android.provider.Settings.System.canWrite(context)) {

                // ACCELEROMETER_ROTATION is 0 when auto-rotate is off and 1 when on; a missing
                // value defaults to 0 and shows as off. The on state uses dot_dark_screen2, unlike
                // the other tiles.
                if (android.provider.Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 0) {
                    rotationButton.setImageDrawable(context.getResources().getDrawable(R.drawable.rotate_off));
                    rotationLabel.setText("Rotation : Off");
                    rotationLabel.setTextColor(context.getResources().getColor(R.color.white));

                } else {
                    rotationButton.setImageDrawable(context.getResources().getDrawable(R.drawable.rotate_on));
                    rotationLabel.setText("Rotation : On");
                    rotationLabel.setTextColor(context.getResources().getColor(R.color.dot_dark_screen2));

                }
            }
        } else {
            // Below API 23 no write-permission check applies, so the state is read directly.
            if (android.provider.Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 0) {
                rotationButton.setImageDrawable(context.getResources().getDrawable(R.drawable.rotate_off));
                rotationLabel.setText("Rotation : Off");
                rotationLabel.setTextColor(context.getResources().getColor(R.color.white));

            } else {
                rotationButton.setImageDrawable(context.getResources().getDrawable(R.drawable.rotate_on));
                rotationLabel.setText("Rotation : On");
                rotationLabel.setTextColor(context.getResources().getColor(R.color.dot_dark_screen2));

            }
        }
        rotationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The click repeats the permission gate: on API 23 and up without write permission
                // it does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (android.provider.Settings.System.canWrite(context)) {
                        // Only a stored 1 turns rotation off; any other value, including a missing
                        // one, is treated as off and writes 1.
                        if (android.provider.Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                            android.provider.Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
                            rotationButton.setImageDrawable(context.getResources().getDrawable(R.drawable.rotate_off));
                            rotationLabel.setText("Rotation : Off");
                            rotationLabel.setTextColor(context.getResources().getColor(R.color.white));

                        } else {


                            android.provider.Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
                            rotationButton.setImageDrawable(context.getResources().getDrawable(R.drawable.rotate_on));
                            rotationLabel.setText("Rotation : On");
                            rotationLabel.setTextColor(context.getResources().getColor(R.color.dot_dark_screen2));

                        }
                    }
                } else {
                    if (android.provider.Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                        android.provider.Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
                        rotationButton.setImageDrawable(context.getResources().getDrawable(R.drawable.rotate_off));
                        rotationLabel.setText("Rotation : Off");
                        rotationLabel.setTextColor(context.getResources().getColor(R.color.white));

                    } else {


                        android.provider.Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
                        rotationButton.setImageDrawable(context.getResources().getDrawable(R.drawable.rotate_on));
                        rotationLabel.setText("Rotation : On");
                        rotationLabel.setTextColor(context.getResources().getColor(R.color.dot_dark_screen2));

                    }
                }

            }
        });
        // AUTO BRIGHTNESS
        contentResolver = context.getContentResolver();
        // Find the current setting for SCREEN_BRIGHTNESS_MODE
        getBrightMode(context);


        // autoBrightnessOff is true exactly while manual is shown, and any other mode leaves the layout
        // defaults.
        if (brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            autoBrightnessOff = false;
            brightnessButton.setImageDrawable(context.getResources().getDrawable(R.drawable.auto_bright));
            brightnessLabel.setText("Auto-Brightness : On");
            brightnessLabel.setTextColor(context.getResources().getColor(R.color.white));
        }
        if (brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
            autoBrightnessOff = true;
            brightnessButton.setImageDrawable(context.getResources().getDrawable(R.drawable.norm_bright));
            brightnessLabel.setText("Auto-Brightness : Off");
            // Selecting the label lets a marquee ellipsize, if the layout sets one, scroll the
            // text; only the manual state selects it here.
            brightnessLabel.setSelected(true);
            brightnessLabel.setTextColor(context.getResources().getColor(R.color.white));
        }

        // Each click re-reads the mode through getBrightMode instead of relying on
        // autoBrightnessOff, then writes the opposite mode.
        brightnessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (android.provider.Settings.System.canWrite(context)) {
                        // On API 23 and up both getBrightMode and the write sit behind canWrite,
                        // so without permission the click changes nothing.
                        getBrightMode(context);
                        if (brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                            autoBrightnessOff = true;
                            Toast.makeText(context, "Long Press to manually adjust Brightness", Toast.LENGTH_SHORT).show();
                            brightnessButton.setImageDrawable(context.getResources().getDrawable(R.drawable.norm_bright));
                            brightnessLabel.setText("Auto-Brightness : Off");
                            brightnessLabel.setTextColor(context.getResources().getColor(R.color.white));
                            android.provider.Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);

                        }
                        // The two checks are separate ifs, yet only one runs per click: the first
                        // branch writes the setting but not the brightnessMode field, so the
                        // second test still sees the value read above.
                        if (brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
                            autoBrightnessOff = false;
                            brightnessButton.setImageDrawable(context.getResources().getDrawable(R.drawable.auto_bright));
                            brightnessLabel.setText("Auto-Brightness : On");
                            brightnessLabel.setTextColor(context.getResources().getColor(R.color.white));
                            android.provider.Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);

                        }

                    }
                } else {

                    // Below API 23 the read always runs; if it throws, brightnessMode keeps its
                    // earlier value and the click toggles from that.
                    getBrightMode(context);
                    if (brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                        autoBrightnessOff = true;
                        Toast.makeText(context, "Long Press to manually adjust Brightness", Toast.LENGTH_SHORT).show();
                        brightnessButton.setImageDrawable(context.getResources().getDrawable(R.drawable.norm_bright));
                        brightnessLabel.setText("Auto-Brightness : Off");
                        brightnessLabel.setTextColor(context.getResources().getColor(R.color.white));
                        Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);

                    }
                    if (brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
                        autoBrightnessOff = false;
                        brightnessButton.setImageDrawable(context.getResources().getDrawable(R.drawable.auto_bright));
                        brightnessLabel.setText("Auto-Brightness : On");
                        brightnessLabel.setTextColor(context.getResources().getColor(R.color.white));
                        Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);

                    }
                }
            }
        });
        //RATEUS
        rateButton.setImageDrawable(context.getResources().getDrawable(R.drawable.rateus));
        rateLabel.setText("Rate us");
        rateLabel.setTextColor(context.getResources().getColor(R.color.white));
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other shortcuts, rate removes the window and restarts the service
                // before starting its activity.
                if (rootView != null) {
                    ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(overlayLayout);
                    rootView = null;
                }
                context.stopService(new Intent(context, Myservice2.class));
                context.startService(new Intent(context, Myservice2.class));
                // ACTION_VIEW on the store listing URI lets whichever app handles it open the
                // page; NEW_TASK is needed from a non-Activity context.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.velvanex.edgepro"));
                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(browserIntent);
            }
        });


    }

    /**
     * Adds five bullet TextViews to dotsLayout and stores them in dots, so dotsLayout must already
     * be set. A second call would overwrite the references while the first five stay in the
     * layout, out of reach of the removal on swipe.
     */
    private void addDot(Context context) {
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(context);
            // Html.fromHtml turns the HTML entity into a single bullet character.
            dots[i].setText(Html.fromHtml("&#8226;"));
            // 35 is read as scaled pixels, the default unit of setTextSize(float).
            dots[i].setTextSize(35);
            dots[i].setTextColor(context.getResources().getColor(R.color.inactive));

            dotsLayout.addView(dots[i]);
        }
        // All dots start in the inactive colour and index 2 is then made white, marking this page
        // as the third of five.
        dots[2].setTextColor(context.getResources().getColor(R.color.white));
    }

    /**
     * Minimum horizontal travel for a swipe, in the pixel units that MotionEvent.getX reports; for
     * example, a 9-pixel move logs and a 10-pixel move switches pages.
     */
    static final int MIN_DISTANCE = 10;
    /**
     * Fields rather than locals, so the start point stored on ACTION_DOWN is still there when the
     * matching ACTION_UP arrives.
     */
    private float downX, downY, upX, upY;

    /**
     * Reads SCREEN_BRIGHTNESS_MODE into brightnessMode and refreshes contentResolver, which the
     * brightness click then uses for its write; nothing is returned.
     */
    protected void getBrightMode(Context context) {
        contentResolver = context.getContentResolver();
        // On API 23 and up the read is skipped without canWrite, leaving brightnessMode at its
        // last value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (android.provider.Settings.System.canWrite(context)) {
                try {
                    brightnessMode = android.provider.Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE);
                } catch (Exception e) {
                    // A failed read, for example a missing setting, is only logged, so
                    // brightnessMode keeps its earlier value, or 0 if nothing was ever read.
                    Log.d("tag", e.toString());
                }
            }
        } else {
            try {
                brightnessMode = android.provider.Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE);
            } catch (Exception e) {
                Log.d("tag", e.toString());
            }
        }
    }
}

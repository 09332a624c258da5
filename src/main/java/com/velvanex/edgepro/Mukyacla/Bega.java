/*
 * Shows a quick-settings panel as an overlay window. bega wraps the given view in a
 * RelativeLayout, adds it through the WindowManager and wires these parts: battery, memory and
 * storage wheels; torch, camera, rotation, auto-brightness, Wi-Fi, Bluetooth and ringer toggles;
 * and up to four quick-app and four quick-contact slots filled from AppHandler and
 * ContactsHandler. Closing always goes the same way: the wrapper is removed, overlayView is set to
 * null, and the BegaSet service is stopped and started again. This happens on Back with no contact
 * selected and after any launch from the panel. Removal detaches the wrapper, which releases an
 * open camera and unregisters the battery receiver. The listeners share state through the fields:
 * the selected-contact flags, the section-expanded flags, flashOff and camera, and the counts that
 * decide whether a slot launches something or opens a picker.
 */
package com.velvanex.edgepro.Mukyacla;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvanex.edgepro.AppsActivity;
import com.velvanex.edgepro.BegaSet;
import com.velvanex.edgepro.CallActivity;
import com.velvanex.edgepro.Handler.AppHandler;
import com.velvanex.edgepro.Handler.ContactsHandler;
import com.velvanex.edgepro.Handler.ContactsList;
import com.velvanex.edgepro.Handler.ListItems;
import com.velvanex.edgepro.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Bega  {
    /**
     * Background layer found by the id blurback in bega; it fades in while panelLayout slides in.
     */
    private RelativeLayout blurLayout;
    /**
     * Main panel container found by the id adad; its slide_in animation runs once when the overlay
     * is shown.
     */
    private RelativeLayout panelLayout;

    /**
     * Labels for the app slots, contact slots and status texts. setSelected(true) is called on
     * many of them, which is what lets a TextView scroll as a marquee when its layout asks for
     * marquee ellipsizing.
     */
    private TextView appName1, appName2, appName3, appName4, nameText1, nameText2, nameText3, nameText4, batteryText, memoryText, timeText;
    /**
     * Labels for the four toggle slots, the Wi-Fi, Bluetooth and sound buttons, and the three
     * section titles. Each click handler rewrites its own label so that it follows the state it
     * just requested.
     */
    private TextView toggleText2, toggleText3, toggleText1, toggleText4, wifiText, bluetoothText, soundText, peopleTitle, toggleTitle, appsTitle;

    /**
     * actionLayout holds the call and message row of the selected contact. The four quick* layouts
     * are the collapsible sections; each starts GONE and is opened by its own header button.
     */
    private LinearLayout actionLayout, quickAppsLayout, quickPeopleLayout, quickManagerLayout, quickToggleLayout, callMessLayout;
    private LinearLayout contactMenu1, contactMenu2, contactMenu3, contactMenu4;
    /**
     * Only callButton1 and messButton1 are looked up and wired; a contact tap points those two at
     * the selected contact.
     */
    private ImageButton appButton1, appButton2, appButton3, appButton4, callButton1, messButton1, callButton2, callButton3, callButton4, messButton2, messButton3, messButton4;
    private ImageView batteryIcon, personImage1, personImage2, personImage3, personImage4;
    private RelativeLayout overlayLayout;
    /**
     * One open/closed flag per section. Each header button reads and flips only its own flag, so
     * any mix of sections can be open at once.
     */
    private Boolean peopleExpanded = false, appsExpanded = false, toggleExpanded = false, managerExpanded = false;
    /**
     * Replaced in bega by the full list from ContactsHandler.getAllContacts; its order sets which
     * contact goes into which slot.
     */
    List<ContactsList> contactsLists = new ArrayList<ContactsList>();

    /**
     * Camera held open while the torch is lit and null while it is off. The torch-off branch
     * releases it, and so does onDetachedFromWindow if the panel closes with the torch on.
     */
    private Camera camera;

    private AppHandler appsDb;
    private ContactsHandler contactsDb;
    /**
     * Parallel arrays filled in getAllContacts order; person slot k (counting from 1) reads index
     * k-1.
     */
    int[] contactIds;
    private String[] contactNumbers;
    /**
     * Number of stored contacts from getContactsCount. Person slot k opens CallActivity instead of
     * the contact actions when count is below k.
     */
    int count;
    /**
     * The app record fetched last. The fill loop and each app click overwrite it before reading
     * it.
     */
    private ListItems listItems;
    private String[] contactNames;
    /**
     * Ids of the stored apps in getAllApps order; app slot k (counting from 1) uses appIds[k-1].
     */
    private int appIds[];
    // number of quick app slots in use, at most 4
    private int appCount;

    /**
     * Last SCREEN_BRIGHTNESS_MODE read by getBrightMode. The brightness toggle compares it against
     * AUTOMATIC and MANUAL to choose which mode to write.
     */
    private int brightnessMode;
    private ContentResolver contentResolver;
    private BluetoothAdapter mBluetoothAdapter;


    /**
     * True after the panel has seen or set manual brightness, false for automatic. It is public,
     * so other code can read the state this panel last showed.
     */
    public Boolean autoBrightnessOff = false;
    /**
     * Starts true, which matches the flash_off icon set in bega. A torch click reads it to choose
     * between opening and releasing the camera.
     */
    private boolean flashOff = true;
    /**
     * The wheels take their progress in degrees of a circle: battery from the broadcast, memory
     * from ActivityManager, storage from getUsedStorageDegrees.
     */
    private ProgressWheel batteryWheel, memoryWheel, storageWheel;
    /**
     * Used RAM in whole megabytes, total minus available, both truncated to MB before the
     * subtraction.
     */
    private long memoryUsed;
    private ImageButton soundButton, bluetoothButton, wifiButton, toggleButton1, toggleButton2, toggleButton3, toggleButton4;
    private View overlayView;
    /**
     * batteryReported makes the battery wheel advance only on the first broadcast of this panel.
     * The personNSelected flags mark which contact slot is zoomed in; Back reads them to undo that
     * selection.
     */
    private Boolean batteryReported = false, person1Selected = false, person2Selected = false, person3Selected = false, person4Selected = false;
    private ImageButton quickPeopleButton, quickAppsButton, quickToggleButton, quickManagerButton;
    private Context appContext;
    /**
     * Same object as overlayLayout. The click handlers remove the window through this field.
     */
    private RelativeLayout overlayLayoutRef;

    /**
     * Stores the system brightness mode in brightnessMode; reading it needs no permission. If the
     * read fails, brightnessMode keeps its previous value.
     */
    protected void getBrightMode(Context context){
        // Also caches the ContentResolver in a field; the brightness toggle later writes the mode
        // through that field.
        contentResolver = context.getContentResolver();
        try { // Get the current system brightness mode
            // Settings.System.getInt without a default throws SettingNotFoundException when the
            // key is missing. The catch then only logs, so brightnessMode keeps whatever it held.
            brightnessMode = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Exception e) {
            Log.d("tag", e.toString());
        }

    }

    /**
     * Battery listener registered in bega and unregistered in onDetachedFromWindow, so it lives
     * exactly as long as the overlay is attached.
     */
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the "level" extra, which is BatteryManager.EXTRA_LEVEL, falling back to 0. The
            // conversion below treats it as a percentage, that is, a scale of 100.
            int level = intent.getIntExtra("level", 0);
            // ACTION_BATTERY_CHANGED is sticky, so the first delivery comes right after
            // registration with the current level. Later updates while the panel is open are
            // ignored.
            if (!batteryReported){
                // Percent to degrees with the multiplication first, so the integer division loses
                // only the final fraction. Example: level 73 gives 360*73 = 26280, and 26280/100 =
                // 262.
                batteryWheel.incrementProgress(360*level/100);
                batteryReported = true;
            }
        }
    };

    /**
     * Returns how much of the data partition is in use, as degrees out of 360. Two StatFs reads of
     * the same path give block size with free blocks and block size with total blocks.
     */
    public static double getUsedStorageDegrees() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();

        File path1 = Environment.getDataDirectory();
        StatFs stat1 = new StatFs(path1.getPath());
        long blockSize1 = stat1.getBlockSize();
        long totalBlocks = stat1.getBlockCount();
        // Both products are long multiplications, so byte counts beyond the int range are kept
        // whole.
        long totalSize = totalBlocks * blockSize1;
        long size = availableBlocks * blockSize;
        long actualSpace = totalSize - size;
        // actualSpace*360/totalSize is long division, done before the conversion to double, so the
        // result is a whole number of degrees. Example: 64 GB total with 16 GB free gives
        // 48*360/64 = 270.
        double res = (actualSpace*360)/totalSize;
        return res;
    }

    /**
     * Must run on the UI thread with a context able to reach the window, activity and service
     * managers. v must contain every id looked up below. The wrapper goes in with the caller's
     * params, so those params decide whether the window takes key focus and receives Back.
     */
    public void bega(final Context context, final View v , WindowManager mWindowManager, View mView, Bitmap b, WindowManager.LayoutParams params) {

        overlayView = v;
        // The anonymous subclass makes the overlay root handle Back itself and clean up when the
        // window goes away.
        overlayLayout = new RelativeLayout(context){
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                // Only the ACTION_DOWN of Back is handled here; the matching ACTION_UP and every
                // other key fall through to super.dispatchKeyEvent.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // The four flags are combined with non-short-circuit |, and the else-if chain
                    // below undoes only the first one set. Selecting a contact makes the other
                    // three images unclickable, so at most one is normally set.
                    if (person1Selected|person2Selected|person3Selected|person4Selected){
                        // Undoes a selection: the image zooms back out, its name returns, the
                        // action row hides and the other three images become clickable again. The
                        // panel itself stays open.
                        if (person1Selected){
                            personImage1.startAnimation(AnimationUtils.loadAnimation(context, R.anim.zoom_out2));
                            nameText1.setVisibility(View.VISIBLE);
                            actionLayout.setVisibility(View.GONE);
                            personImage2.setClickable(true);
                            personImage3.setClickable(true);
                            personImage4.setClickable(true);
                            person1Selected = false;
                        }else if (person2Selected){
                            personImage2.startAnimation(AnimationUtils.loadAnimation(context, R.anim.zoom_out2));
                            nameText2.setVisibility(View.VISIBLE);
                            actionLayout.setVisibility(View.GONE);
                            personImage1.setClickable(true);
                            personImage3.setClickable(true);
                            personImage4.setClickable(true);
                            person2Selected = false;
                        }else if (person3Selected){
                            personImage3.startAnimation(AnimationUtils.loadAnimation(context, R.anim.zoom_out2));
                            nameText3.setVisibility(View.VISIBLE);
                            actionLayout.setVisibility(View.GONE);
                            personImage2.setClickable(true);
                            personImage1.setClickable(true);
                            personImage4.setClickable(true);
                            person3Selected = false;
                        }else if (person4Selected){
                            personImage4.startAnimation(AnimationUtils.loadAnimation(context, R.anim.zoom_out2));
                            nameText4.setVisibility(View.VISIBLE);
                            actionLayout.setVisibility(View.GONE);
                            personImage2.setClickable(true);
                            personImage3.setClickable(true);
                            personImage1.setClickable(true);
                            person4Selected = false;
                        }
                    }else{
                        // With no contact selected, Back closes the panel. The null check on
                        // overlayView makes a second close attempt skip removeView.
                        if (overlayView != null) {
                            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(overlayLayout);
                            overlayView = null;
                        }

                        // Stop followed by start restarts the BegaSet service after each close;
                        // every launch handler below repeats this pair.
                        context.stopService(new Intent(context, BegaSet.class));
                        context.startService(new Intent(context, BegaSet.class));
                    }

                    // Back is consumed in both branches, so the window behind never gets this key
                    // press.
                    return true;
                }
                return super.dispatchKeyEvent(event);
            }

            @Override
            protected void onDetachedFromWindow() {
                // super must run first, as View requires. Detach happens on every close path
                // because each one calls removeView on this wrapper.
                super.onDetachedFromWindow();
                // Every way of closing the panel removes this window: the torch goes off and the
                // battery updates stop with it.
                if (camera != null) {
                    camera.release();
                    camera = null;
                }
                // Pairs with the registration in bega. The receiver field is shared, so bega and
                // this detach each run once per attached wrapper.
                context.unregisterReceiver(mBatInfoReceiver);
            }
        };

        // v becomes the only child of the wrapper, and the wrapper, not v, is what the
        // WindowManager holds and later removes.
        overlayLayout.addView(v);
        mWindowManager.addView(overlayLayout, params);

        appContext = context;

        // The lookups run against v after it was attached; every id here must exist in v, or the
        // following calls on the result fail with a NullPointerException.
        panelLayout = (RelativeLayout) v.findViewById(R.id.adad);
        blurLayout = (RelativeLayout) v.findViewById(R.id.blurback);
        overlayLayoutRef = overlayLayout;

        // Both entrance animations start together: the background fades in while the panel slides
        // in.
        blurLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
        panelLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in));

        actionLayout = (LinearLayout) v.findViewById(R.id.nnn);

        peopleTitle = (TextView) v.findViewById(R.id.qp);
        appsTitle = (TextView) v.findViewById(R.id.qa);
        toggleTitle = (TextView) v.findViewById(R.id.asdasdas);
        wifiText = (TextView) v.findViewById(R.id.wifit);
        bluetoothText = (TextView) v.findViewById(R.id.bluet);
        soundText = (TextView) v.findViewById(R.id.soundt);

        // Selected state lets these titles and labels scroll as marquees when their layout sets
        // that ellipsize mode.
        peopleTitle.setSelected(true);
        appsTitle.setSelected(true);
        toggleTitle.setSelected(true);
        wifiText.setSelected(true);
        bluetoothText.setSelected(true);
        soundText.setSelected(true);

        //get refences to progress wheels.
        batteryWheel = (ProgressWheel) overlayView.findViewById(R.id.progressBarTwo);
        // After the wheels are found, registering for the sticky battery broadcast makes
        // mBatInfoReceiver fill the battery wheel almost at once.
        memoryWheel = (ProgressWheel) overlayView.findViewById(R.id.progressBarTwo2);
        storageWheel = (ProgressWheel) overlayView.findViewById(R.id.progressBarTwo3);

        //setting progress for battery
        context.registerReceiver(mBatInfoReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        //setting progress for memory and storage
        ActivityManager actManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getMemoryInfo fills memInfo in place; totalMem and availMem are in bytes.
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        actManager.getMemoryInfo(memInfo);
        // Bytes to megabytes by integer division. Example: 3,900,000,000 bytes gives 3719 MB.
        long totalMemory = memInfo.totalMem/ (1024 * 1024);
        long availMemory = memInfo.availMem / (1024 * 1024);
         memoryUsed = totalMemory - availMemory;

        // Float copies make the ratio a real division; in long arithmetic, used/total would be 0
        // for any value below the total.
        float tot = totalMemory;
        float mu = memoryUsed;
        // Example: 3719 MB total and 1500 MB available give 2219 used; 2219/3719 is about 0.5967,
        // so the angle is about 214.8, cast down to 214.
        float angle = ((mu/tot)*360);
        int memPercent = (int) ((mu/tot)*100);
        int memoryAngle = (int) angle;
        memoryWheel.incrementProgress(memoryAngle);

        // The cast drops nothing, because getUsedStorageDegrees already returns a whole number of
        // degrees.
        int storageAngle = (int) getUsedStorageDegrees();
        storageWheel.incrementProgress(storageAngle);

        //actual start for quick apps section
        appButton1=(ImageButton)v.findViewById(R.id.app1);
        // The four app buttons show stored app icons as their backgrounds; the fill loop below
        // sets them.
        appButton2=(ImageButton)v.findViewById(R.id.app2);
        appButton3=(ImageButton)v.findViewById(R.id.app3);
        appButton4=(ImageButton)v.findViewById(R.id.app4);

        appName1=(TextView)v.findViewById(R.id.appn1);
        appName2=(TextView)v.findViewById(R.id.appn2);
        appName3=(TextView)v.findViewById(R.id.appn3);
        appName4=(TextView)v.findViewById(R.id.appn4);

        // Selected state lets long app names scroll as marquees.
        appName1.setSelected(true);
        appName2.setSelected(true);
        appName3.setSelected(true);
        appName4.setSelected(true);
//done with quick apps section

    //start for quick toggles
        toggleButton1 = (ImageButton) v.findViewById(R.id.tog1);
        // Slot 1 is the torch, slot 2 rotation, slot 3 auto-brightness and slot 4 the camera
        // launcher.
        toggleButton2 = (ImageButton) v.findViewById(R.id.tog2);
        toggleButton3 = (ImageButton) v.findViewById(R.id.tog3);
        toggleButton4 = (ImageButton) v.findViewById(R.id.tog4);

        toggleText1 = (TextView) v.findViewById(R.id.togt1);
        toggleText2 = (TextView) v.findViewById(R.id.togt2);
        toggleText3 = (TextView) v.findViewById(R.id.togt3);
        toggleText4 = (TextView) v.findViewById(R.id.togt4);

        toggleText1.setSelected(true);
        toggleText2.setSelected(true);
        toggleText3.setSelected(true);
        toggleText4.setSelected(true);

        // The torch is shown off without checking the hardware, which matches flashOff starting
        // true and camera starting null.
        toggleButton1.setImageDrawable(context.getResources().getDrawable(R.drawable.flash_off));
        toggleText1.setText("Flash Light : Off");
        // Without FEATURE_CAMERA_FLASH the torch button gets no listener, and a toast says so each
        // time the panel opens.
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            toggleButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        // Opening path: Camera.open takes the first back-facing camera, torch mode
                        // is set on its parameters, and the preview is started; the camera stays
                        // in the field while lit.
                        if (flashOff) {
                            camera = Camera.open();
                            Camera.Parameters p = camera.getParameters();
                            p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                            camera.setParameters(p);
                            // The preview runs while the torch is on; the off branch stops it
                            // before release.
                            camera.startPreview();
                            flashOff = false;
                            toggleButton1.setImageDrawable(context.getResources().getDrawable(R.drawable.quick_flash_on));
                            toggleText1.setText("Flash Light : On");
                            toggleText1.setTextColor(context.getResources().getColor(R.color.white));
                        }else{
                            // flashOff is flipped before the camera calls, so the label and flag
                            // already read Off if stopPreview or release throws.
                            flashOff = true;
                            camera.stopPreview();
                            camera.release();
                            toggleButton1.setImageDrawable(context.getResources().getDrawable(R.drawable.flash_off));
                            toggleText1.setText("Flash Light : Off");
                            toggleText1.setTextColor(context.getResources().getColor(R.color.white));
                            // Clearing the reference keeps onDetachedFromWindow from releasing the
                            // same camera again.
                            camera = null;
                        }

                    } catch (Exception e) {
                        // A camera that fails to open leaves the torch, icon and label off. A
                        // failure while releasing it is only logged, after the label changed.
                        Log.e("Error", "" + e);
                    }

                }
            });
        }else{
            Toast.makeText(context, "NO Flash Available", Toast.LENGTH_LONG).show();
        }

        toggleButton4.setImageDrawable(context.getResources().getDrawable(R.drawable.camera));
        toggleText4.setText("Camera");
        toggleText1.setTextColor(context.getResources().getColor(R.color.white));
        toggleButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // ACTION_IMAGE_CAPTURE opens a camera app. FLAG_ACTIVITY_NEW_TASK is required
                    // whenever an activity is started from a context that is not an activity.
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    // The panel is removed only after startActivity returns. If no camera app
                    // exists, the exception skips the removal, the toast shows and the panel stays
                    // open.
                    if (overlayView != null) {
                        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(overlayLayoutRef);
                        overlayView = null;
                    }

                    context.stopService(new Intent(context, BegaSet.class));
                    context.startService(new Intent(context, BegaSet.class));
                }catch (Exception e){
                    Toast.makeText(context, "Unable to open Camera", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // From Marshmallow on, the rotation toggle shows its state only when the app may write
        // system settings. Without that grant, the icon and label stay as the layout defines them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(context)) {
                // ACCELEROMETER_ROTATION of 0 means rotation is locked. A missing key also reads
                // as 0 through the default, so it shows as Off.
                if (Settings.System.getInt(context.getContentResolver(),
                        Settings.System.ACCELEROMETER_ROTATION, 0) == 0){
                    toggleButton2.setImageDrawable(context.getResources().getDrawable(R.drawable.rotate_off));
                    toggleText2.setText("Rotation : Off");
                    toggleText2.setTextColor(context.getResources().getColor(R.color.white));
                }else {
                    toggleButton2.setImageDrawable(context.getResources().getDrawable(R.drawable.quick_rotate_on));
                    toggleText2.setText("Rotation : On");
                    toggleText2.setTextColor(context.getResources().getColor(R.color.white));
                }
            }
        }else{
            // Before Marshmallow there is no canWrite check, and the state is shown straight from
            // the setting.
            if (Settings.System.getInt(context.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION, 0) == 0){
                toggleButton2.setImageDrawable(context.getResources().getDrawable(R.drawable.rotate_off));
                toggleText2.setText("Rotation : Off");
                toggleText2.setTextColor(context.getResources().getColor(R.color.white));
            }else {
                toggleButton2.setImageDrawable(context.getResources().getDrawable(R.drawable.quick_rotate_on));
                toggleText2.setText("Rotation : On");
                toggleText2.setTextColor(context.getResources().getColor(R.color.white));
            }
        }



        // Each click reads the setting again, so a change made elsewhere since the panel opened is
        // respected.
        toggleButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On Marshmallow and later without the write grant, a click does nothing at all:
                // no write and no label change.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.System.canWrite(context)) {
                        if (Settings.System.getInt(context.getContentResolver(),
                                Settings.System.ACCELEROMETER_ROTATION, 0) == 1){
                            // Only a stored 1 switches rotation off; 0 or any other value is
                            // replaced by 1.
                            Settings.System.putInt(context.getContentResolver(),
                                    Settings.System.ACCELEROMETER_ROTATION, 0);
                            toggleButton2.setImageDrawable(context.getResources().getDrawable(R.drawable.rotate_off));
                            toggleText2.setText("Rotation : Off");
                            toggleText2.setTextColor(context.getResources().getColor(R.color.white));
                        }else {
                            Settings.System.putInt(context.getContentResolver(),
                                    Settings.System.ACCELEROMETER_ROTATION, 1);
                            toggleButton2.setImageDrawable(context.getResources().getDrawable(R.drawable.quick_rotate_on));
                            toggleText2.setText("Rotation : On");
                            toggleText2.setTextColor(context.getResources().getColor(R.color.white));
                        }
                    }
                } else {
                // Same flip for older releases, where the write happens without a grant check.
                if (Settings.System.getInt(context.getContentResolver(),
                        Settings.System.ACCELEROMETER_ROTATION, 0) == 1){
                    Settings.System.putInt(context.getContentResolver(),
                            Settings.System.ACCELEROMETER_ROTATION, 0);
                    toggleButton2.setImageDrawable(context.getResources().getDrawable(R.drawable.rotate_off));
                    toggleText2.setText("Rotation : Off");
                    toggleText2.setTextColor(context.getResources().getColor(R.color.white));
                }else {
                    Settings.System.putInt(context.getContentResolver(),
                            Settings.System.ACCELEROMETER_ROTATION, 1);
                    toggleButton2.setImageDrawable(context.getResources().getDrawable(R.drawable.quick_rotate_on));
                    toggleText2.setText("Rotation : On");
                    toggleText2.setTextColor(context.getResources().getColor(R.color.white));
                }
            }
            }
        });

        //START OF AUTO-BRIGHT SETTING
        contentResolver = context.getContentResolver();
        // Besides reading the mode, getBrightMode stores the ContentResolver that the toggle
        // writes through.
        getBrightMode(context);//get current bright mode status
        //if Auto-Brightness is ON
        if (brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            // A mode that is neither AUTOMATIC nor MANUAL, or a failed read, matches neither
            // block; the icon then stays as the layout defines it and autoBrightnessOff stays
            // false.
            autoBrightnessOff = false;
            toggleButton3.setImageDrawable(context.getResources().getDrawable(R.drawable.quick_auto_bright));
            toggleText3.setText("Auto-Brightness : On");
            toggleText3.setTextColor(context.getResources().getColor(R.color.white));
        }

        //if Auto-Brightness is OFF
        if (brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
            // The manual branch also marks the label selected again, as it already is from the
            // earlier setSelected calls.
            autoBrightnessOff = true;
            toggleButton3.setImageDrawable(context.getResources().getDrawable(R.drawable.quick_bright_off));
            toggleText3.setText("Auto-Brightness : Off");
            toggleText3.setSelected(true);
            toggleText3.setTextColor(context.getResources().getColor(R.color.white));
        }

        // Same permission gate as rotation. On Marshmallow and later a click without the write
        // grant does nothing, while older releases write directly.
        toggleButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.System.canWrite(context)) {
                        // The mode is read fresh on each click, so a change made outside the panel
                        // is followed; a failed read reuses the last known mode.
                        getBrightMode(context);

                        // brightnessMode is not updated by the write in this block, so the check
                        // below still sees the value read at the start of the click. At most one
                        // of the two blocks runs per click; any other mode leaves the toggle and
                        // the setting untouched.
                        if (brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                            autoBrightnessOff = true;
                            Toast.makeText(context, "Long Press to manually adjust Brightness", Toast.LENGTH_SHORT).show();
                            toggleButton3.setImageDrawable(context.getResources().getDrawable(R.drawable.quick_bright_off));
                            toggleText3.setText("Auto-Brightness : Off");
                            toggleText3.setTextColor(context.getResources().getColor(R.color.white));
                            // Writes MANUAL through the cached resolver after updating icon, label
                            // and flag, so the UI changes before the write. Example: AUTOMATIC
                            // before the click gives MANUAL after it.
                            Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                        }

                        if (brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
                            autoBrightnessOff = false;
                            toggleButton3.setImageDrawable(context.getResources().getDrawable(R.drawable.quick_auto_bright));
                            toggleText3.setText("Auto-Brightness : On");
                            toggleText3.setTextColor(context.getResources().getColor(R.color.white));
                            Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                        }

                    }
                }else{
                    // Older-release path with the same read, compare and write as above, without a
                    // canWrite check.
                    getBrightMode(context);

                    if (brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                        autoBrightnessOff = true;
                        Toast.makeText(context, "Long Press to manually adjust Brightness", Toast.LENGTH_SHORT).show();
                        toggleButton3.setImageDrawable(context.getResources().getDrawable(R.drawable.quick_bright_off));
                        toggleText3.setText("Auto-Brightness : Off");
                        toggleText3.setTextColor(context.getResources().getColor(R.color.white));
                        Settings.System.putInt(contentResolver,Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                    }

                    if (brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
                        autoBrightnessOff = false;
                        toggleButton3.setImageDrawable(context.getResources().getDrawable(R.drawable.quick_auto_bright));
                        toggleText3.setText("Auto-Brightness : On");
                        toggleText3.setTextColor(context.getResources().getColor(R.color.white));
                        Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE,Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                    }
                }
            }
        });
        //END OF AUTO-BRIGHT SETTING

        quickPeopleButton = (ImageButton) v.findViewById(R.id.quick_people);
        // Each header button opens or closes its own section; the sections do not affect one
        // another.
        quickAppsButton = (ImageButton) v.findViewById(R.id.quick_apps);
        quickToggleButton = (ImageButton) v.findViewById(R.id.quick_toggle);
        quickManagerButton = (ImageButton) v.findViewById(R.id.quick_manager);

        wifiButton = (ImageButton) v.findViewById(R.id.wifid);
        bluetoothButton = (ImageButton) v.findViewById(R.id.blued);
        soundButton = (ImageButton) v.findViewById(R.id.soundd);

        // The Wi-Fi state is read once here for the icon and again on each click for the flip.
        final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        if (wifiManager.isWifiEnabled()) {
            wifiButton.setImageDrawable(context.getResources().getDrawable(R.drawable.quick_wifi_on));
            wifiText.setText("Wifi : On");
            wifiText.setTextColor(context.getResources().getColor(R.color.white));
        }else {
            wifiButton.setImageDrawable(context.getResources().getDrawable(R.drawable.quick_wifi_off));
            wifiText.setText("Wifi : Off");
            wifiText.setTextColor(context.getResources().getColor(R.color.white));
        }

        // The icon and label are set from the state read before setWifiEnabled, so they show the
        // requested state; the boolean that setWifiEnabled returns is not read.
        wifiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    if (wifiManager.isWifiEnabled()) {
                        wifiButton.setImageDrawable(context.getResources().getDrawable(R.drawable.quick_wifi_off));
                        wifiManager.setWifiEnabled(false);
                        wifiText.setText("Wifi : Off");
                        wifiText.setTextColor(context.getResources().getColor(R.color.white));
                    } else {
                        wifiButton.setImageDrawable(context.getResources().getDrawable(R.drawable.quick_wifi_on));
                        wifiManager.setWifiEnabled(true);
                        wifiText.setText("Wifi : On");
                        wifiText.setTextColor(context.getResources().getColor(R.color.white));
                    }

            }

        });

        // NoClassDefFoundError is caught so that missing Bluetooth classes leave the panel usable.
        // The Bluetooth button then gets no listener, and the error is ignored without a log.
        try {

            final BluetoothManager bluetoothManager =
                    (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            // getDefaultAdapter returns null on a device without Bluetooth. The icon and label
            // then stay as the layout defines them, and the listener below does nothing.
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter != null) {

                if (!mBluetoothAdapter.isEnabled()){
                    bluetoothButton.setImageDrawable(context.getResources().getDrawable(R.drawable.quick_blue_off));
                    bluetoothText.setText("Bluetooth : Off");
                    bluetoothText.setTextColor(context.getResources().getColor(R.color.white));
                }else {
                    bluetoothButton.setImageDrawable(context.getResources().getDrawable(R.drawable.quick_blue_on));
                    bluetoothText.setText("Bluetooth : On");
                    bluetoothText.setTextColor(context.getResources().getColor(R.color.white));
                }
            }

            bluetoothButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                        // enable and disable only start the change, so isEnabled is read again on
                        // each click instead of being tracked in a flag.
                        if (mBluetoothAdapter != null) {
                            if (!mBluetoothAdapter.isEnabled()) {
                                bluetoothButton.setImageDrawable(context.getResources().getDrawable(R.drawable.quick_blue_on));
                                mBluetoothAdapter.enable();
                                bluetoothText.setText("Bluetooth : On");
                                bluetoothText.setTextColor(context.getResources().getColor(R.color.white));
                            } else {
                                bluetoothButton.setImageDrawable(context.getResources().getDrawable(R.drawable.quick_blue_off));
                                mBluetoothAdapter.disable();
                                bluetoothText.setText("Bluetooth : Off");
                                bluetoothText.setTextColor(context.getResources().getColor(R.color.white));
                            }
                        }

                }

            });

        } catch (java.lang.NoClassDefFoundError ex) {
        }

        // Ringer state is read from AudioManager both when the panel opens and on every click.
        final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // Vibrate counts as Normal here, so only RINGER_MODE_SILENT shows as Silent.
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL||audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE){
            soundButton.setImageDrawable(context.getResources().getDrawable(R.drawable.quick_sound_on));
            soundText.setText("Sound : Normal");
            soundText.setTextColor(context.getResources().getColor(R.color.white));
        }else{
            soundButton.setImageDrawable(context.getResources().getDrawable(R.drawable.quick_sound_off));
            soundText.setText("Sound : Silent");
            soundText.setTextColor(context.getResources().getColor(R.color.white));
        }

        soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Silent goes to Normal, while Normal or Vibrate goes to Silent. A vibrate setting
                // is therefore not restored: after two clicks the ringer ends in Normal.
                int mode = audioManager.getRingerMode();
                if (mode!=AudioManager.RINGER_MODE_NORMAL&&mode !=AudioManager.RINGER_MODE_VIBRATE){
                    soundButton.setImageDrawable(context.getResources().getDrawable(R.drawable.quick_sound_on));
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    soundText.setText("Sound : Normal");
                    soundText.setTextColor(context.getResources().getColor(R.color.white));
                }else{
                    soundButton.setImageDrawable(context.getResources().getDrawable(R.drawable.quick_sound_off));
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                    soundText.setText("Sound : Silent");
                    soundText.setTextColor(context.getResources().getColor(R.color.white));
                }

            }
        });

        //start for contact section
        personImage1 = (ImageView) v.findViewById(R.id.people1);
        // The four contact images are filled by the loop further down and take taps through the
        // person listeners.
        personImage2 = (ImageView) v.findViewById(R.id.people2);
        personImage3 = (ImageView) v.findViewById(R.id.people3);
        personImage4 = (ImageView) v.findViewById(R.id.people4);

        nameText1 = (TextView) v.findViewById(R.id.name1);
        nameText2 = (TextView) v.findViewById(R.id.name2);
        nameText3 = (TextView) v.findViewById(R.id.name3);
        nameText4 = (TextView) v.findViewById(R.id.name4);

        quickPeopleLayout = (LinearLayout) v.findViewById(R.id.qucick_contact);
        quickAppsLayout = (LinearLayout) v.findViewById(R.id.qucick_apps);
        quickToggleLayout = (LinearLayout) v.findViewById(R.id.qucick_tooggles);
        quickManagerLayout = (LinearLayout) v.findViewById(R.id.qucick_smart);

        // All four sections start hidden, matching their flags, which start false.
        quickPeopleLayout.setVisibility(View.GONE);
        quickAppsLayout.setVisibility(View.GONE);
        quickToggleLayout.setVisibility(View.GONE);
        quickManagerLayout.setVisibility(View.GONE);

        callButton1=(ImageButton)v.findViewById(R.id.call1);
        messButton1=(ImageButton)v.findViewById(R.id.mess1);

        // The call and message row stays hidden until a contact image is tapped.
        actionLayout.setVisibility(View.GONE);
        //end for contact section

        contactsDb = new ContactsHandler(context);
        // Contacts come from the app's own ContactsHandler store. Only the photo is looked up in
        // the system contacts provider.
        contactsLists = contactsDb.getAllContacts();

                // The arrays are sized by getContactsCount and filled in list order, so the count
                // and getAllContacts must agree on the number of rows.
                int contactCount = contactsDb.getContactsCount();
                 contactNumbers  = new String[contactCount];
                 contactNames = new String[contactCount];
                 contactIds  = new int[contactCount];
                int i = 0;
                for(ContactsList p : contactsLists)
                {
                    contactIds[i] = p.getID();
                    contactNumbers[i] = p.getPhoneNumber();
                    contactNames[i] = p.getName();
                    i++;
                }

        // count is read again for the slot checks in the person listeners.
        count = contactsDb.getContactsCount();
        int count2 = count;
        // Only exactly 5 is cut to 4. Larger values still work, because the fill loop skips any
        // value above 4 and just counts down. Example: with 6 contacts the loop skips 6 and 5,
        // then fills slots 4, 3, 2 and 1.
        if (count == 5) {
            count2 = 4;
        }

        // Same pattern for apps: the array is sized by getAppsCount and filled with the ids that
        // getAllApps returns.
        appsDb = new AppHandler(context);
        int countApps = appsDb.getAppsCount();
        appIds  = new int[countApps];
        int j = 0;
        List<ListItems> appsLists = appsDb.getAllApps();
        for(ListItems p : appsLists)
        {
            appIds[j] = p.getID();
            j++;
        }
        int countApps2 = countApps;

        // At most four app slots exist, so higher counts are cut to 4 before filling.
        if (countApps > 4) {
             countApps2 = 4;
        }

        // The loop fills slot countApps2 and counts down, so slot k gets appIds[k-1]. Example:
        // with 2 apps, the first pass fills slot 2 from appIds[1], then slot 1 from appIds[0];
        // slots 3 and 4 stay as the layout defines them.
        while (countApps2 > 0){
        if (countApps2 == 1){
            // Each slot fetches its record again by id. For a package that is no longer installed,
            // the background becomes null and only the stored name shows.
            listItems = appsDb.getApp(appIds[0]);
            Drawable icon2 = null;
            try {
                icon2 = context.getPackageManager().getApplicationIcon(listItems.getPackname());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            appButton1.setBackground(icon2);
            appName1.setText(listItems.getName());
        }

        else if (countApps2 == 2){
            listItems = appsDb.getApp(appIds[1]);
            Drawable icon2 = null;
            try {
                icon2 = context.getPackageManager().getApplicationIcon(listItems.getPackname());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            appButton2.setBackground(icon2);
            appName2.setText(listItems.getName());
        }

        else if (countApps2 == 3){
            listItems = appsDb.getApp(appIds[2]);
            Drawable icon2 = null;
            try {
                icon2 = context.getPackageManager().getApplicationIcon(listItems.getPackname());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            appButton3.setBackground(icon2);
            appName3.setText(listItems.getName());
        }

        else if (countApps2 == 4){
            listItems = appsDb.getApp(appIds[3]);
            Drawable icon2 = null;
            try {
                icon2 = context.getPackageManager().getApplicationIcon(listItems.getPackname());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            appButton4.setBackground(icon2);
            appName4.setText(listItems.getName());
        }
            countApps2--;
        }

        // appCount is read again and cut to 4. Slot k launches an app only when at least k are
        // stored; otherwise it opens AppsActivity.
        appCount = appsDb.getAppsCount();

        if (appCount > 4) {
            appCount = 4;
        }

        appButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no stored apps, slot 1 opens the AppsActivity picker in a new task and
                // closes the panel.
                if (appCount==0){
                    Intent i = new Intent(context, AppsActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                    if (overlayView != null) {
                        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(overlayLayoutRef);
                        overlayView = null;
                    }

                    context.stopService(new Intent(context, BegaSet.class));
                    context.startService(new Intent(context, BegaSet.class));
                }else{
                    // A package that is gone gives no launch intent; the slot then only closes
                    // the panel.
                    listItems = appsDb.getApp(appIds[0]);
                    // The package name stored for slot 1 is turned into the launcher intent of
                    // that app.
                    Intent LaunchIntent = context.getPackageManager().getLaunchIntentForPackage(listItems.getPackname());
                    if (LaunchIntent != null) {
                        LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(LaunchIntent);
                    }
                    // The panel closes after a launch attempt whether or not an intent was found.
                    if (overlayView != null) {
                        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(overlayLayoutRef);
                        overlayView = null;
                    }

                    context.stopService(new Intent(context, BegaSet.class));
                    context.startService(new Intent(context, BegaSet.class));
                }

            }
        });

        appButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Slot 2 needs at least two stored apps; with one or none it opens the picker.
                if (appCount<=1){
                    Intent i = new Intent(context, AppsActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                    if (overlayView != null) {
                        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(overlayLayoutRef);
                        overlayView = null;
                    }

                    context.stopService(new Intent(context, BegaSet.class));
                    context.startService(new Intent(context, BegaSet.class));
                }else{
                    listItems = appsDb.getApp(appIds[1]);
                    Intent LaunchIntent = context.getPackageManager().getLaunchIntentForPackage(listItems.getPackname());
                    if (LaunchIntent != null) {
                        LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(LaunchIntent);
                    }
                    if (overlayView != null) {
                        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(overlayLayoutRef);
                        overlayView = null;
                    }

                    context.stopService(new Intent(context, BegaSet.class));
                    context.startService(new Intent(context, BegaSet.class));
                }

            }
        });

        appButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Slot 3 needs at least three stored apps; with fewer it opens the picker.
                if (appCount<=2){
                    Intent i = new Intent(context, AppsActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                    if (overlayView != null) {
                        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(overlayLayoutRef);
                        overlayView = null;
                    }

                    context.stopService(new Intent(context, BegaSet.class));
                    context.startService(new Intent(context, BegaSet.class));
                }else{
                    listItems = appsDb.getApp(appIds[2]);
                    Intent LaunchIntent = context.getPackageManager().getLaunchIntentForPackage(listItems.getPackname());
                    if (LaunchIntent != null) {
                        LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(LaunchIntent);
                    }
                    if (overlayView != null) {
                        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(overlayLayoutRef);
                        overlayView = null;
                    }

                    context.stopService(new Intent(context, BegaSet.class));
                    context.startService(new Intent(context, BegaSet.class));
                }

            }
        });

        appButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Slot 4 needs four stored apps; with fewer it opens the picker.
                if (appCount<=3){
                    Intent i = new Intent(context, AppsActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                    if (overlayView != null) {
                        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(overlayLayoutRef);
                        overlayView = null;
                    }

                    context.stopService(new Intent(context, BegaSet.class));
                    context.startService(new Intent(context, BegaSet.class));
                }else{
                    listItems = appsDb.getApp(appIds[3]);
                    Intent LaunchIntent = context.getPackageManager().getLaunchIntentForPackage(listItems.getPackname());
                    if (LaunchIntent != null) {
                        LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(LaunchIntent);
                    }
                    if (overlayView != null) {
                        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(overlayLayoutRef);
                        overlayView = null;
                    }

                    context.stopService(new Intent(context, BegaSet.class));
                    context.startService(new Intent(context, BegaSet.class));
                }

            }
        });

        quickPeopleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The section is made visible before slide_in starts, so the animation plays on a
                // shown view.
                if (!peopleExpanded) {
                    quickPeopleLayout.setVisibility(View.VISIBLE);
                    quickPeopleLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in));
                    peopleExpanded = true;
                }else{
                    // slide_out is started and the section is set GONE in the same call, so the
                    // section is hidden as soon as it is tapped closed.
                    quickPeopleLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_out));
                    quickPeopleLayout.setVisibility(View.GONE);
                    peopleExpanded = false;
                }
            }
        });

        quickAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!appsExpanded) {
                    quickAppsLayout.setVisibility(View.VISIBLE);
                    quickAppsLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in));
                    appsExpanded = true;
                }else{
                    quickAppsLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_out));
                    quickAppsLayout.setVisibility(View.GONE);
                    appsExpanded = false;
                }

            }
        });

        quickToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!toggleExpanded) {
                    quickToggleLayout.setVisibility(View.VISIBLE);
                    quickToggleLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in));
                    toggleExpanded = true;
                }else{
                    quickToggleLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_out));
                    quickToggleLayout.setVisibility(View.GONE);
                    toggleExpanded = false;
                }
            }
        });

        quickManagerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!managerExpanded) {
                    quickManagerLayout.setVisibility(View.VISIBLE);
                    quickManagerLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in));
                    managerExpanded = true;
                }else{
                    quickManagerLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_out));
                    quickManagerLayout.setVisibility(View.GONE);
                    managerExpanded = false;
                }

            }
        });

            // Fills the contact slots from count2 down to 1, so slot k shows contactIds[k-1];
            // values above 4 only count down.
            while(count2>0) {
                if (count2 == 1) {
                    // The record is fetched again by its stored id, and its phone number is
                    // matched to a system contact to find a photo.
                    ContactsList p = contactsDb.getContact(contactIds[0]);
                    // getContactIDFromNumber returns -1 when no system contact has the number. The
                    // photo query for -1 finds no row, so input is null and the default image
                    // shows.
                    InputStream input = openPhoto(getContactIDFromNumber(p.getPhoneNumber(), context), context);
                    if (input == null) {
                        Bitmap defaultBitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.appc);
                        personImage1.setImageBitmap(defaultBitmap);
                        nameText1.setText(p.getName());
                    } else {
                        // Contact photos are scaled to 100 by 100 pixels with filtering before
                        // they are shown; the name is set in both branches.
                        Bitmap bitmap = BitmapFactory.decodeStream(input);
                        Bitmap resized = Bitmap.createScaledBitmap(bitmap,100,100,true);
                        personImage1.setImageBitmap(resized);
                        nameText1.setText(p.getName());
                    }
                } else if (count2 == 2) {
                    ContactsList p = contactsDb.getContact(contactIds[1]);
                    InputStream input =  openPhoto(getContactIDFromNumber(p.getPhoneNumber(),context),context);
                    if (input == null){
                        Bitmap defaultBitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.appc);
                        personImage2.setImageBitmap(defaultBitmap);
                        nameText2.setText(p.getName());
                    }else {
                        Bitmap bitmap = BitmapFactory.decodeStream(input);
                        Bitmap resized = Bitmap.createScaledBitmap(bitmap,100,100,true);
                        personImage2.setImageBitmap(resized);
                        nameText2.setText(p.getName());
                    }
                } else if (count2 == 3) {
                    ContactsList p = contactsDb.getContact(contactIds[2]);
                    InputStream input =  openPhoto(getContactIDFromNumber(p.getPhoneNumber(),context),context);
                    if (input == null){
                        Bitmap defaultBitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.appc);
                        personImage3.setImageBitmap(defaultBitmap);
                        nameText3.setText(p.getName());
                    }else {
                        Bitmap bitmap = BitmapFactory.decodeStream(input);
                        Bitmap resized = Bitmap.createScaledBitmap(bitmap,100,100,true);
                        personImage3.setImageBitmap(resized);
                        nameText3.setText(p.getName());
                    }
                } else if (count2 == 4) {
                    ContactsList p = contactsDb.getContact(contactIds[3]);
                    InputStream input =  openPhoto(getContactIDFromNumber(p.getPhoneNumber(),context),context);
                    if (input == null){
                        Bitmap defaultBitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.appc);
                        personImage4.setImageBitmap(defaultBitmap);
                        nameText4.setText(p.getName());
                    }else {
                        Bitmap bitmap = BitmapFactory.decodeStream(input);
                        Bitmap resized = Bitmap.createScaledBitmap(bitmap,100,100,true);
                        personImage4.setImageBitmap(resized);
                        nameText4.setText(p.getName());
                    }
                }
                count2--;
            }

        //actual start for person 1
        personImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Person slot 1 with no stored contacts opens CallActivity and closes the panel.
                // Otherwise the tap selects the contact, which Back can undo.
                if (count <= 0){
                    Intent i = new Intent(context, CallActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                    if (overlayView != null) {
                        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(overlayLayoutRef);
                        overlayView = null;
                    }

                    context.stopService(new Intent(context, BegaSet.class));
                    context.startService(new Intent(context, BegaSet.class));
                }else {
                    // Selection zooms the image in, hides the name, shows the shared action row
                    // and makes the other three images unclickable until Back.
                    personImage1.startAnimation(AnimationUtils.loadAnimation(context, R.anim.zoom_in));
                    nameText1.setVisibility(View.GONE);
                    actionLayout.setVisibility(View.VISIBLE);
                    personImage2.setClickable(false);
                    personImage3.setClickable(false);
                    personImage4.setClickable(false);
                    person1Selected = true;
                    // The contact is looked up at tap time and captured as final for the two
                    // listeners below.
                    final ContactsList contact = contactsDb.getContact(contactIds[0]);

                    // callButton1 and messButton1 are shared by all four slots. Each selection
                    // sets new listeners on them, so they act on the contact selected last.
                    callButton1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // getPhoneNumber holds the contact's phone number, which becomes the
                            // tel: target here. ACTION_CALL places the call directly and needs the
                            // CALL_PHONE permission.
                            Uri number = Uri.parse("tel:" + contact.getPhoneNumber());
                            Intent in = new Intent(Intent.ACTION_CALL, number);
                            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(in);
                            if (overlayView != null) {
                                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(overlayLayoutRef);
                                overlayView = null;
                            }

                            context.stopService(new Intent(context, BegaSet.class));
                            context.startService(new Intent(context, BegaSet.class));
                        }
                    });

                    // The message button's listener is also replaced on each selection.
                    messButton1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // ACTION_VIEW with an sms: URI opens a messaging app addressed to the
                            // number; nothing is sent until the user sends it there.
                            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                            sendIntent.setData(Uri.parse("sms:"+contact.getPhoneNumber()));
                            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(sendIntent);
                            if (overlayView != null) {
                                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(overlayLayoutRef);
                                overlayView = null;
                            }

                            context.stopService(new Intent(context, BegaSet.class));
                            context.startService(new Intent(context, BegaSet.class));
                        }
                    });

                }
            }
        });

        //actual start for person 2

        personImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slot 2 needs at least two stored contacts; with fewer, the tap opens
                // CallActivity.
                if (count <= 1){
                    Intent i = new Intent(context, CallActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                    if (overlayView != null) {
                        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(overlayLayoutRef);
                        overlayView = null;
                    }

                    context.stopService(new Intent(context, BegaSet.class));
                    context.startService(new Intent(context, BegaSet.class));
                }else {
                    personImage2.startAnimation(AnimationUtils.loadAnimation(context, R.anim.zoom_in));
                    nameText2.setVisibility(View.GONE);
                    actionLayout.setVisibility(View.VISIBLE);
                    personImage1.setClickable(false);
                    personImage3.setClickable(false);
                    personImage4.setClickable(false);
                    person2Selected = true;

                    // The record for index 1 becomes the target of the shared call and message
                    // buttons.
                    final ContactsList contact = contactsDb.getContact(contactIds[1]);

                    callButton1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Uri number = Uri.parse("tel:" + contact.getPhoneNumber());
                            Intent in = new Intent(Intent.ACTION_CALL, number);
                            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(in);
                            if (overlayView != null) {
                                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(overlayLayoutRef);
                                overlayView = null;
                            }

                            context.stopService(new Intent(context, BegaSet.class));
                            context.startService(new Intent(context, BegaSet.class));
                        }
                    });

                    messButton1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                            sendIntent.setData(Uri.parse("sms:"+contact.getPhoneNumber()));
                            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(sendIntent);
                            if (overlayView != null) {
                                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(overlayLayoutRef);
                                overlayView = null;
                            }

                            context.stopService(new Intent(context, BegaSet.class));
                            context.startService(new Intent(context, BegaSet.class));
                        }
                    });

                }
            }
        });

        //actual start for person 3
        personImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slot 3 needs at least three stored contacts; with fewer, the tap opens
                // CallActivity.
                if (count <= 2){
                    Intent i = new Intent(context, CallActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                    if (overlayView != null) {
                        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(overlayLayoutRef);
                        overlayView = null;
                    }

                    context.stopService(new Intent(context, BegaSet.class));
                    context.startService(new Intent(context, BegaSet.class));
                }else {
                    personImage3.startAnimation(AnimationUtils.loadAnimation(context, R.anim.zoom_in));
                    nameText3.setVisibility(View.GONE);
                    actionLayout.setVisibility(View.VISIBLE);
                    personImage2.setClickable(false);
                    personImage1.setClickable(false);
                    personImage4.setClickable(false);
                    person3Selected = true;

                    // The record for index 2 becomes the target of the shared call and message
                    // buttons.
                    final ContactsList contact = contactsDb.getContact(contactIds[2]);

                    callButton1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Uri number = Uri.parse("tel:" + contact.getPhoneNumber());
                            Intent in = new Intent(Intent.ACTION_CALL, number);
                            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(in);
                            if (overlayView != null) {
                                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(overlayLayoutRef);
                                overlayView = null;
                            }

                            context.stopService(new Intent(context, BegaSet.class));
                            context.startService(new Intent(context, BegaSet.class));
                        }
                    });

                    messButton1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                            sendIntent.setData(Uri.parse("sms:"+contact.getPhoneNumber()));
                            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(sendIntent);
                            if (overlayView != null) {
                                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(overlayLayoutRef);
                                overlayView = null;
                            }

                            context.stopService(new Intent(context, BegaSet.class));
                            context.startService(new Intent(context, BegaSet.class));
                        }
                    });

                }
            }
        });

        //actual start for person 4
        personImage4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slot 4 needs four stored contacts; with fewer, the tap opens CallActivity.
                if (count <= 3){
                    Intent i = new Intent(context, CallActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                    if (overlayView != null) {
                        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(overlayLayoutRef);
                        overlayView = null;
                    }

                    context.stopService(new Intent(context, BegaSet.class));
                    context.startService(new Intent(context, BegaSet.class));
                }else {
                    personImage4.startAnimation(AnimationUtils.loadAnimation(context, R.anim.zoom_in));
                    nameText4.setVisibility(View.GONE);
                    actionLayout.setVisibility(View.VISIBLE);
                    personImage2.setClickable(false);
                    personImage3.setClickable(false);
                    personImage1.setClickable(false);
                    person4Selected = true;

                    // The record for index 3 becomes the target of the shared call and message
                    // buttons.
                    final ContactsList contact = contactsDb.getContact(contactIds[3]);

                    callButton1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Uri number = Uri.parse("tel:" + contact.getPhoneNumber());
                            Intent in = new Intent(Intent.ACTION_CALL, number);
                            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(in);
                            if (overlayView != null) {
                                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(overlayLayoutRef);
                                overlayView = null;
                            }

                            context.stopService(new Intent(context, BegaSet.class));
                            context.startService(new Intent(context, BegaSet.class));
                        }
                    });

                    messButton1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                            sendIntent.setData(Uri.parse("sms:"+contact.getPhoneNumber()));
                            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(sendIntent);
                            if (overlayView != null) {
                                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(overlayLayoutRef);
                                overlayView = null;
                            }

                            context.stopService(new Intent(context, BegaSet.class));
                            context.startService(new Intent(context, BegaSet.class));
                        }
                    });

                }
            }
        });

    }
        /**
         * Maps a phone number to a contacts-provider id through PhoneLookup. When several contacts
         * share the number, the last row's _ID is kept; with none, -1, which matches no contact.
         */
        public static long getContactIDFromNumber(String contactNumber,Context context)
    {
        // Uri.encode turns the number into a single path segment, so characters such as + or #
        // reach PhoneLookup intact.
        contactNumber = Uri.encode(contactNumber);
        int phoneContactID = -1;
        // CONTENT_FILTER_URI with the number appended asks the provider for the contacts whose
        // numbers match it. Reading it needs the READ_CONTACTS permission.
        Cursor contactLookupCursor = context.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, contactNumber),new String[] {ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup._ID},null,null,null);
        while(contactLookupCursor.moveToNext())
        {
            // Every row overwrites the result, which leaves the last one. _ID is read as an int
            // and widened to long on return.
            phoneContactID = contactLookupCursor.getInt(contactLookupCursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));
        }
        // The cursor is closed after the loop; an exception inside the loop would skip this close.
        contactLookupCursor.close();
        return phoneContactID;

    }
    /**
     * Returns a stream over the contact's photo bytes. It returns null when the query gives no
     * cursor, no row comes back or the photo column is null; for id -1 there is no row.
     */
    public InputStream openPhoto(long contactId, Context context) {
        InputStream photoDataStream = null;
        Uri photoUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        // The photo sub-directory of a contact URI holds its thumbnail; PHOTO is the only column
        // requested.
        Uri photoUri2 = Uri.withAppendedPath(photoUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
        Cursor cursor= context.getContentResolver().query(photoUri2, new String[]{ContactsContract.Contacts.Photo.PHOTO}, null, null, null);

        if (cursor == null) {
            return null;
        }

        try {
            // Only the first row is read; getBlob(0) reads PHOTO, the single column in the
            // projection.
            if (cursor.moveToFirst()) {
                byte[] data = cursor.getBlob(0);

                // The bytes are wrapped in memory, so the returned stream holds no cursor or file
                // open.
                if (data != null) {
                    photoDataStream = new ByteArrayInputStream(data);
                }
            }
        } finally {
            // The cursor is closed in finally, which also covers an exception from getBlob.
            cursor.close();
        }
        return photoDataStream;
    }
}

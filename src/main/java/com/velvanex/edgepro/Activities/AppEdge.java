/*
 * Shows up to ten saved apps as slots, each with the app's icon and name, and launches the app
 * whose slot is tapped. onCreate picks the background from preferences, builds five indicator dots
 * and a short snackbar animation, then copies the saved app ids from AppHandler into contactIds.
 * The slot-filling loop and the ten click handlers both index into contactIds. The loop counts
 * contactCount down to zero and then re-reads it, because the click handlers compare against it to
 * choose between launching an app and opening AppsActivity. A horizontal swipe on the click layout
 * finishes this screen and opens Planner or PleopleEdge, and blurBitmap returns a blurred copy of
 * a bitmap.
 */
package com.velvanex.edgepro.Activities;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvanex.edgepro.Handler.AppHandler;
import com.velvanex.edgepro.Handler.ListItems;
import com.velvanex.edgepro.AppsActivity;
import com.velvanex.edgepro.R;

import java.util.ArrayList;
import java.util.List;

public class AppEdge extends Activity {
    private static final float BITMAP_SCALE = 1.0f;
    /**
     * ScriptIntrinsicBlur accepts radii above 0 and up to 25, so this is the strongest blur it
     * allows.
     */
    private static final float BLUR_RADIUS = 25f;

    private ImageView backgroundImageView;
    private ImageButton settingsButton;
    /**
     * Slot n is photoButtonN, whatever its layout id is called, and it always shows and launches
     * the app at contactIds[n - 1].
     */
    private ImageButton photoButton1,photoButton2,photoButton3,photoButton4,photoButton5,photoButton6,photoButton7,photoButton8,photoButton9,photoButton10;

    /**
     * Five bullet views added to dotsLayout in onCreate; only the first is drawn in the white
     * color.
     */
    private TextView[] dots = new TextView[5];
    private LinearLayout dotsLayout,snackbarLayout;

    private List<ListItems> contactList = new ArrayList<>();
    /**
     * Saved app ids in the order getAllApps returns them. Slot n (1-based) always reads index
     * n - 1.
     */
    private int contactIds[];
    private AppHandler appHandler;
    private ListItems listItems;
    /**
     * Number of saved apps. onCreate counts it down to zero while filling slots and then reloads
     * it, so the click handlers see the full count when they run.
     */
    private int contactCount;

    /**
     * Name views for the slots: nameLabel1 to nameLabel5 serve slots 1 to 5, and initialText1 to
     * initialText5 hold the names for slots 6 to 10.
     */
    private TextView nameLabel1,nameLabel2,nameLabel3,nameLabel4,nameLabel5;
    private TextView initialText1,initialText2,initialText3,initialText4,initialText5;

    /**
     * Kept as fields because the down and up positions arrive in separate onTouch calls and must
     * be compared on the up event.
     */
    private float downX, downY, upX, upY;
    /**
     * Minimum horizontal travel, in the pixel units MotionEvent.getX returns, for a touch to count
     * as a swipe.
     */
    static final int MIN_DISTANCE = 50;
    private RelativeLayout clickLayout;
    /**
     * Preferences file shared by name. Only the int key "back" is read here.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_app_edge);
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        // Value 1 selects the drawable background. Any other value, including the default 2 when
        // the key is absent, selects the plain color.
        int backgroundMode = prefs.getInt("back",2);

        appHandler = new AppHandler(this);
        photoButton1 = (ImageButton)findViewById(R.id.im3);
            clickLayout = (RelativeLayout) findViewById(R.id.click);
        if (backgroundMode == 1){
            clickLayout.setBackground(getResources().getDrawable(R.drawable.call));
        }
        else{
            clickLayout.setBackgroundColor(getResources().getColor(R.color.back));
        }
        WallpaperManager.getInstance(this).getDrawable();
        dotsLayout = (LinearLayout)findViewById(R.id.layoutDots34);
        // Each dot is the bullet character at size 35 in the inactive color, appended in order, so
        // dots[0] is the leftmost.
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(getResources().getColor(R.color.inactive));
            dotsLayout.addView(dots[i]);
        }

        // Highlights the first dot to mark this screen's position among the five.
        if (dots.length > 0)
            dots[0].setTextColor(getResources().getColor(R.color.white));
        photoButton2 = (ImageButton)findViewById(R.id.text4);
        photoButton3 = (ImageButton)findViewById(R.id.text5);
        photoButton4 = (ImageButton)findViewById(R.id.text6);
        photoButton5 = (ImageButton)findViewById(R.id.text7);
        photoButton6 = (ImageButton)findViewById(R.id.text8);
        photoButton7 = (ImageButton)findViewById(R.id.text9);
        photoButton8 = (ImageButton)findViewById(R.id.text10);
        photoButton9 = (ImageButton)findViewById(R.id.name_of_tab);
        photoButton10 = (ImageButton)findViewById(R.id.q);


        initialText1 = (TextView)findViewById(R.id.im9);
        initialText2 = (TextView)findViewById(R.id.im10);
        initialText3 = (TextView)findViewById(R.id.backg);
        initialText4 = (TextView)findViewById(R.id.layoutDots);
        initialText5 = (TextView)findViewById(R.id.namebeku);

        nameLabel1 = (TextView)findViewById(R.id.im4);
        nameLabel2 = (TextView)findViewById(R.id.im5);
        nameLabel3 = (TextView)findViewById(R.id.im6);
        nameLabel4 = (TextView)findViewById(R.id.im7);
        nameLabel5 = (TextView)findViewById(R.id.im8);

        snackbarLayout = (LinearLayout)findViewById(R.id.layoutDots2);

        settingsButton = (ImageButton)findViewById(R.id.settings);

        // Opens the app picker and finishes this screen, so pressing back from the picker does not
        // return here.
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AppEdge.this,
                        AppsActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // The layout slides in now, and the runnable below plays the exit animation 700 ms later.
        // The Handler is created on the main thread in onCreate, so the runnable also runs there
        // and may touch the view.
        snackbarLayout.startAnimation(AnimationUtils.loadAnimation(this,R.anim.snackbar_in));
        new Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        snackbarLayout.startAnimation(AnimationUtils.loadAnimation(AppEdge.this,R.anim.snackbar_out));
                    }
                },
                700);


        contactCount = appHandler.getAppsCount();
        // Sized by getAppsCount but filled from getAllApps. The list must not be longer
        // than the count, or the loop below indexes past the end.
        contactIds = new int[contactCount];
        // i is the next free index in contactIds and advances once per returned app, giving ids in
        // getAllApps order.
        int i=0;
        List<ListItems> allContacts = new ArrayList<>();
        allContacts = appHandler.getAllApps();
        for (ListItems cn : allContacts) {
            contactIds[i] = cn.getID();
            i++;
        }
        // The empty listener still makes the layout clickable. A clickable view consumes
        // ACTION_DOWN, so it keeps receiving the rest of the gesture, including ACTION_UP, even
        // though the touch listener below returns false.
        clickLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });

        clickLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // when user first touches the screen we get x and y coordinate
                    case MotionEvent.ACTION_DOWN: {
                        downX = event.getX();
                        downY = event.getY();
                    }
                    // The swipe is judged from the stored down point to this point. Only
                    // horizontal distance decides the outcome, and deltaY is computed but never
                    // checked.
                    case MotionEvent.ACTION_UP: {
                        upX = event.getX();
                        upY = event.getY();

                        // Example: down at x = 300 and up at x = 180 gives deltaX = 120, which is
                        // at least 50 and positive, so the finger moved left and PleopleEdge
                        // opens. Down at 100 and up at 200 gives -100, a rightward swipe, so
                        // Planner opens.
                        float deltaX = downX - upX;
                        float deltaY = downY - upY;

                        // swipe horizontal?
                        if (Math.abs(deltaX) >= MIN_DISTANCE )
                        {
                            // left or right
                            if (deltaX < 0) {
                                Intent i = new Intent(AppEdge.this,
                                        Planner.class);
                                // Passing 0, 0 disables the window animations so the screen switch
                                // is instant.
                                overridePendingTransition(0, 0);
                                finish();
                                overridePendingTransition(0, 0);
                                startActivity(i);
                                return true;
                            }
                            // deltaX is known to be nonzero here because its absolute value is at
                            // least MIN_DISTANCE, so one of the two branches always runs.
                            if (deltaX > 0) {
                                Intent j = new Intent(AppEdge.this,
                                        PleopleEdge.class);

                                overridePendingTransition(0, 0);
                                finish();
                                overridePendingTransition(0, 0);
                                startActivity(j);
                                return true;

                            }

                        }
                        else
                        {
                            // Short moves are only logged, and control falls to return false,
                            // which leaves the event to the view's normal handling.
                            Log.i("", "Swipe was only " + Math.abs(deltaX) +
                                    " long, need at least " + MIN_DISTANCE);
                        }
                    }

                }
                return false;
            }
        });

        // Fills slots from the highest down to slot 1. Example: with 3 saved apps the passes use
        // contactCount 3, 2 and 1 and fill slots 3, 2 and 1 from contactIds[2], [1] and [0]. A
        // count above 10 matches no branch on its first passes, so those extra apps are not shown.
        while (contactCount > 0){
            // show the icon and name of each saved app in its slot


            if (contactCount == 1){
                // getApplicationIcon throws NameNotFoundException when the package is no longer
                // installed. icon then stays null, and setBackground(null) leaves the button with
                // no background while the saved name is still shown.
                listItems = appHandler.getApp(contactIds[0]);
                Drawable icon=null;
                try {
                    icon = this.getPackageManager().getApplicationIcon(listItems.getPackname());
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                photoButton1.setBackground(icon);
                nameLabel1.setText(listItems.getName());
            }
            else if (contactCount == 2){
                listItems = appHandler.getApp(contactIds[1]);
                Drawable icon=null;
                try {
                    icon = this.getPackageManager().getApplicationIcon(listItems.getPackname());
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                photoButton2.setBackground(icon);
                nameLabel2.setText(listItems.getName());

            }
            else if (contactCount == 3){
                listItems = appHandler.getApp(contactIds[2]);
                Drawable icon=null;
                try {
                    icon = this.getPackageManager().getApplicationIcon(listItems.getPackname());
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                photoButton3.setBackground(icon);
                nameLabel3.setText(listItems.getName());
            }
            else if (contactCount == 4){
                listItems = appHandler.getApp(contactIds[3]);
                Drawable icon=null;
                try {
                    icon = this.getPackageManager().getApplicationIcon(listItems.getPackname());
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                photoButton4.setBackground(icon);
                nameLabel4.setText(listItems.getName());
            }
            else if (contactCount == 5){
                listItems = appHandler.getApp(contactIds[4]);
                Drawable icon=null;
                try {
                    icon = this.getPackageManager().getApplicationIcon(listItems.getPackname());
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                photoButton5.setBackground(icon);
                nameLabel5.setText(listItems.getName());
            }
            else if (contactCount == 6){
                listItems = appHandler.getApp(contactIds[5]);
                Drawable icon=null;
                try {
                    icon = this.getPackageManager().getApplicationIcon(listItems.getPackname());
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                photoButton6.setBackground(icon);
                // From slot 6 on, the name goes into the initialText views rather than nameLabel
                // ones.
                initialText1.setText(listItems.getName());
            }
            else if (contactCount == 7){
                listItems = appHandler.getApp(contactIds[6]);
                Drawable icon=null;
                try {
                    icon = this.getPackageManager().getApplicationIcon(listItems.getPackname());
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                photoButton7.setBackground(icon);
                initialText2.setText(listItems.getName());
            }
            else if (contactCount == 8){
                listItems = appHandler.getApp(contactIds[7]);
                Drawable icon=null;
                try {
                    icon = this.getPackageManager().getApplicationIcon(listItems.getPackname());
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                photoButton8.setBackground(icon);
                initialText3.setText(listItems.getName());
            }
            else if (contactCount == 9){
                listItems = appHandler.getApp(contactIds[8]);
                Drawable icon=null;
                try {
                    icon = this.getPackageManager().getApplicationIcon(listItems.getPackname());
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                photoButton9.setBackground(icon);
                initialText4.setText(listItems.getName());
            }
            else if (contactCount == 10){
                listItems = appHandler.getApp(contactIds[9]);
                Drawable icon=null;
                try {
                    icon = this.getPackageManager().getApplicationIcon(listItems.getPackname());
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                photoButton10.setBackground(icon);
                initialText5.setText(listItems.getName());
            }
            // Moving to the next lower slot. The loop ends once the count reaches 0, which is why
            // the count is reloaded right after.
            contactCount--;
        }
        // Restores the full saved count, since the loop has counted it down to 0. The click
        // handlers read this field when tapped, not when they are created.
        contactCount = appHandler.getAppsCount();

        // Slot 1 opens the picker only when no app is saved. With at least one saved app it
        // launches contactIds[0].
        photoButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (contactCount == 0) {
                    Intent intent = new Intent(AppEdge.this,
                            AppsActivity.class);
                    startActivity(intent);
                    finish();
                    return;
                }

                // Reloads the record by id on every tap, so the launch uses the stored package
                // name as it is at tap time. It overwrites the shared listItems field.
                listItems = appHandler.getApp(contactIds[0]);
                Intent LaunchIntent = getPackageManager()
                        .getLaunchIntentForPackage(listItems.getPackname());
                // getLaunchIntentForPackage returns null for a package with no launcher activity
                // or one that is not installed. In that case the tap has no effect.
                if (LaunchIntent != null) startActivity(LaunchIntent);
            }
        });

        // Each slot n follows the same rule. If fewer than n apps are saved (contactCount <= n -
        // 1), it opens AppsActivity and finishes. Otherwise it launches the app at contactIds[n -
        // 1], or does nothing when that app is gone or has no launcher entry. Example: with 4
        // saved, slots 1–4 launch apps and slots 5–10 open AppsActivity.
        photoButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (contactCount <= 1) {
                    Intent intent = new Intent(AppEdge.this,
                            AppsActivity.class);
                    startActivity(intent);
                    finish();
                    return;
                }

                listItems = appHandler.getApp(contactIds[1]);
                Intent LaunchIntent = getPackageManager()
                        .getLaunchIntentForPackage(listItems.getPackname());
                if (LaunchIntent != null) startActivity(LaunchIntent);
            }
        });

        photoButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With 2 or fewer apps saved, slot 3 has nothing to launch, so it sends the user
                // to add apps instead.
                if (contactCount <= 2) {
                    Intent intent = new Intent(AppEdge.this,
                            AppsActivity.class);
                    startActivity(intent);
                    finish();
                    return;
                }

                listItems = appHandler.getApp(contactIds[2]);
                Intent LaunchIntent = getPackageManager()
                        .getLaunchIntentForPackage(listItems.getPackname());
                if (LaunchIntent != null) startActivity(LaunchIntent);
            }
        });

        photoButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (contactCount <= 3){
                    Intent intent = new Intent(AppEdge.this,
                            AppsActivity.class);
                    startActivity(intent);
                    finish();
                    return;
                }

                listItems = appHandler.getApp(contactIds[3]);
                Intent LaunchIntent = getPackageManager()
                        .getLaunchIntentForPackage( listItems.getPackname());
                if (LaunchIntent != null) startActivity(LaunchIntent);
            }
        });

        photoButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same threshold rule, here for slot 5: at most 4 saved apps means the picker
                // opens.
                if (contactCount <= 4){
                    Intent intent = new Intent(AppEdge.this, AppsActivity.class);
                    startActivity(intent);
                    finish();
                    return;
                }

                listItems = appHandler.getApp(contactIds[4]);
                Intent LaunchIntent = getPackageManager()
                        .getLaunchIntentForPackage( listItems.getPackname());
                if (LaunchIntent != null) startActivity(LaunchIntent);
            }
        });

        photoButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (contactCount <= 5){
                    Intent intent = new Intent(AppEdge.this, AppsActivity.class);
                    startActivity(intent);
                    finish();
                    return;
                }

                listItems = appHandler.getApp(contactIds[5]);
                Intent LaunchIntent = getPackageManager()
                        .getLaunchIntentForPackage( listItems.getPackname());
                if (LaunchIntent != null) startActivity(LaunchIntent);
            }
        });

        photoButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (contactCount <= 6){
                    Intent intent = new Intent(AppEdge.this, AppsActivity.class);
                    startActivity(intent);
                    finish();
                    return;
                }
                listItems = appHandler.getApp(contactIds[6]);
                Intent LaunchIntent = getPackageManager()
                        .getLaunchIntentForPackage( listItems.getPackname());
                if (LaunchIntent != null) startActivity(LaunchIntent);
            }
        });

        photoButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (contactCount <= 7){
                    Intent intent = new Intent(AppEdge.this, AppsActivity.class);
                    startActivity(intent);
                    finish();
                    return;
                }
                listItems = appHandler.getApp(contactIds[7]);
                Intent LaunchIntent = getPackageManager()
                        .getLaunchIntentForPackage( listItems.getPackname());
                if (LaunchIntent != null) startActivity(LaunchIntent);
            }
        });

        photoButton9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (contactCount <= 8){
                    Intent intent = new Intent(AppEdge.this, AppsActivity.class);
                    startActivity(intent);
                    finish();
                    return;
                }
                listItems = appHandler.getApp(contactIds[8]);
                Intent LaunchIntent = getPackageManager()
                        .getLaunchIntentForPackage( listItems.getPackname());
                if (LaunchIntent != null) startActivity(LaunchIntent);
            }
        });

        photoButton10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Slot 10 needs all ten ids. With 9 or fewer saved, contactIds has no index 9, and
                // this branch returns before reading it.
                if (contactCount <= 9){
                    Intent intent = new Intent(AppEdge.this, AppsActivity.class);
                    startActivity(intent);
                    finish();
                    return;
                }
                listItems = appHandler.getApp(contactIds[9]);
                Intent LaunchIntent = getPackageManager()
                        .getLaunchIntentForPackage( listItems.getPackname());
                if (LaunchIntent != null) startActivity(LaunchIntent);
            }
        });
    }
    /**
     * Returns a new ARGB_8888 bitmap of the same size holding a Gaussian blur of the input at
     * BLUR_RADIUS. The input bitmap is recycled, so the caller must not use it afterwards and
     * should keep only the returned bitmap.
     */
    public Bitmap blurBitmap(Bitmap bitmap) {
        Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(),Bitmap.Config.ARGB_8888);
        RenderScript rs = RenderScript.create(getApplicationContext());
        // The script works on four 8-bit channels per pixel, which matches the ARGB_8888 layout of
        // the output bitmap.
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs,Element.U8_4(rs));
        Allocation allIn = Allocation.createFromBitmap(rs, bitmap);
        Allocation allOut = Allocation.createFromBitmap(rs, outBitmap);
        blurScript.setRadius(BLUR_RADIUS);
        blurScript.setInput(allIn);
        // Runs the blur over every pixel of allOut, reading neighbours from allIn. The result
        // stays in the allocation until it is copied back below.
        blurScript.forEach(allOut);
        allOut.copyTo(outBitmap);
        // Frees the source pixels once the blur is copied out, which is why the argument is
        // unusable after the call.
        bitmap.recycle();
        // Releases the RenderScript context created for this one call. A new context is made on
        // each invocation.
        rs.destroy();

        return outBitmap;
    }

}

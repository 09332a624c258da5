/*
 * Builds and runs an overlay panel titled "App Edge" that shows up to ten app icons stored through
 * AppHandler. It launches the app in a tapped slot, and a horizontal swipe replaces the panel with
 * a Planner or Call panel. apps() is the single entry point: it keeps the passed views and window
 * manager in fields, reads the stored app IDs, draws the slots and then wires the click and touch
 * listeners. Those listeners share mainView, mainOverlay, contactIds and contactsCount. Each click
 * that leaves the panel removes mainOverlay once, guarded by mainView, and then stops and starts
 * Myservice2. A swipe builds a new window root, removes the current overlay, hands the root and
 * headerView to the next panel, and only then adds the root to the window manager.
 */
package com.velvanex.edgepro.Mukyacla;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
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

import com.velvanex.edgepro.AppsActivity;
import com.velvanex.edgepro.Handler.AppHandler;
import com.velvanex.edgepro.Handler.ListItems;
import com.velvanex.edgepro.Myservice2;
import com.velvanex.edgepro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Every field is set or reset by apps(), and the listeners read these fields when an event arrives
 * rather than holding their own copies, so they act on the state left by the latest apps() call.
 */
public class App {
    /**
     * Smallest horizontal travel that counts as a swipe, in the pixel units MotionEvent.getX
     * reports: a drag of 9.5 is ignored, one of 10 or more switches panels.
     */
    static final int MIN_DISTANCE = 10;
    private AppHandler contactsDb;
    private RelativeLayout relativeLayout;
    private ExecutorService executorService;
    WindowManager.LayoutParams panelParams;
    /**
     * Touch coordinates shared between the down and up events of one gesture; downX keeps its
     * value from ACTION_DOWN until the matching ACTION_UP reads it.
     */
    private float downX, downY, upX, upY;
    /**
     * Number of stored apps. The slot-drawing loop counts it down to zero, so it is read again
     * from AppHandler before the click listeners are set, and those listeners compare against that
     * second value.
     */
    private int contactsCount;
    /**
     * Non-null while the App Edge overlay is attached; handlers set it to null right after
     * removing mainOverlay, which keeps a later handler from removing the same window twice.
     */
    private View mainView;
    /**
     * Root view actually attached to the window; it, not mainView, is what every handler removes.
     */
    private RelativeLayout mainOverlay;
    /**
     * Five page-indicator bullets placed in headerView's layoutDots strip; index 0 is shown as the
     * active page.
     */
    private TextView[] dots = new TextView[5];
    private ListItems listItems;
    /**
     * Stored app IDs in getAllApps order; slot n, from 1 to 10, shows and launches the app with ID
     * contactIds[n-1].
     */
    private int[] contactIds;
    private LinearLayout dotsLayout;
    /**
     * Ten icon slots, im1 to im10, filled and wired in slot order.
     */
    private ImageButton contactButton1, contactButton2, contactButton3, contactButton4, contactButton5,
            contactButton6, contactButton7, contactButton8, contactButton9, contactButton10;
    /**
     * Labels under slots 1 to 5.
     */
    private TextView nameLabel1, nameLabel2, nameLabel3, nameLabel4, nameLabel5;
    /**
     * Labels under slots 6 to 10, despite the name; the drawing loop writes app names into them.
     */
    private TextView initialLabel1, initialLabel2, initialLabel3, initialLabel4, initialLabel5;
    private ImageView clickImage;
    private List<ListItems> listItemsList = new ArrayList<>();
    /**
     * Preferences file whose "back2" entry holds the animation resource played when the panel
     * opens.
     */
    public final static String MY_PREFS_NAME2 = "MyAnim2";
    /**
     * Content of the panel created by a swipe; non-null while that panel's root is attached, and
     * cleared by its back-key handler after removal.
     */
    private View contentView;
    /**
     * Window manager this panel was shown with; the swipe handlers add the next panel's root
     * through it.
     */
    WindowManager windowManager;
    private LinearLayout adLayout;

    /**
     * view is the panel content and becomes mainView. overlayRoot is the root already added
     * through overlayWindowManager, and it is the view removed when the panel closes. headerView
     * holds the tab title and the dots strip, which are shared with the next panel. mainView stays
     * non-null until some handler removes the overlay.
     */
    public void apps(final Context context, View view, WindowManager overlayWindowManager, RelativeLayout overlayRoot, View headerView) {
        // The entry animation is stored as a resource ID, so with no saved value the panel uses
        // R.anim.slide_in.
        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME2, Context.MODE_PRIVATE);
        int animId = prefs.getInt("back2", R.anim.slide_in);
        mainView = view;
        mainOverlay = overlayRoot;
        windowManager = overlayWindowManager;
        // The stored animation is started on the adad container as soon as the panel is built.
        adLayout = view.findViewById(R.id.adad);
        Animation animation = AnimationUtils.loadAnimation(context, animId);
        adLayout.startAnimation(animation);
        ImageButton settingsButton = view.findViewById(R.id.settings);
        // The settings button opens AppsActivity in a new task, which a non-Activity Context
        // needs, and then closes this panel.
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AppsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                // The mainView check makes sure removeView runs only while the overlay is still
                // attached; WindowManager throws for a view it no longer holds.
                if (mainView != null) {
                    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    wm.removeView(mainOverlay);
                    mainView = null;
                }
                // Each click handler that leaves this panel, and the back key of a swipe-created
                // panel, ends with this same stop-then-start of Myservice2.
                context.stopService(new Intent(context, Myservice2.class));
                context.startService(new Intent(context, Myservice2.class));
            }
        });
        // headerView is shared between panels, so each panel overwrites the title when it is
        // built.
        TextView name_of_tab = headerView.findViewById(R.id.name_of_tab);
        name_of_tab.setText("App Edge");
        dotsLayout = headerView.findViewById(R.id.layoutDots);
        // Five bullet characters are appended to layoutDots, all in the inactive color at first;
        // they are removed again before a swipe hands headerView on.
        for (int i = 0; i < 5; i++) {
            dots[i] = new TextView(context);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(context.getResources().getColor(R.color.inactive));
            dotsLayout.addView(dots[i]);
        }
        // The first bullet marks this panel as the current page.
        dots[0].setTextColor(context.getResources().getColor(R.color.white));
        clickImage = view.findViewById(R.id.click);
        contactButton1 = mainView.findViewById(R.id.im1);
        contactButton2 = mainView.findViewById(R.id.im2);
        contactButton3 = mainView.findViewById(R.id.im3);
        contactButton4 = mainView.findViewById(R.id.im4);
        contactButton5 = mainView.findViewById(R.id.im5);
        contactButton6 = mainView.findViewById(R.id.im6);
        contactButton7 = mainView.findViewById(R.id.im7);
        contactButton8 = mainView.findViewById(R.id.im8);
        contactButton9 = mainView.findViewById(R.id.im9);
        contactButton10 = mainView.findViewById(R.id.im10);
        initialLabel1 = mainView.findViewById(R.id.text6);
        initialLabel2 = mainView.findViewById(R.id.text7);
        initialLabel3 = mainView.findViewById(R.id.text8);
        initialLabel4 = mainView.findViewById(R.id.text9);
        initialLabel5 = mainView.findViewById(R.id.text10);
        nameLabel1 = mainView.findViewById(R.id.text1);
        nameLabel2 = mainView.findViewById(R.id.text2);
        nameLabel3 = mainView.findViewById(R.id.text3);
        nameLabel4 = mainView.findViewById(R.id.text4);
        nameLabel5 = mainView.findViewById(R.id.text5);
        // Selected state lets a TextView run a marquee when its layout asks for one, so long app
        // names can scroll instead of being cut.
        initialLabel1.setSelected(true);
        initialLabel2.setSelected(true);
        initialLabel3.setSelected(true);
        initialLabel4.setSelected(true);
        initialLabel5.setSelected(true);
        nameLabel1.setSelected(true);
        nameLabel2.setSelected(true);
        nameLabel3.setSelected(true);
        nameLabel4.setSelected(true);
        nameLabel5.setSelected(true);
        // The count is read before the IDs so that contactIds can be sized from it.
        contactsDb = new AppHandler(context);
        contactsCount = contactsDb.getAppsCount();
        // contactIds is sized from this count, so getAllApps must return no more entries than
        // this. Its order decides which app lands in which slot.
        contactIds = new int[contactsCount];
        int index = 0;
        List<ListItems> contacts = contactsDb.getAllApps();
        // index starts at 0 and rises by one per entry, so the first record returned fills
        // contactIds[0] and therefore slot 1.
        for (ListItems contact : contacts) {
            contactIds[index] = contact.getID();
            index++;
        }

        // Setting an OnClickListener makes the view clickable. When onTouch returns false on a
        // down event, the view's own touch handling then takes the gesture, so the later up event
        // still reaches the touch listener below.
        clickImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        clickImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only ACTION_DOWN and ACTION_UP are handled; move, cancel and other actions fall
                // through to the final return false.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // The start point is kept in fields because the up event arrives in a
                        // separate call.
                        downX = motionEvent.getX();
                        downY = motionEvent.getY();
                    }
                    // no break: a down event also runs the up handling below
                    case MotionEvent.ACTION_UP: {
                        // On a down event these equal downX and downY from just above, so deltaX
                        // is 0 and the distance check returns false.
                        upX = motionEvent.getX();
                        upY = motionEvent.getY();

                        // deltaX is negative for a rightward drag and positive for a leftward one.
                        // For example, down at 100 and up at 160 gives -60.
                        float deltaX = downX - upX;
                        float deltaY = downY - upY;
                        // Example: down at 100 and up at 95 gives a travel of 5, below 10, so the
                        // gesture is logged and ignored and the panel stays.
                        if (Math.abs(deltaX) < MIN_DISTANCE) {
                            Log.i("", "Swipe was only " + Math.abs(deltaX) + " long, need at least " + MIN_DISTANCE);
                            return false;
                        }
                        // A rightward drag opens the Planner panel. Example: down at 100 and up at
                        // 160 gives deltaX -60, which takes this branch.
                        if (deltaX < 0) {
                            executorService = Executors.newSingleThreadExecutor();
                            // Full-screen translucent system overlay. FLAG_NOT_TOUCH_MODAL passes
                            // touches outside the window to windows behind it, and
                            // FLAG_WATCH_OUTSIDE_TOUCH delivers ACTION_OUTSIDE for them.
                            panelParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
                            // FLAG_LAYOUT_IN_SCREEN is added only above API 18, so the window is
                            // laid out against the whole screen there.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                panelParams.flags = panelParams.flags | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
                            }

                            // The new root overrides key dispatch so the Back key closes this
                            // overlay window, which has no Activity to handle Back for it.
                            relativeLayout = new RelativeLayout(context) {
                                @Override
                                public boolean dispatchKeyEvent(KeyEvent event) {
                                    // Only the key-down of Back closes the panel; every other key
                                    // event, including that press's key-up, goes to the default
                                    // dispatch.
                                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                                        // contentView is non-null only while this root is
                                        // attached, so the root is removed at most once.
                                        if (contentView != null) {
                                            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                                            wm.removeView(relativeLayout);
                                            contentView = null;
                                        }
                                        context.stopService(new Intent(context, Myservice2.class));
                                        context.startService(new Intent(context, Myservice2.class));
                                        return true;
                                    }
                                    return super.dispatchKeyEvent(event);
                                }
                            };

                            // The current overlay comes down before the next one is built, so the
                            // two panels are never attached together.
                            if (mainView != null) {
                                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                                wm.removeView(mainOverlay);
                                mainView = null;
                            }

                            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            // Inflating with a null parent drops the layout's root layout
                            // parameters; addView then gives the content RelativeLayout's default
                            // wrap-content parameters.
                            contentView = inflater.inflate(R.layout.planner, null);
                            relativeLayout.addView(contentView);
                            // All five dots added by this method come out of layoutDots before headerView
                            // is handed to the next panel, so the strip starts empty there.
                            dotsLayout.removeView(dots[0]);
                            dotsLayout.removeView(dots[1]);
                            dotsLayout.removeView(dots[2]);
                            dotsLayout.removeView(dots[3]);
                            dotsLayout.removeView(dots[4]);

                            // Planner gets the new window root and headerView, so it can close its own
                            // window and reuse the same tab area.
                            Planner planner = new Planner();
                            planner.planner(context, contentView, windowManager, relativeLayout, headerView);
                            // panelParams were built above for this branch; the root is attached
                            // through the window manager kept from the caller.
                            windowManager.addView(relativeLayout, panelParams);
                            // Returning true consumes the up event once the panel has switched.
                            return true;

                        } else if (deltaX > 0) {
                            executorService = Executors.newSingleThreadExecutor();
                            // Same window type, flags and pixel format as the Planner branch, so
                            // both panels cover the screen the same way.
                            panelParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                panelParams.flags = panelParams.flags | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
                            }

                            // Back key handling matches the Planner branch: it removes this root,
                            // clears contentView and restarts Myservice2.
                            relativeLayout = new RelativeLayout(context) {
                                @Override
                                public boolean dispatchKeyEvent(KeyEvent event) {
                                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                                        if (contentView != null) {
                                            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                                            wm.removeView(relativeLayout);
                                            contentView = null;
                                        }
                                        context.stopService(new Intent(context, Myservice2.class));
                                        context.startService(new Intent(context, Myservice2.class));
                                        return true;
                                    }
                                    return super.dispatchKeyEvent(event);
                                }
                            };

                            // As in the Planner branch, the App Edge overlay is removed before the
                            // Call panel is inflated.
                            if (mainView != null) {
                                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                                wm.removeView(mainOverlay);
                                mainView = null;
                            }

                            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            // The Call panel uses R.layout.call in place of R.layout.planner; the
                            // rest of the setup is the same.
                            contentView = inflater.inflate(R.layout.call, null);
                            relativeLayout.addView(contentView);
                            // All five bullets leave headerView's strip here as well, so the Call
                            // panel starts with an empty strip.
                            dotsLayout.removeView(dots[0]);
                            dotsLayout.removeView(dots[1]);
                            dotsLayout.removeView(dots[2]);
                            dotsLayout.removeView(dots[3]);
                            dotsLayout.removeView(dots[4]);

                            // Call receives the same window manager, root and headerView as Planner does
                            // in the other branch.
                            Call call1 = new Call();
                            call1.call(context, contentView, windowManager, relativeLayout, headerView);
                            // The root is added after call() has bound the content, mirroring the
                            // Planner branch.
                            windowManager.addView(relativeLayout, panelParams);

                            // Consumes the up event once the switch to the Call panel has
                            // happened.
                            return true;
                        }
                    }
                }
                // Reached for every action other than down and up; a down or up event has already
                // returned in one of the branches above.
                return false;
            }
        });

        // Slots are drawn from the highest-numbered one down: each pass fills slot contactsCount
        // with contactIds[contactsCount-1] and then decrements. With 3 stored apps, the passes
        // fill slots 3, 2 and 1 in that order and leave slots 4 to 10 untouched.
        while (contactsCount >0){
            // Slots 1 to 5 take their names in nameLabel1 to nameLabel5.
            if(contactsCount==1){
                // The record is fetched again by ID for each slot instead of reusing the list
                // returned by getAllApps.
                listItems =contactsDb.getApp(contactIds[0]);
                Drawable icon = null;
                try {
                    // If the package is no longer installed, the exception is printed and icon
                    // stays null, so setBackground(null) clears the slot's background while the
                    // name is still set.
                    icon = context.getPackageManager().getApplicationIcon(listItems.getPackname());
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                contactButton1.setBackground(icon);
                nameLabel1.setText(listItems.getName());
            }else if(contactsCount ==2){
                listItems =contactsDb.getApp(contactIds[1]);
                Drawable icon = null;
                try {
                    icon = context.getPackageManager().getApplicationIcon(listItems.getPackname());
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                contactButton2.setBackground(icon);
                nameLabel2.setText(listItems.getName());
            }
            else if(contactsCount ==3){
                listItems =contactsDb.getApp(contactIds[2]);
                Drawable icon = null;
                try {
                    icon = context.getPackageManager().getApplicationIcon(listItems.getPackname());
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                contactButton3.setBackground(icon);
                nameLabel3.setText(listItems.getName());
            }
            else if(contactsCount ==4){
                listItems =contactsDb.getApp(contactIds[3]);
                Drawable icon = null;
                try {
                    icon = context.getPackageManager().getApplicationIcon(listItems.getPackname());
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                contactButton4.setBackground(icon);
                nameLabel4.setText(listItems.getName());
            }
            else if(contactsCount ==5){
                listItems =contactsDb.getApp(contactIds[4]);
                Drawable icon = null;
                try {
                    icon = context.getPackageManager().getApplicationIcon(listItems.getPackname());
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                contactButton5.setBackground(icon);
                nameLabel5.setText(listItems.getName());
            }
            else if(contactsCount ==6){
                listItems =contactsDb.getApp(contactIds[5]);
                Drawable icon = null;
                try {
                    icon = context.getPackageManager().getApplicationIcon(listItems.getPackname());
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                contactButton6.setBackground(icon);
                initialLabel1.setText(listItems.getName());
            }
            else if(contactsCount ==7){
                listItems =contactsDb.getApp(contactIds[6]);
                Drawable icon = null;
                try {
                    icon = context.getPackageManager().getApplicationIcon(listItems.getPackname());
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                contactButton7.setBackground(icon);
                initialLabel2.setText(listItems.getName());
            }
            else if(contactsCount ==8){
                listItems =contactsDb.getApp(contactIds[7]);
                Drawable icon = null;
                try {
                    icon = context.getPackageManager().getApplicationIcon(listItems.getPackname());
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                contactButton8.setBackground(icon);
                initialLabel3.setText(listItems.getName());
            }
            else if(contactsCount ==9){
                listItems =contactsDb.getApp(contactIds[8]);
                Drawable icon = null;
                try {
                    icon = context.getPackageManager().getApplicationIcon(listItems.getPackname());
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                contactButton9.setBackground(icon);
                initialLabel4.setText(listItems.getName());
            }
            else if(contactsCount ==10){
                listItems =contactsDb.getApp(contactIds[9]);
                Drawable icon = null;
                try {
                    icon = context.getPackageManager().getApplicationIcon(listItems.getPackname());
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                contactButton10.setBackground(icon);
                initialLabel5.setText(listItems.getName());
            }
            // A count above 10 matches no branch, so those passes only decrement. With 12 apps,
            // passes 12 and 11 draw nothing, and passes 10 to 1 fill every slot.
            contactsCount -- ;

        }

        // The loop above left contactsCount at 0, so it is read again here. Every click listener
        // below compares against this value, which is fixed until apps() runs again.
        contactsCount = contactsDb.getAppsCount();
        // Slot n launches an app only when more than n-1 apps are stored, and otherwise opens
        // AppsActivity. With 3 apps, slots 1 to 3 launch their apps and slots 4 to 10 open
        // AppsActivity.
        contactButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Slot 1 launches an app as soon as one app is stored; with none it opens
                // AppsActivity.
                if (contactsCount == 0) {
                    Intent intent = new Intent(context, AppsActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    if (mainView != null) {
                        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                        wm.removeView(mainOverlay);
                        mainView = null;
                    }
                    context.stopService(new Intent(context, Myservice2.class));
                    context.startService(new Intent(context, Myservice2.class));
                } else {
                    // The app is looked up by ID at click time, so the package launched is the one
                    // stored now under that ID.
                    listItems = contactsDb.getApp(contactIds[0]);
                    Intent LaunchIntent = context.getPackageManager().getLaunchIntentForPackage(listItems.getPackname());
                    // The launched app opens in its own task because this Context is not an
                    // Activity. An uninstalled app has no launch intent; the slot then only
                    // closes the panel.
                    if (LaunchIntent != null) {
                        LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(LaunchIntent);
                    }
                    if (mainView != null) {
                        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                        wm.removeView(mainOverlay);
                        mainView = null;
                    }
                    context.stopService(new Intent(context, Myservice2.class));
                    context.startService(new Intent(context, Myservice2.class));
                }
            }
        });

        // Slot 2 needs at least 2 stored apps to launch contactIds[1]; otherwise it behaves like
        // an empty slot.
        contactButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (contactsCount <= 1) {
                    Intent intent = new Intent(context, AppsActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    if (mainView != null) {
                        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                        wm.removeView(mainOverlay);
                        mainView = null;
                    }
                    context.stopService(new Intent(context, Myservice2.class));
                    context.startService(new Intent(context, Myservice2.class));
                } else {
                    listItems = contactsDb.getApp(contactIds[1]);
                    // getLaunchIntentForPackage gives the package's main launcher entry, or null
                    // when there is none; the null case only closes the panel.
                    Intent LaunchIntent = context.getPackageManager().getLaunchIntentForPackage(listItems.getPackname());
                    if (LaunchIntent != null) {
                        LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(LaunchIntent);
                    }
                    if (mainView != null) {
                        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                        wm.removeView(mainOverlay);
                        mainView = null;
                    }
                    context.stopService(new Intent(context, Myservice2.class));
                    context.startService(new Intent(context, Myservice2.class));
                }
            }
        });

        // Slot 3 needs at least 3 stored apps to launch contactIds[2].
        contactButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (contactsCount <= 2) {
                    Intent intent = new Intent(context, AppsActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    if (mainView != null) {
                        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                        wm.removeView(mainOverlay);
                        mainView = null;
                    }
                    context.stopService(new Intent(context, Myservice2.class));
                    context.startService(new Intent(context, Myservice2.class));
                } else {
                    listItems = contactsDb.getApp(contactIds[2]);
                    Intent LaunchIntent = context.getPackageManager().getLaunchIntentForPackage(listItems.getPackname());
                    if (LaunchIntent != null) {
                        LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(LaunchIntent);
                    }
                    // The panel closes after the launch is requested whether or not a launch
                    // intent was found.
                    if (mainView != null) {
                        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                        wm.removeView(mainOverlay);
                        mainView = null;
                    }
                    context.stopService(new Intent(context, Myservice2.class));
                    context.startService(new Intent(context, Myservice2.class));
                }
            }
        });

        // Slot 4 needs at least 4 stored apps to launch contactIds[3].
        contactButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (contactsCount <= 3) {
                    Intent intent = new Intent(context, AppsActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    if (mainView != null) {
                        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                        wm.removeView(mainOverlay);
                        mainView = null;
                    }
                    context.stopService(new Intent(context, Myservice2.class));
                    context.startService(new Intent(context, Myservice2.class));
                } else {
                    listItems = contactsDb.getApp(contactIds[3]);
                    Intent LaunchIntent = context.getPackageManager().getLaunchIntentForPackage(listItems.getPackname());
                    if (LaunchIntent != null) {
                        LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(LaunchIntent);
                    }
                    if (mainView != null) {
                        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                        wm.removeView(mainOverlay);
                        mainView = null;
                    }
                    context.stopService(new Intent(context, Myservice2.class));
                    context.startService(new Intent(context, Myservice2.class));
                }
            }
        });

        // Slot 5, the last in the first row of names, needs at least 5 stored apps to launch
        // contactIds[4].
        contactButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (contactsCount <= 4) {
                    Intent intent = new Intent(context, AppsActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    if (mainView != null) {
                        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                        wm.removeView(mainOverlay);
                        mainView = null;
                    }
                    context.stopService(new Intent(context, Myservice2.class));
                    context.startService(new Intent(context, Myservice2.class));
                } else {
                    listItems = contactsDb.getApp(contactIds[4]);
                    Intent LaunchIntent = context.getPackageManager().getLaunchIntentForPackage(listItems.getPackname());
                    if (LaunchIntent != null) {
                        LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(LaunchIntent);
                    }
                    if (mainView != null) {
                        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                        wm.removeView(mainOverlay);
                        mainView = null;
                    }
                    context.stopService(new Intent(context, Myservice2.class));
                    context.startService(new Intent(context, Myservice2.class));
                }
            }
        });

        // Slot 6, the first whose name sits in initialLabel1, needs at least 6 stored apps to
        // launch contactIds[5].
        contactButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (contactsCount <= 5) {
                    Intent intent = new Intent(context, AppsActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    if (mainView != null) {
                        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                        wm.removeView(mainOverlay);
                        mainView = null;
                    }
                    context.stopService(new Intent(context, Myservice2.class));
                    context.startService(new Intent(context, Myservice2.class));
                } else {
                    listItems = contactsDb.getApp(contactIds[5]);
                    Intent LaunchIntent = context.getPackageManager().getLaunchIntentForPackage(listItems.getPackname());
                    if (LaunchIntent != null) {
                        LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(LaunchIntent);
                    }
                    if (mainView != null) {
                        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                        wm.removeView(mainOverlay);
                        mainView = null;
                    }
                    context.stopService(new Intent(context, Myservice2.class));
                    context.startService(new Intent(context, Myservice2.class));
                }
            }
        });

        // Slot 7 needs at least 7 stored apps to launch contactIds[6].
        contactButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (contactsCount <= 6) {
                    Intent intent = new Intent(context, AppsActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    if (mainView != null) {
                        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                        wm.removeView(mainOverlay);
                        mainView = null;
                    }
                    context.stopService(new Intent(context, Myservice2.class));
                    context.startService(new Intent(context, Myservice2.class));
                } else {
                    listItems = contactsDb.getApp(contactIds[6]);
                    Intent LaunchIntent = context.getPackageManager().getLaunchIntentForPackage(listItems.getPackname());
                    if (LaunchIntent != null) {
                        LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(LaunchIntent);
                    }
                    if (mainView != null) {
                        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                        wm.removeView(mainOverlay);
                        mainView = null;
                    }
                    context.stopService(new Intent(context, Myservice2.class));
                    context.startService(new Intent(context, Myservice2.class));
                }

            }
        });

        // Slot 8 needs at least 8 stored apps to launch contactIds[7].
        contactButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (contactsCount <= 7) {
                    Intent intent = new Intent(context, AppsActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    if (mainView != null) {
                        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                        wm.removeView(mainOverlay);
                        mainView = null;
                    }
                    context.stopService(new Intent(context, Myservice2.class));
                    context.startService(new Intent(context, Myservice2.class));
                } else {
                    listItems = contactsDb.getApp(contactIds[7]);
                    Intent LaunchIntent = context.getPackageManager().getLaunchIntentForPackage(listItems.getPackname());
                    if (LaunchIntent != null) {
                        LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(LaunchIntent);
                    }
                    if (mainView != null) {
                        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                        wm.removeView(mainOverlay);
                        mainView = null;
                    }
                    context.stopService(new Intent(context, Myservice2.class));
                    context.startService(new Intent(context, Myservice2.class));
                }
            }
        });

        // Slot 9 needs at least 9 stored apps to launch contactIds[8].
        contactButton9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (contactsCount <= 8) {
                    Intent intent = new Intent(context, AppsActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    if (mainView != null) {
                        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                        wm.removeView(mainOverlay);
                        mainView = null;
                    }
                    context.stopService(new Intent(context, Myservice2.class));
                    context.startService(new Intent(context, Myservice2.class));
                } else {
                    listItems = contactsDb.getApp(contactIds[8]);
                    Intent LaunchIntent = context.getPackageManager().getLaunchIntentForPackage(listItems.getPackname());
                    if (LaunchIntent != null) {
                        LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(LaunchIntent);
                    }
                    if (mainView != null) {
                        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                        wm.removeView(mainOverlay);
                        mainView = null;
                    }
                    context.stopService(new Intent(context, Myservice2.class));
                    context.startService(new Intent(context, Myservice2.class));
                }
            }
        });

        // Slot 10 is the last slot and needs at least 10 stored apps to launch contactIds[9]. With
        // 11 or more apps it still launches only the tenth, because no slot shows the rest.
        contactButton10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (contactsCount <= 9) {
                    Intent intent = new Intent(context, AppsActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    if (mainView != null) {
                        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                        wm.removeView(mainOverlay);
                        mainView = null;
                    }
                    context.stopService(new Intent(context, Myservice2.class));
                    context.startService(new Intent(context, Myservice2.class));
                } else{
                    // contactIds holds one entry per stored app, so index 9 exists once 10 or more
                    // apps are stored, which is when this branch runs.
                    listItems = contactsDb.getApp(contactIds[9]);
                    Intent LaunchIntent = context.getPackageManager().getLaunchIntentForPackage(listItems.getPackname());
                    if (LaunchIntent != null) {
                        LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(LaunchIntent);
                    }
                    // As in every slot handler, the overlay is removed only while mainView is
                    // still non-null.
                    if (mainView != null) {
                        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                        wm.removeView(mainOverlay);
                        mainView = null;
                    }
                    // Restarting Myservice2 is the final step of every slot click, whether the
                    // slot launched an app or opened AppsActivity.
                    context.stopService(new Intent(context, Myservice2.class));
                    context.startService(new Intent(context, Myservice2.class));
                }
            }
        });
    }
}

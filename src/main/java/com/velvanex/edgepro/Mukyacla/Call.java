/*
 * Runs the people panel of a swipeable overlay: five round contact tiles built from a local
 * ContactsHandler store, with photos looked up in the system contacts provider. call wires the
 * shared header, the settings button, swipe handling and the tiles, then starts AsyncCaller, whose
 * onPostExecute draws each filled tile. Tapping a filled tile opens a second overlay window with
 * call, SMS and WhatsApp actions for that contact; tapping an empty tile or settings opens
 * CallActivity instead. A horizontal swipe replaces this panel with the App or Togg panel and
 * hands it the same header. Views leave the screen in a fixed way: a window is removed, its view
 * field is set to null, and Myservice2 is stopped and started again.
 */
package com.velvanex.edgepro.Mukyacla;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.ContactsContract;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvanex.edgepro.CallActivity;
import com.velvanex.edgepro.Handler.ContactsHandler;
import com.velvanex.edgepro.Handler.ContactsList;
import com.velvanex.edgepro.Myservice2;
import com.velvanex.edgepro.R;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the views and contact data of one panel instance. call assigns nearly every field, so it
 * must run before any listener or AsyncCaller reads them.
 */
public class Call {

    /**
     * Kept for AsyncCaller.onPostExecute, which has no Context parameter and reaches the contacts
     * provider and colour resources through this field.
     */
    private Context appContext;
    /**
     * textView and initialText show the name and initial inside the detail overlay; each tile
     * click binds them again to the call_action view it has just inflated.
     */
    private TextView textView, initialText;
    /**
     * Tile k (1 to 5) shows the contact at contactIds[k - 1]. Its image is the 100 by 100 circle
     * made by getRoundedRectBitmap.
     */
    private ImageButton contactButton1, contactButton2, contactButton3, contactButton4, contactButton5;
    private ImageButton contactPhotoButton, callButton, messageButton, whatsAppButton;
    /**
     * Initial letters of tiles 1 to 5. onPostExecute writes one only when that contact has no
     * photo in the system provider.
     */
    private TextView initialLabel1, initialLabel2, initialLabel3, initialLabel4, initialLabel5;
    private TextView nameLabel1, nameLabel2, nameLabel3, nameLabel4, nameLabel5;
    WindowManager windowManager;
    WindowManager.LayoutParams appParams;
    /**
     * actionWindowManager and actionParams put the detail overlay on screen as a window of its
     * own, above the panel window.
     */
    WindowManager actionWindowManager;
    WindowManager.LayoutParams actionParams;
    /**
     * mainView and actionView also act as flags. Each is set to null right after its window is
     * removed, so the null checks keep a second removeView on the same window from running;
     * WindowManager.removeView throws IllegalArgumentException for a view that is not attached.
     */
    private View mainView, actionView;
    private ImageView clickView,blankImage;
    /**
     * relativeLayout is the window root of the panel a swipe opens. mainOverlay and actionOverlay
     * are the roots of this panel and of the detail overlay.
     */
    private RelativeLayout mainOverlay, actionOverlay,relativeLayout;
    /**
     * View inflated into relativeLayout on a swipe. It is non-null while that panel is showing,
     * and its BACK handler tests it before removing the window.
     */
    private View toggView;
    /**
     * Count of stored contacts, read once in call. Each tile click compares it with the tile's
     * index to choose between the detail overlay and CallActivity.
     */
    private int  contactsCount;
    /**
     * Local contact store. call, the tile clicks and AsyncCaller all read contacts through it by
     * id.
     */
    private ContactsHandler contactsDb;
    /**
     * Ids of the stored contacts, in the order getAllContacts returns them. Index i belongs to
     * tile i + 1.
     */
    int[] contactIds;
    private LinearLayout linearLayout,adLayout;
    /**
     * Page indicator dots that this instance adds to the shared header. A swipe removes them again
     * before the header goes to the next panel.
     */
    private TextView[] dots = new TextView[5];
    private LinearLayout dotsLayout;

    private String pendingNumber;
    private String pendingLabel;
    /**
     * phoneNumbers and contactNames are filled in step with contactIds in call, one entry per
     * stored contact.
     */
    private String[] phoneNumbers;
    private String[] contactNames;
    /**
     * onPostExecute writes this for each tile it draws. Tiles are drawn from the highest index
     * down, so once it finishes the value reflects tile 1 whenever at least one contact is stored.
     */
    private Boolean hasPhoto = false;
    /**
     * phone1 to phone5 and displayName1 to displayName5 are filled in the background by
     * AsyncCaller from contact1 to contact5. A slot stays null when the stored count is lower than
     * its number; with a count of 0 all ten stay null.
     */
    private String phone1 = null;
    private String phone2 = null;
    private String phone3 = null;
    private String phone4 = null;
    private String phone5 = null;
    private String displayName1 = null;
    private String displayName2 = null;
    private String displayName3 = null;
    private String displayName4 = null;
    private String displayName5 = null;

    /**
     * contact1 to contact5 are fetched by the fixed ids 1 to 5 in doInBackground. The tiles
     * instead look contacts up through the ids held in contactIds.
     */
    private ContactsList contact1;
    private ContactsList contact2;
    private ContactsList contact3;
    private ContactsList contact4;
    private ContactsList contact5;
    /**
     * The contact whose detail overlay is open. The call, message and WhatsApp handlers read this
     * field at click time, so they act on the tile that was opened last.
     */
    private ContactsList selectedContact;

    List<ContactsList> contactsLists = new ArrayList<ContactsList>();
    private ExecutorService executorService;

    /**
     * Least horizontal travel, in pixels as MotionEvent.getX reports them, for a touch on
     * clickView to count as a swipe.
     */
    static final int MIN_DISTANCE = 10;
    /**
     * Coordinates kept between the down and up events of a single gesture.
     */
    private float downX, downY, upX, upY;
    /**
     * Name of the preferences file that holds the "back2" animation choice.
     */
    public static final String MY_PREFS_NAME2 = "MyAnim2";

    /**
     * Sets up this panel. view is the panel content already attached to wm inside overlayRoot.
     * headerView is the shared header that holds name_of_tab and layoutDots. This method sets the
     * header, wires settings and swipes, reads the saved contacts, starts AsyncCaller to draw the
     * tiles, and wires the five tiles. Each call adds five more dots to layoutDots.
     */
    public void call(final Context context , View view, WindowManager wm, RelativeLayout overlayRoot, View headerView){
        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME2, Context.MODE_PRIVATE);
        // back2 holds an anim resource id and defaults to slide_in. A stored value must be a valid
        // anim id of this app, or loadAnimation throws Resources.NotFoundException. The same animId
        // is replayed on adLayout whenever a tile is opened.
        final int animId = prefs.getInt("back2", R.anim.slide_in );
        // These assignments come first because the settings, swipe and tile listeners read
        // mainView, mainOverlay and windowManager later, and AsyncCaller reads appContext.
        mainView = view;
        mainOverlay = overlayRoot;
        windowManager = wm;
        appContext = context;
        // clickView receives the swipe gestures. adLayout holds the panel content; it slides in
        // now and is hidden while a contact's detail overlay is showing.
        clickView = (ImageView) view.findViewById(R.id.click);
        adLayout = (LinearLayout) view.findViewById(R.id.adad);
        // The chosen entry animation plays once as the panel appears.
        Animation okAnimation = AnimationUtils.loadAnimation(context,animId );
        adLayout.startAnimation(okAnimation);
        final ImageButton settingsButton = view.findViewById(R.id.settings);
        // Settings leaves the panel. The activity starts in a new task, which Android requires
        // when context is not an Activity. The panel window is then removed and Myservice2 is
        // stopped and started again.
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CallActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                if (mainView != null) {
                    ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(mainOverlay);
                    mainView = null;
                }
                context.stopService(new Intent(context,Myservice2.class));
                context.startService(new Intent(context, Myservice2.class));
            }
        });
        // The header is shared between panels, so each panel writes its own title into it.
        TextView tabName =  headerView.findViewById(R.id.name_of_tab);
        tabName.setText("People Edge");

        dotsLayout = (LinearLayout) headerView.findViewById(R.id.layoutDots);
        // Five bullet characters ("&#8226;" is the HTML bullet entity) form the page indicator.
        // Only index 1 is coloured white, marking this panel as the second of the five.
        for (int i = 0; i < 5; i++) {
            dots[i] = new TextView(context);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(context.getResources().getColor(R.color.inactive));
            dotsLayout.addView(dots[i]);
        }
        dots[1].setTextColor(context.getResources().getColor(R.color.white));

        // A click listener makes the view clickable. After onTouch returns false for ACTION_DOWN,
        // the view's own onTouchEvent then takes the gesture, so the later ACTION_UP still reaches
        // the touch listener below.
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
            });

        clickView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getAction is compared without masking, so the pointer events of a second finger
                // match neither case and are not consumed.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        downX = event.getX();
                        downY = event.getY();
                        // no break: falls through to ACTION_UP
                    }
                    case MotionEvent.ACTION_UP: {
                        // On the ACTION_DOWN pass the up coordinates equal the down ones, so
                        // deltaX is 0 and the else branch returns false. Only ACTION_UP can switch
                        // panels.
                        upX = event.getX();
                        upY = event.getY();

                        // A positive deltaX means the finger moved left and a negative one means
                        // it moved right. Example: down at x 120 and up at x 300 gives deltaX
                        // -180, so the App panel opens; down at 300 and up at 120 gives 180 and
                        // opens the Togg panel.
                        float deltaX = downX - upX;
                        float deltaY = downY - upY;

                        // swipe horizontal?
                        if (Math.abs(deltaX) >= MIN_DISTANCE) {
                            // left or right
                            if (deltaX < 0) {
                                executorService = Executors.newSingleThreadExecutor();
                                // Builds a full-screen window for the App panel. TYPE_SYSTEM_ALERT
                                // draws it above other apps and needs the overlay permission.
                                // FLAG_NOT_TOUCH_MODAL lets touches outside it reach the windows
                                // behind, and FLAG_WATCH_OUTSIDE_TOUCH still reports them as
                                // ACTION_OUTSIDE.
                                appParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT , WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
                                // JELLY_BEAN_MR2 is API 18, so FLAG_LAYOUT_IN_SCREEN is added from
                                // API 19 on and lets the window lay out over the whole screen.
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                    appParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
                                }
                                // The new root handles BACK itself. On key-down it removes the
                                // panel window, then stops and starts Myservice2, and returns true
                                // to consume the event. The matching key-up falls through to
                                // super.dispatchKeyEvent.
                                relativeLayout = new RelativeLayout(context) {
                                    @Override
                                    public boolean dispatchKeyEvent(KeyEvent event) {
                                        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                                            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                                // relativeLayout here is the outer field, not the
                                                // anonymous view, so the handler removes whichever
                                                // root was assigned last.
                                                if (toggView != null) {
                                                    ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(relativeLayout);
                                                    toggView = null;
                                                }

                                                context.stopService(new Intent(context,Myservice2.class));
                                                context.startService(new Intent(context, Myservice2.class));

                                                return true;
                                            }
                                        }
                                        return super.dispatchKeyEvent(event);
                                    }
                                };


                                // The current panel window is removed before the next one is
                                // added, so only one panel is on screen at a time.
                                if (mainView != null) {
                                    ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(mainOverlay);
                                    mainView = null;
                                }

                                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                toggView = inflater.inflate(R.layout.app, null);
                                relativeLayout.addView(toggView);

                                // headerView is handed on to the next panel, so this panel's five dots
                                // are taken out of layoutDots first.
                                dotsLayout.removeView(dots[0]);
                                dotsLayout.removeView(dots[1]);
                                dotsLayout.removeView(dots[2]);
                                dotsLayout.removeView(dots[3]);
                                dotsLayout.removeView(dots[4]);

                                // The next panel is wired to its root and to the shared header
                                // before that root is added to the window. Returning true consumes
                                // the ACTION_UP.
                                App app = new App();
                                app.apps(context, toggView,windowManager,relativeLayout,headerView);
                                windowManager.addView(relativeLayout,appParams);
                                return true;
                            }
                            // Leftward swipe. The steps are the same as for the rightward one, but
                            // the togg layout and the Togg panel are used.
                            if (deltaX > 0) {
                                executorService = Executors.newSingleThreadExecutor();
                                appParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT , WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                    appParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
                                }
                                relativeLayout = new RelativeLayout(context) {
                                    @Override
                                    public boolean dispatchKeyEvent(KeyEvent event) {
                                        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                                            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                                if (toggView != null) {
                                                    ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(relativeLayout);
                                                    toggView = null;
                                                }

                                                context.stopService(new Intent(context,Myservice2.class));
                                                context.startService(new Intent(context, Myservice2.class));

                                                return true;
                                            }
                                        }
                                        return super.dispatchKeyEvent(event);
                                    }
                                };


                                if (mainView != null) {
                                    ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(mainOverlay);
                                    mainView = null;
                                }

                                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                toggView = inflater.inflate(R.layout.togg, null);
                                relativeLayout.addView(toggView);
                                // The dots come out for the same reason as in the rightward
                                // branch, since the Togg panel takes over the header.
                                dotsLayout.removeView(dots[0]);
                                dotsLayout.removeView(dots[1]);
                                dotsLayout.removeView(dots[2]);
                                dotsLayout.removeView(dots[3]);
                                dotsLayout.removeView(dots[4]);

                                // Togg gets the same context, window manager, root and header
                                // arguments as App.
                                Togg toggle = new Togg();
                                toggle.togg(context, toggView,windowManager,relativeLayout,headerView);
                                windowManager.addView(relativeLayout,appParams);
                                return true;
                            }
                        } else {
                            // A shorter move, such as 6 pixels, is not a swipe, and the event is
                            // left unconsumed.
                            Log.i("", "Swipe was only " + Math.abs(deltaX) + " long, need at least " + MIN_DISTANCE);
                            return false; // We don't consume the event

                        }
                    }
                }
                    // Reached for any other action, such as ACTION_MOVE or ACTION_CANCEL, which is
                    // not consumed.
                    return false;
            }
        });

        // The tiles are found in mainView, which still holds the view argument here because no
        // listener has run yet.
        contactButton1 = (ImageButton) mainView.findViewById(R.id.im1);
        contactButton2 = (ImageButton) mainView.findViewById(R.id.im2);
        contactButton3 = (ImageButton) mainView.findViewById(R.id.im3);
        contactButton4 = (ImageButton) mainView.findViewById(R.id.im4);
        contactButton5 = (ImageButton) mainView.findViewById(R.id.im5);
        initialLabel1 = (TextView) mainView.findViewById(R.id.q);
        initialLabel2 = (TextView) mainView.findViewById(R.id.q1);
        initialLabel3 = (TextView) mainView.findViewById(R.id.q2);
        initialLabel4 = (TextView) mainView.findViewById(R.id.q3);
        initialLabel5 = (TextView) mainView.findViewById(R.id.q4);
        nameLabel1 = (TextView) mainView.findViewById(R.id.text1);
        nameLabel2 = (TextView) mainView.findViewById(R.id.text2);
        nameLabel3 = (TextView) mainView.findViewById(R.id.text3);
        nameLabel4 = (TextView) mainView.findViewById(R.id.text4);
        nameLabel5 = (TextView) mainView.findViewById(R.id.text5);

        // Contacts are read on the calling thread. Ids, numbers and names are copied in list
        // order, one entry per contact.
        contactsDb = new ContactsHandler(context);
        contactsLists = contactsDb.getAllContacts();
        int contactCount = contactsDb.getContactsCount();
        // The three arrays are sized by getContactsCount, while the loop writes one entry per
        // element of getAllContacts. Both must report the same number of contacts, or the loop
        // runs past the end of the arrays.
        phoneNumbers = new String[contactCount];
        contactNames = new String[contactCount];
        contactIds = new int[contactCount];
        int index = 0;
        for (ContactsList contact : contactsLists){
            contactIds[index] = contact.getID();
            phoneNumbers[index] = contact.getPhoneNumber();
            contactNames[index] = contact.getName();
            index ++;
       }

       // The count is read a second time into the field that the tile click handlers use.
       contactsCount = contactsDb.getContactsCount();

             // AsyncCaller must start after contactIds is filled, because its onPostExecute
             // indexes into that array to draw each tile.
             new AsyncCaller().execute();

       // Same window flags as the swipe panels.
       actionParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT , WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
        // A single detail root serves all five tiles. Each tile click adds a freshly inflated
        // call_action view to it and adds the root as a window. BACK on key-down takes both out
        // again and brings adLayout back with the zom_in animation.
        actionOverlay = new RelativeLayout(context) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (actionView != null) {
                            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(actionOverlay);
                            // actionView is also removed from the reused root, so the next tile
                            // click starts with an empty root.
                            removeView(actionView);
                            actionView = null;
                        }
                        adLayout.setVisibility(View.VISIBLE);
                        Animation zom = AnimationUtils.loadAnimation(context, R.anim.zom_in);
                        adLayout.startAnimation(zom);
                        return true;
                    }
                }
                return super.dispatchKeyEvent(event);
            }
        };
       // Tile 1 is empty when contactsCount is 0 or less. Tapping an empty tile opens CallActivity
       // and closes the panel the same way the settings button does. Tile k uses the test
       // contactsCount <= k - 1, so with 3 stored contacts tiles 4 and 5 lead to CallActivity.
       contactButton1.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if (contactsCount<=0){
                   Intent intent = new Intent(context, CallActivity.class);
                   intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                   context.startActivity(intent);
                   if (mainView != null) {
                       ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(mainOverlay);
                       mainView = null;
                   }
                   context.stopService(new Intent(context,Myservice2.class));
                   context.startService(new Intent(context, Myservice2.class));

               }else {

                   // The panel content is hidden while the detail overlay covers it, and the
                   // animId animation is still started on it.
                   adLayout.setVisibility(View.GONE);
                   Animation okAnimation = AnimationUtils.loadAnimation(context, animId);
                   adLayout.startAnimation(okAnimation);

                   LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                   // A new call_action view is inflated on every click, and the field views below
                   // are looked up again inside it.
                   actionView = inflater.inflate(R.layout.call_action, null);
                   actionOverlay.addView(actionView);

                   actionWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                   textView = (TextView) actionView.findViewById(R.id.cname);
                   initialText = (TextView) actionView.findViewById(R.id.p);
                   contactPhotoButton = (ImageButton) actionView.findViewById(R.id.cid);
                   blankImage = (ImageView) actionView.findViewById(R.id.blank);
                   callButton = (ImageButton) actionView.findViewById(R.id.call);
                   messageButton = (ImageButton) actionView.findViewById(R.id.message);
                   // The detail root becomes its own window above the panel. BACK, call, message
                   // and WhatsApp each remove it again.
                   windowManager.addView(actionOverlay, actionParams);

                   RelativeLayout contactHeader = (RelativeLayout) actionView.findViewById(R.id.namebeku);
                   Animation zom = AnimationUtils.loadAnimation(context,R.anim.zom_in);
                   contactHeader.startAnimation(zom);

                   Animation bounce = AnimationUtils.loadAnimation(context,R.anim.bounce);
                   callButton.startAnimation(bounce);

                   Animation bouncemes = AnimationUtils.loadAnimation(context,R.anim.bounce);
                   messageButton.startAnimation(bouncemes);

                   // contactIds holds contactsCount entries, and this branch runs only when
                   // contactsCount is above 0, so index 0 exists.
                   selectedContact = contactsDb.getContact(contactIds[0]);
                   textView.setText(selectedContact.getName());

                   // The value returned by getPhoneNumber is used as a phone number. It is looked
                   // up in PhoneLookup here and put into the tel: and sms: URIs below.
                   InputStream input = openPhoto(getContactIDFromNumber(selectedContact.getPhoneNumber(), context), context);

                   // With no photo in the system provider, a 100 by 100 square in tile 1's colour,
                   // bg_screen3, is cut to a circle and the name's first letter is shown over it.
                   // The colour matches tile 1's placeholder in onPostExecute.
                   if(input==null) {
                       Bitmap bmp = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
                       Canvas canvas = new Canvas(bmp);
                       canvas.drawColor(context.getResources().getColor(R.color.bg_screen3));
                       canvas.setBitmap(bmp);

                       // Scaling this 100 by 100 square to 100 by 100 leaves its size unchanged.
                       // getRoundedRectBitmap then keeps only the pixels inside the circle of
                       // radius 50 centred at (50, 50).
                       Bitmap conv_bm = getRoundedRectBitmap(Bitmap.createScaledBitmap(bmp, 100, 100, true), 100);
                       contactPhotoButton.setImageBitmap(conv_bm);
                       Animation fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                       contactPhotoButton.startAnimation(fadeIn);

                       // substring(0, 1) needs a name of at least one character. An empty name
                       // throws StringIndexOutOfBoundsException.
                       initialText.setText(selectedContact.getName().substring(0, 1));


                   }else{

                       // The photo blob must decode as an image. decodeStream returns null
                       // otherwise, and createScaledBitmap cannot take null.
                       Bitmap conv_bm = getRoundedRectBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeStream(input), 100, 100, true), 100);
                       Animation fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                       contactPhotoButton.startAnimation(fadeIn);
                       contactPhotoButton.setImageBitmap(conv_bm);
                   }

                   // ACTION_CALL places the call with no confirmation screen and needs the
                   // CALL_PHONE permission; without it startActivity throws SecurityException.
                   // FLAG_ACTIVITY_NEW_TASK is needed because context need not be an Activity.
                   callButton.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {


                           Uri number = Uri.parse("tel:" + selectedContact.getPhoneNumber());
                           Intent callIntent = new Intent(Intent.ACTION_CALL, number);
                           callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                           context.startActivity(callIntent);

                       // Once the call starts, both overlay windows are removed, the detail window
                       // first and the panel second, and Myservice2 is stopped and started again.
                       if (actionView != null) {
                           ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(actionOverlay);
                           actionView = null;
                       }
                       if (mainView != null) {
                           ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(mainOverlay);
                           mainView = null;
                       }

                       context.stopService(new Intent(context,Myservice2.class));
                       context.startService(new Intent(context, Myservice2.class));
                   }
               });

                   messageButton.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           // ACTION_VIEW on an sms: URI opens the messaging app on a conversation
                           // with that number. It sends nothing by itself.
                           Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                           sendIntent.setData(Uri.parse("sms:" + selectedContact.getPhoneNumber()));
                           sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                           context.startActivity(sendIntent);

                           if (actionView != null) {
                               ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(actionOverlay);
                               actionView = null;
                           }
                           if (mainView != null) {
                               ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(mainOverlay);
                               mainView = null;
                           }

                           context.stopService(new Intent(context,Myservice2.class));
                           context.startService(new Intent(context, Myservice2.class));
                       }
                   });

                   whatsAppButton = (ImageButton) actionView.findViewById(R.id.Whats);
                   whatsAppButton.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           try {
                               PackageManager pm = context.getPackageManager();
                               // getLaunchIntentForPackage returns null when the package is not
                               // installed. addFlags then throws NullPointerException, and the
                               // catch turns it into the toast.
                               Intent LaunchIntent = pm.getLaunchIntentForPackage("com.whatsapp");
                               LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                               context.startActivity(LaunchIntent);

                           } catch (Exception e) {
                               Toast.makeText(context,
                                       "WhatsApp not installed", Toast.LENGTH_LONG)
                                       .show();
                           }

                           // The overlays close whether or not WhatsApp could be launched.
                           if (actionView != null) {
                               ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(actionOverlay);
                               actionView = null;
                           }
                           if (mainView != null) {
                               ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(mainOverlay);
                               mainView = null;
                           }

                           context.stopService(new Intent(context,Myservice2.class));
                           context.startService(new Intent(context, Myservice2.class));
                       }
                   });


               }

                }
       });

        // Same flow as tile 1 for the second stored contact. Tile 2 is empty unless at least two
        // contacts are stored, and its placeholder colour is bg_screen4.
        contactButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contactsCount<=1){
                    Intent intent = new Intent(context, CallActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    if (mainView != null) {
                        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(mainOverlay);
                        mainView = null;
                    }
                    context.stopService(new Intent(context,Myservice2.class));
                    context.startService(new Intent(context, Myservice2.class));

                }else {
                    adLayout.setVisibility(View.GONE);
                    Animation okAnimation = AnimationUtils.loadAnimation(context,animId );
                    adLayout.startAnimation(okAnimation);

                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    actionView = inflater.inflate(R.layout.call_action, null);
                    actionOverlay.addView(actionView);


                    actionWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    textView = (TextView) actionView.findViewById(R.id.cname);
                    initialText = (TextView) actionView.findViewById(R.id.p);
                    contactPhotoButton = (ImageButton) actionView.findViewById(R.id.cid);
                    blankImage = (ImageView) actionView.findViewById(R.id.blank);
                    callButton = (ImageButton) actionView.findViewById(R.id.call);
                    messageButton = (ImageButton) actionView.findViewById(R.id.message);
                    // Tiles 2 to 5 add the detail window through actionWindowManager, which comes
                    // from context, while tile 1 uses the windowManager passed to call.
                    actionWindowManager.addView(actionOverlay, actionParams);


                    RelativeLayout contactHeader = (RelativeLayout) actionView.findViewById(R.id.namebeku);
                    Animation zom = AnimationUtils.loadAnimation(context, R.anim.zom_in);
                    contactHeader.startAnimation(zom);

                    Animation bounce = AnimationUtils.loadAnimation(context,R.anim.bounce);
                    callButton.startAnimation(bounce);

                    Animation bouncemes = AnimationUtils.loadAnimation(context,R.anim.bounce);
                    messageButton.startAnimation(bouncemes);

                    // Index 1 exists because this branch needs a contactsCount of at least 2.
                    selectedContact = contactsDb.getContact(contactIds[1]);
                    textView.setText(selectedContact.getName());

                    InputStream input = openPhoto(getContactIDFromNumber(selectedContact.getPhoneNumber(), context), context);

                    if(input==null) {
                        Bitmap bmp = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bmp);
                        canvas.drawColor(context.getResources().getColor(R.color.bg_screen4));
                        canvas.setBitmap(bmp);

                        Bitmap conv_bm = getRoundedRectBitmap(Bitmap.createScaledBitmap(bmp, 100, 100, true), 100);
                        contactPhotoButton.setImageBitmap(conv_bm);
                        Animation fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                        contactPhotoButton.startAnimation(fadeIn);

                        // Same rule as tile 1: the name must hold at least one character.
                        initialText.setText(selectedContact.getName().substring(0, 1));


                    }else{

                        Bitmap conv_bm = getRoundedRectBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeStream(input), 100, 100, true), 100);

                        Animation fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                        contactPhotoButton.startAnimation(fadeIn);

                        contactPhotoButton.setImageBitmap(conv_bm);
                    }

                    // These handlers read selectedContact when clicked, not when they are set, so
                    // they act on whichever tile was opened last.
                    callButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Uri number = Uri.parse("tel:" + selectedContact.getPhoneNumber());
                            Intent callIntent = new Intent(Intent.ACTION_CALL, number);
                            callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(callIntent);


                            if (actionView != null) {
                                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(actionOverlay);
                                actionView = null;
                            }
                            if (mainView != null) {
                                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(mainOverlay);
                                mainView = null;
                            }



                            context.stopService(new Intent(context,Myservice2.class));
                            context.startService(new Intent(context, Myservice2.class));
                        }
                    });
                    messageButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                            sendIntent.setData(Uri.parse("sms:" + selectedContact.getPhoneNumber()));
                            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            context.startActivity(sendIntent);
                            if (actionView != null) {
                                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(actionOverlay);
                                actionView = null;
                            }
                            if (mainView != null) {
                                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(mainOverlay);
                                mainView = null;
                            }


                            context.stopService(new Intent(context,Myservice2.class));
                            context.startService(new Intent(context, Myservice2.class));
                        }
                    });
                    // Same WhatsApp launch as tile 1. A missing app shows the toast, and both
                    // overlays close either way.
                    whatsAppButton = (ImageButton) actionView.findViewById(R.id.Whats);
                    whatsAppButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                PackageManager pm = context.getPackageManager();
                                Intent LaunchIntent = pm.getLaunchIntentForPackage("com.whatsapp");
                                LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(LaunchIntent);

                            } catch (Exception e) {
                                Toast.makeText(context,
                                        "WhatsApp not installed", Toast.LENGTH_LONG)
                                        .show();
                            }

                            if (actionView != null) {
                                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(actionOverlay);
                                actionView = null;
                            }
                            if (mainView != null) {
                                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(mainOverlay);
                                mainView = null;
                            }

                            context.stopService(new Intent(context,Myservice2.class));
                            context.startService(new Intent(context, Myservice2.class));
                        }
                    });
                }

            }
        });
        // Tile 3 needs at least three stored contacts, and its placeholder colour is
        // dot_dark_screen1.
        contactButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contactsCount<=2){
                    Intent intent = new Intent(context, CallActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    if (mainView != null) {
                        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(mainOverlay);
                        mainView = null;
                    }
                    context.stopService(new Intent(context,Myservice2.class));
                    context.startService(new Intent(context, Myservice2.class));

                }else {
                    adLayout.setVisibility(View.GONE);
                    Animation okAnimation = AnimationUtils.loadAnimation(context,animId );
                    adLayout.startAnimation(okAnimation);

                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    actionView = inflater.inflate(R.layout.call_action, null);
                    actionOverlay.addView(actionView);


                    actionWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    textView = (TextView) actionView.findViewById(R.id.cname);
                    initialText = (TextView) actionView.findViewById(R.id.p);
                    contactPhotoButton = (ImageButton) actionView.findViewById(R.id.cid);
                    blankImage = (ImageView) actionView.findViewById(R.id.blank);
                    callButton = (ImageButton) actionView.findViewById(R.id.call);
                    messageButton = (ImageButton) actionView.findViewById(R.id.message);
                    actionWindowManager.addView(actionOverlay, actionParams);

                    RelativeLayout contactHeader = (RelativeLayout) actionView.findViewById(R.id.namebeku);
                    Animation zom = AnimationUtils.loadAnimation(context, R.anim.zom_in);
                    contactHeader.startAnimation(zom);

                    Animation bounce = AnimationUtils.loadAnimation(context,R.anim.bounce);
                    callButton.startAnimation(bounce);

                    Animation bouncemes = AnimationUtils.loadAnimation(context,R.anim.bounce);
                    messageButton.startAnimation(bouncemes);


                    // Index 2 exists because this branch needs a contactsCount of at least 3.
                    selectedContact = contactsDb.getContact(contactIds[2]);
                    textView.setText(selectedContact.getName());

                    InputStream input = openPhoto(getContactIDFromNumber(selectedContact.getPhoneNumber(), context), context);

                    if(input==null) {
                        Bitmap bmp = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bmp);
                        canvas.drawColor(context.getResources().getColor(R.color.dot_dark_screen1));
                        canvas.setBitmap(bmp);

                        Bitmap conv_bm = getRoundedRectBitmap(Bitmap.createScaledBitmap(bmp, 100, 100, true), 100);
                        contactPhotoButton.setImageBitmap(conv_bm);
                        Animation fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                        contactPhotoButton.startAnimation(fadeIn);

                        initialText.setText(selectedContact.getName().substring(0, 1));

                    }else{

                        Bitmap conv_bm = getRoundedRectBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeStream(input), 100, 100, true), 100);

                        contactPhotoButton.setImageBitmap(conv_bm);
                        Animation fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                        contactPhotoButton.startAnimation(fadeIn);

                    }

                    callButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The stored number is put into the tel: URI as it is, so anything in
                            // it that is not a dialable character reaches the dialer unchanged.
                            Uri number = Uri.parse("tel:" + selectedContact.getPhoneNumber());
                            Intent callIntent = new Intent(Intent.ACTION_CALL, number);
                            callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(callIntent);


                            if (actionView != null) {
                                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(actionOverlay);
                                actionView = null;
                            }
                            if (mainView != null) {
                                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(mainOverlay);
                                mainView = null;
                            }

                            context.stopService(new Intent(context,Myservice2.class));
                            context.startService(new Intent(context, Myservice2.class));
                        }
                    });
                    messageButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                            sendIntent.setData(Uri.parse("sms:" + selectedContact.getPhoneNumber()));
                            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            context.startActivity(sendIntent);

                            if (actionView != null) {
                                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(actionOverlay);
                                actionView = null;
                            }
                            if (mainView != null) {
                                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(mainOverlay);
                                mainView = null;
                            }

                            context.stopService(new Intent(context,Myservice2.class));
                            context.startService(new Intent(context, Myservice2.class));
                        }
                    });
                    whatsAppButton = (ImageButton) actionView.findViewById(R.id.Whats);
                    whatsAppButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                PackageManager pm = context.getPackageManager();
                                Intent LaunchIntent = pm.getLaunchIntentForPackage("com.whatsapp");
                                LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(LaunchIntent);

                            } catch (Exception e) {
                                Toast.makeText(context,
                                        "WhatsApp not installed", Toast.LENGTH_LONG)
                                        .show();
                            }


                            if (actionView != null) {
                                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(actionOverlay);
                                actionView = null;
                            }
                            if (mainView != null) {
                                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(mainOverlay);
                                mainView = null;
                            }

                            context.stopService(new Intent(context,Myservice2.class));
                            context.startService(new Intent(context, Myservice2.class));
                        }
                    });
                }

            }
        });
        // Tile 4 needs at least four stored contacts, and its placeholder colour is colorPrimary.
        contactButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contactsCount<=3){
                    Intent intent = new Intent(context, CallActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    if (mainView != null) {
                        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(mainOverlay);
                        mainView = null;
                    }
                    context.stopService(new Intent(context,Myservice2.class));
                    context.startService(new Intent(context, Myservice2.class));

                }else {
                    adLayout.setVisibility(View.GONE);
                    Animation okAnimation = AnimationUtils.loadAnimation(context,animId );
                    adLayout.startAnimation(okAnimation);

                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    actionView = inflater.inflate(R.layout.call_action, null);
                    actionOverlay.addView(actionView);

                    actionWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    textView = (TextView) actionView.findViewById(R.id.cname);
                    initialText = (TextView) actionView.findViewById(R.id.p);
                    contactPhotoButton = (ImageButton) actionView.findViewById(R.id.cid);
                    blankImage = (ImageView) actionView.findViewById(R.id.blank);
                    callButton = (ImageButton) actionView.findViewById(R.id.call);
                    messageButton = (ImageButton) actionView.findViewById(R.id.message);
                    actionWindowManager.addView(actionOverlay, actionParams);

                    RelativeLayout contactHeader = (RelativeLayout) actionView.findViewById(R.id.namebeku);
                    Animation zom = AnimationUtils.loadAnimation(context, R.anim.zom_in);
                    contactHeader.startAnimation(zom);

                    Animation bounce = AnimationUtils.loadAnimation(context,R.anim.bounce);
                    callButton.startAnimation(bounce);

                    Animation bouncemes = AnimationUtils.loadAnimation(context,R.anim.bounce);
                    messageButton.startAnimation(bouncemes);

                    // Index 3 exists because this branch needs a contactsCount of at least 4.
                    selectedContact = contactsDb.getContact(contactIds[3]);
                    textView.setText(selectedContact.getName());

                    InputStream input = openPhoto(getContactIDFromNumber(selectedContact.getPhoneNumber(), context), context);

                    if(input==null) {
                        Bitmap bmp = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bmp);
                        canvas.drawColor(context.getResources().getColor(R.color.colorPrimary));
                        canvas.setBitmap(bmp);

                        Bitmap conv_bm = getRoundedRectBitmap(Bitmap.createScaledBitmap(bmp, 100, 100, true), 100);
                        contactPhotoButton.setImageBitmap(conv_bm);
                        Animation fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                        contactPhotoButton.startAnimation(fadeIn);

                        initialText.setText(selectedContact.getName().substring(0, 1));

                    }else{

                        Bitmap conv_bm = getRoundedRectBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeStream(input), 100, 100, true), 100);

                        contactPhotoButton.setImageBitmap(conv_bm);
                        Animation fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                        contactPhotoButton.startAnimation(fadeIn);

                    }

                    callButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Uri number = Uri.parse("tel:" + selectedContact.getPhoneNumber());
                            Intent callIntent = new Intent(Intent.ACTION_CALL, number);
                            callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(callIntent);


                            if (actionView != null) {
                                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(actionOverlay);
                                actionView = null;
                            }
                            if (mainView != null) {
                                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(mainOverlay);
                                mainView = null;
                            }

                            context.stopService(new Intent(context,Myservice2.class));
                            context.startService(new Intent(context, Myservice2.class));
                        }
                    });
                    messageButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                            sendIntent.setData(Uri.parse("sms:" + selectedContact.getPhoneNumber()));
                            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            context.startActivity(sendIntent);

                            if (actionView != null) {
                                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(actionOverlay);
                                actionView = null;
                            }
                            if (mainView != null) {
                                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(mainOverlay);
                                mainView = null;
                            }

                            context.stopService(new Intent(context,Myservice2.class));
                            context.startService(new Intent(context, Myservice2.class));
                        }
                    });
                    whatsAppButton = (ImageButton) actionView.findViewById(R.id.Whats);
                    whatsAppButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                PackageManager pm = context.getPackageManager();
                                Intent LaunchIntent = pm.getLaunchIntentForPackage("com.whatsapp");
                                LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(LaunchIntent);

                            } catch (Exception e) {
                                Toast.makeText(context,
                                        "WhatsApp not installed", Toast.LENGTH_LONG)
                                        .show();
                            }

                            if (actionView != null) {
                                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(actionOverlay);
                                actionView = null;
                            }
                            if (mainView != null) {
                                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(mainOverlay);
                                mainView = null;
                            }

                            context.stopService(new Intent(context,Myservice2.class));
                            context.startService(new Intent(context, Myservice2.class));
                        }
                    });
                }

            }
        });
        // Tile 5 needs at least five stored contacts, and its placeholder colour is orange.
        // Contacts past the fifth never get a tile.
        contactButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contactsCount<=4){
                    Intent intent = new Intent(context, CallActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    if (mainView != null) {
                        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(mainOverlay);
                        mainView = null;
                    }
                    context.stopService(new Intent(context,Myservice2.class));
                    context.startService(new Intent(context, Myservice2.class));

                }else {
                    adLayout.setVisibility(View.GONE);
                    Animation okAnimation = AnimationUtils.loadAnimation(context,animId );
                    adLayout.startAnimation(okAnimation);

                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    actionView = inflater.inflate(R.layout.call_action, null);
                    actionOverlay.addView(actionView);

                    actionWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    textView = (TextView) actionView.findViewById(R.id.cname);
                    initialText = (TextView) actionView.findViewById(R.id.p);
                    contactPhotoButton = (ImageButton) actionView.findViewById(R.id.cid);
                    blankImage = (ImageView) actionView.findViewById(R.id.blank);
                    callButton = (ImageButton) actionView.findViewById(R.id.call);
                    messageButton = (ImageButton) actionView.findViewById(R.id.message);
                    actionWindowManager.addView(actionOverlay, actionParams);

                    RelativeLayout contactHeader = (RelativeLayout) actionView.findViewById(R.id.namebeku);
                    Animation zom = AnimationUtils.loadAnimation(context, R.anim.zom_in);
                    contactHeader.startAnimation(zom);

                    Animation bounce = AnimationUtils.loadAnimation(context,R.anim.bounce);
                    callButton.startAnimation(bounce);

                    Animation bouncemes = AnimationUtils.loadAnimation(context,R.anim.bounce);
                    messageButton.startAnimation(bouncemes);

                    // Index 4 exists because this branch needs a contactsCount of at least 5.
                    selectedContact = contactsDb.getContact(contactIds[4]);
                    textView.setText(selectedContact.getName());

                    InputStream input = openPhoto(getContactIDFromNumber(selectedContact.getPhoneNumber(), context), context);

                    if(input==null) {
                        Bitmap bmp = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bmp);
                        canvas.drawColor(context.getResources().getColor(R.color.orange));
                        canvas.setBitmap(bmp);

                        Bitmap conv_bm = getRoundedRectBitmap(Bitmap.createScaledBitmap(bmp, 100, 100, true), 100);
                        contactPhotoButton.setImageBitmap(conv_bm);
                        Animation fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                        contactPhotoButton.startAnimation(fadeIn);

                        initialText.setText(selectedContact.getName().substring(0, 1));

                    }else{

                        Bitmap conv_bm = getRoundedRectBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeStream(input), 100, 100, true), 100);

                        contactPhotoButton.setImageBitmap(conv_bm);
                        Animation fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                        contactPhotoButton.startAnimation(fadeIn);

                    }

                    callButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Uri.parse treats a '#' in the number as the start of a fragment, so
                            // such a character would not reach the dialer as part of the number.
                            Uri number = Uri.parse("tel:" + selectedContact.getPhoneNumber());
                            Intent callIntent = new Intent(Intent.ACTION_CALL, number);
                            callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(callIntent);


                            if (actionView != null) {
                                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(actionOverlay);
                                actionView = null;
                            }
                            if (mainView != null) {
                                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(mainOverlay);
                                mainView = null;
                            }

                            context.stopService(new Intent(context,Myservice2.class));
                            context.startService(new Intent(context, Myservice2.class));
                        }
                    });
                    messageButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                            sendIntent.setData(Uri.parse("sms:" + selectedContact.getPhoneNumber()));
                            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            context.startActivity(sendIntent);

                            if (actionView != null) {
                                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(actionOverlay);
                                actionView = null;
                            }
                            if (mainView != null) {
                                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(mainOverlay);
                                mainView = null;
                            }

                            context.stopService(new Intent(context,Myservice2.class));
                            context.startService(new Intent(context, Myservice2.class));
                        }
                    });
                    whatsAppButton = (ImageButton) actionView.findViewById(R.id.Whats);
                    whatsAppButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                PackageManager pm = context.getPackageManager();
                                Intent LaunchIntent = pm.getLaunchIntentForPackage("com.whatsapp");
                                LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(LaunchIntent);

                            } catch (Exception e) {
                                Toast.makeText(context,
                                        "WhatsApp not installed", Toast.LENGTH_LONG)
                                        .show();
                            }

                            if (actionView != null) {
                                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(actionOverlay);
                                actionView = null;
                            }
                            if (mainView != null) {
                                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(mainOverlay);
                                mainView = null;
                            }

                            context.stopService(new Intent(context,Myservice2.class));
                            context.startService(new Intent(context, Myservice2.class));
                        }
                    });
                }

            }
        });
    }

    /**
     * Cuts a circle out of bitmap. A 100 by 100 transparent canvas gets an opaque disc of radius
     * 50 centred at (50, 50), and bitmap is then drawn with SRC_IN, which keeps source pixels only
     * where the disc is. The output is always 100 by 100. Example: pixel (2, 2) lies about 68 from
     * the centre, outside the disc, so it stays transparent.
     */
    public static Bitmap getRoundedRectBitmap(Bitmap bitmap, int pixels) {
        Bitmap result = null;
        try {
            result = Bitmap.createBitmap(100 , 100, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);

            // The disc's colour never shows in the result. With SRC_IN only the disc's alpha
            // decides which source pixels survive.
            int color = 0xff424242;
            Paint paint = new Paint();
            // The source and destination rectangles are equal, so pixels are copied at scale 1:
            // input pixel (x, y) lands at (x, y), and anything at 100 or beyond falls outside the
            // canvas.
            Rect rect = new Rect(0, 0, 200, 200);

            paint.setAntiAlias(true);
            // Clearing to fully transparent gives every pixel outside the disc alpha 0, and SRC_IN
            // then drops the source there.
            canvas.drawARGB(0, 0, 0, 0);

            paint.setColor(color);

            canvas.drawCircle(50,50,50,paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);

        } catch (NullPointerException e) {

        } catch (OutOfMemoryError o) {

        }
        // After a NullPointerException or OutOfMemoryError the method returns whatever result
        // holds: null if the allocation itself failed, or a partly drawn bitmap if a later step
        // failed.
        return result;
    }

    /**
     * Finds the system contact whose phone number matches contactNumber through PhoneLookup, and
     * returns its _ID for openPhoto.
     */
    public static long getContactIDFromNumber(String contactNumber,Context context)
    {
        // Encoding keeps characters such as '+', '#' or spaces from breaking the path segment
        // appended to the filter URI.
        String UriContactNumber = Uri.encode(contactNumber);
        long phoneContactID = -1;
        Cursor contactLookupCursor = context.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,UriContactNumber),
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup._ID}, null, null, null);
        // If several contacts share the number, the loop keeps the _ID of the last row. If none
        // match, -1 is returned, which names no contact, so openPhoto finds no photo. getInt
        // narrows the _ID column to int before it is widened to long.
        while(contactLookupCursor.moveToNext()){
            phoneContactID = contactLookupCursor.getInt(contactLookupCursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));
        }
        // The cursor is closed only after the loop, once the last matching id has been read.
        contactLookupCursor.close();
        return phoneContactID;
    }

    /**
     * Returns a stream over the thumbnail blob in the contact's Photo directory. The result is
     * null when the query gives no cursor, no row or a null blob, and the callers then draw the
     * coloured placeholder.
     */
    public InputStream openPhoto(long contactId, Context context) {
        InputStream inputStream = null;
        // The id is appended to the contacts URI and the photo directory to that, so contactId 42
        // addresses contact 42's photo row.
        Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        Uri photoUri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
        Cursor cursor = context.getContentResolver().query(photoUri,
                new String[] {ContactsContract.Contacts.Photo.PHOTO}, null, null, null);
        if (cursor == null) {
            return null;
        }
        // The finally block closes the cursor on every path after the null check, including when
        // getBlob throws.
        try {
            if (cursor.moveToFirst()) {
                byte[] data = cursor.getBlob(0);
                if (data != null) {

                    inputStream = new ByteArrayInputStream(data);

                }
            }
        } finally {
            cursor.close();
        }

            return inputStream;
    }


        /**
         * Loads contacts off the UI thread in doInBackground, then draws the tiles in
         * onPostExecute, which AsyncTask runs on the UI thread so it may touch the views. It reads
         * fields of the enclosing Call, so it must start only after call has assigned them.
         */
        private class AsyncCaller extends AsyncTask<Void, Void, Void>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

            @Override
        protected Void doInBackground(Void... params) {
            contactsDb.getAllContacts();
            // A local count shadows the field of the same name and decides how many fixed ids to
            // fetch. Example: a count of 3 fetches ids 1, 2 and 3. A count of 0 or of 6 falls into
            // the final else and fetches ids 1 to 5.
            int contactsCount = contactsDb.getContactsCount();

            if(contactsCount == 1){
                contact1 = contactsDb.getContact(1);
            }else if(contactsCount == 2){
                contact2 = contactsDb.getContact(2);
                contact1 = contactsDb.getContact(1);
            }else if(contactsCount == 3){
                contact2 = contactsDb.getContact(2);
                contact1 = contactsDb.getContact(1);
                contact3 = contactsDb.getContact(3);
            }else if(contactsCount == 4){
                contact2 = contactsDb.getContact(2);
                contact1 = contactsDb.getContact(1);
                contact3 = contactsDb.getContact(3);
                contact4 = contactsDb.getContact(4);
            }else {
                contact2 = contactsDb.getContact(2);
                contact1 = contactsDb.getContact(1);
                contact3 = contactsDb.getContact(3);
                contact4 = contactsDb.getContact(4);
                contact5 = contactsDb.getContact(5);
            }


            // With a count of 0 no phone or name is copied. With a count of 5 or more all five are
            // copied, which calls getPhoneNumber and getName on each of contact1 to contact5, so
            // each must be non-null.
            if(contactsCount != 0) {
                if (contactsCount == 1) {

                    phone1 = contact1.getPhoneNumber();

                    displayName1 = contact1.getName();
                }
                else if(contactsCount == 2){
                    phone1 = contact1.getPhoneNumber();
                    phone2 = contact2.getPhoneNumber();
                    displayName1 = contact1.getName();
                    displayName2 = contact2.getName();
                }
                else if(contactsCount == 3) {

                    phone3 = contact3.getPhoneNumber();
                    phone2 = contact2.getPhoneNumber();
                    phone1 = contact1.getPhoneNumber();
                    displayName1 = contact1.getName();
                    displayName2 = contact2.getName();
                    displayName3 = contact3.getName();
                }else if(contactsCount == 4) {

                    phone1 = contact1.getPhoneNumber();
                    phone2 = contact2.getPhoneNumber();
                    phone3 = contact3.getPhoneNumber();
                    phone4 = contact4.getPhoneNumber();
                    displayName1 = contact1.getName();
                    displayName2 = contact2.getName();
                    displayName3 = contact3.getName();
                    displayName4 = contact4.getName();
                }else {
                    phone1 = contact1.getPhoneNumber();
                    phone2 = contact2.getPhoneNumber();
                    phone3 = contact3.getPhoneNumber();
                    phone4 = contact4.getPhoneNumber();
                    phone5 = contact5.getPhoneNumber();

                    displayName1 = contact1.getName();
                    displayName2 = contact2.getName();
                    displayName3 = contact3.getName();
                    displayName4 = contact4.getName();
                    displayName5 = contact5.getName();
                }

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Tiles are drawn largest index first. For counts above 5, the values of i above 5
            // match no branch. Example: a count of 3 runs i = 3, 2, 1 and fills tiles 3, 2 and 1,
            // leaving tiles 4 and 5 as the layout defines them.
            int contactsCount = contactsDb.getContactsCount();
            ContactsList contact;
            for (int i = contactsCount; i > 0; i--) {
                if (i == 1) {
                    // Tile i shows contactIds[i - 1]. The photo lookup runs from number to system
                    // contact id to photo blob, and it queries the provider synchronously inside
                    // this UI callback.
                    contact = contactsDb.getContact(contactIds[0]);

                    InputStream input = openPhoto(getContactIDFromNumber(contact.getPhoneNumber(), appContext), appContext);

                    // The placeholder colour here, bg_screen3, matches the one tile 1's detail
                    // overlay uses, so a contact looks the same in both places.
                    if(input==null) {
                        Bitmap bmp = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bmp);
                        canvas.drawColor(appContext.getResources().getColor(R.color.bg_screen3));
                        canvas.setBitmap(bmp);

                        Bitmap conv_bm = getRoundedRectBitmap(Bitmap.createScaledBitmap(bmp, 100, 100, true), 100);
                        contactButton1.setImageBitmap(conv_bm);

                        // The same rule as in the detail overlay: a name shorter than one
                        // character makes substring throw.
                        initialLabel1.setText(contact.getName().substring(0, 1));
                        nameLabel1.setText(contact.getName());
                        hasPhoto = false;

                    }else{

                        // With a photo, the initial label is left untouched and only the name is
                        // set.
                        Bitmap conv_bm = getRoundedRectBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeStream(input), 100, 100, true), 100);

                        contactButton1.setImageBitmap(conv_bm);

                        nameLabel1.setText(contact.getName());
                        hasPhoto = true;
                    }



                } else if (i == 5) {
                    // Branch order does not matter, because each i from the count down to 1
                    // matches exactly one of the five tests.
                    contact = contactsDb.getContact(contactIds[4]);
                    InputStream input = openPhoto(getContactIDFromNumber(contact.getPhoneNumber(), appContext), appContext);

                    if(input==null) {
                        Bitmap bmp = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bmp);
                        // Tile 5's placeholder is orange, the same as in its detail overlay.
                        canvas.drawColor(appContext.getResources().getColor(R.color.orange));
                        canvas.setBitmap(bmp);

                    Bitmap conv_bm = getRoundedRectBitmap(Bitmap.createScaledBitmap(bmp, 100, 100, true), 100);

                    contactButton5.setImageBitmap(conv_bm);

                        initialLabel5.setText(contact.getName().substring(0, 1));
                        nameLabel5.setText(contact.getName());
                        hasPhoto = false;

                    }else{

                        Bitmap conv_bm = getRoundedRectBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeStream(input), 100, 100, true), 100);
                        contactButton5.setImageBitmap(conv_bm);

                        nameLabel5.setText(contact.getName());
                        hasPhoto = true;
                    }
                } else if (i == 2) {

                    // Index 1 is reached only when the count is at least 2, so contactIds has that
                    // entry.
                    contact = contactsDb.getContact(contactIds[1]);

                    InputStream input = openPhoto(getContactIDFromNumber(contact.getPhoneNumber(), appContext), appContext);

                    if (input == null) {
                        Bitmap bmp = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bmp);
                        // bg_screen4 matches tile 2's detail overlay placeholder.
                        canvas.drawColor(appContext.getResources().getColor(R.color.bg_screen4));
                        canvas.setBitmap(bmp);

                        Bitmap conv_bm = getRoundedRectBitmap(Bitmap.createScaledBitmap(bmp, 100, 100, true), 100);
                        contactButton2.setImageBitmap(conv_bm);

                        initialLabel2.setText(contact.getName().substring(0, 1));
                        nameLabel2.setText(contact.getName());
                        hasPhoto = false;
                    } else {

                        Bitmap conv_bm = getRoundedRectBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeStream(input), 100, 100, true), 100);
                        contactButton2.setImageBitmap(conv_bm);

                        nameLabel2.setText(contact.getName());
                        hasPhoto = true;
                    }

                } else if (i == 3) {

                    // Index 2 is reached only when the count is at least 3.
                    contact = contactsDb.getContact(contactIds[2]);
                    InputStream input = openPhoto(getContactIDFromNumber(contact.getPhoneNumber(), appContext), appContext);

                    if(input==null) {
                        Bitmap bmp = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bmp);
                        // dot_dark_screen1 matches tile 3's detail overlay placeholder.
                        canvas.drawColor(appContext.getResources().getColor(R.color.dot_dark_screen1));
                        canvas.setBitmap(bmp);

                    Bitmap conv_bm = getRoundedRectBitmap(Bitmap.createScaledBitmap(bmp, 100, 100, true), 100);

                    contactButton3.setImageBitmap(conv_bm);

                        initialLabel3.setText(contact.getName().substring(0, 1));
                        nameLabel3.setText(contact.getName());
                        hasPhoto = false;

                    }else{

                        Bitmap conv_bm = getRoundedRectBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeStream(input), 100, 100, true), 100);

                        contactButton3.setImageBitmap(conv_bm);

                        nameLabel3.setText(contact.getName());
                        hasPhoto = true;
                    }



                } else if (i == 4) {

                    // Index 3 is reached only when the count is at least 4.
                    contact = contactsDb.getContact(contactIds[3]);
                    InputStream input = openPhoto(getContactIDFromNumber(contact.getPhoneNumber(), appContext), appContext);

                    if(input==null) {
                        Bitmap bmp = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bmp);
                        // colorPrimary matches tile 4's detail overlay placeholder.
                        canvas.drawColor(appContext.getResources().getColor(R.color.colorPrimary));
                        canvas.setBitmap(bmp);

                        Bitmap conv_bm = getRoundedRectBitmap(Bitmap.createScaledBitmap(bmp, 100, 100, true), 100);

                        contactButton4.setImageBitmap(conv_bm);

                        initialLabel4.setText(contact.getName().substring(0, 1));
                        nameLabel4.setText(contact.getName());
                        hasPhoto = false;

                    }else{

                        Bitmap conv_bm = getRoundedRectBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeStream(input), 100, 100, true), 100);

                        contactButton4.setImageBitmap(conv_bm);

                        nameLabel4.setText(contact.getName());
                        // Tile 4 is drawn just before tiles 3, 2 and 1, so this value of hasPhoto
                        // is overwritten before the loop ends.
                        hasPhoto = true;
                    }
                }
            }

        }
    }

}

/*
 * Shows up to five saved contacts as round photo buttons and lets the user open one to call or
 * text it. Horizontal swipes lead to other screens. onCreate wires the views, copies the
 * ContactsHandler records into the parallel id, name and number arrays, then starts AsyncCaller,
 * whose onPostExecute fills each slot with a contacts-provider photo or a colored circle and an
 * initial. Tapping a filled slot hides linearLayout, shows the detail views and rebinds the call
 * and message buttons to selectedContact; onBackPressed undoes this. Every image goes from
 * getContactIDFromNumber to openPhoto to getRoundedRectBitmap.
 */
package com.velvanex.edgepro.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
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
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvanex.edgepro.CallActivity;
import com.velvanex.edgepro.Handler.ContactsHandler;
import com.velvanex.edgepro.Handler.ContactsList;
import com.velvanex.edgepro.R;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The screen's two states are told apart only by linearLayout's visibility. VISIBLE is the slot
 * view. GONE is the detail view, in which textView, initialsView, cid, call and message are shown
 * for one contact.
 */
public class PleopleEdge extends Activity {

    /**
     * Passed with the CALL_PHONE request so onRequestPermissionsResult can tell this request from
     * others, which it hands to the superclass.
     */
    private static final int CALL_PHONE_PERMISSION_REQUEST = 1;

    /**
     * Shows the selected contact's round photo, or a colored circle, while the detail view is
     * open.
     */
    private ImageButton cid;
    /**
     * Its visibility is the state flag: each slot tap sets it GONE and onBackPressed tests for
     * GONE before restoring it to VISIBLE.
     */
    private LinearLayout linearLayout;
    /**
     * textView shows the selected contact's full name; initialsView shows the first letter of that
     * name when there is no photo and is cleared when there is one.
     */
    private TextView textView,initialsView;
    private RelativeLayout relativeLayout;
    /**
     * photoButton1 to photoButton5 are slots 1 to 5. call and message act on selectedContact.
     * imageButton leaves for CallActivity.
     */
    private ImageButton photoButton2,photoButton3,photoButton4,photoButton5,message,call,imageButton,photoButton1;
    /**
     * For slot N, initialTextN gets the first letter of the name when no photo is found and
     * nameLabelN gets the full name; onPostExecute fills both.
     */
    private TextView initialText1,initialText2,initialText3,initialText4,initialText5,nameLabel1,nameLabel2,nameLabel3,nameLabel4,nameLabel5;
    /**
     * Holds the five bullet TextViews built in onCreate.
     */
    private LinearLayout dotsLayout;
    /**
     * Filled by AsyncCaller.doInBackground with the phone numbers of contactSlot1 onward; entries
     * beyond the saved contact count stay null.
     */
    private String ph1 = null ,ph2=null,ph3=null,ph4=null,ph5=null;
    /**
     * Filled alongside ph1 to ph5 with the matching names, under the same count rule.
     */
    private String pk1 = null, pk2= null, pk3 = null, pk4 = null,pk5=null;
    /**
     * Created in onCreate and used from the main thread as well as from AsyncCaller's background
     * thread.
     */
    private ContactsHandler db;
    /**
     * Set by onPostExecute to whether the slot it filled last had a photo; slot 1 is filled last
     * whenever any contact exists.
     */
    private Boolean aBoolean = false;
    /**
     * Fetched by AsyncCaller by the literal record ids 1 to 5, not through contactIds; null until
     * doInBackground runs.
     */
    private ContactsList contactSlot1;
    private ContactsList contactSlot2;
    private ContactsList contactSlot3;
    private ContactsList contactSlot4;
    private ContactsList contactSlot5;
    /**
     * Read once in onCreate. Every slot's click handler compares against it, so a change in the
     * store is not seen until the activity is created again.
     */
    private int contactCount;
    /**
     * Contact in the detail view. The call and message listeners read this field when tapped, not
     * when they are made, so they act on the latest selection.
     */
    private ContactsList selectedContact;
    /**
     * Coordinates from MotionEvent.getX and getY in the layout's pixels. downX must be a field so
     * the value from the down event is still there when the up event arrives.
     */
    private float downX, downY, upX, upY;
    /**
     * Smallest horizontal travel, in pixels, that counts as a swipe.
     */
    static final int MIN_DISTANCE = 50;
    /**
     * Preferences file read in onCreate for the key "back", which picks the background.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    private String spareText1,spareText2;

    /**
     * These three arrays run parallel and follow the order of getAllContacts. Index k backs slot
     * k+1, where photoButton1 is slot 1 and photoButton2..5 are slots 2..5. They are sized by
     * getContactsCount, so the fill loop below relies on getAllContacts returning no more entries
     * than that count.
     */
    int[] contactIds ;
    /**
     * Names at the same index as contactIds, filled in the same loop.
     */
    private String[] contactNames;
    private String[] contactNumbers;



    /**
     * Requests CALL_PHONE, which the call button's ACTION_CALL needs, under the request code
     * CALL_PHONE_PERMISSION_REQUEST. The request is asynchronous, so onCreate carries on
     * before the user answers.
     */
    public void requestCallPhonePermission() {
        // Always check for permission (even if permission has already been granted)
        // since the user can revoke permissions at any time through Settings
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {

            // The permission is NOT already granted.
            // Check if the user has been asked about this permission already and denied it.
            if (shouldShowRequestPermissionRationale(
                    Manifest.permission.CALL_PHONE)) {
            }

            // Fire off an async request to actually get the permission
            // This will show the standard permission request dialog UI
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                    CALL_PHONE_PERMISSION_REQUEST);
        }
    }

    /**
     * Only the request made with CALL_PHONE_PERMISSION_REQUEST is handled here. A grant needs no
     * follow-up because every call tap checks the permission again before dialing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Make sure it's our original permission request
        if (requestCode == CALL_PHONE_PERMISSION_REQUEST) {
            // The length is checked before index 0 is read because the result arrays are empty
            // when the user cancels the request.
            if (grantResults.length == 1 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Order matters here: the layout must be set before any findViewById, and contactIds must be
     * filled before AsyncCaller starts, because onPostExecute indexes it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        final Handler handler;

        // Every findViewById below depends on this layout being set first.
        setContentView(R.layout.activity_people_edge);

        // The permission dialog appears asynchronously, so setup continues without waiting for the
        // answer.
        requestCallPhonePermission();

        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        // A stored value of 1 selects the call drawable. Any other value selects the back color,
        // including the default 2 used when the key was never written.
        final int backgroundMode = prefs.getInt("back", 2);


        textView = (TextView) findViewById(R.id.line3);
        initialsView = (TextView) findViewById(R.id.end_padder);
        linearLayout = (LinearLayout) findViewById(R.id.layoutDots2);
        // linearLayout plays snackbar_in now, and the Runnable below plays snackbar_out on it 700
        // ms later.
        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.snackbar_in);
        linearLayout.startAnimation(animation);
        // The Handler is made on the main thread, so the delayed Runnable also runs there and may
        // touch linearLayout.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation animation1 = AnimationUtils.loadAnimation(PleopleEdge.this, R.anim.snackbar_out);
                linearLayout.startAnimation(animation1);
            }
        }, 700);
        cid = (ImageButton)findViewById(R.id.info);
        call = (ImageButton)findViewById(R.id.ts);
        message = (ImageButton)findViewById(R.id.noev);
        imageButton =(ImageButton)findViewById(R.id.settings);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The settings button opens CallActivity and finishes, so this screen is not left
                // under it.
                Intent intent = new Intent(PleopleEdge.this, CallActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // relativeLayout takes the chosen background and also receives the swipe listener.
        relativeLayout = (RelativeLayout)findViewById(R.id.click);

        // Only a stored 1 selects the drawable; this mirrors the rule on the prefs read.
        if(backgroundMode == 1 ){
            relativeLayout.setBackground(getResources().getDrawable(R.drawable.call));
        }else{
            relativeLayout.setBackgroundColor(getResources().getColor(R.color.back));
        }

        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(this);
        myWallpaperManager.getDrawable();
        // Even an empty click listener marks the layout clickable. Its own touch handling then
        // accepts the down event that the touch listener declines, so the later up event still
        // reaches that listener.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        dotsLayout = (LinearLayout) findViewById(R.id.layoutDots34);
        // Five bullets at text size 35 are added to dotsLayout, all first drawn in the inactive
        // color.
        TextView[] dots = new TextView[5];

        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(PleopleEdge.this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(getResources().getColor(R.color.inactive));
            dotsLayout.addView(dots[i]);
        }
        // The dot at index 1, the second of five, is then recolored white.
        if (dots.length > 0)
            dots[1].setTextColor(getResources().getColor(R.color.white));

        // A swipe is judged only by horizontal travel between the recorded down point and the up
        // point; vertical travel is computed but not used.
        relativeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // The start point is stored in fields so the later up event can compare
                        // against it.
                        downX = event.getX();
                        downY = event.getY();
                        // no break: the down event falls through to the up handling
                    }
                    case MotionEvent.ACTION_UP: {
                        upX = event.getX();
                        upY = event.getY();

                        // deltaX is positive when the finger moved left. Down at 300 and up at 200
                        // gives 100, which opens Toggle. Down at 200 and up at 300 gives -100,
                        // which opens AppEdge. Down at 200 and up at 230 gives 30, under 50, so
                        // nothing happens. On the down event the fall-through makes up equal down,
                        // so deltaX is 0 and the listener returns false.
                        float deltaX = downX - upX;
                        float deltaY = downY - upY;

                        // swipe horizontal?
                        if(Math.abs(deltaX) >= MIN_DISTANCE) {
                            // left or right
                            if (deltaX < 0) {
                                // AppEdge receives an extra "AA" of 0.
                                Bundle bundle = new Bundle();
                                bundle.putInt("AA", 0);
                                Intent i = new Intent(PleopleEdge.this ,AppEdge.class);
                                i.putExtras(bundle);
                                // overridePendingTransition(0,0) together with
                                // FLAG_ACTIVITY_NO_ANIMATION turns off the transition, so the
                                // screens switch without animation.
                                overridePendingTransition(0,0);
                                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                                // finish only schedules this activity to close, so the
                                // startActivity after it still launches the next screen.
                                finish();
                                overridePendingTransition(0,0);
                                startActivity(i);


                                return true;
                            }
                            if (deltaX > 0) {
                                // Toggle is started the same way as AppEdge but with no extras.
                                Intent i = new Intent(PleopleEdge.this, Toggle.class);
                                overridePendingTransition(0,0);
                                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                finish();
                                overridePendingTransition(0,0);
                                startActivity(i);
                                return true;
                            }
                        }
                        else {
                            // Short moves, and the down event itself, end here without being
                            // consumed.
                            Log.i("", "Swipe was only " + Math.abs(deltaX) + " long, need at least " + MIN_DISTANCE);
                            return false; // We don't consume the event
                        }

                    }

                }
                // Other actions, such as ACTION_MOVE, reach here and are not consumed.
                return false;
            }
        });

        // Slot N uses photoButtonN, initialTextN and nameLabelN, for N from 1 to 5, so a change to
        // one slot's views must keep these three together.
        photoButton1 = (ImageButton)findViewById(R.id.im3) ;
        photoButton2 = (ImageButton)findViewById(R.id.text4);
        photoButton3 = (ImageButton)findViewById(R.id.text5);
        photoButton4 = (ImageButton)findViewById(R.id.text6);
        photoButton5 = (ImageButton)findViewById(R.id.text7);
        initialText1 = (TextView)findViewById(R.id.text3);
        initialText2 = (TextView)findViewById(R.id.q1);
        initialText3 = (TextView)findViewById(R.id.q2);
        initialText4 = (TextView)findViewById(R.id.q3);
        initialText5 = (TextView)findViewById(R.id.q4);
        nameLabel1 = (TextView)findViewById(R.id.im4);
        nameLabel2 = (TextView)findViewById(R.id.im5);
        nameLabel3= (TextView)findViewById(R.id.im6);
        nameLabel4 = (TextView)findViewById(R.id.im7);
        nameLabel5 = (TextView)findViewById(R.id.im8);




        //get the contact slots from the contact database

        db = new ContactsHandler(this);

        // The empty list is replaced at once by the list getAllContacts returns.
        List<ContactsList> contactsLists = new ArrayList<ContactsList>();
        contactsLists = db.getAllContacts();

        // With a count of 0 the arrays are empty and the loop below adds nothing.
        int i = db.getContactsCount();
        contactNumbers = new String[i];
        contactNames = new String[i];
        contactIds = new int[i];

        int j = 0;

        // j grows by one per record, so index j follows the order getAllContacts returns.
        for(ContactsList contactsList : contactsLists){
            contactIds[j] = contactsList.getID();
            contactNumbers[j] = contactsList.getPhoneNumber();
            contactNames[j]= contactsList.getName();
            j++;
        }


        // This is the same count that sized the arrays, kept in a field for the slot thresholds.
        contactCount = db.getContactsCount();

        // Started only after contactIds is filled, because onPostExecute reads contactIds[0]
        // through contactIds[4].
        new AsyncCaller().execute();

        photoButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A slot only opens its detail view when at least that many contacts are saved.
                // For example, with 3 contacts, slots 1 to 3 open details while slots 4 and 5 send
                // the user to CallActivity and close this screen.
                if (contactCount <= 0) {
                    Intent intent = new Intent(PleopleEdge.this, CallActivity.class);

                    startActivity(intent);
                    finish();
                } else {
                    // Setting linearLayout GONE enters the detail state that onBackPressed checks
                    // for.
                    linearLayout.setVisibility(View.GONE);
                    Animation a = AnimationUtils.loadAnimation(PleopleEdge.this, R.anim.snackbar_out);
                    linearLayout.startAnimation(a);
                    textView.setVisibility(View.VISIBLE);
                    initialsView.setVisibility(View.VISIBLE);
                    cid.setVisibility(View.VISIBLE);
                    call.setVisibility(View.VISIBLE);
                    message.setVisibility(View.VISIBLE);
                    call.startAnimation(AnimationUtils.loadAnimation(PleopleEdge.this, R.anim.bounce));
                    message.startAnimation(AnimationUtils.loadAnimation(PleopleEdge.this, R.anim.bounce));


                    // contactIds[0] holds the id of the first record, and getContact reads that
                    // record again from db.
                    selectedContact = db.getContact(contactIds [0]);

                    textView.setText(selectedContact.getName());
                    // The value from getPhoneNumber is used as the phone number throughout. It is
                    // the lookup key here and the target of the tel: and sms: URIs below.
                    long contactId = getContactIDFromNumber(selectedContact.getPhoneNumber(), PleopleEdge.this);
                    // Null when no provider contact has this number, or when the contact has no
                    // photo row or blob.
                    InputStream inputStream = openPhoto(contactId);


                    // With no photo, a 100x100 square filled with bg_screen3 is cut to a circle.
                    // This is the same color slot 1 gets in onPostExecute, so the grid and the
                    // detail view match. initialsView then takes the name's first letter.
                    if (inputStream == null) {
                        Bitmap icon = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(icon);
                        canvas.drawColor(getResources().getColor(R.color.bg_screen3));
                        canvas.setBitmap(icon);
                        Bitmap resized = Bitmap.createScaledBitmap(icon, 100, 100, true);

                        // The second argument does not change the 100x100 circle the helper
                        // returns.
                        Bitmap conv_bm = getRoundedRectBitmap(resized, 100);
                        cid.setImageBitmap(conv_bm);
                        cid.startAnimation(AnimationUtils.loadAnimation(PleopleEdge.this, R.anim.fade_in));
                        initialsView.setText(selectedContact.getName().substring(0,1));

                    }else {

                        // The decoded photo is scaled to 100x100 to match the circle mask.
                        // initialsView is cleared so no letter from an earlier selection stays
                        // visible.
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        initialsView.setText("");
                        Bitmap resized = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
                        Bitmap conv_bm = getRoundedRectBitmap(resized, 100);
                        cid.startAnimation(AnimationUtils.loadAnimation(PleopleEdge.this, R.anim.fade_in));
                        cid.setImageBitmap(conv_bm);

                    }

                    // Each slot tap sets a new listener, replacing the previous one.
                    call.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // ACTION_CALL places the call directly and needs CALL_PHONE, the
                            // permission requested in onCreate. If that permission is not held,
                            // the tap asks for it again instead.
                            Uri number = Uri.parse("tel:" + selectedContact.getPhoneNumber());
                            Intent callIntent = new Intent(Intent.ACTION_CALL, number);
                            if (ContextCompat.checkSelfPermission(PleopleEdge.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                                startActivity(callIntent);
                            else
                                requestCallPhonePermission();

                        }
                    });

                    // ACTION_VIEW with an sms: URI hands the number to a messaging app, so, unlike
                    // the call button, no permission is checked.
                    message.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The number goes into the URI unencoded, just as it comes from
                            // getPhoneNumber.
                            Intent sendIntent = new Intent(Intent.ACTION_VIEW);

                            sendIntent.setData(Uri.parse("sms:" + selectedContact.getPhoneNumber()));
                            startActivity(sendIntent);

                        }
                    });

                }
            }
        });

        // Same steps as slot 1, but using contactIds[1] and the bg_screen4 fallback color.
        photoButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Slot 2 needs at least 2 saved contacts. Otherwise the tap goes to
                // CallActivity.
                if(contactCount <=1 ) {
                    Intent intent = new Intent(PleopleEdge.this, CallActivity.class);

                    startActivity(intent);
                    finish();
                }else {

                    linearLayout.setVisibility(View.GONE);
                    Animation a = AnimationUtils.loadAnimation(PleopleEdge.this, R.anim.snackbar_out);
                    linearLayout.startAnimation(a);
                    textView.setVisibility(View.VISIBLE);
                    initialsView.setVisibility(View.VISIBLE);
                    cid.setVisibility(View.VISIBLE);
                    call.setVisibility(View.VISIBLE);
                    message.setVisibility(View.VISIBLE);
                    call.startAnimation(AnimationUtils.loadAnimation(PleopleEdge.this, R.anim.bounce));
                    message.startAnimation(AnimationUtils.loadAnimation(PleopleEdge.this, R.anim.bounce));


                    // contactIds[1] is the second record in getAllContacts order.
                    selectedContact = db.getContact(contactIds[1]);

                    textView.setText(selectedContact.getName());
                    long contactId = getContactIDFromNumber(selectedContact.getPhoneNumber(), PleopleEdge.this);
                    InputStream inputStream = openPhoto(contactId);

                    // bg_screen4 matches the color slot 2 gets in onPostExecute.
                    if (inputStream == null) {
                        Bitmap icon = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(icon);
                        canvas.drawColor(getResources().getColor(R.color.bg_screen4));
                        canvas.setBitmap(icon);
                        Bitmap resized = Bitmap.createScaledBitmap(icon, 100, 100, true);

                        Bitmap conv_bm = getRoundedRectBitmap(resized, 100);
                        cid.setImageBitmap(conv_bm);
                        cid.startAnimation(AnimationUtils.loadAnimation(PleopleEdge.this, R.anim.fade_in));
                        initialsView.setText(selectedContact.getName().substring(0,1));

                    }else {
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        initialsView.setText("");
                        Bitmap resized = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
                        Bitmap conv_bm = getRoundedRectBitmap(resized, 100);
                        cid.startAnimation(AnimationUtils.loadAnimation(PleopleEdge.this, R.anim.fade_in));
                        cid.setImageBitmap(conv_bm);
                    }

                    // Rebinds call to the same dialing logic, which reads selectedContact when
                    // tapped.
                    call.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Uri number = Uri.parse("tel:" + selectedContact.getPhoneNumber());
                            Intent callIntent = new Intent(Intent.ACTION_CALL, number);
                            if (ContextCompat.checkSelfPermission(PleopleEdge.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                                startActivity(callIntent);
                            else
                                requestCallPhonePermission();

                        }
                    });

                    message.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent sendIntent = new Intent(Intent.ACTION_VIEW);

                            sendIntent.setData(Uri.parse("sms:" + selectedContact.getPhoneNumber()));
                            startActivity(sendIntent);

                        }
                    });

                }
            }
        });

        // Same steps as slot 1, but using contactIds[2] and the dot_dark_screen1 fallback color.
        photoButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Slot 3 needs at least 3 saved contacts. Otherwise the tap goes to
                // CallActivity.
                if(contactCount <=2 ) {
                    Intent intent = new Intent(PleopleEdge.this, CallActivity.class);

                    startActivity(intent);
                    finish();
                }else {

                    linearLayout.setVisibility(View.GONE);
                    Animation a = AnimationUtils.loadAnimation(PleopleEdge.this, R.anim.snackbar_out);
                    linearLayout.startAnimation(a);
                    textView.setVisibility(View.VISIBLE);
                    initialsView.setVisibility(View.VISIBLE);
                    cid.setVisibility(View.VISIBLE);
                    call.setVisibility(View.VISIBLE);
                    message.setVisibility(View.VISIBLE);
                    call.startAnimation(AnimationUtils.loadAnimation(PleopleEdge.this, R.anim.bounce));
                    message.startAnimation(AnimationUtils.loadAnimation(PleopleEdge.this, R.anim.bounce));


                    // contactIds[2] is the third record in getAllContacts order.
                    selectedContact = db.getContact(contactIds[2]);

                    textView.setText(selectedContact.getName());
                    long contactId = getContactIDFromNumber(selectedContact.getPhoneNumber(), PleopleEdge.this);
                    InputStream inputStream = openPhoto(contactId);


                    // dot_dark_screen1 matches the color slot 3 gets in onPostExecute.
                    if (inputStream == null) {
                        Bitmap icon = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(icon);
                        canvas.drawColor(getResources().getColor(R.color.dot_dark_screen1));
                        canvas.setBitmap(icon);
                        Bitmap resized = Bitmap.createScaledBitmap(icon, 100, 100, true);

                        Bitmap conv_bm = getRoundedRectBitmap(resized, 100);
                        cid.setImageBitmap(conv_bm);
                        cid.startAnimation(AnimationUtils.loadAnimation(PleopleEdge.this, R.anim.fade_in));
                        initialsView.setText(selectedContact.getName().substring(0,1));


                    }
                    else {
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        initialsView.setText("");
                        Bitmap resized = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
                        Bitmap conv_bm = getRoundedRectBitmap(resized, 100);
                        cid.setImageBitmap(conv_bm);
                        cid.startAnimation(AnimationUtils.loadAnimation(PleopleEdge.this, R.anim.fade_in));

                    }
                    call.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Uri number = Uri.parse("tel:" + selectedContact.getPhoneNumber());
                            Intent callIntent = new Intent(Intent.ACTION_CALL, number);
                            if (ContextCompat.checkSelfPermission(PleopleEdge.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                                startActivity(callIntent);
                            else
                                requestCallPhonePermission();

                        }
                    });

                    message.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent sendIntent = new Intent(Intent.ACTION_VIEW);

                            sendIntent.setData(Uri.parse("sms:" + selectedContact.getPhoneNumber()));
                            startActivity(sendIntent);

                        }
                    });

                }
            }
        });

        // Same steps as slot 1, but using contactIds[3] and the colorPrimary fallback color.
        photoButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Slot 4 needs at least 4 saved contacts. Otherwise the tap goes to
                // CallActivity.
                if(contactCount <=3 ) {
                    Intent intent = new Intent(PleopleEdge.this, CallActivity.class);

                    startActivity(intent);
                    finish();
                }else {

                    linearLayout.setVisibility(View.GONE);
                    Animation a = AnimationUtils.loadAnimation(PleopleEdge.this, R.anim.snackbar_out);
                    linearLayout.startAnimation(a);
                    textView.setVisibility(View.VISIBLE);
                    initialsView.setVisibility(View.VISIBLE);
                    cid.setVisibility(View.VISIBLE);
                    call.setVisibility(View.VISIBLE);
                    message.setVisibility(View.VISIBLE);
                    call.startAnimation(AnimationUtils.loadAnimation(PleopleEdge.this, R.anim.bounce));
                    message.startAnimation(AnimationUtils.loadAnimation(PleopleEdge.this, R.anim.bounce));


                    // contactIds[3] is the fourth record in getAllContacts order.
                    selectedContact = db.getContact(contactIds[3]);

                    textView.setText(selectedContact.getName());
                    long contactId = getContactIDFromNumber(selectedContact.getPhoneNumber(), PleopleEdge.this);
                    InputStream inputStream = openPhoto(contactId);


                    // colorPrimary matches the color slot 4 gets in onPostExecute.
                    if (inputStream == null) {
                        Bitmap icon = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(icon);
                        canvas.drawColor(getResources().getColor(R.color.colorPrimary));
                        canvas.setBitmap(icon);
                        Bitmap resized = Bitmap.createScaledBitmap(icon, 100, 100, true);

                        Bitmap conv_bm = getRoundedRectBitmap(resized, 100);
                        cid.setImageBitmap(conv_bm);
                        cid.startAnimation(AnimationUtils.loadAnimation(PleopleEdge.this, R.anim.fade_in));
                        initialsView.setText(selectedContact.getName().substring(0,1));


                    }else{
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        initialsView.setText("");
                        Bitmap resized = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
                        Bitmap conv_bm = getRoundedRectBitmap(resized, 100);
                        cid.setImageBitmap(conv_bm);
                        cid.startAnimation(AnimationUtils.loadAnimation(PleopleEdge.this, R.anim.fade_in));
                    }

                    call.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Uri number = Uri.parse("tel:" + selectedContact.getPhoneNumber());
                            Intent callIntent = new Intent(Intent.ACTION_CALL, number);
                            if (ContextCompat.checkSelfPermission(PleopleEdge.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                                startActivity(callIntent);
                            else
                                requestCallPhonePermission();

                        }
                    });

                    message.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent sendIntent = new Intent(Intent.ACTION_VIEW);

                            sendIntent.setData(Uri.parse("sms:" + selectedContact.getPhoneNumber()));
                            startActivity(sendIntent);
                        }
                    });

                }
            }

        });

        // Same steps as slot 1, but using contactIds[4] and the orange fallback color.
        photoButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Slot 5 needs at least 5 saved contacts. Otherwise the tap goes to
                // CallActivity.
                if(contactCount <=4 ) {
                    Intent intent = new Intent(PleopleEdge.this, CallActivity.class);

                    startActivity(intent);
                    finish();
                }else {

                    linearLayout.setVisibility(View.GONE);
                    Animation a = AnimationUtils.loadAnimation(PleopleEdge.this, R.anim.snackbar_out);
                    linearLayout.startAnimation(a);
                    textView.setVisibility(View.VISIBLE);
                    initialsView.setVisibility(View.VISIBLE);
                    cid.setVisibility(View.VISIBLE);
                    call.setVisibility(View.VISIBLE);
                    message.setVisibility(View.VISIBLE);
                    call.startAnimation(AnimationUtils.loadAnimation(PleopleEdge.this, R.anim.bounce));
                    message.startAnimation(AnimationUtils.loadAnimation(PleopleEdge.this, R.anim.bounce));


                    // contactIds[4] is the fifth record in getAllContacts order.
                    selectedContact = db.getContact(contactIds[4]);

                    textView.setText(selectedContact.getName());
                    long contactId = getContactIDFromNumber(selectedContact.getPhoneNumber(), PleopleEdge.this);
                    InputStream inputStream = openPhoto(contactId);

                    // orange matches the color slot 5 gets in onPostExecute.
                    if (inputStream == null) {
                        Bitmap icon = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(icon);
                        canvas.drawColor(getResources().getColor(R.color.orange));
                        canvas.setBitmap(icon);
                        Bitmap resized = Bitmap.createScaledBitmap(icon, 100, 100, true);

                        Bitmap conv_bm = getRoundedRectBitmap(resized, 100);
                        cid.setImageBitmap(conv_bm);
                        cid.startAnimation(AnimationUtils.loadAnimation(PleopleEdge.this, R.anim.fade_in));
                        initialsView.setText(selectedContact.getName().substring(0,1));

                    }else {
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        initialsView.setText("");
                        Bitmap resized = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
                        Bitmap conv_bm = getRoundedRectBitmap(resized, 100);
                        cid.setImageBitmap(conv_bm);
                        cid.startAnimation(AnimationUtils.loadAnimation(PleopleEdge.this, R.anim.fade_in));
                    }

                    call.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Uri number = Uri.parse("tel:" + selectedContact.getPhoneNumber());
                            Intent callIntent = new Intent(Intent.ACTION_CALL, number);
                            if (ContextCompat.checkSelfPermission(PleopleEdge.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                                startActivity(callIntent);
                            else
                                requestCallPhonePermission();

                        }
                    });

                    message.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent sendIntent = new Intent(Intent.ACTION_VIEW);

                            sendIntent.setData(Uri.parse("sms:" + selectedContact.getPhoneNumber()));
                            startActivity(sendIntent);

                        }
                    });

                }
            }
        });


    }

    /**
     * Cuts a bitmap into a 100x100 circle whatever its size. It draws an opaque disc first, then
     * draws the source in SRC_IN mode so the source survives only where the disc is, which is why
     * every caller scales its input to 100x100 beforehand.
     */
    public static Bitmap getRoundedRectBitmap(Bitmap bitmap, int pixels) {
        Bitmap result = null;
        try {

            // The output size is fixed here and does not depend on the input bitmap.
            result = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);

            // Only this color's full alpha matters. SRC_IN keeps the source color and takes the
            // coverage from the pixels already drawn, so the grey itself never shows.
            int color = 0xff424242;
            Paint paint = new Paint();
            Rect rect = new Rect(0, 0, 200, 200);


            paint.setAntiAlias(true);
            // Starting fully transparent keeps the corners outside the circle see-through.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            // Center (50,50) with radius 50 touches all four edges of the 100x100 result.
            canvas.drawCircle(50, 50, 50, paint);
            // From here on each drawn pixel is the source pixel scaled by the disc's alpha: 1
            // inside the circle and 0 outside.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);

        }
        catch (NullPointerException e) {

        }
        catch (OutOfMemoryError o) {

        }
        // If the first createBitmap runs out of memory, result is still null and null is returned.
        // A NullPointerException returns result as far as it was drawn.
        return result;
    }

    /**
     * Resolves a phone number to a contacts-provider contact id via PhoneLookup. The returned id
     * feeds openPhoto; it is -1, which no contact has, when no contact has the number.
     */
    public static long getContactIDFromNumber(String contactNumber, Context context) {
        // Encoding keeps characters such as + or # inside a single path segment of the filter URI.
        contactNumber = Uri.encode(contactNumber);
        // This value is returned unchanged when the lookup yields no rows.
        int phoneContactID = -1;
        Cursor contactLookupCursor = context.getContentResolver().query(Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, contactNumber),
                new String[]{PhoneLookup.DISPLAY_NAME, PhoneLookup._ID},
                null, null, null);
        // When several rows match the number, each one overwrites the last, so the id of the final
        // row in provider order is returned.
        while (contactLookupCursor.moveToNext()) {
            // The _ID column is read as an int and widened to long on return.
            phoneContactID = contactLookupCursor.getInt(contactLookupCursor.getColumnIndexOrThrow(PhoneLookup._ID));
        }
        contactLookupCursor.close();

        return phoneContactID;
    }

    /**
     * Reads the PHOTO blob from the contact's photo directory and wraps it in a stream. It returns
     * null when the query returns no cursor, there is no row, or the blob is null; for example,
     * the -1 from getContactIDFromNumber reaches this query as an ordinary id.
     */
    public InputStream openPhoto(long contactId) {
        // Builds the contact's URI, then appends the photo directory to reach the photo row.
        Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        Uri photoUri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
        Cursor cursor = this.getContentResolver().query(photoUri,
                new String[]{ContactsContract.Contacts.Photo.PHOTO}, null, null, null);
        // A null cursor means no query result, and the caller treats it the same as no photo.
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToFirst()) {
                // getBlob copies the bytes into a Java array, so the returned stream stays
                // readable after the cursor is closed in finally.
                byte[] data = cursor.getBlob(0);
                if (data != null) {
                    return new ByteArrayInputStream(data);
                }
            }
        } finally {
            // The cursor is closed on every path out of the try, including the early return of the
            // stream.
            cursor.close();
        }
        return null;
    }

    /**
     * doInBackground runs on a worker thread and only reads db into fields. onPostExecute runs on
     * the main thread, which is why all view updates happen there.
     */
    private class AsyncCaller extends AsyncTask<Void, Void, Void> {

        /**
         * Adds nothing beyond the superclass behavior.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {


            // The list returned here is discarded; the count read below decides which records are
            // fetched.
            db.getAllContacts();
            int i = db.getContactsCount();

            // The count picks how many of the ids 1 to 5 are fetched; a count of 3, for example,
            // fetches ids 1, 2 and 3.
            if(i==1){
                contactSlot1 = db.getContact(1);

            }else if(i==2){
                contactSlot2 = db.getContact(2);

                contactSlot1 = db.getContact(1);
            } else if(i==3){
                contactSlot2 = db.getContact(2);
                contactSlot1 = db.getContact(1);

                contactSlot3 = db.getContact(3);

            }else if (i==4){
                contactSlot2 = db.getContact(2);

                contactSlot1 = db.getContact(1);

                contactSlot3 = db.getContact(3);

                contactSlot4 = db.getContact(4);

            }else{
                // This final branch runs for a count of 0 as well as for 5 or more, so ids 1 to 5
                // are requested in both cases.
                contactSlot2 = db.getContact(2);

                contactSlot1 = db.getContact(1);

                contactSlot3 = db.getContact(3);

                contactSlot4 = db.getContact(4);

                contactSlot5 = db.getContact(5);

            }

            // A count of 0 copies nothing, so all of ph1 to ph5 and pk1 to pk5 stay null.
            if(i==0){

            }else{
                if(i==1){
                    ph1 = contactSlot1.getPhoneNumber();


                    pk1 = contactSlot1.getName();

                }else if (i==2){
                    ph1 = contactSlot1.getPhoneNumber();
                    ph2 = contactSlot2.getPhoneNumber();


                    pk1 = contactSlot1.getName();
                    pk2 = contactSlot2.getName();
                }else if(i==3){
                    ph1 = contactSlot1.getPhoneNumber();
                    ph2 = contactSlot2.getPhoneNumber();
                    ph3	= contactSlot3.getPhoneNumber();


                    pk1 = contactSlot1.getName();
                    pk2 = contactSlot2.getName();
                    pk3 = contactSlot3.getName();
                }else if(i==4){
                    ph1 = contactSlot1.getPhoneNumber();
                    ph2 = contactSlot2.getPhoneNumber();
                    ph3 = contactSlot3.getPhoneNumber();
                    ph4 = contactSlot4.getPhoneNumber();


                    pk1 = contactSlot1.getName();
                    pk2 = contactSlot2.getName();
                    pk3 = contactSlot3.getName();
                    pk4 = contactSlot4.getName();
                }else{
                    // Counts of 5 or more copy all five slots.
                    ph1 = contactSlot1.getPhoneNumber();
                    ph2 = contactSlot2.getPhoneNumber();
                    ph3 = contactSlot3.getPhoneNumber();
                    ph4 = contactSlot4.getPhoneNumber();
                    ph5 = contactSlot5.getPhoneNumber();


                    pk1 = contactSlot1.getName();
                    pk2 = contactSlot2.getName();
                    pk3 = contactSlot3.getName();
                    pk4 = contactSlot4.getName();
                    pk5 = contactSlot5.getName();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The count is read again, now on the main thread, and bounds the loop below.
            int i = db.getContactsCount();


            // j counts down from the count to 1, and each j from 1 to 5 fills slot j from
            // contactIds[j-1]. Values of j above 5 match no branch. A count of 3, for example,
            // fills slots 3, 2 and 1, and slots 4 and 5 keep their layout content.
            for (int j = i; j>0 ; j--){
                if(j==1){
                    // Each branch looks the record up again by its stored id before resolving a
                    // photo by number.
                    ContactsList contactsList = db.getContact(contactIds[0]);
                    long contactId = getContactIDFromNumber(contactsList .getPhoneNumber(), PleopleEdge.this);
                    InputStream inputStream = openPhoto(contactId);
                    // The fallback color for each slot matches the color used in that slot's
                    // detail view, and the first letter goes into initialText1.
                    if (inputStream == null) {
                        Bitmap icon = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(icon);
                        canvas.drawColor(getResources().getColor(R.color.bg_screen3));
                        canvas.setBitmap(icon);
                        Bitmap resized = Bitmap.createScaledBitmap(icon, 100, 100, true);

                        Bitmap conv_bm = getRoundedRectBitmap(resized, 100);
                        photoButton1.setImageBitmap(conv_bm);

                        initialText1.setText(contactsList.getName().substring(0,1));
                        nameLabel1.setText(contactsList.getName());
                        aBoolean = false;
                    }else {
                        // With a photo, only the name label is set, and initialText1 keeps
                        // whatever the layout gave it.
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        Bitmap resized = Bitmap.createScaledBitmap(bitmap, 100, 100, true);

                        Bitmap conv_bm = getRoundedRectBitmap(resized, 100);
                        photoButton1.setImageBitmap(conv_bm);
                        nameLabel1.setText(contactsList.getName());
                        // Slot 1 runs last, so this assignment decides the value aBoolean ends
                        // with.
                        aBoolean = true;
                    }
                }else if (j == 5){
                    // The j==5 branch sits before 2 to 4, but order has no effect because each j
                    // matches exactly one branch.
                    ContactsList contactsList = db.getContact(contactIds[4]);
                    long contactId = getContactIDFromNumber(contactsList .getPhoneNumber(), PleopleEdge.this);
                    InputStream inputStream = openPhoto(contactId);
                    if (inputStream == null) {
                        Bitmap icon = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(icon);
                        canvas.drawColor(getResources().getColor(R.color.orange));
                        canvas.setBitmap(icon);
                        Bitmap resized = Bitmap.createScaledBitmap(icon, 100, 100, true);

                        Bitmap conv_bm = getRoundedRectBitmap(resized, 100);
                        photoButton5.setImageBitmap(conv_bm);

                        initialText5.setText(contactsList.getName().substring(0,1));
                        nameLabel5.setText(contactsList.getName());
                        aBoolean = false;
                    }else {
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        Bitmap resized = Bitmap.createScaledBitmap(bitmap, 100, 100, true);

                        Bitmap conv_bm = getRoundedRectBitmap(resized, 100);
                        photoButton5.setImageBitmap(conv_bm);
                        nameLabel5.setText(contactsList.getName());
                        aBoolean = true;
                    }

                }else if (j == 2){
                    // Slot 2 uses contactIds[1] and the bg_screen4 fallback color.
                    ContactsList contactsList = db.getContact(contactIds[1]);
                    long contactId = getContactIDFromNumber(contactsList.getPhoneNumber(), PleopleEdge.this);
                    InputStream inputStream = openPhoto(contactId);
                    if (inputStream == null) {
                        Bitmap icon = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(icon);
                        canvas.drawColor(getResources().getColor(R.color.bg_screen4));
                        canvas.setBitmap(icon);
                        Bitmap resized = Bitmap.createScaledBitmap(icon, 100, 100, true);

                        Bitmap conv_bm = getRoundedRectBitmap(resized, 100);
                        photoButton2.setImageBitmap(conv_bm);

                        initialText2.setText(contactsList.getName().substring(0,1));
                        nameLabel2.setText(contactsList.getName());
                        aBoolean = false;
                    }else {
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        Bitmap resized = Bitmap.createScaledBitmap(bitmap, 100, 100, true);

                        Bitmap conv_bm = getRoundedRectBitmap(resized, 100);
                        photoButton2.setImageBitmap(conv_bm);
                        nameLabel2.setText(contactsList.getName());
                        aBoolean = true;
                    }

                }else if(j == 3){
                    // Slot 3 uses contactIds[2] and the dot_dark_screen1 fallback color.
                    ContactsList contactsList = db.getContact(contactIds[2]);
                    long contactId = getContactIDFromNumber(contactsList .getPhoneNumber(), PleopleEdge.this);
                    InputStream inputStream = openPhoto(contactId);
                    if (inputStream == null) {
                        Bitmap icon = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(icon);
                        canvas.drawColor(getResources().getColor(R.color.dot_dark_screen1));
                        canvas.setBitmap(icon);
                        Bitmap resized = Bitmap.createScaledBitmap(icon, 100, 100, true);

                        Bitmap conv_bm = getRoundedRectBitmap(resized, 100);
                        photoButton3.setImageBitmap(conv_bm);

                        initialText3.setText(contactsList.getName().substring(0,1));
                        nameLabel3.setText(contactsList.getName());
                        aBoolean = false;
                    }else {
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        Bitmap resized = Bitmap.createScaledBitmap(bitmap, 100, 100, true);

                        Bitmap conv_bm = getRoundedRectBitmap(resized, 100);
                        photoButton3.setImageBitmap(conv_bm);
                        nameLabel3.setText(contactsList.getName());
                        aBoolean = true;
                    }
                }else if (j==4){
                    // Slot 4 uses contactIds[3] and the colorPrimary fallback color.
                    ContactsList contactsList = db.getContact(contactIds[3]);
                    long contactId = getContactIDFromNumber(contactsList .getPhoneNumber(), PleopleEdge.this);
                    InputStream inputStream = openPhoto(contactId);
                    if (inputStream == null) {
                        Bitmap icon = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(icon);
                        canvas.drawColor(getResources().getColor(R.color.colorPrimary));
                        canvas.setBitmap(icon);
                        Bitmap resized = Bitmap.createScaledBitmap(icon, 100, 100, true);

                        Bitmap conv_bm = getRoundedRectBitmap(resized, 100);
                        photoButton4.setImageBitmap(conv_bm);

                        initialText4.setText(contactsList.getName().substring(0,1));
                        nameLabel4.setText(contactsList.getName());
                        aBoolean = false;
                    }else {
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        Bitmap resized = Bitmap.createScaledBitmap(bitmap, 100, 100, true);

                        Bitmap conv_bm = getRoundedRectBitmap(resized, 100);
                        photoButton4.setImageBitmap(conv_bm);
                        nameLabel4.setText(contactsList.getName());
                        aBoolean = true;
                    }
                }
            }

        }
    }



    /**
     * Back returns from the detail view to the slot view and closes the screen only from the slot
     * view. textView is hidden in both cases.
     */
    @Override
    public void onBackPressed() {
        textView.setVisibility(View.GONE);

        // GONE means a slot tap opened the detail view, so back restores linearLayout, hides the
        // detail views and replays snackbar_in.
        if(linearLayout.getVisibility() == View.GONE){
            linearLayout.setVisibility(View.VISIBLE);
            initialsView.setVisibility(View.GONE);
            cid.setVisibility(View.GONE);
            call.setVisibility(View.GONE);
            message.setVisibility(View.GONE);
            final Animation animation = AnimationUtils.loadAnimation(this, R.anim.snackbar_in);
            linearLayout.startAnimation(animation);
        }
        else{
            // From the slot view, back closes the screen with finish.
            finish();
        }

    }
}

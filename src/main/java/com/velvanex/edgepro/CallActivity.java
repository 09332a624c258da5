/*
 * Shows up to five saved contacts as circular avatars with remove buttons, above a searchable list
 * of the device's phone contacts. onCreate asks for READ_CONTACTS and reads the saved entries from
 * ContactsHandler. Each saved entry's stored number is looked up through getContactIDFromNumber,
 * its photo is loaded by openPhoto or replaced by a coloured placeholder showing the name's
 * initial, and the image is cropped by getRoundedRectBitmap. A remove button deletes its entry
 * from the database and restarts the activity so the slots are rebuilt. The lower list holds one
 * row per distinct display name, and the search field's watcher calls prepare to refill it by
 * case-insensitive prefix.
 */
package com.velvanex.edgepro;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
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
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvanex.edgepro.Adapters.ContactsAdapter;
import com.velvanex.edgepro.Handler.ContactsHandler;
import com.velvanex.edgepro.Handler.ContactsList;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CallActivity extends AppCompatActivity
{
    /**
     * Built in onCreate over listItemsList1; prepare calls clearAdapter on it before appending new
     * matches to that same list.
     */
    ContactsAdapter adapter;
    private String previousName;
    private EditText editText;
    private RecyclerView recyclerView;
    private TextWatcher textWatcher;
    private Toolbar toolbar;
    float downX;
    float downY;
    float upX;
    float upY;
    private int MIN_DISTANCE = 1;
    /**
     * The five slots run in parallel: the N-th initial TextView, ImageView and remove ImageButton
     * together show the saved entry at savedIds[N-1].
     */
    private TextView initialText1, initialText2, initialText3, initialText4, initialText5;
    private ImageView app1, app2, app3, app4,app5;
    private ImageButton removeButton1, removeButton2, removeButton3, removeButton4, removeButton5;
    /**
     * Created first in onCreate; it supplies the saved entries for the five slots and receives the
     * remove buttons' deletes.
     */
    private ContactsHandler db;
    /**
     * onRequestPermissionsResult matches on this code and hands any other code to the superclass.
     */
    private static final int READ_CONTACTS_PERMISSIONS_REQUEST = 1;
    /**
     * Asks only when READ_CONTACTS is not yet granted. requestPermissions does not block, so the
     * caller continues at once and the user's answer arrives later in onRequestPermissionsResult.
     */
    public void getPermissionToReadUserContacts() {
        if (ContextCompat.checkSelfPermission(CallActivity.this,
                Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
            }
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                    READ_CONTACTS_PERMISSIONS_REQUEST);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == READ_CONTACTS_PERMISSIONS_REQUEST) {
            // One permission is requested, so a grant yields exactly one result; a denial or an
            // empty result array shows nothing. Granting does not rebuild the list, so the toast
            // asks the user to open the screen again.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(CallActivity.this,"PLEASE RE-ENTER THE CONTACT LIST",Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    ContactsList contactsList;
    /**
     * The list handed to the adapter; onCreate fills it with every distinct contact and prepare
     * appends the filtered matches to it.
     */
    private List<ContactsList> listItemsList1 = new ArrayList<>();
    private List<ContactsList> listItemsList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);
        db = new ContactsHandler(this);
        // Runs before the contacts query at the end of onCreate. On a first launch that query
        // therefore runs before the user has answered, and without the permission it throws into
        // the catch there, leaving the list empty.
        getPermissionToReadUserContacts();
        toolbar = (Toolbar) findViewById(R.id.toolcon);
        toolbar.setTitle("People Edge");
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_CLEAR_TOP makes Android finish the activities above Edge if Edge
                // is already in the task, instead of stacking a new copy on top.
                Intent intent = new Intent(CallActivity.this, Edge.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        editText = (EditText) findViewById(R.id.Search2);
        recyclerView = (RecyclerView) findViewById(R.id.rcc2);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager2);
        adapter = new ContactsAdapter(this, listItemsList1);
        recyclerView.setAdapter(adapter);
        initialText1 = (TextView) this.findViewById(R.id.q1);
        initialText2 = (TextView) this.findViewById(R.id.q2);
        initialText3 = (TextView) this.findViewById(R.id.q3);
        initialText4 = (TextView) this.findViewById(R.id.q4);
        initialText5 = (TextView) this.findViewById(R.id.q5);
        app1 = (ImageView) this.findViewById(R.id.con1);
        app2 = (ImageView) this.findViewById(R.id.con2);
        app3 = (ImageView) this.findViewById(R.id.con3);
        app4 = (ImageView) this.findViewById(R.id.con4);
        app5 = (ImageView) this.findViewById(R.id.con5);
        removeButton1 = (ImageButton) this.findViewById(R.id.cb1);
        removeButton2 = (ImageButton) this.findViewById(R.id.cb2);
        removeButton3 = (ImageButton) this.findViewById(R.id.cb3);
        removeButton4 = (ImageButton) this.findViewById(R.id.cb4);
        removeButton5 = (ImageButton) this.findViewById(R.id.cb5);
        // The count sizes the arrays, and the loop below fills them from getAllContacts in the
        // order that method returns.
        int savedCount = db.getContactsCount();
        List<ContactsList> savedContacts = db.getAllContacts();
        final int[] savedIds = new int[savedCount];
        final String[] savedNames = new String[savedCount];
        int index = 0;
        for (ContactsList cn : savedContacts) {
            // savedIds holds each saved entry's ID, in the order getAllContacts returns them; the
            // remove buttons delete by these IDs, and savedNames holds the names.
            savedIds[index] = cn.getID();
            savedNames[index] = cn.getName();
            index++;
        }
        // Rebuilds the list on every edit; the before and after callbacks do nothing.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text refilters; emptying the field lists every contact again.
                if (editText.length() != 0) {
                    String text = editText.getText().toString().trim();
                    prepare(text, editText.length());
                } else {
                    prepare("", 0);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        editText.addTextChangedListener(textWatcher);
        Bitmap conv_bm;
        // Counts down from savedCount to 1, and each pass fills the slot whose number equals the
        // current count. With 3 saved entries, the passes fill slot 3, then 2, then 1. A count
        // above 5 matches no branch, so those passes only decrement.
        while (savedCount != 0)
        {
            InputStream inputStream;
            // Slot 1 shows savedIds[0]. Its remove button is made visible here, so only filled
            // slots can be removed.
            if (savedCount == 1) {
                removeButton1.setVisibility(View.VISIBLE);
                ContactsList c = db.getContact(savedIds[0]);
                // The stored phone number is looked up to find the device
                // contact whose photo is shown.
                inputStream = openPhoto(getContactIDFromNumber(c.getPhoneNumber(), CallActivity.this));
                // With no photo (openPhoto returned null), a plain 100x100 square in the slot's
                // colour is cropped to a circle, and the name's first letter is shown over it.
                if (inputStream == null) {
                    Bitmap myBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(myBitmap);
                    canvas.drawColor(getResources().getColor(R.color.bg_screen3));
                    canvas.setBitmap(myBitmap);
                    Bitmap conv_bm1 = Bitmap.createScaledBitmap(myBitmap, 100, 100, true);
                    conv_bm = getRoundedRectBitmap(conv_bm1, 100);
                    app1.setImageBitmap(conv_bm);
                    // An empty name shows no letter.
                    initialText1.setText(c.getName().substring(0, Math.min(1, c.getName().length())));
                } else {
                    // With a photo, the bytes are decoded, scaled to the 100x100 size that
                    // getRoundedRectBitmap draws, and cropped. The initial text is left unset here
                    // because the photo fills the slot.
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    Bitmap conv_bm1 = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
                    conv_bm = getRoundedRectBitmap(conv_bm1, 100);
                    app1.setImageBitmap(conv_bm);
                }
            }
            // Slots 2 to 5 repeat slot 1 with their own savedIds index, views and placeholder
            // colour.
            if (savedCount == 2) {
                removeButton2.setVisibility(View.VISIBLE);
                ContactsList c = db.getContact(savedIds[1]);
                inputStream = openPhoto(getContactIDFromNumber(c.getPhoneNumber(), CallActivity.this));
                if (inputStream == null) {
                    Bitmap myBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(myBitmap);
                    canvas.drawColor(getResources().getColor(R.color.bg_screen4));
                    canvas.setBitmap(myBitmap);
                    Bitmap conv_bm1 = Bitmap.createScaledBitmap(myBitmap, 100, 100, true);
                    conv_bm = getRoundedRectBitmap(conv_bm1, 100);
                    app2.setImageBitmap(conv_bm);
                    initialText2.setText(c.getName().substring(0, Math.min(1, c.getName().length())));
                } else {
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    Bitmap conv_bm1 = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
                    conv_bm = getRoundedRectBitmap(conv_bm1, 100);
                    app2.setImageBitmap(conv_bm);
                }
            }
            if (savedCount == 3) {
                removeButton3.setVisibility(View.VISIBLE);
                ContactsList c = db.getContact(savedIds[2]);
                inputStream = openPhoto(getContactIDFromNumber(c.getPhoneNumber(), CallActivity.this));
                if (inputStream == null) {
                    Bitmap myBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(myBitmap);
                    canvas.drawColor(getResources().getColor(R.color.dot_dark_screen1));
                    canvas.setBitmap(myBitmap);
                    Bitmap conv_bm1 = Bitmap.createScaledBitmap(myBitmap, 100, 100, true);
                    conv_bm = getRoundedRectBitmap(conv_bm1, 100);
                    app3.setImageBitmap(conv_bm);
                    initialText3.setText(c.getName().substring(0, Math.min(1, c.getName().length())));
                } else {
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    Bitmap conv_bm1 = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
                    conv_bm = getRoundedRectBitmap(conv_bm1, 100);
                    app3.setImageBitmap(conv_bm);
                }
            }
            if (savedCount == 4) {
                removeButton4.setVisibility(View.VISIBLE);
                ContactsList c = db.getContact(savedIds[3]);
                inputStream = openPhoto(getContactIDFromNumber(c.getPhoneNumber(), CallActivity.this));
                if (inputStream == null) {
                    Bitmap myBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(myBitmap);
                    canvas.drawColor(getResources().getColor(R.color.colorPrimary));
                    canvas.setBitmap(myBitmap);
                    Bitmap conv_bm1 = Bitmap.createScaledBitmap(myBitmap, 100, 100, true);
                    conv_bm = getRoundedRectBitmap(conv_bm1, 100);
                    app4.setImageBitmap(conv_bm);
                    initialText4.setText(c.getName().substring(0, Math.min(1, c.getName().length())));
                } else {
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    Bitmap conv_bm1 = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
                    conv_bm = getRoundedRectBitmap(conv_bm1, 100);
                    app4.setImageBitmap(conv_bm);
                }
            }
            if (savedCount == 5)
            {
                removeButton5.setVisibility(View.VISIBLE);
                ContactsList c = db.getContact(savedIds[4]);
                inputStream = openPhoto(getContactIDFromNumber(c.getPhoneNumber(), CallActivity.this));
                if (inputStream == null) {
                    Bitmap myBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(myBitmap);
                    canvas.drawColor(getResources().getColor(R.color.orange));
                    canvas.setBitmap(myBitmap);
                    Bitmap conv_bm1 = Bitmap.createScaledBitmap(myBitmap, 100, 100, true);
                    conv_bm = getRoundedRectBitmap(conv_bm1, 100);
                    app5.setImageBitmap(conv_bm);
                    initialText5.setText(c.getName().substring(0, Math.min(1, c.getName().length())));
                } else {
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    Bitmap conv_bm1 = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
                    conv_bm = getRoundedRectBitmap(conv_bm1, 100);
                    app5.setImageBitmap(conv_bm);
                }
            }
            savedCount--;
        }
        removeButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                db.deleteContact(savedIds[0]);
                // Each remove button is visible only when its slot was filled, so the savedIds index
                // it reads exists. After the delete, the screen restarts on its own intent so the
                // slots are rebuilt from the database.
                Intent i = getIntent();
                // The zero transitions before finish and after startActivity, together with
                // FLAG_ACTIVITY_NO_ANIMATION, suppress the exit and enter animations, so the
                // restart looks like an in-place refresh.
                overridePendingTransition(0, 0);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                finish();
                overridePendingTransition(0, 0);
                startActivity(i);
            }
        });
        // Buttons 2 to 5 repeat button 1, deleting savedIds[1] through savedIds[4] and restarting
        // the screen the same way.
        removeButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (db.getContactsCount() > 2) {
                }
                db.deleteContact(savedIds[1]);
                Intent i = getIntent();
                overridePendingTransition(0, 0);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                finish();
                overridePendingTransition(0, 0);
                startActivity(i);
            }
        });
        removeButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                db.deleteContact(savedIds[2]);
                Intent i = getIntent();
                overridePendingTransition(0, 0);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                finish();
                overridePendingTransition(0, 0);
                startActivity(i);
            }
        });
        removeButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                db.deleteContact(savedIds[3]);
                Intent i = getIntent();
                overridePendingTransition(0, 0);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                finish();
                overridePendingTransition(0, 0);
                startActivity(i);
            }
        });
        removeButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                db.deleteContact(savedIds[4]);
                Intent i = getIntent();
                overridePendingTransition(0, 0);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                finish();
                overridePendingTransition(0, 0);
                startActivity(i);
            }
        });
        try {
            String number, contactName;
            ContentResolver contentResolver = getContentResolver();
            // Phone CONTENT_URI returns one row per phone number, not per contact. Sorting by
            // DISPLAY_NAME puts rows with the same name next to each other, and the duplicate skip
            // below depends on that.
            Cursor cur = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
            if (cur.moveToFirst()) {
                // The first row is handled outside the loop so previousName has a value before any
                // comparison. Its number only loses spaces and plus signs, so "(555) 010" becomes
                // "(555)010".
                previousName = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                Bitmap photo = null;
                String phonenumber = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                phonenumber = phonenumber.replace(" ", "");
                phonenumber = phonenumber.replace("+", "");
                contactsList = new ContactsList(previousName, phonenumber, photo);
                listItemsList1.add(contactsList);
                // Rows sharing the previous row's name are skipped
                while (cur.moveToNext()) {
                    contactName = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    if (!contactName.equals(previousName)) {
                        number = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                        // Later rows keep only digits, so "+1 (555) 010" becomes "1555010". The
                        // space and plus replacements that follow then find nothing left to
                        // remove.
                        number = number.replaceAll("\\D", "");
                        // Ampersands and pipes are dropped from the shown name, so "Tom & Ann"
                        // becomes "Tom  Ann". The comparison key still comes from the raw name.
                        contactName = contactName.replaceAll("&", "");
                        number = number.replace(" ", "");
                        number = number.replace("+", "");
                        Log.v(contactName, number);
                        contactName = contactName.replace("|", "");
                        photo = null;
                        contactsList = new ContactsList(contactName, number, photo);
                        listItemsList1.add(contactsList);
                        // The raw name, as the next row reads it, becomes the comparison key.
                        previousName = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    }
                }
            }
            cur.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Clears the adapter, then queries all phone rows again with the same one-row-per-name rule as
     * onCreate. Only names whose first prefixLength characters equal text, ignoring case, are
     * kept. Called with an empty text and 0, every distinct name matches, because substring(0, 0)
     * is "" and equals "".
     */
    public void prepare(String text, int prefixLength) {
        adapter.clearAdapter();
        try {
            String number, contactName;
            ContentResolver contentResolver = getContentResolver();
            Cursor cur = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
            if (cur.moveToFirst()) {
                previousName = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                Bitmap photo = null;
                String phonenumber = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                phonenumber = phonenumber.replace(" ", "");
                phonenumber = phonenumber.replace("+", "");
                // Names shorter than the typed text cannot match
                if (previousName.length() >= prefixLength && previousName.substring(0, prefixLength).equalsIgnoreCase(text)) {
                    contactsList = new ContactsList(previousName, phonenumber, photo);
                    listItemsList1.add(contactsList);
                }
                while (cur.moveToNext()) {
                    contactName = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    // previousName moves forward on every new name, whether or not that name
                    // matched. The duplicate rows of a name are skipped even when the name itself
                    // was filtered out.
                    if (!contactName.equals(previousName)) {
                        number = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                        number = number.replaceAll("\\D", "");
                        number = number.replace("+", "");
                        contactName = contactName.replaceAll("&", "");
                        number = number.replace(" ", "");
                        Log.v(contactName, number);
                        contactName = contactName.replace("|", "");
                        photo = null;
                        Log.v(contactName, number);
                        // Later rows are tested on the cleaned name, so "&Al" becomes "Al" and
                        // matches the text "al". The first row is tested on its raw name.
                        if (contactName.length() >= prefixLength && contactName.substring(0, prefixLength).equalsIgnoreCase(text)) {
                            contactsList = new ContactsList(contactName, number, photo);
                            listItemsList1.add(contactsList);
                        }
                        previousName = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    }
                }
            }
            cur.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Returns a new 100x100 image showing the input bitmap inside a circle, with transparent
     * corners. The pixels argument is not read, and the output size is always 100x100.
     */
    public static Bitmap getRoundedRectBitmap(Bitmap bitmap, int pixels) {
        Bitmap result = null;
        try {
            result = Bitmap.createBitmap(100, 100,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            int color = 0xff424242;
            Paint paint = new Paint();
            Rect rect = new Rect(0, 0, 200, 200);
            paint.setAntiAlias(true);
            // The canvas starts fully transparent, so everything outside the circle stays
            // see-through.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            // A radius-50 circle centred at (50, 50) touches all four edges of the 100x100 canvas.
            // Under SRC_IN, the bitmap drawn next keeps its pixels only where this circle has
            // already been painted, so its colour 0xff424242 never shows.
            canvas.drawCircle(50, 50, 50, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            // The same rectangle serves as source and destination, so bitmap pixels map one to one
            // onto the canvas.
            canvas.drawBitmap(bitmap, rect, rect, paint);
        } catch (NullPointerException e) {
        } catch (OutOfMemoryError o) {
        }
        return result;
    }
    /**
     * Returns the device contact _ID whose phone number matches, found through PhoneLookup's
     * filter URI, widened from int to long.
     */
    public static long getContactIDFromNumber(String contactNumber, Context context) {
        // Encoding makes characters such as "+" or spaces safe to use as a single path segment of
        // the filter URI.
        contactNumber = Uri.encode(contactNumber);
        // When the lookup finds no row, the returned ID is -1, which matches no contact. When
        // several rows match, the last row's ID wins.
        int phoneContactID = -1;
        Cursor contactLookupCursor = context.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, contactNumber),
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup._ID}, null, null, null);
        while (contactLookupCursor.moveToNext()) {
            phoneContactID = contactLookupCursor.getInt(contactLookupCursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));
        }
        contactLookupCursor.close();
        return phoneContactID;
    }
    /**
     * Reads the contact's photo blob from its Photo sub-directory and wraps the bytes in a stream.
     * It returns null when the query gives no cursor, there is no row, or the blob is null, which
     * sends onCreate to the placeholder path.
     */
    public InputStream openPhoto(long contactId) {
        Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        Uri photoUri = Uri.withAppendedPath(contactUri, Contacts.Photo.CONTENT_DIRECTORY);
        Cursor cursor = getContentResolver().query(photoUri,
                new String[]{Contacts.Photo.PHOTO}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first row's PHOTO column is read; an ID of -1 finds no row and ends in the
            // null return below.
            if (cursor.moveToFirst()) {
                byte[] data = cursor.getBlob(0);
                if (data != null) {
                    return new ByteArrayInputStream(data);
                }
            }
        } finally {
            // The cursor is closed even when the stream is returned from inside the try, because
            // the bytes were already copied out of it.
            cursor.close();
        }
        return null;
    }
    /**
     * doInBackground returns null without doing any work. onPreExecute and onPostExecute run on
     * the UI thread and only call the superclass.
     */
    private class AsyncCaller extends AsyncTask<Void, Void, Void> {
        //this method will be running on UI thread
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }
}

/*
 * Robolectric tests for CallActivity, the contact picker. seed builds a contacts provider through
 * Fixtures with four numbers for three people and grants READ_CONTACTS. The first test lists
 * contacts under letter headers and picks one. It then filters by a search string while checking
 * that each cursor opened by the filter is closed, and finally removes a saved contact with its
 * slot checkbox. The second test fills all five slots and checks that a sixth is refused. The
 * third binds one adapter row to two contacts in turn to check that a reused row does not keep the
 * earlier photo.
 */
package com.velvanex.edgepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvanex.edgepro.Adapters.ContactsAdapter;
import com.velvanex.edgepro.Handler.ContactsHandler;
import com.velvanex.edgepro.Handler.ContactsList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CallActivityTest {

    private final ContactsHandler db = new ContactsHandler(RuntimeEnvironment.getApplication());
    /**
     * Kept so the test can inspect the cursors the provider handed out.
     */
    private Fixtures.Contacts contacts;

    @Before
    public void seed() {
        // Ann has two numbers and a photo.
        contacts = Fixtures.contacts().phone("Ann Lee", "555 0100").phone("Ann Lee", "555 0101").phone("bob Stone", "+1 555 0199")
                .phone("Carl Berg", "555 0123").lookup("5550100", "Ann Lee", 7).photo(7, Color.rgb(30, 140, 60));
        // Granted so the activity may query the seeded provider.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    private static Activity open(Intent intent) {
        Activity a = Robolectric.buildActivity(CallActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static String list(Activity a) {
        // Idles first so list updates posted after a text change have been applied.
        shadowOf(Looper.getMainLooper()).idle();
        return Screens.texts(a.findViewById(R.id.rcc2));
    }

    /**
     * Matches by contains, so a row whose text holds more than the name still matches.
     */
    private static void tap(Activity a, String name) {
        RecyclerView rows = a.findViewById(R.id.rcc2);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Screens.texts(rows.getChildAt(i)).contains(name)) {
                rows.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void listsFiltersSavesShowsAndRemovesContacts() throws Exception {
        Activity a = open(new Intent(RuntimeEnvironment.getApplication(), CallActivity.class));
        // Ann appears once despite her two numbers. Names sort without regard to case, but each
        // header keeps the first letter's case, so bob lands under b between A and C.
        assertEquals("A\nAnn Lee\nb\nbob Stone\nC\nCarl Berg", list(a));
        tap(a, "Ann Lee");
        assertTrue(a.isFinishing());

        a = open(shadowOf(a).getNextStartedActivity());
        // Counts the cursors opened so far, so only those opened by filtering are checked below.
        int opened = contacts.cursors.size();
        ((EditText) a.findViewById(R.id.Search2)).setText("B");
        // Carl Berg is left out even though Berg starts with B, so the filter matches from the
        // start of the whole name only.
        assertEquals("b\nbob Stone", list(a));
        for (Cursor c : contacts.cursors.subList(opened, contacts.cursors.size())) {
            assertTrue("filtering leaves a cursor open", c.isClosed());
        }
        tap(a, "bob Stone");

        a = open(shadowOf(a).getNextStartedActivity());
        // bob is the second saved contact, at index 1, and +1 555 0199 is stored as 15550199 with
        // the plus sign and spaces removed.
        assertEquals("15550199", db.getAllContacts().get(1).getPhoneNumber());
        ImageView photo = a.findViewById(R.id.con1);
        // Ann's photo is loaded from the provider, so the pixel at 50,50 must carry the seeded
        // colour.
        assertEquals(Color.rgb(30, 140, 60), ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(50, 50));
        // Slot 1 shows no initial because Ann has a photo; slot 2 shows bob's initial in its
        // original case.
        assertEquals("", ((TextView) a.findViewById(R.id.q1)).getText().toString());
        assertEquals("b", ((TextView) a.findViewById(R.id.q2)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.cb2).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.cb3).getVisibility());
        Screens.shot(a.getWindow().getDecorView(), "call_saved");

        // Removing slot 1 restarts the screen, and bob moves up to index 0 with a count of 1.
        a.findViewById(R.id.cb1).performClick();
        assertNotNull(shadowOf(a).getNextStartedActivity());
        assertEquals("bob Stone", db.getAllContacts().get(0).getName());
        assertEquals(1, db.getContactsCount());
    }

    @Test
    public void sixthContactIsRefused() throws Exception {
        // Five saved contacts fill every slot.
        for (String n : new String[]{"Dan", "Eve", "Fay", "Gus", "Hal"}) {
            db.addContact(new ContactsList(n, "555", null));
        }
        Activity a = open(new Intent(RuntimeEnvironment.getApplication(), CallActivity.class));
        Screens.shot(a.getWindow().getDecorView(), "call_full");
        // A sixth pick only shows the toast: the count stays 5 and the activity neither finishes
        // nor starts another.
        tap(a, "Carl Berg");
        assertEquals("Only 5 Contacts can be added", ShadowToast.getTextOfLatestToast());
        assertEquals(5, db.getContactsCount());
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void recycledRowShowsOnlyItsOwnPhotoOrInitial() {
        Activity a = open(new Intent(RuntimeEnvironment.getApplication(), CallActivity.class));
        // Ann has a 100x100 bitmap and bob has none, so the row switches between a photo and an
        // initial.
        ContactsAdapter adapter = new ContactsAdapter(a, Arrays.asList(
                new ContactsList("Ann Lee", "5550100", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)),
                new ContactsList("bob Stone", "15550199", null)));
        // One holder is created with rcc2 as its parent and view type 0, and then rebound to each
        // position in turn.
        ContactsAdapter.ListRowViewHolder row = adapter.onCreateViewHolder((RecyclerView) a.findViewById(R.id.rcc2), 0);
        ImageView thumbnail = row.itemView.findViewById(R.id.cid);
        adapter.onBindViewHolder(row, 0);
        Drawable annPhoto = thumbnail.getDrawable();
        // Binding bob after Ann must replace Ann's drawable. Rebinding Ann must then leave only
        // her name as row text, with no initial left over from bob.
        adapter.onBindViewHolder(row, 1);
        assertNotSame(annPhoto, thumbnail.getDrawable());
        adapter.onBindViewHolder(row, 0);
        assertEquals("Ann Lee", Screens.texts(row.itemView));
    }
}

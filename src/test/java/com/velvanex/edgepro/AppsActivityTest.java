/*
 * Robolectric tests for AppsActivity. Each test seeds packages through Fixtures, opens the
 * activity on an intent, drains the main looper, and then reads the RecyclerView rows, the slot
 * views and the AppHandler store. The first test follows one app through three steps: it is
 * listed, it is saved (the activity finishes and starts itself again, and that new intent is
 * opened), and it is removed with its slot checkbox. The second test fills the store with ten apps
 * and checks that an eleventh is refused with a toast. The third checks that a label carrying
 * spans is listed by its plain text.
 */
package com.velvanex.edgepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;

import com.velvanex.edgepro.Handler.AppHandler;
import com.velvanex.edgepro.Handler.ListItems;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppsActivityTest {

    private final PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
    /**
     * Built on the same application context the activity uses, so getAllApps and getAppsCount read
     * the rows the activity adds and deletes.
     */
    private final AppHandler db = new AppHandler(RuntimeEnvironment.getApplication());
    /**
     * Kept as a field so the saved slot can be checked with assertSame against this exact Drawable
     * instance.
     */
    private final Drawable mapsIcon = new ColorDrawable(0xff2e7d32);

    @Before
    public void seed() throws Exception {
        shadowOf(pm).setApplicationIcon(RuntimeEnvironment.getApplication().getPackageName(), pm.getDefaultActivityIcon());
        // The labels Maps, Mail and Clock are the texts the list assertions and tap look for.
        Fixtures.installApp("com.example.maps", "Maps", mapsIcon);
        Fixtures.installApp("com.example.mail", "Mail", new ColorDrawable(0xffc62828));
        Fixtures.installApp("com.example.clock", "Clock", new ColorDrawable(0xff1565c0));
    }

    /**
     * setup() drives create, start and resume. Idling the main looper then runs any work posted
     * during startup before the caller reads views.
     */
    private static Activity open(Intent intent) {
        Activity a = Robolectric.buildActivity(AppsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Clicks the first row whose joined text equals name exactly, so a partial match is not
     * enough. If no row matches, the test fails instead of carrying on without a click.
     */
    private static void tap(Activity a, String name) {
        RecyclerView rows = a.findViewById(R.id.rview);
        // Only the RecyclerView's current children are scanned, so a row that has not been laid
        // out cannot be found.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Screens.texts(rows.getChildAt(i)).equals(name)) {
                rows.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void listsSavesAndRemovesApps() throws Exception {
        Activity a = open(new Intent(RuntimeEnvironment.getApplication(), AppsActivity.class));
        String list = Screens.texts(a.findViewById(R.id.rview));
        assertTrue(list, list.contains("Maps") && list.contains("Mail") && list.contains("Clock"));
        Screens.shot(a.getWindow().getDecorView(), "apps_list");
        // Choosing an unsaved app must finish this screen.
        tap(a, "Maps");
        assertTrue(a.isFinishing());

        // Opening the intent the activity started gives the screen as it looks after the save.
        a = open(shadowOf(a).getNextStartedActivity());
        // Maps is the only saved app, so it is row 0 of the store.
        assertEquals("com.example.maps", db.getAllApps().get(0).getPackname());
        assertSame(mapsIcon, ((ImageView) a.findViewById(R.id.app1)).getDrawable());
        // Slot 1 shows its checkbox while the empty slot 2 is INVISIBLE, not GONE.
        assertEquals(View.VISIBLE, a.findViewById(R.id.checkBox1).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.checkBox2).getVisibility());
        // A saved app is no longer offered in the list.
        assertFalse(Screens.texts(a.findViewById(R.id.rview)).contains("Maps"));
        Screens.shot(a.getWindow().getDecorView(), "apps_saved");

        // Slot 1's checkbox deletes the app. The count drops to 0 and the restarted screen offers
        // Maps again.
        a.findViewById(R.id.checkBox1).performClick();
        assertEquals(0, db.getAppsCount());
        a = open(shadowOf(a).getNextStartedActivity());
        assertTrue(Screens.texts(a.findViewById(R.id.rview)).contains("Maps"));
    }

    @Test
    public void eleventhAppIsRefused() throws Exception {
        // Fills ten slots, alternating packages by parity: i=1 saves Saved 1 under
        // com.example.gone, which is never installed, and i=2 saves Saved 2 under the installed
        // com.example.mail.
        for (int i = 1; i <= 10; i++) {
            db.addApp(new ListItems("Saved " + i, null, i % 2 == 0 ? "com.example.mail" : "com.example.gone"));
        }
        Activity a = open(new Intent(RuntimeEnvironment.getApplication(), AppsActivity.class));
        // Slot 1 holds an uninstalled package, so its image stays empty, yet the activity still
        // opens.
        assertNull(((ImageView) a.findViewById(R.id.app1)).getDrawable());
        assertEquals(View.VISIBLE, a.findViewById(R.id.checkBox52).getVisibility());
        Screens.shot(a.getWindow().getDecorView(), "apps_full");
        // With all ten slots used, picking Clock must only show the limit toast: the count stays
        // 10 and the activity neither finishes nor starts another.
        tap(a, "Clock");
        assertEquals("Only 10 Apps can be added", ShadowToast.getTextOfLatestToast());
        assertEquals(10, db.getAppsCount());
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void appWithStyledLabelIsListed() {
        SpannableString label = new SpannableString("Notes");
        // A bold span covers all five characters (0 to 5), so the app label is a spanned
        // CharSequence rather than a plain String.
        label.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, 5, 0);
        Fixtures.installApp("com.example.notes", label, new ColorDrawable(0xff6a1b9a));
        Activity a = open(new Intent(RuntimeEnvironment.getApplication(), AppsActivity.class));
        assertTrue(Screens.texts(a.findViewById(R.id.rview)).contains("Notes"));
    }
}

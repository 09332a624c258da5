/*
 * Prepares device state for Robolectric tests. contacts() installs a content provider answering
 * phone-list, number-lookup and photo queries from in-memory maps. installApp() registers a
 * package with a launchable Main activity and a fixed icon. device() sets the memory info and
 * /data filesystem counts that the app reads. Each call changes global Robolectric state for the
 * current test only, so tests set these up before opening the screens that read them.
 */
package com.velvanex.edgepro;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What the tests put on the device: contacts, installed apps, memory and storage. */
public final class Fixtures {

    private Fixtures() {
    }

    /** Registers an empty stand-in contacts provider; the test adds its phones, lookups and photos. */
    public static Contacts contacts() {
        // Registering under ContactsContract.AUTHORITY makes the app's contacts URIs resolve to
        // this provider; the returned instance lets a test chain phone, lookup and photo calls.
        return Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    /** The device's contacts: phone rows, number lookups (name, contact id), photos by contact id. */
    public static class Contacts extends ContentProvider {
        /**
         * Each row is {id, name, number}, matching the default three-column projection.
         */
        private final List<Object[]> phones = new ArrayList<>();
        /**
         * Keyed by phone number; each value is {name, contact id}.
         */
        private final Map<String, Object[]> lookups = new HashMap<>();
        /**
         * Keyed by the contact id as a string, since query() compares it with a URI path segment.
         */
        private final Map<String, Integer> photos = new HashMap<>();
        /** Every cursor this provider has handed out, in order. */
        public final List<Cursor> cursors = new ArrayList<>();

        public Contacts phone(String name, String number) {
            // Ids start at 1 and follow insertion order, so the second phone added gets id 2.
            phones.add(new Object[]{phones.size() + 1, name, number});
            return this;
        }

        public Contacts lookup(String number, String name, int id) {
            // A second lookup for the same number replaces the first.
            lookups.put(number, new Object[]{name, id});
            return this;
        }

        /** Contact `id` has a 100x100 photo of one colour. */
        public Contacts photo(int id, int color) {
            photos.put(String.valueOf(id), color);
            return this;
        }

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            List<String> path = uri.getPathSegments();
            // MatrixCursor.addRow needs exactly as many values as columns, so a caller's
            // projection has to match the row shape of the branch it hits.
            MatrixCursor c = new MatrixCursor(projection != null ? projection : new String[]{"_id", "display_name", "data1"});
            // Matches the phone-list URI by its path prefix and returns every stored row.
            if (uri.getPath().startsWith("/data/phones")) {
                for (Object[] row : phones) c.addRow(row);
            } else if (path.get(0).equals("phone_lookup") && lookups.containsKey(uri.getLastPathSegment())) {
                c.addRow(lookups.get(uri.getLastPathSegment()));
            } else if (uri.getPath().endsWith("/photo") && photos.containsKey(path.get(1))) {
                Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
                photo.eraseColor(photos.get(path.get(1)));
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.PNG, 100, png);
                c.addRow(new Object[]{png.toByteArray()});
            }
            // Every cursor is recorded, empty ones included.
            cursors.add(c);
            return c;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Installs an app `pkg` with one launcher activity `pkg.Main`, its label and icon. */
    public static void installApp(String pkg, CharSequence label, Drawable icon) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        // Marks the app as installed so that package manager lookups treat it as present.
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        ActivityInfo main = new ActivityInfo();
        main.name = pkg + ".Main";
        main.packageName = pkg;
        main.applicationInfo = info.applicationInfo;
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        pm.addOrUpdateActivity(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // The MAIN/LAUNCHER filter lets getLaunchIntentForPackage(pkg) resolve to pkg.Main.
        pm.addIntentFilterForActivity(new ComponentName(pkg, main.name), launcher);
        // The given drawable is what getApplicationIcon(pkg) then returns.
        pm.setApplicationIcon(pkg, icon);
    }

    /** What the device reports: RAM total and free in MB, /data's blocks of which `freeBlocks` free. */
    public static void device(long totalMb, long freeMb, int blocks, int freeBlocks) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Shifting left by 20 converts MB to bytes, so 4000 becomes 4,194,304,000.
        memory.totalMem = totalMb << 20;
        memory.availMem = freeMb << 20;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // Free and available blocks are both set to freeBlocks; with 1000 and 250, /data reads as
        // 75 % used.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), blocks, freeBlocks, freeBlocks);
    }
}

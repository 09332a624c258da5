/*
 * Builds the screen where the user manages the apps saved to the edge. Up to ten saved apps appear
 * as icons with remove buttons, and a three-column grid lists the launcher apps whose labels are
 * not among the saved names. onCreate reads every saved entry from AppHandler once and keeps the
 * ids and names in parallel arrays. The ids fill the icon slots and back the remove buttons, and
 * the names filter the grid. Each remove button deletes one entry by id and then restarts the
 * activity from its own intent, so the whole screen is rebuilt from the store rather than patched
 * in place.
 */
package com.velvanex.edgepro;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.velvanex.edgepro.Adapters.AppAdapter2;
import com.velvanex.edgepro.Handler.AppHandler;
import com.velvanex.edgepro.Handler.ListItems;

import java.util.ArrayList;
import java.util.List;

public class AppsActivity extends AppCompatActivity {
    private ApplicationInfo applicationInfo;
    private Drawable drawable;
    private Toolbar toolbar;
    private ListItems listItems, listItems1;
    /**
     * Per-app flag for the launcher loop at the end of onCreate. It becomes true when the current
     * app's label matches a saved name.
     */
    private Boolean alreadySaved = false;
    private RecyclerView recyclerView, recyclerView1;
    private AppAdapter2 adapter, adapter2;
    /**
     * Backing list handed to the grid's AppAdapter2. The launcher loop appends one ListItems
     * (label, icon, package name) for each launcher entry that passes the saved-name check.
     */
    List<ListItems> listItemsList = new ArrayList<>();
    List<ListItems> listItemsList1 = new ArrayList<>();
    private ImageView app1, app2, app3, app4, app5, app12, app22, app32, app42, app52;
    private ImageButton checkBox1, checkBox2, checkBox3, checkBox4, checkBox5, checkBox12, checkBox22, checkBox32, checkBox42, checkBox52;
    /**
     * Store of saved edge apps, opened once per onCreate. It serves the initial count and list,
     * the per-slot lookups by id, and the deletes from the remove buttons.
     */
    private AppHandler db;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps);
        db = new AppHandler(this);
        toolbar = findViewById(R.id.toolapp);
        toolbar.setTitle("App Edge");
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back));
        // The navigation arrow closes this screen and leaves the saved entries untouched.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The ten icon slots and their remove buttons come in two groups. Slot values 1 to 5 use
        // app1 to app5 with checkBox1 to checkBox5. Values 6 to 10 use the views ending in 2, so
        // slot 6 is savedIds[5] shown in app12 with checkBox12.
        app1 = (ImageView)findViewById(R.id.app1);
        app2 = (ImageView)findViewById(R.id.app2);
        app3 = (ImageView)findViewById(R.id.app3);
        app4 = (ImageView)findViewById(R.id.app4);
        app5 = (ImageView)findViewById(R.id.app5);
        app12 = (ImageView)findViewById(R.id.app12);
        app22 = (ImageView)findViewById(R.id.app22);
        app32 = (ImageView)findViewById(R.id.app32);
        app42 = (ImageView)findViewById(R.id.app42);
        app52 = (ImageView)findViewById(R.id.app52);

        checkBox1 = (ImageButton)findViewById(R.id.checkBox1);
        checkBox2 = (ImageButton)findViewById(R.id.checkBox2);
        checkBox3 = (ImageButton) findViewById(R.id.checkBox3);
        checkBox4 = (ImageButton)findViewById(R.id.checkBox4);
        checkBox5 = (ImageButton)findViewById(R.id.checkBox5);
        checkBox12 = (ImageButton)findViewById(R.id.checkBox12);
        checkBox22 = (ImageButton)findViewById(R.id.checkBox22);
        checkBox32 = (ImageButton) findViewById(R.id.checkBox32);
        checkBox42 = (ImageButton)findViewById(R.id.checkBox42);
        checkBox52 = (ImageButton)findViewById(R.id.checkBox52);

        // Count and list come from the same AppHandler. savedIds and savedNames are sized by the
        // count and filled from the list in the same order, so slot k of both arrays refers to the
        // same saved entry.
        final int count = db.getAppsCount();
        List<ListItems> contacts = db.getAllApps();
        // Declared final so the click listeners below can capture it. They read it later, when a
        // button is pressed after onCreate has returned.
        final int[] savedIds = new int[count];
        String savedNames[] = new String[count];
        // After the loop, index equals the number of entries getAllApps returned. The launcher
        // loop reuses it both as the test for whether anything is saved and as the bound for the
        // name search.
        int index=0;
        for (ListItems cn : contacts) {
            savedIds[index] = cn.getID();
            savedNames[index]=cn.getName();
            index++;
        }
        // Walks from count down to 1, and value n fills slot n from savedIds[n-1]. Only values 1 to 10
        // have a slot, so with 12 saved entries the first two passes show nothing and entries 11
        // and 12 never appear. With 0 entries the body never runs and every slot keeps its layout
        // state.
        int slot=count;
        while (slot != 0) {
            if (slot==1){
                checkBox1.setVisibility(View.VISIBLE);
                // The entry is fetched again by id to get its package name, and the icon is
                // resolved through the PackageManager. If the package is no longer installed, the
                // lookup throws, the trace is printed and ico stays null. setImageDrawable(null)
                // then leaves the slot empty while its remove button is still visible. Every slot
                // below follows the same steps with its own index and views.
                ListItems list = db.getApp(savedIds[0]);
                Drawable ico=null;
                try {
                     ico = getPackageManager().getApplicationIcon(list.getPackname());
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                app1.setImageDrawable(ico);
            }
            if (slot==2){
                checkBox2.setVisibility(View.VISIBLE);
                ListItems list = db.getApp(savedIds[1]);
                Drawable ico=null;
                try {
                    ico = getPackageManager().getApplicationIcon(list.getPackname());
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                app2.setImageDrawable(ico);
            }
            if (slot==3){
                checkBox3.setVisibility(View.VISIBLE);
                ListItems list = db.getApp(savedIds[2]);
                Drawable ico=null;
                try {
                    ico = getPackageManager().getApplicationIcon(list.getPackname());
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                app3.setImageDrawable(ico);
            }
            if (slot==4){
                checkBox4.setVisibility(View.VISIBLE);
                ListItems list = db.getApp(savedIds[3]);
                Drawable ico=null;
                try {
                    ico = getPackageManager().getApplicationIcon(list.getPackname());
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                app4.setImageDrawable(ico);
            }
            if (slot==5){
                checkBox5.setVisibility(View.VISIBLE);
                ListItems list = db.getApp(savedIds[4]);
                Drawable ico=null;
                try {
                    ico = getPackageManager().getApplicationIcon(list.getPackname());
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                app5.setImageDrawable(ico);
            }
            if (slot==6){
                checkBox12.setVisibility(View.VISIBLE);
                ListItems list = db.getApp(savedIds[5]);
                Drawable ico=null;
                try {
                    ico = getPackageManager().getApplicationIcon(list.getPackname());
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                app12.setImageDrawable(ico);
            }
            if (slot==7){
                checkBox22.setVisibility(View.VISIBLE);
                ListItems list = db.getApp(savedIds[6]);
                Drawable ico=null;
                try {
                    ico = getPackageManager().getApplicationIcon(list.getPackname());
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                app22.setImageDrawable(ico);
            }
            if (slot==8){
                checkBox32.setVisibility(View.VISIBLE);
                ListItems list = db.getApp(savedIds[7]);
                Drawable ico=null;
                try {
                    ico = getPackageManager().getApplicationIcon(list.getPackname());
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                app32.setImageDrawable(ico);
            }
            if (slot==9){
                checkBox42.setVisibility(View.VISIBLE);
                ListItems list = db.getApp(savedIds[8]);
                Drawable ico=null;
                try {
                    ico = getPackageManager().getApplicationIcon(list.getPackname());
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                app42.setImageDrawable(ico);
            }
            if (slot==10){
                checkBox52.setVisibility(View.VISIBLE);
                ListItems list = db.getApp(savedIds[9]);
                Drawable ico=null;
                try {
                    ico = getPackageManager().getApplicationIcon(list.getPackname());
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                app52.setImageDrawable(ico);
            }
            slot--;
        }
        // Each remove button deletes by the id captured in savedIds when the screen was built. savedIds[k]
        // exists only when count is above k, which is exactly when the loop above made that button
        // visible.
        checkBox1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes by the id captured at build time, then relaunches this activity with the
                // same intent. overridePendingTransition(0, 0) on both sides of finish(), plus
                // FLAG_ACTIVITY_NO_ANIMATION, suppresses the exit and entry animations, so the
                // restart looks like an in-place refresh. The new instance rereads the store, so
                // the remaining entries each move down one slot. Every remove button below repeats
                // this delete-and-restart sequence with its own index.
                db.deleteApp(savedIds[0]);
                Intent intent = getIntent();
                overridePendingTransition(0, 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                finish();
                overridePendingTransition(0, 0);
                startActivity(intent);
            }
        });
        checkBox2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alreadySaved=true;
                int coun = db.getAppsCount();
                if (coun>2){

                }
                db.deleteApp(savedIds[1]);
                Intent intent = getIntent();
                overridePendingTransition(0, 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                finish();
                overridePendingTransition(0, 0);
                startActivity(intent);
            }
        });
        checkBox3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                db.deleteApp(savedIds[2]);
                Intent intent = getIntent();
                overridePendingTransition(0, 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                finish();
                overridePendingTransition(0, 0);
                startActivity(intent);
            }
        });
        checkBox4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                db.deleteApp(savedIds[3]);
                Intent intent = getIntent();
                overridePendingTransition(0, 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                finish();
                overridePendingTransition(0, 0);
                startActivity(intent);
            }
        });
        checkBox5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                db.deleteApp(savedIds[4]);
                Intent intent = getIntent();
                overridePendingTransition(0, 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                finish();
                overridePendingTransition(0, 0);
                startActivity(intent);
            }
        });
        checkBox12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                db.deleteApp(savedIds[5]);
                Intent intent = getIntent();
                overridePendingTransition(0, 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                finish();
                overridePendingTransition(0, 0);
                startActivity(intent);
            }
        });
        checkBox22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                db.deleteApp(savedIds[6]);
                Intent intent = getIntent();
                overridePendingTransition(0, 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                finish();
                overridePendingTransition(0, 0);
                startActivity(intent);
            }
        });
        checkBox32.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                db.deleteApp(savedIds[7]);
                Intent intent = getIntent();
                overridePendingTransition(0, 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                finish();
                overridePendingTransition(0, 0);
                startActivity(intent);
            }
        });
        checkBox42.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                db.deleteApp(savedIds[8]);
                Intent intent = getIntent();
                overridePendingTransition(0, 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                finish();
                overridePendingTransition(0, 0);
                startActivity(intent);
            }
        });
        checkBox52.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                db.deleteApp(savedIds[9]);
                Intent intent = getIntent();
                overridePendingTransition(0, 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                finish();
                overridePendingTransition(0, 0);
                startActivity(intent);
            }
        });
        final PackageManager pkgManager = getPackageManager();
        recyclerView = (RecyclerView) findViewById(R.id.rview);
        // Three columns per row. The adapter is attached to listItemsList before the loop below
        // appends to it.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new AppAdapter2(AppsActivity.this, listItemsList);
        recyclerView.setAdapter(adapter);
        // An ACTION_MAIN query with CATEGORY_LAUNCHER returns one ResolveInfo per launcher
        // activity. An app with several launcher entries is therefore visited once for each entry.
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> appsList = pkgManager.queryIntentActivities(mainIntent, PackageManager.GET_META_DATA);
        PackageManager pm = getPackageManager();
        for (ResolveInfo temp : appsList) {
            try {
                applicationInfo =pm.getApplicationInfo(temp.activityInfo.applicationInfo.packageName, 0);
                drawable = getPackageManager().getApplicationIcon(temp.activityInfo.applicationInfo.packageName);

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // The label, not the package name, is what gets compared with savedNames. For example,
            // with "Camera" saved, every launcher entry labelled "Camera" is left out of the grid,
            // whatever its package.
            String appName = (applicationInfo != null ? pm.getApplicationLabel(applicationInfo) : "").toString();
            // index == 0 means getAllApps returned nothing, so every launcher app is added without
            // a name check.
            if (index == 0) {
                listItems = new ListItems(appName, drawable, temp.activityInfo.applicationInfo.packageName);
                listItemsList.add(listItems);
            }
            else {
                // Skip apps that are already saved in the edge
                for (int i=0;i<index;i++){
                    // Linear scan over the saved names. With 4 saved entries, each launcher app
                    // costs up to 4 equals calls, and a match at any position sets the flag.
                    if (savedNames[i].equals(appName)){
                        alreadySaved=true;
                    }

                }
                // An app with no match is added with its icon and package name. After a match, the
                // flag is cleared in the else branch so the next app starts unflagged.
                if (alreadySaved==false){
                    listItems = new ListItems(appName, drawable, temp.activityInfo.applicationInfo.packageName);
                    listItemsList.add(listItems);
                }else {
                    alreadySaved=false;
                }


            }
        }

    }
}

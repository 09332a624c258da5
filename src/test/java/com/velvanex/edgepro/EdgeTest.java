/*
 * Checks that the app's launch intent names Edge, and that Edge, started from that intent with
 * nothing saved yet, shows both of its switches unchecked.
 */
package com.velvanex.edgepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EdgeTest {

    @Test
    public void launcherIntentOpensEdgeWithBothSwitchesOff() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(Edge.class.getName(), launch.getComponent().getClassName());

        // setup() takes the activity through create, start and resume, so the switch states are
        // those shown on screen.
        Activity edge = Robolectric.buildActivity(Edge.class, launch).setup().get();
        SwitchCompat main = edge.findViewById(R.id.sqitchmain);
        SwitchCompat quick = edge.findViewById(R.id.quick_switch);
        assertFalse(main.isChecked());
        assertFalse(quick.isChecked());
    }
}

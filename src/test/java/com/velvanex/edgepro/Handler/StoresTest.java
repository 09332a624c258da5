/*
 * Adds entries to the app and contact stores through the Robolectric application context, reads
 * them back by list position and by the ID each entry reports, then deletes one by ID and checks
 * the count and the order of what remains. Each test builds its own handler and expects to start
 * from an empty store.
 */
package com.velvanex.edgepro.Handler;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void appsAreKeptInIdOrderAndDeletedById() {
        AppHandler apps = new AppHandler(context);
        apps.addApp(new ListItems("Maps", null, "com.example.maps"));
        apps.addApp(new ListItems("Mail", null, "com.example.mail"));
        apps.addApp(new ListItems("Clock", null, "com.example.clock"));

        List<ListItems> all = apps.getAllApps();
        // A count of exactly 3 after three adds means the store held nothing before this test.
        assertEquals(3, apps.getAppsCount());
        assertEquals("Maps", all.get(0).getName());
        assertEquals("Clock", all.get(2).getName());
        // The ID is taken from the listed item rather than assumed, so the test does not depend on
        // how IDs are numbered.
        assertEquals("com.example.mail", apps.getApp(all.get(1).getID()).getPackname());

        // Removing the middle entry, Mail, checks that the other two keep their relative order,
        // Maps then Clock.
        apps.deleteApp(all.get(1).getID());
        all = apps.getAllApps();
        assertEquals(2, apps.getAppsCount());
        assertEquals("Maps", all.get(0).getName());
        assertEquals("Clock", all.get(1).getName());
    }

    @Test
    public void contactsKeepNameAndNumber() {
        ContactsHandler contacts = new ContactsHandler(context);
        contacts.addContact(new ContactsList("Ann", "5550100", null));
        contacts.addContact(new ContactsList("Bob", "5550199", null));

        // Bob's ID comes from position 1, which relies on the list returning contacts in the order
        // they were added.
        int bob = contacts.getAllContacts().get(1).getID();
        assertEquals("Bob", contacts.getContact(bob).getName());
        assertEquals("5550199", contacts.getContact(bob).getPhoneNumber());

        // Deletes Ann, the first entry, by her reported ID.
        contacts.deleteContact(contacts.getAllContacts().get(0).getID());
        assertEquals(1, contacts.getContactsCount());
        assertEquals("Bob", contacts.getAllContacts().get(0).getName());
    }
}

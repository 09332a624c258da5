/*
 * Lists contacts as rows showing a name and either a photo or the first letter of the name;
 * tapping a row saves that contact through ContactsHandler. At bind time the holder keeps the
 * contact's phone number, and the click reads it back. After a save, the host activity restarts
 * with its own intent so the list reloads. The context must be an Activity because of the casts in
 * onClick.
 */
package com.velvanex.edgepro.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvanex.edgepro.Handler.ContactsHandler;
import com.velvanex.edgepro.Handler.ContactsList;
import com.velvanex.edgepro.R;

import java.util.List;

public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ListRowViewHolder> {
    private List<ContactsList> listItemsList;
    private Context mContext;
    private ContactsHandler db;
    private String packname;
    /**
     * focusedItem is never changed here, so only the row at position 0 is bound as selected.
     */
    private int focusedItem =0,lastBoundIndex=0;

    public ContactsAdapter(Context context, List<ContactsList> listItemsList) {
        this.listItemsList = listItemsList;
        this.mContext = context;
    }

    @Override
    public ListRowViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with the parent, unattached, so the row's layout params from the XML apply.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.contact_row, viewGroup, false);

        ListRowViewHolder mh = new ListRowViewHolder(v, mContext);

        return mh;
    }


    @Override
    public void onBindViewHolder(final ListRowViewHolder listRowViewHolder, int i) {
        ContactsList listItems = listItemsList.get(i);

        // Recycled holders are re-bound, so selection is reset on every bind and not only set.
        listRowViewHolder.itemView.setSelected(focusedItem == i);
        listRowViewHolder.getLayoutPosition();
        listRowViewHolder.title.setText(listItems.getName());
        // The holder keeps the getPhoneNumber value, and onClick passes it as the second
        // ContactsList argument.
        listRowViewHolder.packname = listItems.getPhoneNumber();
        // A recycled holder may still show the previous contact's photo or initial, so both are set.
        if (listItems.getBitmap() !=null){
        listRowViewHolder.thumbnail.setImageBitmap(listItems.getBitmap());
        listRowViewHolder.initialText.setText("");
        }
        else {
            // no photo: show the first letter of the name instead
            lastBoundIndex=0;
            listRowViewHolder.thumbnail.setImageResource(R.drawable.btn_contact);
            // An empty name shows no letter.
            listRowViewHolder.initialText.setText(listItems.getName().substring(0, Math.min(1, listItems.getName().length())));
        }


    }

    /**
     * Clears the caller's own list, because the constructor stores the reference it is given.
     */
    public void clearAdapter() {
        listItemsList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (null != listItemsList ? listItemsList.size() : 0);
    }


    public class ListRowViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener         {

        protected LayoutInflater inflater = LayoutInflater.from(mContext);
        protected RelativeLayout recLayout;
        protected String packname;
        protected ImageButton thumbnail;
        protected TextView initialText;
        protected ImageButton ulock;
        private ContactsList pendingContact;
        protected TextView title;
        protected Boolean aBoolean;

        public ListRowViewHolder(View view, Context context) {
            super(view);
            // The photo view is an ImageButton, and initialText sits over it to show the first
            // letter.
            thumbnail = (ImageButton) view.findViewById(R.id.cid);
            title = (TextView) view.findViewById(R.id.call);
            initialText = (TextView) view.findViewById(R.id.p);
            // The whole row is the click target.
            view.setOnClickListener(this);


        }

        @Override
        public void onClick(final View view) {

            // A new ContactsHandler is created on each click.
            db = new ContactsHandler(mContext);

            // Only a count of exactly 5 blocks the add; every other count goes on to save.
            if (db.getContactsCount() == 5){
                Toast.makeText(mContext,"Only 5 Contacts can be added",Toast.LENGTH_LONG).show();
            }
            else {
                // Built from the displayed name, the phone number kept at bind time and null as
                // the third argument.
                pendingContact = new ContactsList(title.getText().toString(), packname,null);
                db.addContact(pendingContact);
                // restart the current activity without animation so the list reloads
                Intent intent = ((Activity) mContext).getIntent();
                ((Activity) mContext).overridePendingTransition(0, 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                ((Activity) mContext).finish();
                ((Activity) mContext).overridePendingTransition(0, 0);
                // Relaunches the same activity with the intent that started it, so the saved
                // contact shows up on reload.
                mContext.startActivity(intent);

            }
        }
    }
}

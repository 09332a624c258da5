/*
 * Lists apps as rows with an icon and a name; tapping a row saves that app through AppHandler. The
 * holder keeps the package name from its last bind so the click can store it. After saving, the
 * host activity is restarted with its own intent so the list reloads. The host context is cast to
 * Activity, so it must be one.
 */
package com.velvanex.edgepro.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvanex.edgepro.Handler.AppHandler;
import com.velvanex.edgepro.Handler.ListItems;
import com.velvanex.edgepro.R;

import java.util.List;

public class AppAdapter2 extends RecyclerView.Adapter<AppAdapter2.ListRowViewHolder> {
    private List<ListItems> listItemsList;
    private Context mContext;
    private ListItems listItems;
    private String packname;
    private AppHandler db;
    /**
     * focusedItem never changes in this class, so only the row at position 0 is bound as selected.
     */
    private int focusedItem = 0;

    public AppAdapter2(Context context, List<ListItems> listItemsList) {
        this.listItemsList = listItemsList;
        this.mContext = context;
    }

    @Override
    public ListRowViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.listt, null);

        ListRowViewHolder mh = new ListRowViewHolder(v, mContext);

        return mh;
    }


    @Override
    public void onBindViewHolder(final ListRowViewHolder listRowViewHolder, int i) {
        ListItems listItems = listItemsList.get(i);
        listRowViewHolder.itemView.setSelected(focusedItem==i);

        listRowViewHolder.getLayoutPosition();

        listRowViewHolder.thumbnail.setImageDrawable(listItems.getIcon());
        // Stored on the holder so that holder's onClick saves the package of the row it currently
        // shows.
        listRowViewHolder.packname = listItems.getPackname();
        listRowViewHolder.title.setText(listItems.getName());
        listRowViewHolder.title.setTextColor(Color.BLACK);
    }

    /**
     * Empties the list object the caller passed in, because the constructor keeps that reference
     * rather than a copy.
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
        protected ImageView thumbnail, ulock;
        protected Boolean selectedFlag;
        protected TextView title;
        protected String packname;


        public ListRowViewHolder(View view, Context context) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.title2);
            title = (TextView) view.findViewById(R.id.total);
            // The whole row is the click target.
            view.setOnClickListener(this);


        }

        @Override
        public void onClick(final View view) {

            // A new AppHandler is created on each click.
            db = new AppHandler(mContext);

            // Only a count of exactly 10 blocks the add; every other count goes on to save.
            if (db.getAppsCount() == 10){
                Toast.makeText(mContext,"Only 10 Apps can be added",Toast.LENGTH_LONG).show();
            }
            else {
                // Saved with the row's displayed name, null as the second argument and the package
                // from the last bind.
                listItems = new ListItems(title.getText().toString(),null,packname);
                db.addApp(listItems);
                // restart the current activity without animation so the list reloads
                Intent intent = ((Activity) mContext).getIntent();
                ((Activity) mContext).overridePendingTransition(0, 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                ((Activity) mContext).finish();
                ((Activity) mContext).overridePendingTransition(0, 0);
                // Relaunches the same activity with the intent that originally started it.
                mContext.startActivity(intent);
            }

            }
    }
}

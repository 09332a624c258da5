/*
 * Binds ListItem rows to views inflated from animation_list. Each row's title comes from the item
 * name, and its icon is done or done2 depending on the item's Boolean flag. The row at focusedItem
 * is marked selected on every bind. The adapter stores the caller's list, so clearAdapter empties
 * that list in place before telling the view to redraw.
 */
package com.velvanex.edgepro.Mukyacla;

import android.app.ActivityManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvanex.edgepro.R;

import java.util.List;

public class MyRecyclerAdapter extends RecyclerView.Adapter<MyRecyclerAdapter.ListRowViewHolder> {

    /**
     * Starts at 0 and is not changed anywhere in this class, so row 0 is the one shown as
     * selected.
     */
    private int focusedItem = 0;
    private int previousPosition=0;
    private Boolean aBoolean;
    private DatabaseHandler db;
    private Contact contact;
    private Context mContext;
    private List<ListItem> listItemsList;
    public class ListRowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        /**
         * Built from the adapter's mContext, which this inner class reads through its enclosing
         * instance.
         */
        protected LayoutInflater inflater = LayoutInflater.from(mContext);
        protected RelativeLayout recLayout;
        protected TextView title;
        protected ImageView ulock;
        protected Boolean locked;
        protected String packname;

        public ListRowViewHolder(View view, Context context) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.name);

            this.ulock = (ImageView) view.findViewById(R.id.ulock);
            this.recLayout = (RelativeLayout) view.findViewById(R.id.recLayout);

            view.setOnClickListener(this);
        }

         @Override
          public void onClick(View v) {
        }
    }

    public MyRecyclerAdapter(Context mContext, List<ListItem> listItemsList) {
        this.listItemsList = listItemsList;
        this.mContext = mContext;
    }


    @Override
    public ListRowViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null parent drops the root layout params declared in animation_list;
        // the RecyclerView then gives the row default layout params when it adds it.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.animation_list, null);
        ListRowViewHolder holder = new ListRowViewHolder(v, mContext);
        return holder;
    }

    @Override
    public void onBindViewHolder(ListRowViewHolder listRowViewHolder, int i) {
        ListItem listItems =  listItemsList.get(i);
        // Set on every bind, true or false, because holders are recycled; skipping the false case
        // would let a reused holder keep an old selected state.
        listRowViewHolder.itemView.setSelected(focusedItem == i);
        listRowViewHolder.getLayoutPosition();
        listRowViewHolder.locked = listItems.getaBoolean();
        listRowViewHolder.title.setText(listItems.getName());
        // Auto-unboxes locked, so an item whose flag is null throws NullPointerException here;
        // true shows done, false shows done2.
        if(listRowViewHolder.locked)
            listRowViewHolder.ulock.setImageDrawable(mContext.getResources().getDrawable(R.drawable.done));
        else
            listRowViewHolder.ulock.setImageDrawable(mContext.getResources().getDrawable(R.drawable.done2));
    }

    public void clearAdapter() {
        listItemsList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return (null != listItemsList ? listItemsList.size() : 0);
    }

    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


}

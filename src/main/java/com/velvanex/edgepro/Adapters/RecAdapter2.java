/*
 * Binds listItem rows from a shared list into a RecyclerView using the list_row layout. Each bind
 * puts the title and total text into two views, then parses getLevel as an integer to pick the
 * swatch colour. The holder looks up its views once, when it is created. clearAdapter empties the
 * caller's list object and tells the view to redraw.
 */
package com.velvanex.edgepro.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvanex.edgepro.HelperClass.listItem;
import com.velvanex.edgepro.R;

import java.util.List;

/**
 * Shows listItem rows as a title, the total text and a colour swatch chosen by the getLevel code.
 */
public class RecAdapter2 extends RecyclerView.Adapter<RecAdapter2.MyViewHolder> {

    /**
     * Held by reference, so clearAdapter and any caller edits act on the same list.
     */
    private List<listItem> moviesList;
    private Context mContext;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Only title and genre are assigned in the constructor; year stays null.
         */
        public TextView title, year, genre;
        private ImageView imageView;
        private RelativeLayout relativeLayout;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.desc);
            // snackbar_text receives the total text, and date is the colour swatch.
            genre = (TextView) view.findViewById(R.id.snackbar_text);
            imageView = (ImageView) view.findViewById(R.id.date);
            relativeLayout = (RelativeLayout) view.findViewById(R.id.del);
        }
    }

    public RecAdapter2(Context context, List<listItem> moviesList) {
        this.moviesList = moviesList;
        this.mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        listItem movie = moviesList.get(position);
        holder.title.setText(movie.getTitle());
        holder.genre.setText(movie.getTotal());
        String valueText = movie.getLevel();
        // getLevel must hold an integer string, or parseInt throws NumberFormatException. Codes 1–5
        // pick fixed colours and anything else gets colorAccent.
        int v1 = Integer.parseInt(valueText);

        // For example, "5" gives inactive and "0" gives colorAccent, while "5.0" throws because
        // parseInt takes only whole numbers.
        if (v1 == 1){
            holder.imageView.setBackgroundColor(mContext.getResources().getColor(R.color.orange));
        }
        else if (v1 == 2){
            holder.imageView.setBackgroundColor(mContext.getResources().getColor(R.color.dot_dark_screen4));
        }
        else if (v1 == 3){
            holder.imageView.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
        }
        else if (v1 == 4){
            holder.imageView.setBackgroundColor(mContext.getResources().getColor(R.color.dot_light_screen1));
        }
        else if (v1 ==5){
            holder.imageView.setBackgroundColor(mContext.getResources().getColor(R.color.inactive));
        }
        else {
            holder.imageView.setBackgroundColor(mContext.getResources().getColor(R.color.colorAccent));
        }
    }

    public void clearAdapter() {
        // Empties the caller's own list; notifyDataSetChanged then redraws the view with zero
        // rows.
        moviesList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // There is no null guard, so the list given to the constructor must be non-null.
        return moviesList.size();
    }
}

/*
 * Uses the same binding scheme as RecAdapter but with the list2 layout. Each listItem row shows
 * its title and its total value, with an image view tinted by the record's level string parsed as
 * an integer. The constructor stores the caller's list reference, so clearAdapter empties that
 * list in place before notifying the view. getItemCount reads the list's live size.
 */
package com.velvanex.edgepro.Handler;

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

public class RecAdapter2 extends RecyclerView.Adapter<RecAdapter2.MyViewHolder> {

    private List<listItem> moviesList;

    private Context mContext;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, year, genre;
        private ImageView imageView;
        private RelativeLayout relativeLayout;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title2);
            // The genre view is filled from getTotal in onBindViewHolder, not from any genre
            // field.
            genre = (TextView) view.findViewById(R.id.total);
            imageView = (ImageView) view.findViewById(R.id.imgg);
            relativeLayout = (RelativeLayout) view.findViewById(R.id.rclb);


        }



    }


    public RecAdapter2(Context mContext, List<listItem> moviesList) {
        this.moviesList = moviesList;
        this.mContext = mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false the row takes layout params from the parent, and the
        // RecyclerView attaches it itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list2, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        listItem movie = moviesList.get(position);
        holder.title.setText(movie.getTitle());
        holder.genre.setText(movie.getTotal());
        String c = movie.getLevel();
        // parseInt throws NumberFormatException if the level is null or not a plain integer
        // string, so every item shown here needs a numeric level.
        int d = Integer.parseInt(c);
        // Example: level "3" parses to 3 and selects colorPrimary, while "9" matches no branch and
        // gets colorAccent.
        if (d == 1) {
            holder.imageView.setBackgroundColor(mContext.getResources().getColor(R.color.orange));
        } else if (d == 2) {
            holder.imageView.setBackgroundColor(mContext.getResources().getColor(R.color.dot_dark_screen4));
        } else if (d == 3) {
            holder.imageView.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));

        } else if (d == 4) {
            holder.imageView.setBackgroundColor(mContext.getResources().getColor(R.color.dot_light_screen1));
        } else if (d == 5) {
            holder.imageView.setBackgroundColor(mContext.getResources().getColor(R.color.inactive));
        } else {
            holder.imageView.setBackgroundColor(mContext.getResources().getColor(R.color.colorAccent));
        }
    }

    public void clearAdapter() {
        moviesList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return moviesList.size();
    }

}

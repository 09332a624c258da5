/*
 * Binds a list of listItem records to RecyclerView rows inflated from the listt layout. Each row
 * gets the record's title and attended text in two text views, and an image view tinted by the
 * record's level. The adapter keeps the caller's list reference rather than a copy. So
 * clearAdapter empties the caller's list too, then notifies the view so getItemCount and
 * onBindViewHolder work from the emptied list.
 */
package com.velvanex.edgepro.Handler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvanex.edgepro.R;

import java.util.List;

public class RecAdapter extends RecyclerView.Adapter<RecAdapter.MyViewHolder> {

    private List<listItem> moviesList;

    private Context mContext;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, year, genre;
        private ImageView imageView;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title2);
            // The year view shows the record's attended value, which onBindViewHolder fills from
            // getAttendence.
            year = (TextView) view.findViewById(R.id.attended);
            imageView = (ImageView) view.findViewById(R.id.imageView);



        }



    }


    public RecAdapter(Context mContext, List<listItem> moviesList) {
        this.moviesList = moviesList;
        this.mContext = mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params, while the RecyclerView itself does the attaching.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listt, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        listItem movie = moviesList.get(position);
        holder.title.setText(movie.getTitle());
        holder.year.setText(movie.getAttendence());
        String c = movie.getLevel();
        // Level must be a decimal integer string; a null or non-numeric value makes parseInt throw
        // NumberFormatException during binding.
        int d = Integer.parseInt(c);
        // Levels 1 through 5 each pick their own color; any other number, such as 0 or 7, falls
        // through to colorAccent.
        if(d==1){
            holder.imageView.setBackgroundColor(mContext.getResources().getColor(R.color.orange));
        }
        else if(d==2){
            holder.imageView.setBackgroundColor(mContext.getResources().getColor(R.color.dot_dark_screen4));
        }
        else if(d==3){
            holder.imageView.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));

        }
        else if(d==4){
            holder.imageView.setBackgroundColor(mContext.getResources().getColor(R.color.dot_light_screen1));
        }
        else if(d==5){
            holder.imageView.setBackgroundColor(mContext.getResources().getColor(R.color.inactive));
        }
        else{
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

/*
 * Adapts a list of AppInfo to grid cells, each showing a name and a Glide-loaded icon and opening
 * the entry's link when its card is tapped. Cells are recycled through a GridViewHolder kept as
 * the view tag, so child lookups happen only when a new cell is inflated. The adapter keeps the
 * caller's list itself, not a copy, so changes to that list show on the next redraw.
 */
package com.rennoto.videoeditor.splash_exit.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.rennoto.videoeditor.R;
import com.rennoto.videoeditor.splash_exit.parser.AppInfo;

import java.util.ArrayList;

public class AppGridAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    ArrayList<AppInfo> apps = new ArrayList<>();
    private Activity activity;
    int screenWidth;

    public AppGridAdapter(Activity activity, ArrayList<AppInfo> apps) {
        this.activity = activity;
        this.apps = apps;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than the AppInfo, so getItemAtPosition on the grid
        // yields an Integer.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        GridViewHolder holder = null;
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;

        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.list_appstore_back, parent, false);

            // Each new cell is a third of the screen width with wrapped height, e.g. a 1080 px
            // wide screen gives 360 px cells.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(screenWidth / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(lp);

            holder = new GridViewHolder();

            holder.card = view.findViewById(R.id.card_view1);
            holder.logo = view.findViewById(R.id.imgLogo);
            holder.name = view.findViewById(R.id.txtName);

            view.setTag(holder);
        } else {
            // A reused cell already carries its holder from setTag, so only the contents below are
            // rebound.
            holder = (GridViewHolder) view.getTag();
        }

        holder.name.setText(apps.get(position).getName());

        Glide.with(activity)
                .load(apps.get(position).getIconLink())
                .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher))
                .into(holder.logo);

        // Set again on every bind so the captured position matches the entry this recycled cell
        // now shows.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Open the app's store link
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse(apps.get(position).getLink())));
                } catch (ActivityNotFoundException anfe) {
                    // Show a toast if playstore is not available
                    Toast.makeText(activity,
                            "You don't have Google Play installed", Toast.LENGTH_LONG)
                            .show();
                }

            }
        });

        System.gc();
        return view;
    }

    /**
     * Caches a cell's child views; being static, it holds no reference to the adapter.
     */
    static class GridViewHolder {
        ImageView logo;
        TextView name;
        public CardView card;
    }

}

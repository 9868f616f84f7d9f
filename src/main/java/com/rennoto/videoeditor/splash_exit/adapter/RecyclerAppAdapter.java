/*
 * Binds a list of AppInfo to RecyclerView rows showing a name and a center-cropped Glide icon,
 * opening the entry's link when the card is tapped. The framework calls onCreateViewHolder and
 * onBindViewHolder, which delegate to createItemHolder and bindItem. Each holder wires its click
 * listener once at creation, while binding only refreshes text and image. The caller's list is
 * held by reference, so edits to it need a notify call on the adapter to appear.
 */
package com.rennoto.videoeditor.splash_exit.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.rennoto.videoeditor.R;
import com.rennoto.videoeditor.splash_exit.parser.AppInfo;

import java.util.ArrayList;

/**
 * Declared with the raw RecyclerView.Adapter type, so onBindViewHolder receives a plain ViewHolder
 * and casts it back.
 */
public class RecyclerAppAdapter extends RecyclerView.Adapter {

    Context context;
    ArrayList<AppInfo> apps = new ArrayList<>();
    View itemView;
    LayoutInflater inflater;

    public RecyclerAppAdapter(Context context, ArrayList<AppInfo> apps) {
        this.context = context;
        this.apps = apps;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemHolder is where this adapter's holders come from.
        bindItem((RecyclerViewHolder) holder, position);
    }

    /**
     * Sets only text and image; the click target is resolved when tapped, so rebinding needs no
     * listener change.
     */
    public void bindItem(final RecyclerViewHolder holder, final int position) {
        holder.nameView.setText(apps.get(position).getName());

        Glide.with(context).asBitmap()
                .load(apps.get(position).getIconLink())
                .apply(new RequestOptions()
                        .centerCrop()
                        .placeholder(R.mipmap.ic_launcher))
                .into(holder.logoView);

    }

    public RecyclerViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // itemView keeps only the most recently inflated row; each holder gets its own view
        // through its constructor.
        itemView = inflater.inflate(R.layout.list_appstore_main, parent, false);
        RecyclerViewHolder holder = new RecyclerViewHolder(itemView);
        return holder;
    }

    /**
     * A non-static inner class so the click listener can read the adapter's apps and context.
     */
    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView logoView;
        CardView cardView;

        public RecyclerViewHolder(View view) {
            super(view);
            // txtName and imgLogo match the grid cell's ids, but the card here is card_view from
            // list_appstore_main.
            nameView = (TextView) view.findViewById(R.id.txtName);
            logoView = (ImageView) view.findViewById(R.id.imgLogo);
            cardView = (CardView) view.findViewById(R.id.card_view);

            // The listener is attached once per holder, so the index comes from getAdapterPosition() when the card
            // is tapped, not from a value captured at bind time.
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Open the app's store link
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                .parse(apps.get(getAdapterPosition()).getLink())));
                    } catch (ActivityNotFoundException anfe) {
                        // Show a toast if playstore is not available
                        Toast.makeText(context,
                                "You don't have Google Play installed", Toast.LENGTH_LONG)
                                .show();
                    }
                }
            });
        }
    }

}

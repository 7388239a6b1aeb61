/*
 * Binds a list of string arrays to rows of item_main_list, putting element 0 in the number view
 * and element 1 in the title view, both in one bold serif font. Each row's container forwards taps
 * to a static listener shared by every adapter instance. That listener must be set through
 * setItemClickListener before any row is tapped.
 */
package com.pririlia.mydua.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririlia.mydua.R;

import java.util.List;

public class SupplicationListAdapter extends RecyclerView.Adapter<SupplicationListAdapter.Holder> {

    List<String[]> data;
    Context context;
    Typeface typeface;
    /**
     * Static so the static Holder can reach it; setting it from one adapter replaces it for all
     * adapters.
     */
    static ItemClickListener listener;

    public void setItemClickListener(ItemClickListener listener) {
        SupplicationListAdapter.listener = listener;
    }

    public SupplicationListAdapter(Context context, List<String[]> data) {
        this.context = context;
        this.data = data;
        // The font is loaded once here and reused on every bind instead of being reloaded per row.
        typeface = Typeface.createFromAsset(context.getAssets(), "PT-Serif-Bold.ttf");
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_list, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Each array needs at least two entries, or the indexing below throws.
        String model[] = data.get(position);

        holder.idTextView.setTypeface(typeface);
        holder.titleTextView.setTypeface(typeface);
        holder.idTextView.setText(model[0]);
        holder.titleTextView.setText(model[1]);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        LinearLayout container;
        TextView idTextView;
        TextView titleTextView;

        public Holder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            // Only taps on the container reach onClick.
            container.setOnClickListener(this);

            idTextView = itemView.findViewById(R.id.number);
            titleTextView = itemView.findViewById(R.id.title);
        }

        @Override
        public void onClick(View v) {
            // The shown number identifies the item, not the adapter position
            int position = Integer.parseInt(idTextView.getText().toString());
            listener.onItemClick(position);
        }
    }
}

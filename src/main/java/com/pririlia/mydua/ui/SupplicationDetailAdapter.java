/*
 * Feeds a RecyclerView with one header row followed by one row per Supplication. Row 0 always
 * shows the header string, and every other position p maps to data.get(p - 1), whose type picks
 * both the view type and the holder class. Binding dispatches on the holder class and fills
 * translation, transcription and Arabic text with fonts loaded once in the constructor. It also
 * hides fields whose text is empty. setHeader changes only the header row.
 */
package com.pririlia.mydua.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririlia.mydua.R;
import com.pririlia.mydua.entity.Supplication;

import java.util.List;

public class SupplicationDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row kinds returned by getItemViewType; BULB and QUOTE share one layout and holder and differ
     * only in the icon set at bind time.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_BULB = 2;
    public static final int TYPE_QUOTE = 3;
    public static final int TYPE_EXTRA = 4;

    Context context;
    List<Supplication> data;
    LayoutInflater inflater;
    String header;
    Typeface fontArabic, fontTranslation, fontTranscription, fontForHeader;

    public SupplicationDetailAdapter(Context context, String header, List<Supplication> data) {
        this.header = header;
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);

        // All four typefaces are read from assets once per adapter and reused for every bound row
        // instead of being loaded per bind.
        fontForHeader = Typeface.createFromAsset(context.getAssets(), "AvenirNextCyr-Demi.otf");
        fontArabic = Typeface.createFromAsset(context.getAssets(), "AraAlBayan Regular.otf");
        fontTranslation = Typeface.createFromAsset(context.getAssets(), "PT_Serif-Regular.ttf");
        fontTranscription = Typeface.createFromAsset(context.getAssets(), "PT_Serif-Italic.ttf");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type outside the five constants.
        RecyclerView.ViewHolder holder = null;
        View v;

        switch (viewType) {
            case TYPE_HEADER:
                v = inflater.inflate(R.layout.item_list_header, parent, false);
                holder = new HeaderHolder(v);
                break;
            case TYPE_NORMAL:
                v = inflater.inflate(R.layout.item_normal_supplication, parent, false);
                holder = new NormalSupplicationHolder(v);
                break;
            // Bulb rows reuse the quote layout and ExtraHolder; the icon is chosen in
            // onBindViewHolder from the item's type.
            case TYPE_BULB:
                v = inflater.inflate(R.layout.item_supplication_quote, parent, false);
                holder = new ExtraHolder(v);
                break;
            case TYPE_QUOTE:
                v = inflater.inflate(R.layout.item_supplication_quote, parent, false);
                holder = new ExtraHolder(v);
                break;
            case TYPE_EXTRA:
                v = inflater.inflate(R.layout.item_supplication_extra, parent, false);
                holder = new ExtraNormalHolder(v);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branches on the holder's class, which onCreateViewHolder tied to the view type, so each
        // branch knows which views exist.
        if (holder instanceof HeaderHolder) {
            TextView headerTextview = ((HeaderHolder) holder).headerTextview;

            headerTextview.setText(header);
            headerTextview.setTypeface(fontForHeader);
        }

        else if (holder instanceof NormalSupplicationHolder) { // Normal Supplication
            // Shifted by one because position 0 is the header; for example, position 3 binds
            // data.get(2).
            Supplication supplication = data.get(position-1);
            // Each asterisk in the translation starts a new dash line, so "a*b" becomes "a", a
            // line break, then "- b"; the star is escaped because replaceAll takes a regex.
            String translation = supplication.getTranslation().replaceAll("\\*", "\n- ");
            String arabic = supplication.getArabic();
            String transcription = supplication.getTranscription();

            NormalSupplicationHolder h = (NormalSupplicationHolder) holder;

            h.translTextview.setText(translation);
            h.transcrTextview.setText(transcription);
            h.arabicTextview.setText(arabic);
            h.translTextview.setTypeface(fontTranslation);
            h.transcrTextview.setTypeface(fontTranscription);
            h.arabicTextview.setTypeface(fontArabic);

            // Visibility is set both ways on every bind because holders are recycled, so a view
            // hidden for one item must reappear for the next.
            hideEmptyViews(translation, h.translTextview);
            hideEmptyViews(transcription, h.transcrTextview);
            hideEmptyViews(arabic, h.arabicTextview);
        }

        else if (holder instanceof ExtraNormalHolder) {
            Supplication supplication = data.get(position-1);
            // Same bullet conversion as normal rows, but with no space after the dash.
            String translation = supplication.getTranslation().replaceAll("\\*", "\n-");
            String arabic = supplication.getArabic();
            String transcription = supplication.getTranscription();

            ExtraNormalHolder h = (ExtraNormalHolder) holder;

            h.translTextview.setText(translation);
            h.transcrTextview.setText(transcription);
            h.arabicTextview.setText(arabic);
            h.translTextview.setTypeface(fontTranslation);
            h.transcrTextview.setTypeface(fontTranscription);
            h.arabicTextview.setTypeface(fontArabic);

            hideEmptyViews(translation, h.translTextview);
            hideEmptyViews(transcription, h.transcrTextview);
            hideEmptyViews(arabic, h.arabicTextview);
        }

        else if (holder instanceof ExtraHolder) {
            Supplication supplication = data.get(position-1);
            String translation = supplication.getTranslation();

            ExtraHolder h = (ExtraHolder) holder;

            h.translTextview.setText(translation);
            h.translTextview.setTypeface(fontTranslation);

            // Only the two extra types set an icon; any other type leaves the image as the view
            // already had it.
            if (supplication.getType() == Supplication.Type.ExtraBulb) {
                h.typeImageview.setImageResource(R.drawable.shape_bulb);
            }

            else if (supplication.getType() == Supplication.Type.ExtraQuote) {
                h.typeImageview.setImageResource(R.drawable.shape_quotes);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the header type at position 0; otherwise the item at position - 1 is matched
        // against Normal, ExtraBulb, ExtraQuote and ExtraNormal in turn. A type matching none
        // falls through to the base method, which returns 0, the same value as TYPE_HEADER, so
        // that row would get a header holder.
        return position == 0 ? TYPE_HEADER :
                data.get(position - 1).getType() ==
                        Supplication.Type.Normal ? TYPE_NORMAL :
                    data.get(position - 1).getType() ==
                            Supplication.Type.ExtraBulb ? TYPE_BULB :
                        data.get(position - 1).getType() ==
                                Supplication.Type.ExtraQuote ? TYPE_QUOTE :
                            data.get(position - 1).getType() ==
                                    Supplication.Type.ExtraNormal ? TYPE_EXTRA :
                                super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // One more than the data size for the header row, so an empty list still shows the header
        // alone.
        return data.size()+1;
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        TextView headerTextview;

        public HeaderHolder(View itemView) {
            super(itemView);
            headerTextview = itemView.findViewById(R.id.headerTextview);
        }
    }

    static class NormalSupplicationHolder extends RecyclerView.ViewHolder {
        TextView translTextview, transcrTextview, arabicTextview;

        public NormalSupplicationHolder(View itemView) {
            super(itemView);
            translTextview = itemView.findViewById(R.id.translTextview);
            transcrTextview = itemView.findViewById(R.id.trancsrTextview);
            arabicTextview = itemView.findViewById(R.id.arabicTextview);
        }
    }

    static class ExtraNormalHolder extends RecyclerView.ViewHolder {
        TextView translTextview, transcrTextview, arabicTextview;

        public ExtraNormalHolder(View itemView) {
            super(itemView);
            translTextview = itemView.findViewById(R.id.translTextview);
            transcrTextview = itemView.findViewById(R.id.trancsrTextview);
            arabicTextview = itemView.findViewById(R.id.arabicTextview);
        }
    }

    static class ExtraHolder extends RecyclerView.ViewHolder {
        TextView translTextview;
        ImageView typeImageview;

        public ExtraHolder(View itemView) {
            super(itemView);
            translTextview = itemView.findViewById(R.id.translTextview);
            typeImageview = itemView.findViewById(R.id.typeImageview);
        }
    }


    /**
     * Null or empty text removes the view from layout with GONE, taking no space; any other text
     * makes it VISIBLE again.
     */
    public void hideEmptyViews(String text, View view) {
        if (text == null || text.equals("")) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
    }

    public void setHeader(String header) {
        this.header = header;
        // Rebinds just row 0 so the new header text appears without redrawing the supplication
        // rows.
        notifyItemChanged(0);
    }
}

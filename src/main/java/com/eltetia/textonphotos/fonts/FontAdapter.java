/*
 * Fills a RecyclerView with one row per font name, drawing each name in the typeface at the same
 * index of a parallel list. Tapping a row casts the adapter's context to OnFontSelectedListener
 * and reports the typeface and position. It then stores the position in a static selection and
 * redraws every row, so only the selected row uses the highlight color. selectPosition changes
 * that selection without calling the listener.
 */
package com.eltetia.textonphotos.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltetia.textonphotos.R;

import java.util.ArrayList;

public class FontAdapter extends RecyclerView.Adapter {

    private OnFontSelectedListener listener;
    private ArrayList<Typeface> typefaces;
    private ArrayList<String> fontNames;
    /**
     * Static, so every FontAdapter instance reads and writes the same selected row.
     */
    public static int selectedPosition = 0;

    private Context context;

    public FontAdapter(Context context,ArrayList<Typeface> typefaces, ArrayList<String> fontNames) {
        this.context = context;
        this.typefaces = typefaces;
        this.fontNames = fontNames;

    }

    @Override
    public int getItemCount() {
        // The count comes from fontNames, so typefaces must be at least as long, because bind
        // reads both lists at the same position.
        return fontNames.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFontViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bind((FontViewHolder) holder, position);
    }

    public void bind(FontViewHolder holder, final int position) {
        holder.nameView.setTypeface(typefaces.get(position));
        holder.nameView.setText(fontNames.get(position));
        holder.nameView.setTextColor( selectedPosition == position  ?  context.getResources().getColor(R.color.selected_text) : context.getResources().getColor(R.color.black));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context given to the constructor must implement OnFontSelectedListener, or
                // this cast throws ClassCastException on the first tap.
                listener = (OnFontSelectedListener) context;
                listener.onFontSelected(typefaces.get(position),position);
                selectedPosition = position;
                // Rebinding every row lets the previously selected row drop its highlight color.
                notifyDataSetChanged();

            }
        });

    }

    public FontViewHolder createFontViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_font_item_image, parent, false);
        return new FontViewHolder(view);
    }

    public class FontViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView nameView;


        public FontViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tvFontStyle);

        }

        @Override
        public void onClick(View v) {

        }
    }

    public interface OnFontSelectedListener {
        void onFontSelected(Typeface typeface, int position);
    }


    public void selectPosition(int position){
        selectedPosition = position;
        notifyDataSetChanged();

    }
}

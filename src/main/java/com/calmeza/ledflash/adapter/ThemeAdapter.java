/*
 * Binds a list of themes to grid cells, decoding each cell's background image from the app's
 * assets and framing the cell whose position equals the selected index. Clicks and long clicks
 * report the cell's current position to the listener, which decides what they mean. The owner
 * pushes new data and selection back through update or setSelected, and each of these redraws
 * every cell.
 */
package com.calmeza.ledflash.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calmeza.ledflash.R;
import com.calmeza.ledflash.model.ThemeCustom;
import com.calmeza.ledflash.utils.MethodUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Theme cells showing each theme's background image; the selected one is framed.
 */
public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ViewHolder> {
    private final Context context;
    private final onListenerTheme listener;
    private List<ThemeCustom> listTheme = new ArrayList<>();
    /**
     * Position in listTheme whose cell is framed; nothing checks it against the list's size, so a
     * value past the end frames no cell.
     */
    private int selected;

    public ThemeAdapter(Context context, onListenerTheme listener) {
        this.context = context;
        this.listener = listener;
    }

    public void update(List<ThemeCustom> listTheme, int selected) {
        // Keeps the caller's list object itself, not a copy.
        this.listTheme = listTheme;
        this.selected = selected;
        notifyDataSetChanged();
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_theme, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.imvTheme.setImageBitmap(MethodUtils.getThemeBitmap(context, listTheme.get(position).getBackground()));
        // INVISIBLE rather than GONE keeps the frame's space, so cells keep their size whichever
        // one is selected.
        holder.viewSelected.setVisibility(position == selected ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return listTheme.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imvTheme;
        private final View viewSelected;

        ViewHolder(View itemView) {
            super(itemView);
            imvTheme = itemView.findViewById(R.id.imvTheme);
            viewSelected = itemView.findViewById(R.id.viewSelected);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so a recycled holder reports the row it
                    // shows now.
                    listener.onItemClickTheme(getAdapterPosition());
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onItemLongClickTheme(getAdapterPosition());
                    return true;
                }
            });
        }
    }

    public interface onListenerTheme {
        void onItemClickTheme(int position);

        void onItemLongClickTheme(int position);
    }
}

/*
 * Builds one track for every field of the generated R.raw class, found by reflection once in the
 * constructor, and binds each row to its field name. A tap on the row's play control goes to the
 * item listener, and a tap anywhere else on the row goes to the layout listener. Both listeners
 * receive the track and its current position, and both must be set before the first tap.
 */
package com.calmeza.ledflash.adapter.musicadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmeza.ledflash.R;
import com.calmeza.ledflash.entity.MusicFunny;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's tracks, one row each for every file in res/raw: the row installs the track, its play
 * control plays it.
 */
public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.ViewHolder> {
    private final Context context;
    private final List<MusicFunny> listMusic = new ArrayList<>();
    private OnClickItemMusicFunnyListner musicFunnyListner;
    private OnClickLayoutMusicFunnyListner layoutMusicFunnyListner;

    public MusicAdapter(Context context) {
        this.context = context;
        // Each R.raw field is a static int, so getInt(null) reads its resource id without an
        // instance; a field tone_mid yields a track named tone_mid whose id is R.raw.tone_mid.
        // getFields returns fields in no particular order, so the rows follow whatever order it
        // gives.
        for (Field field : R.raw.class.getFields()) {
            try {
                listMusic.add(new MusicFunny(field.getName(), field.getInt(null)));
            } catch (IllegalAccessException e) {
                // The generated fields are public, so an access error is not expected; it is
                // rethrown unchecked and stops construction.
                throw new IllegalStateException(e);
            }
        }
    }

    public void setMusicFunnyListner(OnClickItemMusicFunnyListner musicFunnyListner) {
        this.musicFunnyListner = musicFunnyListner;
    }

    public void setLayoutMusicFunnyListner(OnClickLayoutMusicFunnyListner layoutMusicFunnyListner) {
        this.layoutMusicFunnyListner = layoutMusicFunnyListner;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_music, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvName.setText(listMusic.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return listMusic.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            // The play control has its own listener, so a tap on it is handled there and not also
            // by the row's listener below.
            itemView.findViewById(R.id.tvPlay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    musicFunnyListner.onClickItem(listMusic.get(position), position);
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    layoutMusicFunnyListner.onClickItem(listMusic.get(position), position);
                }
            });
        }
    }

    public interface OnClickItemMusicFunnyListner {
        void onClickItem(MusicFunny musicFunny, int position);
    }

    public interface OnClickLayoutMusicFunnyListner {
        void onClickItem(MusicFunny musicFunny, int position);
    }
}

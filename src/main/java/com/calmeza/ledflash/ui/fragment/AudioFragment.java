/*
 * Builds the audio settings screen, with a switch and a seek bar for a click sound and a list of
 * music items. Both controls start from values stored in TinyDB and write back to it. The switch
 * is saved under "is_press_sound_music" and the bar is saved as a fraction under
 * "volume_sound_music". Tapping a list row sets up the shared MusicPlayerOS12 instance with that
 * row's value. Tapping the row's layout saves that value in a separate preferences file.
 */
package com.calmeza.ledflash.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.Toast;

import com.calmeza.ledflash.R;
import com.calmeza.ledflash.adapter.musicadapter.MusicAdapter;
import com.calmeza.ledflash.entity.MusicFunny;
import com.calmeza.ledflash.model.MusicPlayerOS12;
import com.calmeza.ledflash.utils.MethodUtils;
import com.calmeza.ledflash.utils.TinyDB;

public class AudioFragment extends Fragment {
    private Switch swtichSound;
    private View view;
    private SeekBar seekBarSound;
    /**
     * Set by onProgressChanged and read when the touch ends, so the sound is played and stored
     * only after a change the user made by dragging. A touch that changes nothing leaves the
     * earlier value in place.
     */
    private boolean fromUserSound = false;
    private float volume;
    private boolean isSound;
    private TinyDB tinyDB;
    private RecyclerView rlListMuiscFunny;
    private MusicAdapter musicAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_audio, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tinyDB = new TinyDB(getContext());

        this.volume = tinyDB.getFloat("volume_sound_music");
        swtichSound = view.findViewById(R.id.swtichSound_music);
        seekBarSound = view.findViewById(R.id.seekBarSound_music);

        // The saved state is applied before any listener is attached, so these calls write nothing
        // back to storage.
        isSound = tinyDB.getBoolean("is_press_sound_music");
        swtichSound.setChecked(isSound);
        // Scales the stored fraction to the bar's range, e.g. 0.35 becomes 35; the int cast drops
        // any remainder.
        seekBarSound.setProgress((int) (volume * 100));
        // The bar responds only while sound is on, matching the switch.
        seekBarSound.setEnabled(isSound);

        seekBarSound.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                fromUserSound = fromUser;
                Log.d("sssssssss", "onProgressChanged: " + fromUserSound);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (fromUserSound) {
                    // Progress is turned back into a fraction, for example 35 becomes 0.35. That
                    // fraction is used both to preview the click at that volume and to store it.
                    MethodUtils.playSoundClick(getActivity(), seekBar.getProgress() / 100f);
                    tinyDB.putFloat("volume_sound_music", seekBar.getProgress() / 100f);
                }
            }
        });

        swtichSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    seekBarSound.setEnabled(true);
                } else {
                    seekBarSound.setEnabled(false);
                }

                // Stored on every toggle. Turning sound off only disables the bar and keeps its
                // saved volume.
                tinyDB.putBoolean("is_press_sound_music", isChecked);
            }
        });


        rlListMuiscFunny = view.findViewById(R.id.rl_item_show);
        musicAdapter = new MusicAdapter(getActivity());
        rlListMuiscFunny.setItemAnimator(new DefaultItemAnimator());
        rlListMuiscFunny.setLayoutManager(new LinearLayoutManager(getActivity()));
        rlListMuiscFunny.setAdapter(musicAdapter);

        musicAdapter.setMusicFunnyListner(new MusicAdapter.OnClickItemMusicFunnyListner() {
            @Override
            public void onClickItem(MusicFunny musicFunny, int position) {
                // Every tap goes through the one shared player, which is stopped before it is set
                // up with the new item.
                MusicPlayerOS12.getInstance().stop();
                MusicPlayerOS12.getInstance().setUP(musicFunny.getUriMusic());
                Log.d("musicdbg", "onClickItem: " + musicFunny.getUriMusic());
            }
        });

        musicAdapter.setLayoutMusicFunnyListner(new MusicAdapter.OnClickLayoutMusicFunnyListner() {
            @Override
            public void onClickItem(MusicFunny musicFunny, int position) {
                Toast.makeText(getActivity(), "Installed as a keyboard music", Toast.LENGTH_SHORT).show();
                // This uses its own preferences file rather than TinyDB. The item's int value is
                // kept under the key "name", and apply writes it in the background.
                SharedPreferences pref = getActivity().getSharedPreferences("nammusic", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();        // mo Editor de cho sua giá trị
                editor.putInt("name", musicFunny.getUriMusic()); // đưa giá vào
                editor.apply();
            }
        });


    }


}

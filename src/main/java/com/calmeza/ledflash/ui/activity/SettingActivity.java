/*
 * Shows and edits the keyboard feedback settings stored in TinyDB: key sound and its volume,
 * vibration and its length, and the popup switch. onCreate first copies the stored values into the
 * widgets and only then attaches listeners. After that, the switches save on every change and the
 * seek bars save when the user lets go. The popup switch also sends a local broadcast so other
 * parts of the app can apply the change.
 */
package com.calmeza.ledflash.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;

import com.calmeza.ledflash.R;
import com.calmeza.ledflash.utils.MethodUtils;
import com.calmeza.ledflash.utils.TinyDB;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView imgBack;
    private Switch swtichSound, swtichVibrate;
    /**
     * Vibration length in ms; the same number is used directly as the vibration seek bar's
     * progress.
     */
    private long milis;
    private SeekBar seekBarSound, seekBarVibrate;
    /**
     * Holds whether the last progress change came from the user. The seek bars save on release
     * only when it is true, so programmatic changes are never written back.
     */
    private boolean fromUserSound = false;
    private boolean fromUserVibrate = false;
    private TinyDB tinyDB;
    private boolean isSound, isVibrate;
    private float volume;
    private Switch switchPopup;

    private boolean isShowPopup;
    /**
     * Read from the same "is_show_popup" key as isShowPopup, so both fields always hold the same
     * value.
     */
    private boolean isShowPopupOneText;

    private void findViews() {

        // TinyDB is created here, so findViews must run before onCreate reads any stored value.
        tinyDB = new TinyDB(this);

        imgBack = findViewById(R.id.imgBack);
        swtichSound = findViewById(R.id.swtichSound);
        seekBarSound = findViewById(R.id.seekBarSound);
        swtichVibrate = findViewById(R.id.swtichVibrate);
        seekBarVibrate = findViewById(R.id.seekBarVibrate);
        switchPopup = findViewById(R.id.swtichPopup);

        imgBack.setOnClickListener(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViews();

        isSound = tinyDB.getBoolean("is_press_sound");
        isVibrate = tinyDB.getBoolean("is_press_vibrate");
        volume = tinyDB.getFloat("volume_sound");
        milis = tinyDB.getLong("vibrate_ms", 0);
        isShowPopup = tinyDB.getBoolean("is_show_popup");
        isShowPopupOneText = tinyDB.getBoolean("is_show_popup");

        swtichSound.setChecked(isSound);
        swtichVibrate.setChecked(isVibrate);
        // Set before the listeners below are attached, so restoring these values writes nothing
        // back.
        // Volume is stored as a 0 to 1 fraction, but the seek bar runs 0 to 100: 0.5 becomes 50.
        // The int cast truncates, so 0.737 shows as 73.
        seekBarSound.setProgress((int) (volume * 100));
        // The length in ms becomes the progress as is, so 50 ms shows as 50.
        seekBarVibrate.setProgress((int) milis);

        // A switch that is off also disables its seek bar, which matches what the switch listeners
        // below do.
        seekBarSound.setEnabled(isSound);
        seekBarVibrate.setEnabled(isVibrate);
        switchPopup.setChecked(isShowPopupOneText);

        seekBarSound.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                fromUserSound = fromUser;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (fromUserSound) {
                    // Progress is turned back into a 0 to 1 fraction, so 73 becomes 0.73. It is
                    // played once as a sample and then stored.
                    MethodUtils.playSoundClick(SettingActivity.this, (float) seekBar.getProgress() / 100);
                    tinyDB.putFloat("volume_sound", (float) seekBar.getProgress() / 100);
                }
            }
        });

        seekBarVibrate.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                fromUserVibrate = fromUser;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (fromUserVibrate) {
                    // The progress is used both as the sample vibration length and as the stored
                    // length in ms.
                    MethodUtils.vibrateClick(SettingActivity.this, seekBar.getProgress());
                    tinyDB.putLong("vibrate_ms", seekBar.getProgress());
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
                // The flag is written on every change, whether from a tap or from a later
                // setChecked call.
                tinyDB.putBoolean("is_press_sound", isChecked);
            }
        });

        swtichVibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    seekBarVibrate.setEnabled(true);
                } else {
                    seekBarVibrate.setEnabled(false);
                }
                tinyDB.putBoolean("is_press_vibrate", isChecked);
            }
        });

        switchPopup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                tinyDB.putBoolean("is_show_popup", isChecked);
                // Sends action "setup_popup" with an extra of "on" or "off" through
                // LocalBroadcastManager, so only receivers registered in this app process get it.
                LocalBroadcastManager.getInstance(SettingActivity.this).sendBroadcast(
                        new Intent("setup_popup").putExtra("setup_popup", isChecked ? "on" : "off"));
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v == imgBack) {
            finish();
        }
    }


}

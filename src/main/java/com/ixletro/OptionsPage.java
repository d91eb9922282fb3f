/*
 * Shows the loop-mode switch and saves each change to the shared preference that
 * MyForeGroundService reads when a sound starts, and that MainActivity's repeat icon shows.
 */
package com.ixletro;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CompoundButton;

import com.monstersounds.sf.R;

/**
 * Shows and sets loop mode, read by MainActivity's repeat icon and by MyForeGroundService.
 */
public class OptionsPage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_options);
        final SharedPreferences loopPrefs = getSharedPreferences("prefrences_for_play_loop", MODE_PRIVATE);
        CompoundButton loopSwitch = findViewById(R.id.switch_play_in_loop);
        // An unset preference falls back to the IsInLoopMode resource, the same default the
        // service uses, so the switch matches what playback does.
        loopSwitch.setChecked(loopPrefs.getBoolean("play_in_loop", getResources().getBoolean(R.bool.IsInLoopMode)));
        loopSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // commit writes synchronously, so the value is stored before the listener returns.
                loopPrefs.edit().putBoolean("play_in_loop", isChecked).commit();
            }
        });
    }
}

package com.beldaria.hmusic.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.beldaria.hmusic.R;

/**
 * Settings screen, opened from the song list; nothing in the app reads a setting yet.
 */
public class SettingsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only inflates the layout; no preference is read or saved here.
        setContentView(R.layout.activity_settings);
    }
}

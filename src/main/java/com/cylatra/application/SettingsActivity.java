/*
 * Settings screen: a button opens the system live-wallpaper chooser with WallpaperImplementation
 * preselected, and a switch is bound to the notifications setting.
 */
package com.cylatra.application;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;

import com.cylatra.WallpaperImplementation;
import com.cylatra.core.R;

public class SettingsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        View setButton = findViewById(R.id.set_wallpaper);
        // Hidden when the start_from_wallpaper extra is true, which the double tap on the
        // wallpaper sets.
        if (getIntent().getBooleanExtra("start_from_wallpaper", false)) {
            setButton.setVisibility(View.GONE);
        }
        setButton.setOnClickListener(v -> startActivity(new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                        new ComponentName(this, WallpaperImplementation.class))));

        CompoundButton notifications = findViewById(R.id.notifications);
        notifications.setChecked(!AppSettings.notificationsDisabled.get());
        // The switch shows the inverse of notificationsDisabled: checking it stores false, and
        // unchecking it stores true.
        notifications.setOnCheckedChangeListener((button, checked) -> AppSettings.notificationsDisabled.set(!checked));
    }
}

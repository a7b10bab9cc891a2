/*
 * Click handler on MainScreen that launches MainActivity and then resets the theme colours. The
 * fixed colour #111111 goes into AppSettings state, together with the white colour resource, and
 * is also saved through themePrefs as the action bar and icon colour. Last, it clears the
 * scanRequested flag.
 */
package com.valbedor.activities;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import app.config.AppSettings;
import app.config.Constants;

import com.valbedor_demo_v3.R;

class OpenMainClickListener implements View.OnClickListener {
        final MainScreen screen;

        OpenMainClickListener(MainScreen screen) {
            this.screen = screen;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(screen, MainActivity.class);
            // startActivity only queues the launch, so the colour state set in the lines below is
            // already in place before MainActivity is created.
            screen.startActivity(intent);
            int actionBarcolorID = Color.parseColor("#111111");
            int iconColorId = Color.parseColor("#111111");
            AppSettings.setState(actionBarcolorID, iconColorId,
                    R.color.white, iconColorId, iconColorId);
            screen.themePrefs.setActionBarColor("#111111");
            screen.themePrefs.setIconColor("#111111");
            Constants.scanRequested = false;
        }
    }

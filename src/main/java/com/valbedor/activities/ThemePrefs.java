package com.valbedor.activities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores icon and theme names and the action bar and icon colours in the "ThemePref" preferences
 * file; a mode of 0 opens it in private mode.
 */
public class ThemePrefs {

    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    int mode = Context.MODE_PRIVATE;
    Context context;

    public ThemePrefs(Context context) {
        this.context = context;
        prefs = this.context.getSharedPreferences("ThemePref", mode);
        editor = prefs.edit();
    }

    public void setIconName(String iconName) {
        editor.putString("iconName", iconName);
        // commit writes to storage synchronously, so the value is saved before this method
        // returns.
        editor.commit();
    }

    public void setThemeName(String themeName) {
        editor.putString("themeName", themeName);
        editor.commit();
    }

    public void setActionBarColor(String actionBarColor) {
        editor.putString("actionBarColor", actionBarColor);
        editor.commit();
    }

    public void setIconColor(String iconColor) {
        editor.putString("iconColor", iconColor);
        editor.commit();
    }

}

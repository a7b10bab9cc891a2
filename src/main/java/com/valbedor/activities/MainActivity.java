package com.valbedor.activities;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import app.callback.IndexToggleCallback;
import app.chat.BaseChatActivity;

import com.valbedor_demo_v3.R;

/**
 * Host of the test flow: the price screen, the tests and the checkout run in its container under
 * its toolbar and drawer.
 */
public class MainActivity extends BaseChatActivity implements IndexToggleCallback {

    Toolbar toolbar;
    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;
    public TextView title;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        title = findViewById(R.id.title);
        drawerLayout = findViewById(R.id.drawer_layout);
        sheetView = (LinearLayout) findViewById(R.id.chat_bottom_sheet);
        touchArea = (FrameLayout) findViewById(R.id.clickeble_chat_layout);
        overlay = findViewById(R.id.bg);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    public void setTitleText(String text) {
        title.setText(text);
    }

    /**
     * Locks the drawer closed, or opens it to the user again.
     */
    public void setMenuEnabled(boolean enabled) {
        drawerLayout.setDrawerLockMode(enabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerToggle.setDrawerIndicatorEnabled(enabled);
    }

    /**
     * Offers the chat sheet when the served configuration turns it on.
     */
    public void setShowOnline(boolean showOnline) {
        configureChat(false, this, showOnline);
    }

    @Override
    public void onIndexToggled(int index, boolean state) {
    }
}

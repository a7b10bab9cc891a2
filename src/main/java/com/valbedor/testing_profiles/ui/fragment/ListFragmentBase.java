/*
 * A base fragment that answers observer, list position, item click, toggle and save result
 * callbacks with empty bodies, so a subclass overrides only the ones it reacts to.
 */
package com.valbedor.testing_profiles.ui.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import app.adapters.PositionListener;
import app.callback.ToggleCallback;
import app.chat.BaseFragment;

import com.valbedor.models.AutomatedTestListModel;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

@SuppressLint("ValidFragment")
public class ListFragmentBase extends BaseFragment implements Observer, PositionListener, AdapterView.OnItemClickListener, ToggleCallback {
    /**
     * Static, so a single list of test models is shared by every instance and can be reached
     * without a fragment reference.
     */
    public static List<AutomatedTestListModel> tests;

    /**
     * A subclass must override this to build its view, since the base version throws
     * AbstractMethodError.
     */
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        throw new AbstractMethodError();
    }

    @Override
    public void update(Observable observable, Object data) {

    }

    @Override
    public void onPositionSelected(int position) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    public void stateChange(View view, int position, boolean isChecked) {

    }

    @Override
    public void onResult(boolean savedOnline, int button) {

    }

    @Override
    public void onResultDetailed(boolean savedOnline, int button, int iconRes) {

    }
}

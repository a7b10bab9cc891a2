/*
 * Builds the dashboard view, which shows the device name and its capacity, and sets the screen
 * title on every resume. The title goes to MainActivity's own title and to the header fragment,
 * each only when present. The name is the stored market name, falling back to Build.MODEL.
 */
package com.valbedor.fragments;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.chat.BaseFragment;
import app.config.Constants;
import app.config.ParamKey;
import app.language.data.repository.StringResolver;

import com.valbedor.activities.MainActivity;
import com.valbedor.utils.AppPrefs;
import com.valbedor_demo_v3.R;

/**
 * The drawer's home screen in MainActivity, also shown after a data reset: the device as the
 * server named it, with its capacity.
 */
public class DashboardFragment extends BaseFragment {

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        // The text is the name, a comma, then the MMR_6 parameter: name "X" with parameter "128GB"
        // gives "X, 128GB". A missing parameter leaves the text ending in ", ".
        AppPrefs prefs = AppPrefs.getInstance(getActivity());
        ((TextView) view.findViewById(R.id.dashboard_device)).setText(prefs.getString(getActivity(), Constants.marketNameKey, Build.MODEL)
                + ", " + prefs.getParam(getActivity(), ParamKey.MMR_6.name(), ""));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is resolved again on each resume, so it is set again when the user comes back
        // to this screen.
        String title = new StringResolver().resolve(getString(R.string.tagDASHBOARD), getActivity());
        // Only MainActivity offers setTitleText, so other hosts keep their own title.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setTitleText(title);
        }
        HeaderFragment headerFragment = (HeaderFragment) findFragment(R.id.headerContainer);
        // The host may have no header container, so a missing header is skipped.
        if (headerFragment != null) {
            headerFragment.setTitle(title, getClass().getName());
        }
    }
}

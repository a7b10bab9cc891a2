package com.valbedor.fragments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.adapters.DrawerAdapter;
import app.config.Constants;
import com.valbedor.models.drawerItemModel;
import com.valbedor_demo_v3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class NavigationDrawerFragment extends Fragment {

    /**
     * Remember the position of the selected item.
     */
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

    /**
     * This shared pref key stores a boolean value
     */
    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";

    /**
     * A pointer to the current callbacks instance (the Activity).
     */
    private NavigationDrawerCallbacks callbacks;

    /**
     * Helper component that ties the action bar to the navigation drawer.
     */
    private ActionBarDrawerToggle drawerToggle;
    private ListView drawerListView;
    private View fragmentContainerView;

    int currentPosition = 0;
    private DrawerLayout drawerLayout;
    private boolean userLearnedDrawer;
    private boolean fromSavedInstance;
    ImageView profilePic;
    TextView nameView;

    List<drawerItemModel> drawerItems;
    DrawerAdapter drawerAdapter;

    public NavigationDrawerFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The drawer this fragment fills, which a picked row closes.
        fragmentContainerView = getActivity().findViewById(R.id.navigation);
        drawerLayout = getActivity().findViewById(R.id.drawer_layout);
    }

    /**
     * this method is call for the activity that created this fragment.
     * @param activity is used as a callback to the parent activity . and is given in method param.
     * it set the instance of callback
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement the callbacks; otherwise attaching fails with a
            // ClassCastException.
            callbacks = (NavigationDrawerCallbacks) activity;

        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    /**
     * init the arraylist for drawer items and bundle
     * @param savedInstanceState contains the bundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        drawerItems=new ArrayList<drawerItemModel>();
        // The names array must have at least as many entries as navIcons, or indexing throws.
        for (int i=0;i<Constants.navIcons.length;i++) {
            drawerItemModel itemModel=new drawerItemModel();
            itemModel.setResource(Constants.navIcons[i]);
            // The string array is read again on every pass through the loop.
            itemModel.setTitle(getResources().getStringArray(R.array.arrDrawerNames)[i]);
            drawerItems.add(itemModel);
        }
        // Read in the flag indicating whether or not the user has demonstrated awareness of the
		// drawer. See PREF_USER_LEARNED_DRAWER for details.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The flag defaults to false when it has never been stored.
        userLearnedDrawer = sp.getBoolean(PREF_USER_LEARNED_DRAWER, false);

        if (savedInstanceState != null) {
            // The restored position is read, but selectItem(0) below still selects the first item.
            currentPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
            fromSavedInstance = false;
        }
		// Select the first item.
        selectItem(0);
    }

    /**
     * The Select the item indicated.
     * @param position indicates the position
     */
    void selectItem(int position) {
        try{
        currentPosition = position;

            if (drawerListView != null) {
                // The view guards let selectItem run before onCreateView without failing.
                drawerListView.setItemChecked(position, true);
            }
            if (drawerLayout != null) {
                drawerLayout.closeDrawer(fragmentContainerView);
            }

            if (callbacks != null) {
                // Callbacks are null after onDetach, so selection then only updates local state.
                callbacks.onNavigationDrawerItemSelected(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * clears the activity callbacks when the fragment is detached
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference after detach keeps the activity from being held or called.
        callbacks = null;
    }

    /**
     * this method is used for whenever fragment's view is created
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return is a view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);

        drawerListView = (ListView) view.findViewById(R.id.list);

		 profilePic=(ImageView)view.findViewById(R.id.imgProfilePic);
         nameView = (TextView) view.findViewById(R.id.txtName);

        drawerListView.setOnItemClickListener(new DrawerItemClickListener(this));
        drawerAdapter=new DrawerAdapter(getActivity(),R.layout.drawer_item_row,drawerItems);
        drawerListView.setAdapter(drawerAdapter);
        return view;
    }

    /**
     * passes the configuration change on to the drawer toggle
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (drawerToggle != null) {
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    /**
     * this is the save instance of the bundle to get the position of the current item
     * @param outState the bundle objects
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the position so onCreate can read it back after recreation.
        outState.putInt(STATE_SELECTED_POSITION, currentPosition);
    }


    /**
     * Callbacks interface that all activities using this fragment must implement.
     */
    public static interface NavigationDrawerCallbacks {
        /**
         * this method is called when a particular item has been selected.
         * @param position the position of the item selected from the select item.
         */
        void onNavigationDrawerItemSelected(int position);
    }



}

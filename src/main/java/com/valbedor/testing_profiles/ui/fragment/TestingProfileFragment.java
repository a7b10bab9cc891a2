package com.valbedor.testing_profiles.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ManualTestAdapter;
import app.adapters.PositionListener;
import app.chat.BaseFragment;
import app.language.data.repository.StringResolver;

import com.valbedor.fragments.ManualTestFragment;
import com.valbedor.models.AutomatedTestListModel;
import com.valbedor_demo_v3.R;

import java.util.ArrayList;

/**
 * Page 1 of the test hub: the manual tests of the session with their results. A tap on a test, or
 * the store's desktop asking for one (setTestId), opens it; the run goes on from there.
 */
public class TestingProfileFragment extends BaseFragment implements PositionListener {

    ManualTestAdapter adapter;
    /**
     * Final because the adapter is built on this list. refresh refills it in place and never
     * replaces it.
     */
    final ArrayList<AutomatedTestListModel> tests = new ArrayList<>();

    public TestingProfileFragment() {
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.fragment_testing_profile, container, false);
        RecyclerView testListView = rootView.findViewById(R.id.manualTestRv);
        adapter = new ManualTestAdapter(getActivity(), tests, this);
        // Two columns.
        testListView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        testListView.setAdapter(adapter);
        // Results show as soon as the view is built.
        refresh();
        return rootView;
    }

    /**
     * The manual tests with their results as stored now.
     */
    public void refresh() {
        // Before the view exists there is no adapter. createView calls refresh then.
        if (adapter == null) {
            return;
        }
        tests.clear();
        StringResolver results = new StringResolver();
        for (AutomatedTestListModel test : ManualTestFragment.testList) {
            // Rows follow testList's order, but each holds the stored result looked up by id.
            tests.add(results.getTest(test.getTest_id()));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPositionSelected(int position) {
        ((ManualTestFragment) getParentFragment()).openTest(tests.get(position));
    }

    /**
     * Opens the test the store's desktop asks for.
     */
    public void setTestId(int testId) {
        // The loop does not stop at a match, so every row with the id opens. An id not in the list
        // opens nothing.
        for (int i = 0; i < tests.size(); i++) {
            if (tests.get(i).getTest_id() == testId) {
                onPositionSelected(i);
            }
        }
    }
}

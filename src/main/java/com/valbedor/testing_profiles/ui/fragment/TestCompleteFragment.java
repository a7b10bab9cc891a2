/*
 * Builds the offer screen from its arguments and hands the same offer on to DeclarationFragment
 * when the sell button is tapped. createView reads the offer and shows its quoted price after the
 * stored currency symbol. It then fills the report for three test groups. onClick passes the offer
 * forward unchanged, so both screens show one quote.
 */
package com.valbedor.testing_profiles.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.TestReportAdapter;
import app.chat.BaseFragment;
import app.config.Constants;
import app.language.data.repository.StringResolver;

import com.valbedor.models.DataPojo;
import com.valbedor.utils.AppPrefs;
import com.valbedor_demo_v3.R;

/**
 * The offer after the results sync: the price the server quoted for the tested device
 * (OFFER_PRICE_OBJECT) above the report of the session's tests; Next goes on to the
 * declarations with the offer.
 */
public class TestCompleteFragment extends BaseFragment {

    DataPojo offerData;
    TextView priceView;
    RecyclerView reportList;

    public TestCompleteFragment() {
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_test_complete, container, false);
        // The arguments must hold OFFER_PRICE_OBJECT, because both the price shown below and the
        // bundle built in onClick come from it.
        offerData = getArguments().getParcelable("OFFER_PRICE_OBJECT");
        priceView = view.findViewById(R.id.offer_price);
        priceView.setText(AppPrefs.getInstance(getActivity()).getString(getActivity(), Constants.currencySymbolKey, "") + " " + offerData.getQuotedPrice());
        reportList = view.findViewById(R.id.report_list);
        reportList.setLayoutManager(new LinearLayoutManager(getActivity()));
        reportList.setAdapter(new TestReportAdapter(getActivity(),
                new StringResolver().getTests(new String[]{"Automate", "Manual", "Manual1"}, getActivity())));
        view.findViewById(R.id.sell_button).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first, and only the sell button is handled here.
        super.onClick(view);
        if (view.getId() == R.id.sell_button) {
            DeclarationFragment fragment = new DeclarationFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("OFFER_PRICE_OBJECT", offerData);
            fragment.setArguments(bundle);
            replaceFragment(R.id.container, fragment, DeclarationFragment.class.getSimpleName(), true);
        }
    }
}

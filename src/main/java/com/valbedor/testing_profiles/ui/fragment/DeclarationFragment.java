package com.valbedor.testing_profiles.ui.fragment;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.DeclarationAdapter;
import app.callback.BooleanCallback;
import app.chat.BaseFragment;

import com.valbedor.models.DataPojo;
import com.valbedor.models.DeclarationTest;
import com.valbedor_demo_v3.R;

import java.util.ArrayList;

import butterknife.Unbinder;

/**
 * Declarations before the customer details: every declaration that came with the offer must be
 * ticked and the terms accepted (their links open the stored terms and privacy URLs) before
 * Proceed goes on, with the ticked declarations, to the customer information.
 */
public class DeclarationFragment extends BaseFragment implements BooleanCallback {

    RecyclerView declarationList;
    CheckBox termsCheck;
    Button proceed;
    /**
     * Set once Proceed has opened the next screen, so a second tap opens nothing more.
     */
    boolean isProcessing;
    boolean allDeclared;
    DataPojo offerData;
    ArrayList<DeclarationTest> declarations;
    Unbinder unbinder;

    public DeclarationFragment() {
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_declaration, container, false);
        unbinder = new DeclarationFragment_ViewBinding(this, view);
        offerData = getArguments().getParcelable("OFFER_PRICE_OBJECT");
        declarations = offerData.getDeclarationList() == null ? new ArrayList<>() : offerData.getDeclarationList();
        // With nothing to declare the list reports nothing, so the terms alone decide.
        allDeclared = declarations.isEmpty();
        declarationList.setLayoutManager(new LinearLayoutManager(getActivity()));
        declarationList.setAdapter(new DeclarationAdapter(declarations, getActivity(), this));

        String terms = getString(R.string.termsLink);
        String privacy = getString(R.string.privacyLink);
        String text = getString(R.string.termsAccept);
        SpannableString span = new SpannableString(text);
        span.setSpan(new TermsConditionSpan(this), text.indexOf(terms), text.indexOf(terms) + terms.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new PrivacyPolicySpan(this), text.indexOf(privacy), text.indexOf(privacy) + privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsCheck.setText(span);
        termsCheck.setMovementMethod(LinkMovementMethod.getInstance());
        termsCheck.setOnCheckedChangeListener(new ProceedCheckListener(this));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * From the declaration list: whether every declaration is ticked.
     */
    @Override
    public void onFlag(boolean flag) {
        allDeclared = flag;
    }

    public void onViewClicked(View view) {
        if (view.getId() == R.id.cancel) {
            handleBackPress();
        } else if (view.getId() == R.id.proceed && !isProcessing) {
            if (!allDeclared || !termsCheck.isChecked()) {
                Toast.makeText(getActivity(), getString(R.string.declarationsRequired), Toast.LENGTH_SHORT).show();
                return;
            }
            isProcessing = true;
            CustomerInformationFragment fragment = new CustomerInformationFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("OFFER_PRICE_OBJECT", offerData);
            bundle.putParcelableArrayList("Declarations", declarations);
            fragment.setArguments(bundle);
            replaceFragment(R.id.container, fragment, CustomerInformationFragment.class.getSimpleName(), true);
        }
    }

    /**
     * Back leaves this screen.
     */
    public void handleBackPress() {
        removeFragment(R.id.container);
    }

    public void handleBack() {
        handleBackPress();
    }
}

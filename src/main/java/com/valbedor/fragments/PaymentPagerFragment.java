/*
 * Builds one pager page that shows the logo for a payment type and scales its item root.
 * newInstance packs the position, the scale and the whole payment list into the fragment
 * arguments. onCreateView reads them back, picks the entry at that position and loads the drawable
 * whose name is payment_ followed by the type id.
 */
package com.valbedor.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valbedor.models.PaymentTypePojo;
import com.valbedor.utils.CustomLinearLayout;
import com.valbedor_demo_v3.R;

import java.util.ArrayList;

/**
 * Pager item showing the logo of one payment type, scaled by the "scale" argument.
 */
public class PaymentPagerFragment extends androidx.fragment.app.Fragment {

    /**
     * Looks up a drawable by its resource name.
     */
    public static Drawable loadPaymentDrawable(String drawable_name,Context context) {
        // getIdentifier returns 0 for an unknown name, and getDrawable(0) then throws
        // Resources.NotFoundException, which callers must handle.
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier(drawable_name, "drawable",
                context.getPackageName());
        return resources.getDrawable(resourceId);
    }
    public static androidx.fragment.app.Fragment newInstance(Activity context, int pos, float scale, ArrayList<PaymentTypePojo> data){
        Bundle b = new Bundle();
        b.putInt("position", pos);
        b.putFloat("scale", scale);
        b.putSerializable("paymentdata",data);


        // Fragment.instantiate creates the fragment by class name and attaches the bundle as its
        // arguments.
        return androidx.fragment.app.Fragment.instantiate(context, PaymentPagerFragment.class.getName(), b);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // With no container, no view is created.
        if (container == null) {
            return null;
        }

        LinearLayout l = (LinearLayout) inflater.inflate(R.layout.payment_pager_item,
                container, false);
        int pos = getArguments().getInt("position");
        ImageView iv = (ImageView) l.findViewById(R.id.lableTV);
        RelativeLayout parent_bg = (RelativeLayout) l.findViewById(R.id.parent_bg);



        ArrayList<PaymentTypePojo>data = (ArrayList<PaymentTypePojo>) getArguments().getSerializable("paymentdata");
        // A type id of 3 loads payment_3; a missing drawable or an out-of-range position is caught
        // and logged, and the image is left without a background.
        try {
            iv.setBackgroundDrawable(loadPaymentDrawable("payment_"+String.valueOf(data.get(pos).getPaymentTypeId()), getActivity()));
        }catch (Exception e){e.printStackTrace();}




        CustomLinearLayout root = (CustomLinearLayout) l.findViewById(R.id.item_root);
        // The scale read from the arguments is applied to both axes of the item root.
        float scale = getArguments().getFloat("scale");
        root.setScaleBoth(scale);

        return l;
    }

}

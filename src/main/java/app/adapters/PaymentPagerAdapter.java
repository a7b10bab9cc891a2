/*
 * Supplies one payment fragment per payment type to a ViewPager. It also serves as the pager's
 * page transformer, shrinking each page as it moves away from the centre.
 */
package app.adapters;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.valbedor.fragments.PaymentPagerFragment;
import com.valbedor.models.PaymentTypePojo;
import com.valbedor.utils.CustomLinearLayout;
import com.valbedor_demo_v3.R;

import java.util.ArrayList;

public class PaymentPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter
        implements ViewPager.PageTransformer {
    private androidx.fragment.app.FragmentManager fragmentManager;
    private ArrayList<PaymentTypePojo> payments;
    private float scale;
    private Activity activity;

    public PaymentPagerAdapter(Activity activity, androidx.fragment.app.FragmentManager fm, ArrayList<PaymentTypePojo> payments) {

        super(fm);
        this.fragmentManager = fm;

        this.activity = activity;
        this.payments = payments;
    }

    @Override
    public int getCount() {
        return payments.size();
    }

    @Override
    public void transformPage(View page, float position) {

        // Every page must contain a CustomLinearLayout with the id item_root.
        final CustomLinearLayout myLinearLayout = (CustomLinearLayout) page.findViewById(R.id.item_root);
        // Scale falls by 0.3 per page of offset in either direction. Offset 0 gives 1, 0.5 gives
        // 0.85 and ±1 gives 0.7. Past an offset of about 3.33 the result would be negative, so it
        // is clamped to 0.
        float scale = position > 0 ? (1 - position * 0.3f) : (1 + position * 0.3f);
        if (scale < 0)
            scale = 0;
        myLinearLayout.setScaleBoth(scale);

    }

    @Override
    public androidx.fragment.app.Fragment getItem(int position) {
        // The first page starts at full size and the others at 0.7, the same scale transformPage
        // gives a page one offset away.
        if (position == 0) {
            scale = 1;
        } else {
            scale = 0.7f;
        }
        // make the first pager bigger than others

            return PaymentPagerFragment.newInstance(activity, position, scale, payments);

    }

}

/*
 * Pages through a fragment list supplied by the caller. The page count and each page come straight
 * from that list, which is held rather than copied. Every page title is an empty string.
 */
package app.adapters;

import java.util.ArrayList;
import java.util.List;

public class TabFragmentAdapter extends androidx.fragment.app.FragmentPagerAdapter {

   private final List<androidx.fragment.app.Fragment> createdFragments = new ArrayList<>();
     List<androidx.fragment.app.Fragment> fragments  ;
    private final List<String> titles = new ArrayList<>();

    public TabFragmentAdapter(androidx.fragment.app.FragmentManager fm, List<androidx.fragment.app.Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    @Override
    public androidx.fragment.app.Fragment getItem(int position) {
        return fragments.get(position);
    }

}

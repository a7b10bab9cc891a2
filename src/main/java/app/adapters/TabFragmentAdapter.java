package app.adapters;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages come straight from the given list, which is read on each call, so later changes to it
 * change the page count. Every page title is empty.
 */
public class TabFragmentAdapter extends b.j.a.z {

   private final List<b.j.a.h> createdFragments = new ArrayList<>();
     List<b.j.a.h> fragments  ;
    private final List<String> titles = new ArrayList<>();

    public TabFragmentAdapter(b.j.a.o fm, List<b.j.a.h> fragments) {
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
    public b.j.a.h getItem(int position) {
        return fragments.get(position);
    }

}

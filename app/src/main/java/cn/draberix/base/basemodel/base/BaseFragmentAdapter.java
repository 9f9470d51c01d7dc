/*
 * Lets a ViewPager page through an array given at construction: the pager asks getCount for the
 * page total and getItem for each page it builds.
 */
package cn.draberix.base.basemodel.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pager adapter over a fixed array of pages; page i is fragments[i].
 */
public class BaseFragmentAdapter extends FragmentPagerAdapter {

    private final BaseFragment[] mFragments;

    public BaseFragmentAdapter(FragmentManager fm, BaseFragment[] fragments) {
        super(fm);
        // The array is kept as given, not copied.
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments[position];
    }

    @Override
    public int getCount() {
        return mFragments.length;
    }
}

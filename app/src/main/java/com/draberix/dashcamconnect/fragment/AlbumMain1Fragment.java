/*
 * Hosts the phone's local album as five tabs, each an AlbumChild1Fragment created with its tab
 * index. initView builds the pager content before the tabs, so setupWithViewPager finds the
 * adapter, then registers this fragment as the file-editor listener. That listener only shows or
 * hides the activity's cover button. setUserVisibleHint forwards visibility to the child on the
 * current page.
 */
package com.draberix.dashcamconnect.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;

import butterknife.BindView;

import cn.draberix.base.basemodel.base.BaseFragment;
import cn.draberix.base.basemodel.wigets.NoScrollViewPager;

import com.draberix.dashcamconnect.R;
import com.draberix.dashcamconnect.utils.EventAction;

public class AlbumMain1Fragment extends BaseFragment implements EventAction.FileEditorEventListener {
    @BindView(R.id.tablayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    NoScrollViewPager viewpager;
    private ContentPagerAdapter mAdapter;
    private String[] tabIndicators;
    private BaseFragment[] fragments;
    private int currentFragment;

    public AlbumMain1Fragment(){
    }

    public static AlbumMain1Fragment getInstance() {
        return new AlbumMain1Fragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_album_main1;
    }

    @Override
    protected void initView() {
        initContent();
        initTab();
        EventAction.setFileEditorEventListener(this);
    }

    @Override
    protected void lazyFetchData() {

    }

    /**
     * The pager tells only this page that it is shown: the shown tab reads the phone's folders
     * again, so files downloaded from the camera page show up.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // fragments is null until initView has run, and the hint can arrive before that.
        // getCurrentItem returns 0 to 4, one index per entry in fragments.
        if (isVisibleToUser && fragments != null) {
            fragments[viewpager.getCurrentItem()].setUserVisibleHint(true);
        }
    }

    private void initContent() {
        // Titles and fragments are paired by index. getCount uses the title array's length, so
        // both arrays must have five entries.
        tabIndicators = new String[5];
        tabIndicators[0] = getString(R.string.local_album_all);
        tabIndicators[1] = getString(R.string.local_album_video);
        tabIndicators[2] = getString(R.string.local_album_lock_video);
        tabIndicators[3] = getString(R.string.local_album_small_video);
        tabIndicators[4] = getString(R.string.local_album_pic);

        fragments = new BaseFragment[tabIndicators.length];
        fragments[0] = AlbumChild1Fragment.getInstance(0);
        fragments[1] = AlbumChild1Fragment.getInstance(1);
        fragments[2] = AlbumChild1Fragment.getInstance(2);
        fragments[3] = AlbumChild1Fragment.getInstance(3);
        fragments[4] = AlbumChild1Fragment.getInstance(4);

        mAdapter = new ContentPagerAdapter(getChildFragmentManager());
        // A limit of 5 with five pages keeps every child fragment attached once it is created, so
        // switching tabs does not rebuild them.
        viewpager.setOffscreenPageLimit(5);
        viewpager.setAdapter(mAdapter);
    }

    /**
     * Must run after initContent, because setupWithViewPager builds the tabs from the adapter
     * already set on the pager.
     */
    private void initTab() {
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(getContext(), R.color.colorBlue));
        ViewCompat.setElevation(tabLayout, 1);
        tabLayout.setupWithViewPager(viewpager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentFragment = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Serves the five fragments built in advance. FragmentPagerAdapter calls getItem only the
     * first time a page's fragment is needed.
     */
    class ContentPagerAdapter extends FragmentPagerAdapter {

        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return tabIndicators.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabIndicators[position];
        }
    }

    @Override
    public void onFileEditorEvent(boolean isSelect, boolean editorModel) {
        // Only the cover button reacts here. The child fragments are not told.
        getActivity().findViewById(R.id.id_btn_cover).setVisibility(editorModel ? View.VISIBLE:View.GONE);
    }
}

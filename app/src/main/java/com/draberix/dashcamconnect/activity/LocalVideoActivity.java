/*
 * Shows the locally stored videos in three tabs, each an AlbumFileFragment created with index 0, 1
 * or 2, inside a NoScrollViewPager linked to a TabLayout. initView sets the top margin, fills the
 * labels, builds the fragments and the adapter, and only then links the tabs, because the tabs
 * take their titles from the adapter. The editor button toggles editor mode locally and reports it
 * through EventAction.FileEditorEventAction, while the tab listener tracks the selected index in
 * currentFragment.
 */
package com.draberix.dashcamconnect.activity;

import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.draberix.base.basemodel.base.BaseActivity;
import cn.draberix.base.basemodel.base.BaseFragment;
import cn.draberix.base.basemodel.wigets.NoScrollViewPager;

import com.draberix.dashcamconnect.R;
import com.draberix.dashcamconnect.fragment.AlbumFileFragment;
import com.draberix.dashcamconnect.utils.EventAction;
import com.wuhenzhizao.titlebar.utils.ScreenUtils;

/**
 * 本地视频界面
 */
public class LocalVideoActivity extends BaseActivity {

    @BindView(R.id.id_album_layout)
    View id_album_layout;
    @BindView(R.id.id_tv_title)
    TextView id_tv_title;
    @BindView(R.id.id_btn_back)
    ImageButton id_btn_back;
    @BindView(R.id.id_tv_all_select)
    TextView id_tv_all_select;
    @BindView(R.id.id_tv_editor)
    TextView id_tv_editor;
    @BindView(R.id.tablayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    NoScrollViewPager viewpager;

    /**
     * Starts false and is flipped by each tap on the editor text.
     */
    private boolean editorModel;

    /**
     * Index of the selected tab, written by the tab listener; it keeps its default 0 until the
     * listener reports a selection.
     */
    private int currentFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_local_video;
    }

    @Override
    protected void initView() {
        // On API 19 and above the album layout gets a 20 dp top margin; the cast requires its
        // parent to be a LinearLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams lp =
                    (LinearLayout.LayoutParams) id_album_layout.getLayoutParams();
            lp.setMargins(0, ScreenUtils.dp2PxInt(this, 20), 0, 0);
            id_album_layout.setLayoutParams(lp);
        }
        // Order matters: initTab calls setupWithViewPager, which reads page titles from the
        // adapter that initContent installs, so swapping these calls would link the tabs to a
        // pager with no adapter.
        initControls();
        initContent();
        initTab();
    }

    private void initControls() {
        id_tv_title.setText("本地视频");

        id_tv_editor.setText("编辑");
        id_tv_all_select.setText("全选");
    }

    private void setEditorTextView() {
        id_tv_editor.setText(editorModel ? "取消" : "编辑");
        id_btn_back.setVisibility(editorModel ? View.GONE : View.VISIBLE);
        id_tv_all_select.setVisibility(editorModel ? View.VISIBLE : View.GONE);
    }

    private ContentPagerAdapter mAdapter;
    private String[] tabIndicators;
    private BaseFragment[] fragments;

    private void initContent() {
        tabIndicators = new String[3];
        tabIndicators[0] = "普通";
        tabIndicators[1] = "紧急";
        tabIndicators[2] = "精彩";

        // The fragment array is sized from the label array and getCount returns the label count,
        // so the two arrays must stay the same length for getItem to stay in range.
        fragments = new BaseFragment[tabIndicators.length];
        fragments[0] = AlbumFileFragment.getInstance(0);
        fragments[1] = AlbumFileFragment.getInstance(1);
        fragments[2] = AlbumFileFragment.getInstance(2);

        mAdapter = new ContentPagerAdapter(getSupportFragmentManager());
        // With three pages, a limit of 3 keeps every page's fragment alive from any position, so
        // switching tabs does not recreate the lists.
        viewpager.setOffscreenPageLimit(3);
        viewpager.setAdapter(mAdapter);
    }

    private void initTab() {
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.colorBlue));
        ViewCompat.setElevation(tabLayout, 1);
        // Creates one tab per adapter page, titled by getPageTitle, and keeps tab selection and
        // pager position in sync.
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

    @OnClick({R.id.id_btn_back, R.id.id_tv_all_select, R.id.id_tv_editor})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.id_btn_back:
                finish();
                break;
            case R.id.id_tv_all_select:
                break;
            case R.id.id_tv_editor:
                editorModel = !editorModel;

                setEditorTextView();

                // Passes false and the new editor flag to EventAction.FileEditorEventAction; the
                // activity itself does not update the fragments here.
                EventAction.FileEditorEventAction(false, editorModel);
                break;
        }
    }

    /**
     * Serves the prebuilt fragments by position; FragmentPagerAdapter calls getItem only when its
     * fragment manager does not already hold a fragment for that position, so these instances are
     * used when a page is first created.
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
}

/*
 * Hosts three fragments in a ViewPager that a bottom navigation bar drives, and opens on the
 * middle page. It registers with AlbumNoticeAction so that edit-mode callbacks swap the bottom bar
 * for a menu layout, and select-all callbacks mark that menu's buttons as selected. A tap on
 * delete is passed on through EventAction.CommonEventAction. The back key needs two presses within
 * two seconds to end the process.
 */
package com.draberix.dashcamconnect.activity;

import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.draberix.base.basemodel.base.BaseActivity;
import cn.draberix.base.basemodel.base.BaseFragment;
import cn.draberix.base.basemodel.base.BaseFragmentAdapter;
import cn.draberix.base.basemodel.utils.CrashHandler;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.draberix.dashcamconnect.R;
import com.draberix.dashcamconnect.app.App;
import com.draberix.dashcamconnect.fragment.AboutFragment;
import com.draberix.dashcamconnect.fragment.ConnectFragment;
import com.draberix.dashcamconnect.fragment.LocalalbumFragment;
import com.draberix.dashcamconnect.utils.AlbumNoticeAction;
import com.draberix.dashcamconnect.utils.EventAction;

public class MainActivity extends BaseActivity implements AlbumNoticeAction.IAlbumEditorModellListen {

    @BindView(R.id.id_bottom_navigation) BottomNavigationViewEx mBottomNavigationViewEx;
    private SparseIntArray items;
    private BaseFragment[] fragments;
    @BindView(R.id.vp) ViewPager viewPager;
    /**
     * Time of the last back press that showed the exit toast. A value of 0 means there has been
     * none yet.
     */
    private long firstTime = 0;
    @BindView(R.id.id_menu_layout) RelativeLayout id_menu_layout;
    @BindView(R.id.id_tv_delete) TextView id_tv_delete;
    @BindView(R.id.id_tv_download) TextView id_tv_download;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // The crash handler is installed only when App.isApkInDebug reports a non-debug build.
        if (!App.isApkInDebug(this)) {
            CrashHandler.getInstance().init(this);
        }
        initData();
        initEvent();
        // Registered after the pager and bar are set up, because the callbacks change the
        // visibility of id_menu_layout and the bottom bar.
        AlbumNoticeAction.setIAlbumEditorModellListen(this);
    }

    private void initData() {

        // Array order fixes the page positions 0, 1 and 2. These must match the positions the
        // navigation listener computes.
        fragments = new BaseFragment[] {
                LocalalbumFragment.getInstance(), ConnectFragment.getInstance(),
                AboutFragment.getInstance()
        };
        // 设置adapter
        BaseFragmentAdapter adapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        items = new SparseIntArray(3);
        items.put(R.id.id_item0, 0);
        items.put(R.id.id_item1, 1);
        items.put(R.id.id_item2, 2);

        //禁止动画
        mBottomNavigationViewEx.enableItemShiftingMode(false);
        mBottomNavigationViewEx.enableShiftingMode(false);
        mBottomNavigationViewEx.enableAnimation(false);
        // Pager and bar are both set to position 1 so the page shown and the item highlighted
        // agree at start.
        viewPager.setCurrentItem(1);
        mBottomNavigationViewEx.setCurrentItem(1);
    }

    private void initEvent() {
        mBottomNavigationViewEx.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {

            // Starts at -1 so the first selection always moves the pager, even when it picks the
            // page already shown.
            private int previousPosition = -1;

            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Any id other than item1 or item2, including item0, maps to page 0.
                int position = 0;
                switch (item.getItemId()) {
                    case R.id.id_item1:
                        position = 1;
                        break;
                    case R.id.id_item2:
                        position = 2;
                        break;
                }
                // Reselecting the current position skips the pager call. Returning true in both
                // cases lets the bar highlight the item.
                if (previousPosition != position) {
                    // 使用不平滑的滚动
                    viewPager.setCurrentItem(position, false);

                    previousPosition = position;
                }
                return true;
            }
        });
    }

    @OnClick({R.id.id_tv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.id_tv_delete:
                EventAction.CommonEventAction();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 10,000 ms shows the toast. A second press at 11,500 ms is 1,500 ms
        // later, under 2,000, so the activity finishes, moves its task back and exits the process.
        // A second press at 12,500 ms instead shows the toast again and restarts the window.
        if (System.currentTimeMillis() - firstTime < 2000) {
            finish();
            moveTaskToBack(true);
            System.exit(0);
        } else {
            showToast(getString(R.string.double_click_exit));
            firstTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onItemEditrModel(boolean editrModel) {
        // Download is hidden on every edit-mode change. The menu layout and the bottom bar are
        // always shown in opposite states.
        id_tv_download.setVisibility(View.GONE);
        id_menu_layout.setVisibility(editrModel ? View.VISIBLE : View.GONE);
        mBottomNavigationViewEx.setVisibility(!editrModel ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemSelect(boolean isSelectAll) {
        changeMenuBtn(isSelectAll);
    }

    private void changeMenuBtn(boolean selected) {
        // Both buttons take the select-all state, including download while it is hidden.
        id_tv_delete.setSelected(selected);
        id_tv_download.setSelected(selected);
    }
}

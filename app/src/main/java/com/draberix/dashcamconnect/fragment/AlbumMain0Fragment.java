/*
 * Hosts the camera album as three tabs, two video tabs split by the attr value and one picture
 * tab, each an AlbumChild0Fragment given its own list. initView sets up the tabs, then loadData
 * builds their content. For an AMBA camera it builds the tabs at once with null lists. For an NTK
 * camera it switches the camera to playback and fetches, parses, sorts and numbers the file list
 * on a ThreadPool thread, then builds the tabs on the UI thread. onAttach gives mHandler to the
 * host activity. A message with what 0 toggles the cover button and broadcasts the editor state
 * together with the selected tab index.
 */
package com.draberix.dashcamconnect.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;

import cn.draberix.base.basemodel.base.BaseFragment;
import cn.draberix.base.basemodel.utils.ThreadPool;
import cn.draberix.base.basemodel.wigets.NoScrollViewPager;

import com.draberix.dashcamconnect.R;
import com.draberix.dashcamconnect.activity.CameraAlbumActivity;
import com.draberix.dashcamconnect.bean.CameraFileBean;
import com.draberix.dashcamconnect.utils.EventAction;
import com.draberix.dashcamconnect.utils.FileType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.draberix.avapis.NTKAvApis;
import net.draberix.avapis.bean.NTKFileBean;
import net.draberix.avapis.command.CamEnum;
import net.draberix.avapis.command.GlobalData;

public class AlbumMain0Fragment extends BaseFragment implements EventAction.FileEditorEventListener {
    @BindView(R.id.id_live_progress) ProgressBar id_live_progress;
    @BindView(R.id.tablayout) TabLayout tabLayout;
    @BindView(R.id.viewpager)
    NoScrollViewPager viewpager;
    private ContentPagerAdapter mAdapter;
    private String[] tabIndicators;
    private BaseFragment[] fragments;
    private CameraAlbumActivity mCameraAlbumActivity;
    /**
     * Set together with category by the tab listener, so both hold the selected tab index.
     */
    private int currentFragment;

    private List<CameraFileBean> mList;
    /**
     * This field is static, so all instances share it and it is never reset. Section numbers keep
     * rising across loads.
     */
    private static int section = 1;

    private List<CameraFileBean> videoList = new ArrayList<>();
    private List<CameraFileBean> lockVideoList = new ArrayList<>();
    private List<CameraFileBean> picList = new ArrayList<>();
    /**
     * Per-instance date to section map used by ntkDataGroup. A date keeps the number it got first.
     */
    private Map<String,Integer> sectionMap = new HashMap<>();

    private String downloadFolder;
    private String videoFolder;
    private String backPlayFolder;
    private String thumbFolder;
    /**
     * Index of the selected tab, sent with each editor broadcast. It stays 0 until a tab selection
     * event fires.
     */
    private int category;

    public AlbumMain0Fragment() {}

    public static AlbumMain0Fragment getInstance() {
        return new AlbumMain0Fragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_album_main0;
    }

    @Override
    protected void initView() {
        initTab();
        loadData();
        EventAction.setFileEditorEventListener(this);
    }

    @Override
    protected void lazyFetchData() {}

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException under any other activity. mHandler is handed over here through
        // setHandler.
        mCameraAlbumActivity = (CameraAlbumActivity) activity;
        mCameraAlbumActivity.setHandler(mHandler);
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs the fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if(msg.what == 0){
                boolean isSelect = msg.arg1 == 1 ? true:false;
                boolean isEditor = msg.arg2 == 1 ? true:false;
                getActivity().findViewById(R.id.id_btn_cover).setVisibility(isEditor ? View.VISIBLE:View.GONE);
                setEditorMsg(isSelect,isEditor,category);
            }
        }
    };

    private void loadData() {
        // The progress bar stays visible until the tab content is built, on either branch.
        id_live_progress.setVisibility(View.VISIBLE);
        if(GlobalData.CAM_CATEGORY == CamEnum.AMBA) {
            // The AMBA branch passes null for all three lists, so each AlbumChild0Fragment
            // receives null.
            initContent(null, null, null);
            id_live_progress.setVisibility(View.GONE);
        } else if(GlobalData.CAM_CATEGORY == CamEnum.NTK) {
            // Camera calls run on a pool thread. Views are touched only inside the runOnUiThread
            // block.
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    // 切换到回放模式
                    NTKAvApis.getNTKAvApis().changeMode(NTKAvApis.WIFI_APP_MODE_PLAYBACK);
                    // Runs after the mode change on the same thread, so the two requests go out in
                    // that order.
                    List<NTKFileBean> beans = NTKAvApis.getNTKAvApis().getFileList();
                    // mList is written on this pool thread. dataCategory reads it on the UI thread
                    // only after the post below.
                    mList = new CameraFileBean().ntkFileParsing(beans);

                    // Sorts and numbers mList in place before the UI thread filters it. Each tab's
                    // list therefore keeps the sorted order and the section numbers.
                    ntkDataGroup();
                    // The fragment may have detached while the list was fetched. Without an
                    // activity there is no UI thread to post to.
                    if(getActivity() == null) return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // It may also have detached before this ran; then there is nothing
                            // to show.
                            if (!isAdded()) return;
                            // Each call also stamps type on the beans it matches.
                            initContent(dataCategory(0), dataCategory(1), dataCategory(2));
                            id_live_progress.setVisibility(View.GONE);
                        }
                    });
                }
            });
        }
    }

    /**
     * Filters mList by tab and stamps the FileType on each match. Tab 0 takes mp4/mov with
     * attr "32", tab 1 takes mp4/mov with attr "33", and tab 2 takes jpg/png. Matching is a
     * substring test on the lowercased name, so "a.mp4" and "mp4_b.dat" both pass. name and attr
     * must be non-null. Any other tab returns an empty list.
     */
    private List<CameraFileBean> dataCategory(int tab){
        List<CameraFileBean> list = new ArrayList<>();
        if(mList == null || mList.size() == 0) return list;

        // Each call checks every bean on its own, so one bean can match both a video tab and the
        // picture tab. For example, "a.mp4.jpg" with attr "32" is in tab 0 and tab 2, and it ends
        // with type PIC because tab 2 is filtered last.
        for (int i=0;i<mList.size();i++){
            switch (tab){
                case 0:
                    if((mList.get(i).name.toLowerCase().contains("mp4") || mList.get(i).name.toLowerCase().contains("mov")) && mList.get(i).attr.equals("32")){
                        mList.get(i).type = FileType.VIDEO;
                        list.add(mList.get(i));
                    }
                    break;
                case 1:
                    if((mList.get(i).name.toLowerCase().contains("mp4") || mList.get(i).name.toLowerCase().contains("mov")) && mList.get(i).attr.equals("33")){
                        mList.get(i).type = FileType.EVENT;
                        list.add(mList.get(i));
                    }
                    break;
                case 2:
                    if(mList.get(i).name.toLowerCase().contains("jpg") || mList.get(i).name.toLowerCase().contains("png")){
                        mList.get(i).type = FileType.PIC;
                        list.add(mList.get(i));
                    }
                    break;
            }
        }

        return list;
    }

    /**
     * Does nothing for a null or empty list. Otherwise numbering works as in the loop below. For
     * example, with section at 5 and sorted dates d2, d2, d1, the beans get 5, 5, 6.
     */
    private void ntkDataGroup(){
        if (mList == null || mList.size() == 0){ return ;}
        Collections.sort(mList,new CameraFileBean());
        for(CameraFileBean bean: mList){
            String date = bean.date;
            if (!sectionMap.containsKey(date)) {
                bean.section = section;  // map 中没有这一项，则存入key value
                sectionMap.put(date, section);
                section++;
            }else{
                bean.section = sectionMap.get(date);
            }
        }
    }

    /**
     * Same grouping as ntkDataGroup, applied to the list passed in.
     */
    private void ambaDataGroup(List<CameraFileBean> list){
        if (list == null || list.size() == 0){ return ;}
        Collections.sort(list,new CameraFileBean());
        for(CameraFileBean bean: list){
            String date = bean.date;
            if (!sectionMap.containsKey(date)) {
                bean.section = section;  // map 中没有这一项，则存入key value
                sectionMap.put(date, section);
                section++;
            }else{
                bean.section = sectionMap.get(date);
            }
        }
    }

    /**
     * Titles and fragments are paired by index. getCount uses the title array's length, so both
     * arrays must have the same size.
     */
    private void initContent(List<CameraFileBean> videoList, List<CameraFileBean> lockVideoList, List<CameraFileBean> picList) {
        tabIndicators = new String[3];
        tabIndicators[0] = getString(R.string.sd_album_ordinary);
        tabIndicators[1] = getString(R.string.sd_album_emergency);
        tabIndicators[2] = getString(R.string.sd_album_pic);

        fragments = new BaseFragment[tabIndicators.length];
        fragments[0] = AlbumChild0Fragment.getInstance(0, videoList);
        fragments[1] = AlbumChild0Fragment.getInstance(1, lockVideoList);
        fragments[2] = AlbumChild0Fragment.getInstance(2, picList);

        // Uses the child fragment manager because the pages are nested inside this fragment.
        mAdapter = new ContentPagerAdapter(getChildFragmentManager());
        // A limit of 3 with three pages keeps every page's fragment attached once it is created.
        viewpager.setOffscreenPageLimit(3);
        viewpager.setAdapter(mAdapter);
        // Runs after the adapter is set, so the tabs are created from the adapter's page titles.
        tabLayout.setupWithViewPager(viewpager);
    }

    /**
     * Runs before loadData, so the selection listener is registered before setupWithViewPager adds
     * the tabs.
     */
    private void initTab() {
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(getContext(), R.color.colorBlue));
        ViewCompat.setElevation(tabLayout, 1);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentFragment = tab.getPosition();
                category = currentFragment;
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
     * getItem returns the fragments built in advance. FragmentPagerAdapter keeps the fragments it
     * has added, so getItem runs only the first time a page's fragment is needed.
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
        getActivity().findViewById(R.id.id_btn_cover).setVisibility(editorModel ? View.VISIBLE:View.GONE);
    }

    /**
     * Sends an implicit broadcast with action FileEditorBroadcast, carrying the two flags and the
     * tab index as extras. Any receiver registered for that action gets it.
     */
    private void setEditorMsg(boolean isSelect, boolean isEditor, int category){
        Intent intent = new Intent();
        intent.setAction("FileEditorBroadcast");
        intent.putExtra("isSelect", isSelect);
        intent.putExtra("isEditor",isEditor);
        intent.putExtra("category", category);
        getActivity().sendBroadcast(intent);
    }
}

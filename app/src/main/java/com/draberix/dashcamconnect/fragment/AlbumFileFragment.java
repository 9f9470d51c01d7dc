/*
 * Shows one category of album files in a date-grouped grid with sticky headers, and on a tap
 * either toggles that file's selection or opens the player. The category index travels in the
 * fragment arguments set by getInstance. initView reads it back and registers this fragment as the
 * file-editor listener. lazyFetchData later calls loadFile, which fetches, sorts, numbers and
 * binds the list. onFileEditorEvent sets editorModel, which decides what onItemClick does with a
 * tap, and it shows or hides the menu layout. mList is shared by the loader, the click handler and
 * haveChoice.
 */
package com.draberix.dashcamconnect.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;

import cn.draberix.base.basemodel.base.BaseFragment;
import cn.draberix.base.basemodel.wigets.StickyGridHeadersGridView;

import com.draberix.dashcamconnect.R;
import com.draberix.dashcamconnect.activity.PlayerActivity;
import com.draberix.dashcamconnect.adapter.SDAlbumAdapter;
import com.draberix.dashcamconnect.bean.CameraFileBean;
import com.draberix.dashcamconnect.utils.AlbumFileUtils;
import com.draberix.dashcamconnect.utils.EventAction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumFileFragment extends BaseFragment implements EventAction.FileEditorEventListener {

    private static final String EXTRA_CONTENT = "content";
    private int category;
    private Context mContext;
    @BindView(R.id.id_head_GridView) StickyGridHeadersGridView mStickyGridHeadersGridView;
    private SDAlbumAdapter mAdapter;
    /**
     * This field is static, so every instance shares it and it keeps counting up across loads.
     * Section numbers stay unique, but they do not restart at 1 for a new list.
     */
    private static int section = 1;
    @BindView(R.id.id_menu_layout)
    View id_menu_layout;

    private List<CameraFileBean> mList;
    /**
     * Maps a date string to its section number for this instance. Entries stay between loads, so a
     * date seen earlier keeps its old number.
     */
    private Map<String,Integer> sectionMap = new HashMap<>();
    /**
     * When true, taps toggle selection instead of opening the player. Only onFileEditorEvent sets
     * it.
     */
    private boolean editorModel;

    /**
     * The category index is kept in the arguments bundle, so it survives the fragment being
     * recreated through its no-argument constructor. initView reads it back.
     */
    public static AlbumFileFragment getInstance(final int content) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_CONTENT, content);
        AlbumFileFragment fragment = new AlbumFileFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_album_file;
    }

    @Override
    protected void initView() {
        mContext = getContext();
        // Throws NullPointerException if the fragment was built without getInstance, because
        // getArguments is then null.
        category = getArguments().getInt(EXTRA_CONTENT);
        EventAction.setFileEditorEventListener(this);
        initControls();
    }

    @Override
    protected void lazyFetchData() {
        loadFile();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void loadFile() {
        mList = new ArrayList<>();
        // map the tab category to the album file type
        int selectType;
        switch (category){
            case 0:
                selectType = AlbumFileUtils.VIDEO_FILE;
                break;
            case 1:
                selectType = AlbumFileUtils.VIDEO_LOCK_FILE;
                break;
            case 2:
                selectType = AlbumFileUtils.SMALL_VIDEO;
                break;
            default:
                selectType = AlbumFileUtils.VIDEO_FILE;
                break;
        }
        // Replaces the list created above. When the result is empty the method returns early and
        // mAdapter stays null, which is why onFileEditorEvent checks for null.
        mList = AlbumFileUtils.getAlbumFile(selectType);
        if (mList.size() == 0){return ;}
        // CameraFileBean itself serves as the Comparator. Sorting first means section numbers
        // follow sorted order, not fetch order.
        Collections.sort(mList,new CameraFileBean());
        // Each distinct date gets the next section number in order of first appearance. For
        // example, with section at 1 and sorted dates d1, d1, d2, the beans get 1, 1, 2 and
        // section ends at 3.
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

        // Grid positions are later used directly as indices into mList, so the adapter must show
        // mList in the same order.
        mAdapter = new SDAlbumAdapter(mContext);
        mAdapter.setData(mList);
        mStickyGridHeadersGridView.setAdapter(mAdapter);
        mStickyGridHeadersGridView.setOnItemClickListener(new onItemClick());
    }

    /**
     * Returns true as soon as one bean has isSelect set and isExist clear. It returns false for an
     * empty list.
     */
    private boolean haveChoice(){
        boolean isSelect = false;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isSelect && !mList.get(i).isExist){
                isSelect = true;
                break;
            }
        }
        return isSelect;
    }

    class onItemClick implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (editorModel){
                // Changes the tapped view through its holder instead of notifying the adapter, so
                // the bean's isSelect flag and the shown icon change together.
                SDAlbumAdapter.ViewHolder holder = (SDAlbumAdapter.ViewHolder) view.getTag();
                if (mList.get(position).isSelect) { // 变为待选择状态
                    holder.id_img_select_icon.setBackgroundResource(R.drawable.icon_item_normal);
                    holder.id_img_icon.setColorFilter(null);
                    mList.get(position).isSelect = false;
                } else { // 变为选择状态
                    holder.id_img_select_icon.setBackgroundResource(R.drawable.icon_item_selector);
                    holder.id_img_icon.setColorFilter(Color.parseColor("#77000000"));
                    mList.get(position).isSelect = true;
                }

                haveChoice();
            }else {
                Bundle bundle = new Bundle();
                bundle.putInt("position",position);
                // Passes the whole list and the tapped index. The cast needs mList's runtime type
                // to be Serializable, otherwise ClassCastException is thrown.
                bundle.putSerializable("data", (Serializable) mList);
                startActivity(PlayerActivity.class, bundle);
            }
        }
    }

    @Override
    public void onFileEditorEvent(boolean isSelect, boolean editorModel) {
        this.editorModel = editorModel;
        id_menu_layout.setVisibility(this.editorModel ? View.VISIBLE:View.GONE);
        if (mAdapter != null){
            mAdapter.editModel(this.editorModel);
        }
    }

    private void initControls(){}
}

/*
 * Hosts a two-page album whose pages switch only through two radio buttons, with an edit mode and
 * a select-all toggle layered on top. Clicks arrive in onViewClicked, which flips editorModel or
 * isAllSelect and redraws the header through setEditorTextView and changeSelectAllMenuBtn. It then
 * reports the new pair of flags through EventAction.FileEditorEventAction and as a Handler message
 * from setEditorMsg. The pages can report back through the AlbumNoticeAction listener registered
 * in initView, which updates the same flags. Switching tabs while editing ends edit mode first,
 * and the current tab index is kept across state saves.
 */
package com.draberix.dashcamconnect.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.draberix.base.basemodel.base.BaseActivity;
import cn.draberix.base.basemodel.base.BaseFragment;
import cn.draberix.base.basemodel.base.BaseFragmentAdapter;
import cn.draberix.base.basemodel.utils.SettingUtil;
import cn.draberix.base.basemodel.wigets.NoScrollViewPager;

import com.draberix.dashcamconnect.R;
import com.draberix.dashcamconnect.fragment.AlbumMain0Fragment;
import com.draberix.dashcamconnect.fragment.AlbumMain1Fragment;
import com.draberix.dashcamconnect.utils.AlbumNoticeAction;
import com.draberix.dashcamconnect.utils.EventAction;
import com.wuhenzhizao.titlebar.utils.ScreenUtils;

public class CameraAlbumActivity extends BaseActivity implements AlbumNoticeAction.IAlbumNoticeListen {

    @BindView(R.id.id_btn_back)
    ImageButton id_btn_back;
    @BindView(R.id.id_tv_editor)
    TextView id_tv_editor;
    @BindView(R.id.id_img_select)
    ImageButton id_img_select;
    @BindView(R.id.radioButtonOne)
    RadioButton radioButtonOne;
    @BindView(R.id.radioButtonTwo)
    RadioButton radioButtonTwo;
    @BindView(R.id.id_main_viewPager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.id_segmented_layout)
    LinearLayout id_segmented_layout;
    @BindView(R.id.id_btn_segmented_cover)
    Button id_btn_segmented_cover;

    /**
     * Bundle key under which onSaveInstanceState stores the tab index that onCreate reads back.
     */
    public static final String CURRENT_TAB_POSITION = "HOME_CURRENT_TAB_POSITION";

    /**
     * True while the header is in edit mode; it decides the label text and whether the back, cover
     * and select-all buttons are visible.
     */
    private boolean editorModel = false;
    /**
     * Tracks which select-all icon is shown; setEditorTextView resets it to false on every
     * edit-mode change.
     */
    private boolean isAllSelect = false;

    /**
     * Index of the visible page, 0 or 1, matching the slot order in baseFragments.
     */
    private int currentTabPosition = 0;
    private BaseFragment[] baseFragments;

    /**
     * Default receiver for setEditorMsg. It overrides only dispatchMessage, which just calls
     * through, so messages sent to it are not acted on until setHandler replaces it.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //设置 windows always on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // Only on recreation: restore the saved tab index and move the pager to it.
        if(savedInstanceState != null){
            currentTabPosition = savedInstanceState.getInt(CURRENT_TAB_POSITION);
            mViewPager.setCurrentItem(currentTabPosition);
        }
    }

    @Override
    protected void initView() {
        //校正有框式头部
        if(Build.VERSION.SDK_INT>= 23 || Build.VERSION.SDK_INT <= 19){
            // On API 23 and above, or 19 and below, the segmented header is pushed down by the
            // status bar height; on API 20 to 22 the layout's own margin stays. The height is
            // converted from px to dip and back to px.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams ) id_segmented_layout.getLayoutParams();
            params.setMargins(0,ScreenUtils.dp2PxInt(this, SettingUtil.px2dip(this,getStatusBarHeight(this))),0,0);
            id_segmented_layout.setLayoutParams(params);
        }

        // Builds the pager before checking the first tab. Registering this activity with
        // AlbumNoticeAction lets the pages reach onItemAllSelect and onItemEditorComplete.
        initFragment();
        radioButtonOne.setChecked(true);
        AlbumNoticeAction.setIAlbumNoticeListen(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera_album;
    }


    @OnClick({R.id.id_btn_back, R.id.id_tv_editor, R.id.id_img_select, R.id.radioButtonOne, R.id.radioButtonTwo})
    public void onViewClicked(View view) {
        // Clears the selected state of both tabs on every click, including back, edit and select.
        // The tab cases then mark one button as checked, not selected.
        resetTab();
        switch (view.getId()) {
            case R.id.id_btn_back:
                startThenKill(LiveActivity.class);
                break;
            case R.id.id_tv_editor:{
                // Toggling edit mode always resets the icon and isAllSelect and sends select=false.
                editorModel = !editorModel;
                setEditorTextView();
                changeSelectAllMenuBtn(false);
                EventAction.FileEditorEventAction(false,editorModel);
                setEditorMsg(false,editorModel);
            }
            break;
            case R.id.id_img_select:{
                // Flips select-all and reports it with the current edit flag. For example, a first
                // tap in edit mode sends allSelect=true and editMode=true, which become arg1=1 and
                // arg2=1.
                isAllSelect = !isAllSelect;
                changeSelectAllMenuBtn(isAllSelect);
                EventAction.FileEditorEventAction(isAllSelect,editorModel);
                setEditorMsg(isAllSelect,editorModel);
            }
            break;
            case R.id.radioButtonOne: {
                // Leaving a tab while editing ends edit mode and reports select=false and
                // editMode=false before the page changes.
                if (editorModel){
                    editorModel = false;
                    setEditorTextView();
                    EventAction.FileEditorEventAction(false,editorModel);
                    setEditorMsg(false,editorModel);
                }
                // Passing false disables the smooth scroll, so the page switches at once.
                mViewPager.setCurrentItem(0,false);
                currentTabPosition = 0;
                radioButtonOne.setChecked(true);
            }
            break;
            case R.id.radioButtonTwo: {
                // Same edit-mode exit as the first tab, then page 1 is shown.
                if (editorModel){
                    editorModel = false;
                    setEditorTextView();
                    EventAction.FileEditorEventAction(false,editorModel);
                    setEditorMsg(false,editorModel);
                }
                mViewPager.setCurrentItem(1,false);
                currentTabPosition = 1;
                radioButtonTwo.setChecked(true);
            }
            break;
            default:
                break;
        }
    }

    /**
     * 设置编辑文本
     */
    private void setEditorTextView() {
        // While editing, the label reads cancel, the back button is hidden and the cover button is
        // shown. Outside edit mode all three are reversed. Each edit session starts with nothing selected.
        isAllSelect = false;
        // The label and back button follow editorModel, and the select-all button is redrawn with
        // isAllSelect already false.
        id_tv_editor.setText(getString(editorModel ? R.string.cancel : R.string.common_editor));
        id_btn_back.setVisibility(editorModel ? View.GONE:View.VISIBLE);
        changeSelectAllMenuBtn(isAllSelect);
        if(editorModel)
            changeSelectAllMenuBtn(isAllSelect);
        else
            id_btn_back.setVisibility(View.VISIBLE);
        id_btn_segmented_cover.setVisibility(editorModel ? View.VISIBLE:View.GONE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written before super so onCreate can read it back from the restored bundle.
        outState.putInt(CURRENT_TAB_POSITION, currentTabPosition);
        super.onSaveInstanceState(outState);
    }

    private void initFragment() {
        // Slot order fixes the tab mapping: index 0 belongs to radioButtonOne and index 1 to
        // radioButtonTwo.
        baseFragments = new BaseFragment[2];
        baseFragments[0] = AlbumMain0Fragment.getInstance();
        baseFragments[1] = AlbumMain1Fragment.getInstance();

        BaseFragmentAdapter adapter = new BaseFragmentAdapter(getSupportFragmentManager(), baseFragments);
        mViewPager.setAdapter(adapter);
        radioButtonOne.setSelected(true);
    }

    private void resetTab() {
        radioButtonOne.setSelected(false);
        radioButtonTwo.setSelected(false);
    }

    @Override
    public void onItemAllSelect(boolean isSelect) {
        // Called by the pages through AlbumNoticeAction. It only updates the flag and the icon and
        // sends no EventAction call or Handler message, so nothing is echoed back to the pages.
        isAllSelect = isSelect;
        changeSelectAllMenuBtn(isAllSelect);
    }

    @Override
    public void onItemEditorComplete() {
        // Toggles edit mode rather than clearing it, so it ends editing only when editorModel is
        // true. Unlike the edit button, it sends no EventAction call, only the Handler message.
        editorModel = !editorModel;
        setEditorTextView();
        changeSelectAllMenuBtn(false);
        setEditorMsg(false,editorModel);
    }

    /**
     * 全选按钮的显示和选择方式
     * @param allSelected 是否全选
     */
    private void changeSelectAllMenuBtn(boolean allSelected) {
        // The select-all button shows only in edit mode. allSelected chooses the icon: all-select
        // when true, cancel-select otherwise.
        if (editorModel) id_img_select.setVisibility(View.VISIBLE);
        else id_img_select.setVisibility(View.GONE);

        if (allSelected) id_img_select.setImageResource(R.drawable.icon_all_select);
        else id_img_select.setImageResource(R.drawable.icon_cancel_select);
    }

    @Override
    public void onBackPressed() {
        // The system back key goes to LiveActivity through startThenKill, the same as the
        // on-screen back button.
        startThenKill(LiveActivity.class);
    }

    public void setHandler(Handler handler){
        // Replaces the receiver for setEditorMsg; all later messages go to the new handler.
        this.mHandler = handler;
    }

    public void setEditorMsg(boolean allSelect,boolean editMode){
        // Message.obtain takes a pooled Message. The what field is always 0, while arg1 carries
        // allSelect and arg2 carries editMode as 1 or 0. For example, leaving edit mode sends
        // arg1=0 and arg2=0.
        Message msg = Message.obtain();
        msg.what = 0;
        msg.arg1 = allSelect ? 1 : 0;
        msg.arg2 = editMode ? 1 : 0;
        mHandler.sendMessage(msg);
    }
}

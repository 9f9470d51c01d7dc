/*
 * Lists two help topics, feature introduction and common problems, and opens HelpWebActicity for
 * the one the user taps. initView builds the two items in a fixed order and then calls
 * initControls, which sets up the title bar, the list, the adapter and the click listener. The
 * click handler picks a bundled HTML asset by row position and uses isZh to choose the Chinese
 * page or the English one. It passes the asset path and the row's title in a Bundle. The title
 * bar's left button finishes the activity.
 */
package com.draberix.dashcamconnect.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.draberix.base.basemodel.base.BaseActivity;
import cn.draberix.base.basemodel.recycleview.BaseAdapter;
import cn.draberix.base.basemodel.recycleview.BaseViewHolder;

import com.draberix.dashcamconnect.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 帮助总界面
 */
public class HelpActivity extends BaseActivity {

    @BindView(R.id.titlebar)
    CommonTitleBar titlebar;

    @BindView(R.id.id_recycle_view)
    RecyclerView mRecyclerView;

    /**
     * Order matters: index 0 must be the feature topic and index 1 the problems topic, because the
     * click handler maps positions to pages the same way.
     */
    private List<HelpItem> helpItems;

    private BaseAdapter mBaseAdapter;

    private Context mContext;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    protected void initView() {
        mContext = this;

        helpItems = new ArrayList<>();

        HelpItem helpFunction = new HelpItem();
        helpFunction.title = getString(R.string.about_function);

        HelpItem helpProblem = new HelpItem();
        helpProblem.title = getString(R.string.about_problems);

        // Adding the items in this order is what makes position 0 open the feature page and
        // position 1 open the problems page.
        helpItems.add(helpFunction);
        helpItems.add(helpProblem);

        initControls();
    }

    private void initControls() {
        TextView textView = titlebar.getCenterTextView();
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setText(getString(R.string.about_help));

        titlebar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action != CommonTitleBar.ACTION_LEFT_BUTTON) {
                    return;
                }
                // Only the left button closes the screen; any other title bar action returns
                // early.
                HelpActivity.this.finish();
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));

        mBaseAdapter = new BaseAdapter(mContext, R.layout.item_about_layout, helpItems) {
            @Override
            public void convert(BaseViewHolder baseViewHolder, Object o) {

            }

            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);

                holder.setImageResource(R.id.id_img_icon, helpItems.get(position).iconID);
                holder.setText(R.id.id_tv_title, helpItems.get(position).title);
                // Every row shows its right-side layout.
                holder.setVisible(R.id.id_right_layout, true);
            }
        };

        mRecyclerView.setAdapter(mBaseAdapter);

        mBaseAdapter.setOnItemClickLitener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseViewHolder holder) {

                // The path starts empty; because the list holds only two items, every click falls
                // into one of the two branches below.
                String url="";
                if (position == 0) {  // 功能介绍
                    // For example, a device language of "zh" opens help_function.html, while "en"
                    // opens help_function_en.html.
                    url = isZh(HelpActivity.this) ? "file:///android_asset/html/help_function.html" : "file:///android_asset/html/help_function_en.html";
                }else if (position == 1) {  // 常见问题
                    url = isZh(HelpActivity.this) ? "file:///android_asset/html/problem.html" : "file:///android_asset/html/problem_en.html";
                }

                // The page path and the row title travel under the keys "path" and "title", so the
                // web screen gets both the page to load and the heading to show.
                Bundle bundle = new Bundle();
                bundle.putString("path", url);
                bundle.putString("title", helpItems.get(position).title);

                startActivity(HelpWebActicity.class, bundle);
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
    }

    /**
     * Holds what one help row displays: an icon resource id and a title.
     */
    class HelpItem
    {
        public int iconID;
        public String title;
    }

    /**
     * Checks only the language part of the current configuration's locale, so "zh" gives true
     * whatever the region, and "en" or "fr" give false.
     */
    public static boolean isZh(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.endsWith("zh"))
            return true;
        else
            return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}

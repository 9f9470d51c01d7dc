/*
 * Shows a swipeable row of pictures from a list passed in the intent, opening at a given index and
 * keeping the title bar's date and time in step with the page on screen. The pager adapter creates
 * an ImageView for each page and hands the decoding to a ThreadPool task, which posts the bitmap
 * back to the UI thread. The adapter and the title both read the mItems list and the local flag,
 * which initView sets once.
 */
package com.draberix.dashcamconnect.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.draberix.base.basemodel.base.BaseActivity;
import cn.draberix.base.basemodel.utils.ThreadPool;

import com.draberix.dashcamconnect.R;
import com.draberix.dashcamconnect.adapter.SDAlbumAdapter;
import com.draberix.dashcamconnect.bean.CameraFileBean;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.List;

/**
 * 大图浏览: the pictures of "data" in a pager, starting at "position". With "local" true each is
 * read from its phone path, otherwise fetched from its camera URL (downLoadPath). The title shows
 * the picture's date and time.
 */
public class VeryBigImageActivity extends BaseActivity {

    private CommonTitleBar titlebar;
    private ViewPager id_view_pager;
    /**
     * Set once from the "data" extra and never replaced; pages and title both index into it by
     * pager position.
     */
    private List<CameraFileBean> mItems;
    /**
     * Chooses bean.path over bean.downLoadPath as each page's source.
     */
    private boolean local;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_very_big_image;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initView() {
        titlebar = findViewById(R.id.titlebar);
        id_view_pager = findViewById(R.id.id_view_pager);
        Intent intent = getIntent();
        // Defaults to the first picture when no position is passed.
        int position = intent.getIntExtra("position", 0);
        mItems = (List<CameraFileBean>) intent.getSerializableExtra("data");
        local = intent.getBooleanExtra("local", false);

        titlebar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    finish();
                }
            }
        });
        id_view_pager.setAdapter(new ImagePagerAdapter());
        id_view_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
        // Passing false jumps straight to the page instead of scrolling through the ones before
        // it.
        id_view_pager.setCurrentItem(position, false);
        // setCurrentItem reports onPageSelected only when the page actually changes, so for
        // position 0 no callback arrives; this direct call fills the title in every case.
        showTitle(position);
    }

    /**
     * position must lie within mItems; the bean's date goes to the main title line and its time to
     * the sub line.
     */
    private void showTitle(int position) {
        titlebar.getCenterTextView().setText(mItems.get(position).date);
        titlebar.getCenterSubTextView().setText(mItems.get(position).time);
    }

    /**
     * One ImageView per picture, decoded on a pool thread to about the screen's size.
     */
    class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity check
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fresh view for every page, with no recycling; destroyItem removes it when the
            // pager drops the page.
            final ImageView imageView = new ImageView(VeryBigImageActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            CameraFileBean bean = mItems.get(position);
            final String source = local ? bean.path : bean.downLoadPath;
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // The longer screen side is decodeBitmap's minimum, so a picture is halved only while
            // its long side stays at least that size: a 5120 px photo on a 1080x2340 screen is
            // halved once (2560 ≥ 2340) and stops there (1280 < 2340).
            final int side = Math.max(metrics.widthPixels, metrics.heightPixels);
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    // Runs off the UI thread because decodeBitmap may fetch over HTTP; when it
                    // returns null, setImageBitmap(null) leaves the page blank.
                    final Bitmap bitmap = SDAlbumAdapter.decodeBitmap(source, side);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the ImageView that instantiateItem returned.
            container.removeView((View) object);
        }
    }
}

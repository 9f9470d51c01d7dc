package com.draberix.dashcamconnect.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.draberix.base.basemodel.wigets.StickyGridHeadersSimpleAdapter;

import com.draberix.dashcamconnect.R;
import com.draberix.dashcamconnect.bean.CameraFileBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import net.draberix.avapis.command.CamEnum;
import net.draberix.avapis.command.CommandNTKMrg;
import net.draberix.avapis.command.GlobalData;

/**
 * Album grid of camera or phone files under date headers: the header id is the bean's section and
 * the header shows its date. Each cell shows the thumbnail, the time, a "downloaded" mark when
 * isExist is set, and in edit mode the select icon. The cell view's tag is its ViewHolder, which
 * the click handlers repaint directly.
 */
public class SDAlbumAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

    // Thumbnails load on their own two threads, so they never hold up a listing on ThreadPool.
    private static final ExecutorService THUMB_LOADER = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "AlbumThumbnail");
            // Idle loaders never keep the process alive.
            t.setDaemon(true);
            return t;
        }
    });
    // Longest side, in px, that a thumbnail is decoded to at least.
    private static final int THUMB_SIZE = 240;

    private LayoutInflater mInflater;
    private List<CameraFileBean> mList = new ArrayList<>();
    private boolean editModel;
    private LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public SDAlbumAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list itself (not a copy), so the caller's isSelect changes show here. Null
     * counts as empty.
     */
    public void setData(List<CameraFileBean> list) {
        mList = list == null ? new ArrayList<CameraFileBean>() : list;
        notifyDataSetChanged();
    }

    /**
     * Shows or hides the select icons and redraws.
     */
    public void editModel(boolean editModel) {
        this.editModel = editModel;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_album_grid, parent, false);
            holder = new ViewHolder();
            holder.id_img_icon = convertView.findViewById(R.id.id_img_icon);
            holder.id_img_select_icon = convertView.findViewById(R.id.id_img_select_icon);
            holder.id_img_exist = convertView.findViewById(R.id.id_img_exist);
            holder.id_tv_time = convertView.findViewById(R.id.id_tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CameraFileBean bean = mList.get(position);
        holder.id_tv_time.setText(bean.time);
        holder.id_img_exist.setVisibility(bean.isExist ? View.VISIBLE : View.GONE);
        // Same look as the click handlers give a tapped cell.
        if (editModel) {
            holder.id_img_select_icon.setVisibility(View.VISIBLE);
            holder.id_img_select_icon.setBackgroundResource(bean.isSelect ? R.drawable.icon_item_selector : R.drawable.icon_item_normal);
        } else {
            holder.id_img_select_icon.setVisibility(View.GONE);
        }
        if (editModel && bean.isSelect) {
            holder.id_img_icon.setColorFilter(Color.parseColor("#77000000"));
        } else {
            holder.id_img_icon.setColorFilter(null);
        }
        loadThumbnail(holder.id_img_icon, bean);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        return mList.get(position).section;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_album_header, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.id_tv_date)).setText(mList.get(position).date);
        return convertView;
    }

    /**
     * Shows the cached thumbnail at once, or clears the recycled cell and loads it on a worker
     * thread. The ImageView remembers which path it waits for, so a late result for a reused cell
     * is dropped.
     */
    private void loadThumbnail(final ImageView imageView, CameraFileBean bean) {
        final String path = bean.thumbPath;
        imageView.setTag(R.id.id_img_icon, path);
        Bitmap cached = path == null ? null : mCache.get(path);
        imageView.setImageBitmap(cached);
        if (path == null || cached != null) {
            return;
        }
        final boolean video = bean.name != null
                && (bean.name.toLowerCase().contains("mp4") || bean.name.toLowerCase().contains("mov"));
        THUMB_LOADER.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decodeThumbnail(path, video);
                if (bitmap == null) {
                    return;
                }
                mCache.put(path, bitmap);
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (path.equals(imageView.getTag(R.id.id_img_icon))) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /**
     * A camera URL is fetched: NTK serves a file's thumbnail for "?custom=1&cmd=4001" on the file's
     * own URL, AMBA's thumbPath is already the "...T.JPG" thumbnail. A local video gives a frame,
     * a local picture a small decode. Null when nothing can be had.
     */
    private static Bitmap decodeThumbnail(String path, boolean video) {
        if (path.startsWith("http")) {
            String url = GlobalData.CAM_CATEGORY == CamEnum.NTK ? path + "?custom=1&cmd=" + CommandNTKMrg.WIFIAPP_CMD_THUMB : path;
            return decodeBitmap(url, THUMB_SIZE);
        }
        if (video) {
            try {
                return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return decodeBitmap(path, THUMB_SIZE);
    }

    /**
     * Decodes a picture from a local path or an http URL, halved while its longest side stays at
     * least minSide. Null if it cannot be read or decoded. Blocking: call it off the UI thread.
     */
    public static Bitmap decodeBitmap(String source, int minSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        byte[] data = null;
        options.inJustDecodeBounds = true;
        if (source.startsWith("http")) {
            data = fetch(source);
            if (data == null) {
                return null;
            }
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } else {
            BitmapFactory.decodeFile(source, options);
        }
        int longest = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        while (longest / (options.inSampleSize * 2) >= minSide) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return data != null ? BitmapFactory.decodeByteArray(data, 0, data.length, options)
                : BitmapFactory.decodeFile(source, options);
    }

    private static byte[] fetch(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[16 * 1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            in.close();
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static class ViewHolder {
        public ImageView id_img_icon;
        public ImageView id_img_select_icon;
        public ImageView id_img_exist;
        public TextView id_tv_time;
    }
}

package com.draberix.dashcamconnect.adapter;

import android.content.Context;

import com.draberix.dashcamconnect.bean.CameraFileBean;

import java.util.List;

/**
 * The phone album's grid: SDAlbumAdapter's cells, headers and ViewHolder (so
 * LocalAlbumAdapter.ViewHolder is SDAlbumAdapter.ViewHolder), built over a list from
 * LocalFileManagement.
 */
public class LocalAlbumAdapter extends SDAlbumAdapter {

    public LocalAlbumAdapter(Context context, List<CameraFileBean> list) {
        super(context);
        setData(list);
    }

    /**
     * Shows the given list (kept, not copied) in place of the old one.
     */
    public void replaceAll(List<CameraFileBean> list) {
        setData(list);
    }
}

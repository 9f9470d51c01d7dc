package com.draberix.dashcamconnect.adapter;

import android.content.Context;

import com.draberix.dashcamconnect.bean.CameraFileBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone album's grid: SDAlbumAdapter's cells, headers and ViewHolder (so
 * LocalAlbumAdapter.ViewHolder is SDAlbumAdapter.ViewHolder), built over a list from
 * LocalFileManagement.
 */
public class LocalAlbumAdapter extends SDAlbumAdapter {

    public LocalAlbumAdapter(Context context, List<CameraFileBean> list) {
        super(context);
        replaceAll(list);
    }

    /**
     * Shows a copy of the given list (the same beans, so isSelect changes still show) in place of
     * the old one: the album page clears its own list on the main thread when it reloads.
     */
    public void replaceAll(List<CameraFileBean> list) {
        setData(new ArrayList<>(list));
    }
}

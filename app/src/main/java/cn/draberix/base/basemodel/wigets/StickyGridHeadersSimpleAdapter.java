package cn.draberix.base.basemodel.wigets;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * The adapter of a StickyGridHeadersGridView: a plain list adapter whose items are grouped by
 * header id. Items of one group must be contiguous.
 */
public interface StickyGridHeadersSimpleAdapter extends ListAdapter {

    long getHeaderId(int position);

    /** The header of the group that holds the item at position. */
    View getHeaderView(int position, View convertView, ViewGroup parent);
}

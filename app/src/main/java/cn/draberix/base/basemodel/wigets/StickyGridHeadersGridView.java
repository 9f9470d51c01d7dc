package cn.draberix.base.basemodel.wigets;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A GridView that shows a full-width header row before each group of items with the same header
 * id (see StickyGridHeadersSimpleAdapter). The current group's header stays pinned at the top
 * while its items scroll under it. OnItemClickListener gets the adapter's own (data) position and
 * the item's own view; header rows and the filler cells that end a group's last row are not
 * clickable.
 */
public class StickyGridHeadersGridView extends GridView {

    private HeaderAdapter mHeaderAdapter;
    private View mStickyHeader;

    public StickyGridHeadersGridView(Context context) {
        super(context);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mStickyHeader = null;
        if (adapter instanceof StickyGridHeadersSimpleAdapter) {
            mHeaderAdapter = new HeaderAdapter((StickyGridHeadersSimpleAdapter) adapter,
                    Math.max(getNumColumns(), 1));
            super.setAdapter(mHeaderAdapter);
        } else {
            mHeaderAdapter = null;
            super.setAdapter(adapter);
        }
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener((parent, view, position, id) -> {
            if (mHeaderAdapter == null) {
                listener.onItemClick(parent, view, position, id);
            } else if (mHeaderAdapter.isItem(position)) {
                listener.onItemClick(parent, view, mHeaderAdapter.dataPosition(position), id);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The column count is known only once GridView has measured; the rows are rebuilt for it.
        int columns = getNumColumns();
        if (mHeaderAdapter != null && columns > 0 && columns != mHeaderAdapter.mColumns) {
            mHeaderAdapter.setColumns(columns);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderAdapter == null || getChildCount() == 0) {
            return;
        }
        int first = getFirstVisiblePosition();
        // The top row is the group's own header row, fully shown: nothing to pin.
        if (mHeaderAdapter.isHeader(first) && getChildAt(0).getTop() >= getPaddingTop()) {
            return;
        }
        mStickyHeader = mHeaderAdapter.getHeaderView(first, mStickyHeader, this);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        mStickyHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mStickyHeader.layout(0, 0, width, mStickyHeader.getMeasuredHeight());
        // The next group's header row pushes the pinned header up and out.
        int top = getPaddingTop();
        for (int i = 1; i < getChildCount(); i++) {
            if (mHeaderAdapter.isHeader(first + i)) {
                top = Math.min(top, getChildAt(i).getTop() - mStickyHeader.getMeasuredHeight());
                break;
            }
        }
        canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        canvas.translate(getPaddingLeft(), top);
        mStickyHeader.draw(canvas);
        canvas.restore();
    }

    /**
     * The grid's real adapter: each group is a header row (the header cell, then invisible copies
     * of it as fillers), then the group's items, its last row padded with invisible copies of the
     * group's last item, so that every row keeps the height of its cells.
     */
    private static class HeaderAdapter extends BaseAdapter {

        private static final int HEADER = 0;
        private static final int HEADER_FILLER = 1;
        private static final int ITEM = 2;
        private static final int ITEM_FILLER = 3;

        private final StickyGridHeadersSimpleAdapter mAdapter;
        private int mColumns;
        private int mCount;
        private int[] mKinds;
        // The data position behind each cell: the group's first item for its header row, the
        // group's last item for its fillers.
        private int[] mData;

        HeaderAdapter(StickyGridHeadersSimpleAdapter adapter, int columns) {
            mAdapter = adapter;
            mColumns = columns;
            build();
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    build();
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    build();
                    notifyDataSetInvalidated();
                }
            });
        }

        void setColumns(int columns) {
            mColumns = columns;
            build();
            notifyDataSetChanged();
        }

        private void build() {
            int n = mAdapter.getCount();
            mKinds = new int[2 * n * mColumns];
            mData = new int[2 * n * mColumns];
            mCount = 0;
            int i = 0;
            while (i < n) {
                long id = mAdapter.getHeaderId(i);
                int first = i;
                add(HEADER, first);
                for (int c = 1; c < mColumns; c++) {
                    add(HEADER_FILLER, first);
                }
                while (i < n && mAdapter.getHeaderId(i) == id) {
                    add(ITEM, i++);
                }
                int lastRow = (i - first) % mColumns;
                for (int c = lastRow; lastRow > 0 && c < mColumns; c++) {
                    add(ITEM_FILLER, i - 1);
                }
            }
        }

        private void add(int kind, int data) {
            mKinds[mCount] = kind;
            mData[mCount++] = data;
        }

        boolean isItem(int position) {
            return mKinds[position] == ITEM;
        }

        boolean isHeader(int position) {
            return mKinds[position] == HEADER;
        }

        int dataPosition(int position) {
            return mData[position];
        }

        View getHeaderView(int position, View convertView, ViewGroup parent) {
            return mAdapter.getHeaderView(mData[position], convertView, parent);
        }

        @Override
        public int getCount() {
            return mCount;
        }

        @Override
        public Object getItem(int position) {
            return isItem(position) ? mAdapter.getItem(mData[position]) : null;
        }

        @Override
        public long getItemId(int position) {
            return isItem(position) ? mAdapter.getItemId(mData[position]) : -1;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return isItem(position) && mAdapter.isEnabled(mData[position]);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            int kind = mKinds[position];
            if (kind == HEADER || kind == HEADER_FILLER) {
                return mAdapter.getViewTypeCount();
            }
            return mAdapter.getItemViewType(mData[position]);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int kind = mKinds[position];
            View view;
            if (kind == HEADER || kind == HEADER_FILLER) {
                HeaderCell cell = convertView instanceof HeaderCell
                        ? (HeaderCell) convertView : new HeaderCell(parent.getContext());
                View old = cell.getChildCount() > 0 ? cell.getChildAt(0) : null;
                View header = mAdapter.getHeaderView(mData[position], old, cell);
                if (header != old) {
                    cell.removeAllViews();
                    cell.addView(header);
                }
                view = cell;
            } else {
                view = mAdapter.getView(mData[position], convertView, parent);
            }
            // Cells are recycled between kinds, so the visibility is set every time.
            view.setVisibility(kind == HEADER || kind == ITEM ? View.VISIBLE : View.INVISIBLE);
            return view;
        }
    }

    /** Holds a group's header, as wide as the grid's content area (over the row's fillers). */
    private static class HeaderCell extends FrameLayout {

        HeaderCell(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            View grid = (View) getParent();
            if (grid != null && grid.getWidth() > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                        grid.getWidth() - grid.getPaddingLeft() - grid.getPaddingRight(), MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}

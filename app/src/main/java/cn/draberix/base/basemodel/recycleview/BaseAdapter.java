/*
 * Binds a list to a RecyclerView. onCreateViewHolder inflates the one row layout and wires click
 * and long click to the listener; onBindViewHolder hands convert the holder and the item at that
 * position. The list is held by reference, so changes made to it show only after notifyData.
 */
package cn.draberix.base.basemodel.recycleview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A RecyclerView adapter over a list, with one row layout. Subclasses fill a row in convert (or in
 * onBindViewHolder after super).
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private final Context mContext;
    private final int mLayoutId;
    private final List<T> mDatas;
    private OnItemClickListener mOnItemClickListener;

    public BaseAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas;
    }

    public abstract void convert(BaseViewHolder holder, T t);

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        final BaseViewHolder holder = new BaseViewHolder(view);
        // The position is read from the holder at click time rather than captured here, so it
        // follows later inserts and moves; it is NO_POSITION (-1) while the row is being removed.
        view.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(holder.getAdapterPosition(), holder);
            }
        });
        view.setOnLongClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemLongClick(holder.getAdapterPosition());
            }
            // Returning true consumes the long press so no click follows it, even when no listener
            // is set.
            return true;
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        convert(holder, mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never called.
        return mDatas == null ? 0 : mDatas.size();
    }

    public void setOnItemClickLitener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /** Redraws every row. */
    public void notifyData() {
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, BaseViewHolder holder);

        void onItemLongClick(int position);
    }
}

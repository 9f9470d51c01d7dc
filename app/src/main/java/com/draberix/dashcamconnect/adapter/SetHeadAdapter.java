/*
 * Turns a list of SetBean settings into a RecyclerView of group headers and setting rows, and
 * reports taps to two optional listeners. getItemViewType picks the layout from each bean's head
 * flag. onCreateViewHolder attaches click, long-click and switch handlers to row holders only, and
 * onBindViewHolder fills a row with its title plus either a checked switch or a value text with an
 * arrow. Each tap looks its bean up again by the holder's current adapter position, then goes
 * through the protected hooks onItemClick, onItemLongClick and onSwitch, which subclasses can
 * override along with isSwitch and showValue. The adapter holds the caller's own list, and
 * onSwitch writes into its beans.
 */
package com.draberix.dashcamconnect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draberix.dashcamconnect.R;
import com.draberix.dashcamconnect.bean.SetBean;

import java.util.List;

/**
 * Settings list in groups: a SetBean with head set is a group header (item_set_head_layout), any
 * other is a row (item_set_layout) showing its title and either a switch or its value. A row's
 * position is its index in the data list.
 */
public class SetHeadAdapter extends RecyclerView.Adapter<SetHeadAdapter.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and read back in onCreateViewHolder and its
     * layout choice.
     */
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_ITEM = 1;

    protected Context mContext;
    protected List<SetBean> mData;
    /**
     * Both listeners may stay null, and each hook checks before calling, so taps then reach no
     * one, though a switch still changes its bean's value.
     */
    private CommandSwitchListener mCommandSwitchListener;
    private OnItemClickListener mOnItemClickListener;

    /**
     * @param type callers pass 2; a row's kind comes from its own SetBean
     */
    public SetHeadAdapter(Context context, List<SetBean> data, int type) {
        mContext = context;
        mData = data;
    }

    public void setCommandSwitchListener(CommandSwitchListener listener) {
        mCommandSwitchListener = listener;
    }

    /**
     * A later call replaces the earlier listener, and passing null silences item clicks and long
     * clicks.
     */
    public void setOnItemClickLitener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // Headers count as items, so a position handed to a listener indexes mData directly,
        // headers included.
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).head ? TYPE_HEAD : TYPE_ITEM;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEAD ? R.layout.item_set_head_layout : R.layout.item_set_layout;
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
        // Header holders return before any listener is set, so tapping a header does nothing.
        if (viewType == TYPE_HEAD) {
            return holder;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured here, because a recycled
                // holder later shows other rows; NO_POSITION means the item is gone or the layout
                // is pending.
                int position = holder.getAdapterPosition();
                // Switch rows answer to their switch only.
                if (position != RecyclerView.NO_POSITION && !isSwitch(mData.get(position))) {
                    onItemClick(position, holder);
                }
            }
        });
        // Returning true consumes the long press even with no listener or no position, so no plain
        // click follows it.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onItemLongClick(holder.getAdapterPosition());
                }
                return true;
            }
        });
        // By the time onClick runs the SwitchCompat has already toggled, so isChecked gives the
        // new state.
        holder.id_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    onSwitch(position, holder.id_switch.isChecked());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The title is set for both kinds of item; the steps after the return apply to rows only.
        SetBean bean = mData.get(position);
        holder.id_tv_title.setText(bean.title);
        if (bean.head) {
            return;
        }
        // Visibility is set on every bind because holders are recycled: a holder that last showed
        // a switch row must hide the switch when it shows a value row.
        boolean isSwitch = isSwitch(bean);
        holder.id_switch.setVisibility(isSwitch ? View.VISIBLE : View.GONE);
        holder.id_tv_value.setVisibility(isSwitch ? View.GONE : View.VISIBLE);
        holder.id_img_arrow.setVisibility(isSwitch ? View.GONE : View.VISIBLE);
        if (isSwitch) {
            // With this class's isSwitch, value is "On" or "Off" here, so "On" checks the switch
            // and "Off" unchecks it.
            holder.id_switch.setChecked(bean.value.equalsIgnoreCase("on"));
        } else {
            holder.id_tv_value.setText(showValue(bean));
        }
    }

    /**
     * A row whose value is exactly what the switch sends, On or Off, is shown as a switch.
     */
    protected boolean isSwitch(SetBean bean) {
        // The comparison is case-sensitive, so "on" or "ON" gives a value row with an arrow, not a
        // switch.
        return "On".equals(bean.value) || "Off".equals(bean.value);
    }

    /**
     * Subclasses can reformat the text here; this class shows the raw value, and a null value
     * leaves the TextView empty.
     */
    protected String showValue(SetBean bean) {
        return bean.value;
    }

    /**
     * The row keeps the new state, so it shows it again when rebound.
     */
    protected void onSwitch(int position, boolean isOn) {
        SetBean bean = mData.get(position);
        // Writes "On" or "Off" with the capitals isSwitch tests, so the row is still a switch
        // after rebinding.
        bean.value = isOn ? "On" : "Off";
        if (mCommandSwitchListener != null) {
            // No notifyItemChanged is needed, since the switch on screen already shows the new
            // state.
            mCommandSwitchListener.OnCommand(bean.title, bean.key, bean.value, isOn);
        }
    }

    protected void onItemClick(int position, ViewHolder holder) {
        SetBean bean = mData.get(position);
        if (mOnItemClickListener != null) {
            // The holder is handed over so the listener can reach the clicked row's views
            // directly.
            mOnItemClickListener.onItemClick(position, bean.key, bean.value, bean.title, holder);
        }
    }

    protected void onItemLongClick(int position) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemLongClick(position);
        }
    }

    /**
     * Fields come from findViewById and are null when the inflated layout lacks that id; rows use
     * all four, headers only id_tv_title.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView id_tv_title;
        public TextView id_tv_value;
        public View id_img_arrow;
        public SwitchCompat id_switch;

        public ViewHolder(View itemView) {
            super(itemView);
            id_tv_title = itemView.findViewById(R.id.id_tv_title);
            id_tv_value = itemView.findViewById(R.id.id_tv_value);
            id_img_arrow = itemView.findViewById(R.id.id_img_arrow);
            id_switch = itemView.findViewById(R.id.id_switch);
        }
    }

    public interface CommandSwitchListener {
        void OnCommand(String title, String key, String value, boolean isOn);
    }

    /**
     * onItemClick never fires for switch rows, which answer through CommandSwitchListener instead.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, String key, String value, String title, ViewHolder holder);

        void onItemLongClick(int position);
    }
}

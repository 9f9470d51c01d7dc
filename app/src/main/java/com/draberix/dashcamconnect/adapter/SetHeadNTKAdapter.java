package com.draberix.dashcamconnect.adapter;

import android.content.Context;

import com.draberix.dashcamconnect.bean.SetBean;
import com.draberix.dashcamconnect.utils.CamLanguageUtil;

import java.util.List;

import net.draberix.avapis.bean.NTKOption;

/**
 * The NTK camera's settings list: drawn as SetHeadAdapter draws it, but a row is a switch when its
 * options are an On/Off pair, values are shown through CamLanguageUtil, and the listeners get the
 * setting's cmd and options.
 */
public class SetHeadNTKAdapter extends SetHeadAdapter {

    private CommandSwitchListener mCommandSwitchListener;
    private OnItemClickListener mOnItemClickListener;

    public SetHeadNTKAdapter(Context context, List<SetBean> data, int type) {
        super(context, data, type);
    }

    public void setCommandSwitchListener(CommandSwitchListener listener) {
        mCommandSwitchListener = listener;
    }

    public void setOnItemClickLitener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    protected boolean isSwitch(SetBean bean) {
        List<NTKOption> options = bean.options;
        return options != null && options.size() == 2 && isOnOff(options.get(0).id) && isOnOff(options.get(1).id);
    }

    private boolean isOnOff(String id) {
        return "on".equalsIgnoreCase(id) || "off".equalsIgnoreCase(id);
    }

    @Override
    protected String showValue(SetBean bean) {
        return CamLanguageUtil.showValueFormat(mContext, bean.value);
    }

    /**
     * The row's value becomes the id of the option switched to, so it shows again when rebound.
     */
    @Override
    protected void onSwitch(int position, boolean isOn) {
        SetBean bean = mData.get(position);
        for (NTKOption option : bean.options) {
            if (option.id.equalsIgnoreCase(isOn ? "on" : "off")) {
                bean.value = option.id;
            }
        }
        if (mCommandSwitchListener != null) {
            mCommandSwitchListener.OnCommand(bean.cmd, bean.value, bean.title, bean.key, isOn, bean.options);
        }
    }

    @Override
    protected void onItemClick(int position, ViewHolder holder) {
        SetBean bean = mData.get(position);
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(position, bean.key, bean.value, bean.title, holder);
        }
    }

    @Override
    protected void onItemLongClick(int position) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemLongClick(position);
        }
    }

    public interface CommandSwitchListener {
        void OnCommand(String cmd, String value, String title, String key, boolean isOpen, List<NTKOption> details);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String key, String value, String title, ViewHolder vh);

        void onItemLongClick(int position);
    }
}

/*
 * Offers a single connect button that checks the phone's current Wi-Fi SSID. With an accepted SSID
 * it stores the SSID and error code 1 in App and opens ConnectionActivity. Otherwise it stores
 * error code 0 and shows the please_connect_wifi string as a toast.
 */
package com.draberix.dashcamconnect.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import cn.draberix.base.basemodel.base.BaseFragment;
import cn.draberix.base.basemodel.utils.LogUtil;

import com.draberix.dashcamconnect.R;
import com.draberix.dashcamconnect.activity.ConnectionActivity;
import com.draberix.dashcamconnect.app.App;
import com.draberix.dashcamconnect.utils.WiFiMrg;

public class ConnectFragment extends BaseFragment {
    @BindView(R.id.id_btn_connect)
    Button id_btn_connect;

    public static ConnectFragment getInstance(){
        return new ConnectFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_connect;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void lazyFetchData() {

    }

    @OnClick({R.id.id_btn_connect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.id_btn_connect:
                String wifiSSID = WiFiMrg.getWIFISSID(getActivity());
                LogUtil.d("wifiSSID:" + wifiSSID);
                // A null or empty SSID and the literal value "unknown id" are both rejected. Only
                // other values go on to ConnectionActivity.
                if(!TextUtils.isEmpty(wifiSSID)&&!wifiSSID.equals("unknown id")){
                    App.setWiFiSSID(wifiSSID);
                    App.setErrorCode(1);
                    startActivity(ConnectionActivity.class);
                }else{
                    App.setErrorCode(0);
                    showToast(getString(R.string.please_connect_wifi));
                }

                break;
        }
    }
}

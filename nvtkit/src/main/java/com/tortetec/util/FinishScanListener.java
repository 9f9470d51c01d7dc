package com.tortetec.util;

import java.util.ArrayList;

/**
 * Gets the devices found by WifiAPUtil.getClientList / checkDeviceConnect, on the main thread.
 */
public interface FinishScanListener {

    void onFinishScan(ArrayList<ClientScanResult> clients);
}

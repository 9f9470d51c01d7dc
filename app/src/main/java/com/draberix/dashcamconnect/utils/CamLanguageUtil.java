/*
 * Turns a raw setting value reported by the camera into text for display. It uses a string
 * resource when the value is a known code, and otherwise returns the value uppercased.
 */
package com.draberix.dashcamconnect.utils;

import android.content.Context;
import android.text.TextUtils;

import com.draberix.dashcamconnect.R;

public class CamLanguageUtil {

    public static  String showValueFormat(Context mContext,String initvalue){
        String initvalueNew=initvalue;
        if(!TextUtils.isEmpty(initvalue))
        {
            // Matching is case-insensitive because of uppercasing, so "3min" becomes "3MIN" and
            // returns set_cam_3minutes.
            initvalueNew=initvalueNew.toUpperCase();
            // The duration codes 1, 3, 5 and 10 MIN each map to their own minutes string.
            if(initvalueNew.equals("1MIN"))
            {
             return   mContext.getString(R.string.set_cam_1minutes);
            }else
            if(initvalueNew.equals("3MIN"))
            {
                return   mContext.getString(R.string.set_cam_3minutes);
            }else
            if(initvalueNew.equals("5MIN"))
            {
                return   mContext.getString(R.string.set_cam_5minutes);
            }else
            if(initvalueNew.equals("10MIN"))
            {
                return   mContext.getString(R.string.set_cam_10minutes);
            }else
            if(initvalueNew.equals("OFF"))
            {
                // OFF shows the set_cam_close string, not the word "off".
                return   mContext.getString(R.string.set_cam_close);
            }else
            if(initvalueNew.equals("LOW"))
            {
                // LOW, MED and HIGH map to three level strings.
                return   mContext.getString(R.string.set_cam_low);
            }else
            if(initvalueNew.equals("MED"))
            {
                return   mContext.getString(R.string.set_cam_mid);
            }else
            if(initvalueNew.equals("HIGH"))
            {
                return   mContext.getString(R.string.set_cam_high);
            }else
            if(initvalueNew.equals("EN"))
            {
                // The two-letter codes from here down each map to their own string resource.
                return   mContext.getString(R.string.set_cam_european);
            }else
            if(initvalueNew.equals("FR"))
            {
                return   mContext.getString(R.string.set_cam_french);
            }else
            if(initvalueNew.equals("ES"))
            {
                return   mContext.getString(R.string.set_cam_spain);
            }else
            if(initvalueNew.equals("PO"))
            {
                return   mContext.getString(R.string.set_cam_poland);
            }else
            if(initvalueNew.equals("DE"))
            {
                return   mContext.getString(R.string.set_cam_germany);
            }else
            if(initvalueNew.equals("IT"))
            {
                return   mContext.getString(R.string.set_cam_italy);
            }else
            if(initvalueNew.equals("SC"))
            {
                return   mContext.getString(R.string.set_cam_seychelles);
            }else
            if(initvalueNew.equals("TC"))
            {
                return   mContext.getString(R.string.set_cam_traditional);
            }else
            if(initvalueNew.equals("RU"))
            {
                return   mContext.getString(R.string.set_cam_russia);
            }else
            if(initvalueNew.equals("JP"))
            {
                return   mContext.getString(R.string.set_cam_jp);
            }
        }
        // An unmatched value comes back uppercased, so "2min" shows as "2MIN". A null or empty
        // input is returned unchanged.
        return  initvalueNew;
    }
}

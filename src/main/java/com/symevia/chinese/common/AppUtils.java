/*
 * Static helpers that read device and package details through the application Context from
 * AppApplication, and that show toasts. On the paths each getter checks, it returns a fallback
 * instead of null. getIMEI falls back from the telephony id to the Wi-Fi MAC and then to
 * "unknown". The OS version and model getters fall back to "", the app version to "1.0", and the
 * channel to "". toastShort reuses one shared Toast, so quick successive messages replace each
 * other rather than queue.
 */
package com.symevia.chinese.common;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.symevia.chinese.AppApplication;

import java.util.List;

/**
 * app工具类
 */
public class AppUtils {
    /**
     * Created on the first toastShort call and reused afterwards; it is built from the application
     * context, so it holds no Activity.
     */
    private static Toast mToast;

    /**
     * 获取app 上下文
     */
    public static Context getAppContext(){
        return AppApplication.getAppContext();
    }

    /**
     * 获取设备IMEI码，取不到时使用MAC地址
     */
    @SuppressLint("MissingPermission")
    public static String getIMEI(){
        TelephonyManager mTm = (TelephonyManager) getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Only when getDeviceId returns null is the Wi-Fi MAC address tried.
        String imei = mTm.getDeviceId();
        if(imei == null){
            WifiManager wifi= (WifiManager) getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            imei =  info.getMacAddress();
        }
        // Turns null, blank and the literal string "null" from either source into "unknown", so
        // callers never get null or empty.
        if(imei == null || imei.trim().length()<1 || "null".equals(imei)){
            imei ="unknown";
        }
        return imei;
    }

    /**
     * 获取android软件版本
     */
    public static String getOsVersion(){
        String osVersion = android.os.Build.VERSION.RELEASE;
        if(osVersion == null){
            osVersion ="";
        }
        return osVersion;
    }

    /**
     * 获取机型名称
     */
    public static String getModel(){
        String model = android.os.Build.MODEL;
        if(model == null){
            model = "";
        }
        return model;
    }

    /**
     * 获取app版本
     */
    public static String getApplicationVersion(){
        // Returned unchanged when the package lookup throws; a successful lookup replaces it with
        // whatever versionName holds.
        String versionName = "1.0";
        PackageManager packageManager = getAppContext().getPackageManager();
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(getAppContext().getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取apk 渠道
     */
    public static String getChannelName(){
        String channel_name = "";
        try {
            ApplicationInfo appInfo = AppUtils.getAppContext().getPackageManager()
                    .getApplicationInfo(AppUtils.getAppContext().getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data bundle or a missing UMENG_CHANNEL entry makes this line throw,
            // and the empty catch below leaves channel_name as "".
            channel_name = appInfo.metaData.get("UMENG_CHANNEL").toString();
        } catch (Exception e) {
        }
        return channel_name;
    }

    /**
     * 显示短提示信息
     */
    public static void toastShort(Context context, String msg){
        // Null or blank messages are dropped without touching the current toast.
        if(msg == null || msg.trim().length()<1){
            return;
        }
        if(mToast == null){
            mToast = Toast.makeText(AppUtils.getAppContext().getApplicationContext(), msg, Toast.LENGTH_SHORT);
        }else{
            // Reusing the instance means a new message replaces the text of a toast already on
            // screen instead of queuing behind it.
            mToast.setText(msg);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }

        mToast.show();
    }

    /**
     * 判断Service 是否启动
     */
    public static boolean isServiceRunning(Context mContext,String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager)
                mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList
                = activityManager.getRunningServices(200);
        if (!(serviceList.size()>0)) {
            return false;
        }
        for (int i=0; i < serviceList.size(); i++) {
            // Compares the full class name exactly; a simple name without its package never
            // matches.
            if (serviceList.get(i).service.getClassName().equals(className)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }
}

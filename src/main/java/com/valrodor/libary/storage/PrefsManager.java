/*
 * Static helpers that read and write single values in one private SharedPreferences file shared by
 * every caller. Each method first rejects a null context or a blank key, writers then doing
 * nothing and readers returning a fallback; writes use commit, so they reach storage before
 * returning. The fallback differs by method and sometimes from the value returned for a missing
 * key.
 */
package com.valrodor.libary.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 类说明：该类主要操作SharePrefrence
 *
 */
public class PrefsManager {
    /**
     * clearPrefsData empties every key in this file, whichever class wrote it.
     */
    private static final String COMMON_SHARED = "sys_utils";
    public static void clearPrefsData(Context context){
        SharedPreferences sharedPrefs = context.getSharedPreferences(
                COMMON_SHARED, Context.MODE_PRIVATE);
        sharedPrefs.edit().clear().commit();
    }
    /**
     * 提交一个Long数值到Sp中
     * @param context
     * @param key
     * @param value
     */
    public static void putLong(Context context, String key, long value) {
        // Keys are trimmed only for this check, so "  " is rejected but " a" is stored as written.
        if (context == null || key == null || key.trim().length() < 1){
            return;
        }
        SharedPreferences sharedPrefs = context.getSharedPreferences(
                COMMON_SHARED, Context.MODE_PRIVATE);
        // getLong gives -1 for a missing key, so a stored -1 can't be told apart from nothing
        // stored.
        sharedPrefs.edit().putLong(key, value).commit();
    }

    /**
     * 从SP中获取一个Long类型的数值
     * @param mContext
     * @param key
     * @return
     */
    public static long getLong(Context mContext,String key){
        if (mContext == null || key == null || key.trim().length() < 1){
            // Invalid arguments give 0, while a missing key gives -1.
            return 0;
        }
        SharedPreferences sharedPrefs = mContext.getSharedPreferences(
                COMMON_SHARED, Context.MODE_PRIVATE);
        return sharedPrefs.getLong(key, -1);
    }

    public static void putString(Context context, String key, String value) {
        if (context == null || key == null || key.trim().length() < 1){
            return;
        }
        SharedPreferences sharedPrefs = context.getSharedPreferences(
                COMMON_SHARED, Context.MODE_PRIVATE);
        // Android treats a null value as removing the key.
        sharedPrefs.edit().putString(key, value).commit();

    }

    public static String getString(Context mContext, String key,
                                   String defaultValue) {
        if (mContext == null || key == null || key.trim().length() < 1){
            // Invalid arguments give an empty string, not defaultValue; defaultValue is used only
            // for a missing key.
            return "";
        }
        SharedPreferences sharedPrefs = mContext.getSharedPreferences(
                COMMON_SHARED, Context.MODE_PRIVATE);
        return sharedPrefs.getString(key, defaultValue);
    }

    public static String getString(Context mContext, String key) {
        if (mContext == null || key == null || key.trim().length() < 1){
            return "";
        }
        SharedPreferences sharedPrefs = mContext.getSharedPreferences(
                COMMON_SHARED, Context.MODE_PRIVATE);
        // Both invalid arguments and a missing key give an empty string.
        return sharedPrefs.getString(key, "");
    }

    /**
     * 功能：保存boolean值到Sp中
     *
     * @param context
     * @param key
     * @param value
     */
    public static void putBooleanValue(Context context, String key,
                                       boolean value) {
        if (context == null || key == null || key.trim().length() < 1){
            return ;
        }
        SharedPreferences sharedPrefs = context.getSharedPreferences(
                COMMON_SHARED, Context.MODE_PRIVATE);
        sharedPrefs.edit().putBoolean(key, value).commit();
    }

    /**
     * 功能：获取放入Sp中的boolean值
     *
     * @param context
     * @param key
     * @return
     */
    public static boolean getBooleanValue(Context context, String key) {
        if (context == null || key == null || key.trim().length() < 1){
            // Missing key and invalid arguments both give false.
            return false;
        }
        SharedPreferences sharedPrefs = context.getSharedPreferences(
                COMMON_SHARED, Context.MODE_PRIVATE);
        return sharedPrefs.getBoolean(key, false);
    }

    /**
     * boolean
     * @param context
     * @param key
     * @param value
     * @return boolean
     */
    public static boolean getBooleanValue(Context context, String key,boolean value) {
        if (context == null || key == null || key.trim().length() < 1){
            // The caller's value is the fallback for both invalid arguments and a missing key.
            return value;
        }
        SharedPreferences sharedPrefs = context.getSharedPreferences(
                COMMON_SHARED, Context.MODE_PRIVATE);
        return sharedPrefs.getBoolean(key, value);
    }
    public static void putIntValue(Context context, String key,
                                   int value) {
        if (context == null || key == null || key.trim().length() < 1){
            return ;
        }
        SharedPreferences sharedPrefs = context.getSharedPreferences(
                COMMON_SHARED, Context.MODE_PRIVATE);
        sharedPrefs.edit().putInt(key, value).commit();
    }
    public static int getIntValue(Context context, String key) {
        if (context == null || key == null || key.trim().length() < 1){
            // -1 is returned both for invalid arguments and a missing key, so a stored -1 looks
            // the same as nothing stored.
            return -1;
        }
        SharedPreferences sharedPrefs = context.getSharedPreferences(
                COMMON_SHARED, Context.MODE_PRIVATE);
        return sharedPrefs.getInt(key, -1);
    }
    public static int getIntValue(Context context, String key,int defaultValues) {
        if (context == null || key == null || key.trim().length() < 1){
            // defaultValues covers both invalid arguments and a missing key.
            return defaultValues;
        }
        SharedPreferences sharedPrefs = context.getSharedPreferences(
                COMMON_SHARED, Context.MODE_PRIVATE);
        return sharedPrefs.getInt(key, defaultValues);
    }
}

/*
 * Moves preference writes onto one background HandlerThread, started when the lazily made shared
 * instance is built, and also offers synchronous writes and reads that call PrefsManager directly.
 * Each post method wraps one PrefsManager call in a Runnable and queues it on the worker's
 * Handler, choosing by execute type between a normal post, the front of the queue, a delay and an
 * uptime-based time. Because one looper serves every post, queued writes run one at a time in
 * queue order. Reads are not queued, so a read just after a post may still see the old value.
 */
package com.valrodor.libary.storage;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

/*****************************************************************
 *
 * 类说明：该类主要处理一些笨重的操作，例如同时存大量数据在数据库，或者SharePrefrence中等需要IO操作的，就用此类吧，顺带自己用Handler的
 *
 */
public class MemoryManager {

    /**
     * Execute types for the post methods; any other value is posted normally.
     */
    public static final int EXCUTE_POST = 1;
    public static final int EXCUTE_POST_FRONT_OF_QUEUE = 2;
    public static final int EXCUTE_POST_DELAYED = 3;
    public static final int EXCUTE_POST_TIME = 4;
    private static MemoryManager mMemoryManager;
    private Handler mRunnableHandler;
    private HandlerThread mWorkThread;
    private static final String SYS_SAVES = "sys_saves";

    private MemoryManager() {
        mWorkThread = new HandlerThread("MemoryTaskThread");
        // Started before getLooper, which returns null for a thread that hasn't started and
        // otherwise waits until its looper is ready.
        mWorkThread.start();
        mRunnableHandler = new Handler(mWorkThread.getLooper());
    }

    public static MemoryManager getInstance() {
        if (mMemoryManager == null) {
            mMemoryManager = new MemoryManager();
        }
        return mMemoryManager;
    }

    /**
     * 提交一个String型数据到SharePrefrence中异步处理，放入到该对象的处理线程中
     *
     * @param appContect  上下文环境
     * @param excuteType  执行方式，目前支持4种类型，分别用上面4个常量表示：普通的post方式、放在队列最前面、延迟指定毫秒后执行，以及指定时间到再执行
     * @param key         提交string时的key值
     * @param delayOrTime 延迟执行的毫秒数或指定的执行时间，仅在延迟或定时方式下有用
     */
    public void postString(final Context appContect, int excuteType, final String key, final String value, final long delayOrTime) {
        // For EXCUTE_POST_DELAYED, delayOrTime is a delay in ms. For EXCUTE_POST_TIME it is an
        // absolute SystemClock.uptimeMillis time, not wall-clock. Other types ignore it.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread; PrefsManager drops the write when the context is null
                // or the key blank.
                PrefsManager.putString(appContect, key, value);
            }
        };
        switch (excuteType) {
            case EXCUTE_POST:
                mRunnableHandler.post(runnable);
                break;
            case EXCUTE_POST_FRONT_OF_QUEUE:
                // Jumps ahead of pending writes: if a normal post stores "a" and this then stores
                // "b" for the same key before either runs, "b" is written first and "a" last,
                // leaving "a".
                mRunnableHandler.postAtFrontOfQueue(runnable);
                break;
            case EXCUTE_POST_DELAYED:
                mRunnableHandler.postDelayed(runnable, delayOrTime);
                break;
            case EXCUTE_POST_TIME:
                mRunnableHandler.postAtTime(runnable, delayOrTime);
                break;
            default://当在这里执行的时候，也就按普通方式执行
                mRunnableHandler.post(runnable);
                break;
        }
    }

    /**
     * Synchronous read; for a null context or blank key it returns an empty string, not
     * defaultValues.
     */
    public String getString(final Context appContect, final String key, String defaultValues) {
        return PrefsManager.getString(appContect, key, defaultValues);
    }

    /**
     * 提交一个boolean型数据到SharePrefrence中异步处理，放入到该对象的处理线程中
     */
    public void postBoolean(final Context appContect, int excuteType, final String key, final boolean value, final long delayOrTime) {
        // Same dispatch as postString, with delayOrTime read the same way.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                PrefsManager.putBooleanValue(appContect, key, value);
            }
        };
        switch (excuteType) {
            case EXCUTE_POST:
                mRunnableHandler.post(runnable);
                break;
            case EXCUTE_POST_FRONT_OF_QUEUE:
                mRunnableHandler.postAtFrontOfQueue(runnable);
                break;
            case EXCUTE_POST_DELAYED:
                mRunnableHandler.postDelayed(runnable, delayOrTime);
                break;
            case EXCUTE_POST_TIME:
                mRunnableHandler.postAtTime(runnable, delayOrTime);
                break;
            default://当在这里执行的时候，也就按普通方式执行
                mRunnableHandler.post(runnable);
                break;
        }
    }

    /**
     * 同步处理
     */
    public void synchronizationPostString(final Context appContect, final String key, final String value) {
        // Runs on the caller's thread and blocks until the commit finishes.
        PrefsManager.putString(appContect, key, value);
    }

    /**
     * 同步处理
     */
    public void synchronizationPostBoolean(final Context appContect, final String key, final boolean value) {
        PrefsManager.putBooleanValue(appContect, key, value);
    }

    /**
     * Returns defaultValues both for a missing key and for a null context or blank key.
     */
    public boolean getBoolean(final Context appContect, final String key, boolean defaultValues) {
        return PrefsManager.getBooleanValue(appContect, key, defaultValues);
    }
    /**
     * 同步处理
     */
    public void synchronizationPostInteger(final Context appContect, final String key, final int value) {
        PrefsManager.putIntValue(appContect, key, value);
    }
    /**
     * 提交一个int型数据到SharePrefrence中异步处理，放入到该对象的处理线程中
     */
    public void postInteger(final Context appContect, int excuteType, final String key, final int value, final long delayOrTime) {
        // Same dispatch as postString.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                PrefsManager.putIntValue(appContect, key, value);
            }
        };
        switch (excuteType) {
            case EXCUTE_POST:
                mRunnableHandler.post(runnable);
                break;
            case EXCUTE_POST_FRONT_OF_QUEUE:
                mRunnableHandler.postAtFrontOfQueue(runnable);
                break;
            case EXCUTE_POST_DELAYED:
                mRunnableHandler.postDelayed(runnable, delayOrTime);
                break;
            case EXCUTE_POST_TIME:
                mRunnableHandler.postAtTime(runnable, delayOrTime);
                break;
            default://当在这里执行的时候，也就按普通方式执行
                mRunnableHandler.post(runnable);
                break;
        }
    }
    /**
     * Returns defaultValues for a missing key or invalid arguments.
     */
    public int  getInteger(final Context appContect, final String key, int defaultValues) {
        return PrefsManager.getIntValue(appContect, key, defaultValues);
    }
    /**
     * Clears the whole shared preferences file at once; writes still queued on the worker run
     * afterwards and store their values again.
     */
    public void clearPrefsData(Context context){
        PrefsManager.clearPrefsData(context);
    }
}

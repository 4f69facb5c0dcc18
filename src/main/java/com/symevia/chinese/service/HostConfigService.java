/*
 * Runs a background fetch of host metadata and stores the result in the HostReleaseManager
 * singleton. Each start command starts a new worker thread that subscribes to the loader built in
 * onCreate, so that one loader is shared by every thread. Fetch errors are ignored, and the stored
 * release info then stays as it was.
 */
package com.symevia.chinese.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.symevia.chinese.api.metadata.MetaDataBeen;
import com.symevia.chinese.host.api.HostMetadataLoader;
import com.symevia.chinese.host.manager.HostReleaseManager;

import rx.functions.Action1;

public class HostConfigService extends Service {

    private HostMetadataLoader mHostConfigLoader;
    @Override
    public void onCreate() {
        super.onCreate();
        mHostConfigLoader = new HostMetadataLoader();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new thread is created per start command, so several start commands in a row run
        // several fetches at the same time.
        new HostConfigInfo().start();
        // START_STICKY asks the system to re-create the service after it is killed, which runs
        // another fetch on the next start command.
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    class HostConfigInfo extends Thread {
        @Override
        public void run() {
            mHostConfigLoader.getHostConfigInfo().subscribe(new Action1<MetaDataBeen>() {
                @Override
                public void call(MetaDataBeen result) {
                    HostReleaseManager.getInstance().setHostReleaseInfo(result);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {

                }
            });
        }
    }
}

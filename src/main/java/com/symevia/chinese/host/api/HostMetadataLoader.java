/*
 * Exposes the host configuration request as an Observable. The constructor has RetrofitManager
 * build a MetaDataService proxy, and getHostConfigInfo passes that call through
 * BaseLoader.observe. gcResource drops the proxy, after which getHostConfigInfo throws
 * NullPointerException.
 */
package com.symevia.chinese.host.api;

import com.valrodor.libary.net.BaseLoader;
import com.valrodor.libary.net.RetrofitManager;
import com.symevia.chinese.api.metadata.MetaDataBeen;

import retrofit2.http.GET;

import rx.Observable;

/**
 * 房东信息同步加载
 */

public class HostMetadataLoader  extends BaseLoader {
    private MetaDataService mMetaDataService;

    public HostMetadataLoader(){
        mMetaDataService = RetrofitManager.getInstance().create(MetaDataService.class);
    }

    @Override
    public void gcResource() {
        mMetaDataService = null;
    }

    /**
     * 房东配置信息
     */
    public Observable<MetaDataBeen> getHostConfigInfo(){
        return observe(mMetaDataService.getHostConfigInfo());
    }

    public interface MetaDataService{
        /**
         * 房东配置信息
         */
        @GET("metadataservice/metadata/tripio/trip_host_config")
        Observable<MetaDataBeen> getHostConfigInfo();
    }
}

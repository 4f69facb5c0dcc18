/*
 * Fetches metadata lists (currencies, languages, countries, the home default city and banner
 * settings) from five GET endpoints. All five decode into the same MetaDataBeen type, so callers
 * tell the results apart only by which method they called. The service instance comes from
 * RetrofitManager in the constructor and is nulled by gcResource, which therefore has to be the
 * last call.
 */
package com.symevia.chinese.api;

import com.valrodor.libary.net.BaseLoader;
import com.valrodor.libary.net.RetrofitManager;
import com.symevia.chinese.api.metadata.MetaDataBeen;

import retrofit2.http.GET;

import rx.Observable;

/**
 * Description : 元数据
 */

public class MetadataLoader extends BaseLoader {
    private MetaDataService mMetaDataService;


    public MetadataLoader() {
        mMetaDataService = RetrofitManager.getInstance().create(MetaDataService.class);
    }

    public Observable<MetaDataBeen> getCurrencyList() {
        return observe(mMetaDataService.getCurrencyList());
    }

    public Observable<MetaDataBeen> getSupportLanguageList() {
        return observe(mMetaDataService.getSupportLanguageList());
    }

    public Observable<MetaDataBeen> getCountriesList() {
        return observe(mMetaDataService.getCountriesList());
    }

    public Observable<MetaDataBeen> getHomeDefultCity() {
        return observe(mMetaDataService.getHomeDefultCity());
    }

    public Observable<MetaDataBeen> bannerConfig() {
        return observe(mMetaDataService.bannerConfig());
    }
    @Override
    public void gcResource() {
        mMetaDataService = null;
    }
    /**
     * None of the five methods takes parameters, so each request is fixed entirely by its path;
     * changing a path here changes which metadata set fills the shared MetaDataBeen.
     */
    public interface MetaDataService {
        //获取支持的货币
        @GET("metadataservice/metadata/tripio/currency_cn")
        Observable<MetaDataBeen> getCurrencyList();

        //获取支持的语言
        @GET("metadataservice/metadata/biz/language")
        Observable<MetaDataBeen> getSupportLanguageList();

        //获取国家列表
        @GET("metadataservice/metadata/mobileapp/countryCode")
        Observable<MetaDataBeen> getCountriesList();

        //获取首页默认城市
        @GET("metadataservice/metadata/tripio/home_defult_city")
        Observable<MetaDataBeen> getHomeDefultCity();

        //获取banner配置
        @GET("metadataservice/metadata/tripio/home_banner")
        Observable<MetaDataBeen> bannerConfig();

    }
}

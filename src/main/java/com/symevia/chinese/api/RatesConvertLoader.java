/*
 * Fetches an exchange-rate conversion between two currency symbols, plus the time at which rates
 * are refreshed. The refresh time comes from the metadata service and decodes as MetaDataBeen, not
 * from the hotel rates path. The constructor builds the service and gcResource clears it, so no
 * call may follow gcResource.
 */
package com.symevia.chinese.api;

import com.valrodor.libary.net.BaseLoader;
import com.valrodor.libary.net.RetrofitManager;
import com.symevia.chinese.api.metadata.MetaDataBeen;
import com.symevia.chinese.api.rateConvert.RateRsp;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class RatesConvertLoader extends BaseLoader {
    private RatesConvertService mRatesConvertService;


    public RatesConvertLoader() {
        mRatesConvertService = RetrofitManager.getInstance().create(RatesConvertService.class);
    }

    /**
     * Both symbols are Strings sent as sourceSymbol and targetSymbol in that order, so swapping
     * the arguments compiles but sends each symbol under the other's name.
     */
    public Observable<RateRsp> getRatesConvert(String sourceSymbol, String targetSymbol) {
        return observe(mRatesConvertService.getRatesConvert(sourceSymbol, targetSymbol));

    }

    public Observable<MetaDataBeen> getRefreshRateTime() {
        return observe(mRatesConvertService.getRefreshRateTime());
    }

    @Override
    public void gcResource() {
        mRatesConvertService = null;
    }

    public interface RatesConvertService {
        //获取汇率转换结果
        @GET("tripservice/hotel/rates/convert")
        Observable<RateRsp> getRatesConvert(@Query("sourceSymbol") String sourceSymbol
                , @Query("targetSymbol") String targetSymbol);

        //获取刷新汇率的时间
        @GET("metadataservice/metadata/mobileapp/exchangeRate")
        Observable<MetaDataBeen> getRefreshRateTime();

    }

}

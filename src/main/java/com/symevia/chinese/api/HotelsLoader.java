/*
 * Wraps the hotel REST endpoints. The constructor asks RetrofitManager for an implementation of
 * the nested HotelService interface. Each request method passes its request fields or arguments
 * into that interface's query parameters, then hands the resulting Observable through the
 * inherited observe. All calls share the one service field, so gcResource must come after the last
 * request; any call after it throws a NullPointerException on the nulled field.
 */
package com.symevia.chinese.api;

import com.valrodor.libary.net.BaseLoader;
import com.valrodor.libary.net.RetrofitManager;
import com.symevia.chinese.api.place.DetailReq;
import com.symevia.chinese.api.place.DetailRsp;
import com.symevia.chinese.api.place.Hotels;
import com.symevia.chinese.api.place.RListReq;
import com.symevia.chinese.api.place.SugInfoBase;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class HotelsLoader extends BaseLoader {
    //代理
    private HotelService mHotelService;

    public HotelsLoader() {
        mHotelService = RetrofitManager.getInstance().create(HotelService.class);

    }


    /**
     * Passes the fourteen getters of hotelsReq by position, so their order must match the
     * parameter list of HotelService.getHotels. Several neighbouring parameters share a type
     * (minRate and maxRate are both Integer; checkInDate and checkOutDate are both String), so a
     * swap still compiles but sends the wrong values. Retrofit leaves out any query parameter
     * whose value is null, so unset filters are simply absent from the URL. A null hotelsReq
     * throws before any request is built.
     */
    public Observable<Hotels> getHotels(RListReq hotelsReq) {
        return observe(mHotelService.getHotels(hotelsReq.getRegionId(), hotelsReq.getPageSize(),
                hotelsReq.getPageIndex(), hotelsReq.getCheckInDate()
                , hotelsReq.getCheckOutDate(), hotelsReq.getPropertyName(),
                hotelsReq.getFacilities(), hotelsReq.getLongitude(), hotelsReq.getLatitude(),
                hotelsReq.getSearchRadius(), hotelsReq.getHotelStar(), hotelsReq.getMinRate(),
                hotelsReq.getMaxRate(), hotelsReq.getRankType()));
    }

    public Observable<SugInfoBase> getSugInfoList(String keyword, String sugCityId) {
        return observe(mHotelService.getSugInfoList(keyword, sugCityId));
    }

    /**
     * The six String getters map in order onto iHotelId, from, checkInDate, checkOutDate,
     * roomGroup and options; as in getHotels, a null field drops that parameter from the URL.
     */
    public Observable<DetailRsp> getDetailInfo(DetailReq detailReq) {
        return observe(mHotelService.getDetailInfo(detailReq.getiHotelId(), detailReq.getFrom(),
                detailReq.getCheckInDate(), detailReq.getCheckOutDate(), detailReq.getRoomGroup(),
                detailReq.getOptions()));
    }

    @Override
    public void gcResource() {
        mHotelService = null;

    }


    public interface HotelService {
        //获取酒店列表
        @GET("tripservice/hotel/list")
        Observable<Hotels> getHotels(@Query("regionId") String regionId, @Query("pageSize")
                Integer pageSize, @Query("pageIndex") Integer pageIndex
                , @Query("checkInDate") String checkInDate,
                                     @Query("checkOutDate") String checkOutDate, @Query("propertyName") String propertyName,
                                     @Query("facilities") String facilities, @Query("longitude") Float longitude
                , @Query("latitude") Float latitude, @Query("searchRadius") Integer searchRadius,
                                     @Query("hotelStar") String hotelStar, @Query("minRate") Integer minRate
                , @Query("maxRate") Integer maxRate, @Query("rankType") Integer rankType);

        //根据关键字/城市，获取建议列表
        @GET("tripservice/hotel/elong/api/getsugInfo")
        Observable<SugInfoBase> getSugInfoList(@Query("keyword") String keyword, @Query("cityId") String cityId);

        //根据酒店ID，获取酒店详情
        @GET("tripservice/hotel/detail")
        Observable<DetailRsp> getDetailInfo(@Query("iHotelId") String iHotelId, @Query("from") String from,
                                            @Query("checkInDate") String checkInDate, @Query("checkOutDate")
                                                    String checkOutDate, @Query("roomGroup") String roomGroup,
                                            @Query("options") String options);


    }


}

/*
 * Drives the hotel result list screen. It turns a "key=value&..." parameter string into an
 * RListReq, sends that request through HotelsLoader, and passes either the Hotels answer or an
 * error toast back to the view. It also formats dates as localized "month day" labels, counts how
 * many filters are active, and packs hotels into a JSON array of map points labelled with a price
 * or a name. Each request subscription is kept in mSubscriptions so gcResource can cancel it
 * before the view and loader are released.
 */
package com.symevia.chinese.view.place.list;

import com.valrodor.libary.net.Fault;
import com.valrodor.libary.utils.CalendarUntil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.symevia.chinese.AppApplication;
import com.symevia.chinese.R;
import com.symevia.chinese.api.HotelsLoader;
import com.symevia.chinese.api.place.HotelInfo;
import com.symevia.chinese.api.place.Hotels;
import com.symevia.chinese.api.place.RListReq;
import com.symevia.chinese.manager.LanguageManager;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class RListPresenter implements RListContract.PresenterRList{
    private RListContract.ViewRList mView;
    /**
     * Holds the request subscriptions so gcResource can cancel them together.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();
    private HotelsLoader mLoadService;

    public RListPresenter(RListContract.ViewRList mView) {
        this.mView = mView;
        // The presenter registers itself with the view here, so the creator does not need to keep
        // the reference.
        this.mView.setPresenter(this);
        mLoadService = new HotelsLoader();
    }

    @Override
    public void gcResource() {
        // Answers still on their way are dropped with the view.
        mSubscriptions.unsubscribe();
        // From here on the view and loader are null, so a later getResultList call would fail with
        // a NullPointerException.
        mView = null;
        mLoadService.gcResource();
        mLoadService = null;
    }

    @Override
    public void getResultList(RListReq req) {
        // Without a region id, or without both dates, the call returns quietly: no progress
        // dialog, no request and no message.
        if(req.getRegionId() == null || req.getRegionId().toString().length() < 1){
            return;
        }
        // 必填
        if(req.getCheckInDate() == null || req.getCheckOutDate() == null){
            return;
        }
        // The dialog shown here is hidden in the success callback and again at the end of the
        // error callback.
        mView.notifyShowProgressDialog();
        mSubscriptions.add(mLoadService.getHotels(req).subscribe(new Action1<Hotels>() {
            @Override
            public void call(Hotels hotels) {
                mView.notifyHideProgressDialog();
                mView.refreshUI(hotels);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only HTTP errors have a body that is read; any other Throwable just hides the
                // dialog.
                if (throwable instanceof HttpException) {
                    HttpException error = (HttpException) throwable;
                    try {
                        String json = error.response().errorBody().string();
                        // A blank error body shows no toast at all; only a parsed Fault leads to a
                        // message.
                        if(json != null && json.trim().length() >= 1){
                            Gson gson = new Gson();
                            Fault fault = gson.fromJson(json, Fault.class);
                            // A Fault marked to show, with a non-blank message, is displayed as it
                            // is. A Fault not marked to show, or one with a blank message, falls
                            // back to the generic loading_fail text.
                            if(null != fault && fault.isShow()){
                                String message = fault.getMessage();
                                if(message == null || message.trim().length() < 1){
                                    mView.showToastMessage(AppApplication.getAppContext().getResources().getString(R.string.loading_fail));
                                }else{
                                    mView.showToastMessage(message);
                                }
                            }else{
                                mView.showToastMessage(AppApplication.getAppContext().getResources().getString(R.string.loading_fail));
                            }
                        }
                    } catch (IOException | JsonParseException e) {
                        // An unreadable body or malformed JSON is only logged, and the code falls
                        // through so the dialog below is still hidden.
                        e.printStackTrace();
                    }
                }
                mView.notifyHideProgressDialog();
            }
        }));
    }

    @Override
    public RListReq createReq(String params) {
        // Blank input gives null rather than an empty request.
        if(params == null || params.trim().length() < 1){
            return  null;
        }
        RListReq req = new RListReq();
        // Pairs are split on "&" and then on "=", so "regionId=12&pageIndex=2" sets regionId "12"
        // and pageIndex 2. Unknown keys are skipped, and a repeated key overwrites the earlier
        // value. A known key with no "=" part, or a number that fails to parse, throws out of this
        // method.
        String[] pairs = params.split("&");
        for(int i =0; i<pairs.length;i++){
            String[] param = pairs[i].split("=");
            if("regionId".equals(param[0])){
                req.setRegionId(param[1]);
            }else if("checkInDate".equals(param[0])){
                // Dates arrive as millisecond timestamps and are stored as the string that
                // CalendarUntil.getTimeString returns.
                req.setCheckInDate(CalendarUntil.getTimeString(Long.parseLong(param[1])));
            }else if("checkOutDate".equals(param[0])){
                req.setCheckOutDate(CalendarUntil.getTimeString(Long.parseLong(param[1])));
            }else if("pageSize".equals(param[0])){
                req.setPageSize(Integer.parseInt(param[1]));
            }else if("pageIndex".equals(param[0])){
                req.setPageIndex(Integer.parseInt(param[1]));
            }else if("propertyName".equals(param[0])){
                req.setPropertyName(param[1]);
            }else if("facilities".equals(param[0])){
                req.setFacilities(param[1]);
            }else if("longitude".equals(param[0])){
                req.setLongitude(Float.parseFloat(param[1]));
            }else if("latitude".equals(param[0])){
                req.setLatitude(Float.parseFloat(param[1]));
            }else if("searchRadius".equals(param[0])) {
                req.setSearchRadius(Integer.parseInt(param[1]));
            }else if("hotelStar".equals(param[0])){
                req.setHotelStar(param[1]);
            }else if("minRate".equals(param[0])){
                req.setMinRate(Integer.parseInt(param[1]));
            }else if("maxRate".equals(param[0])){
                req.setMaxRate(Integer.parseInt(param[1]));
            }else if("rankType".equals(param[0])){
                req.setRankType(Integer.parseInt(param[1]));
            }
        }
        return req;
    }

    @Override
    public String countMonthDay(long date) {
        String result = "";
        String dateTime = CalendarUntil.getTimeString(date);
        // The string is split on "-" and read as year, month and day. So month "03" and day "05"
        // become the mar label plus " 05", with "日" appended when the language is not English.
        String[] times = dateTime.split("-");
        if("en".equalsIgnoreCase(LanguageManager.getInstance().getLanguage())){
            result = getMonthString(times[1]) + " " + times[2];
        }else{
            result = getMonthString(times[1]) + " " + times[2] + "日";
        }
        return result;
    }

    @Override
    public int countSearchNumber(RListReq req) {
        // Counts three kinds of active filter: a price range, a star level and a positive rank
        // type, so the result is 0 to 3.
        int number = 0;
        if(req.getMaxRate()!= null && req.getMinRate() != null){
            // The price range counts only when both bounds are set and the range is narrower than
            // 0 to 9000000. For example, min 0 with max 9000000 adds nothing, while min 200 adds
            // one.
            if(req.getMaxRate() < 9000000 || req.getMinRate() > 0){
                number ++;
            }
        }
        if(req.getHotelStar() != null){
            number ++;
        }
        if(req.getRankType() != null && req.getRankType() > 0){
            number ++;
        }
        return number;
    }

    @Override
    public String mapUrlCreate(List<HotelInfo> hotelInfos) {
        // A null or empty list yields null instead of "[]".
        if(hotelInfos == null || hotelInfos.size() < 1){
            return null;
        }
        // Each hotel becomes an object {longitude, latitude, text}, with the coordinates stored as
        // strings.
        JSONArray array = new JSONArray();
        for(int i = 0; i<hotelInfos.size();i++){
            HotelInfo info = hotelInfos.get(i);
            JSONObject object = new JSONObject();
            try {
                object.put("longitude", info.getGeoInfo().getLongitude().toString());
                object.put("latitude", info.getGeoInfo().getLatitude().toString());
                BigDecimal price = info.getLowestPrice();
                // When the price is missing, or its string form is exactly "0", the label is the
                // hotel name in the current language; otherwise it is "¥" plus the price.
                if(price == null || "0".equalsIgnoreCase(price.toString())){
                    if("en".equalsIgnoreCase(LanguageManager.getInstance().getLanguage())){
                        object.put("text", info.getHotelNameEn());
                    }else{
                        object.put("text", info.getHotelNameCn());
                    }
                }else{
                    object.put("text", "¥" + price.toString());
                }

                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array.toString();
    }

    /**
     * Maps a two-digit month "01" to "12" to its string resource; any other value, such as "1",
     * gives an empty string.
     */
    private String getMonthString(String month){
        String result = "";
        if("01".equalsIgnoreCase(month)){
            result = AppApplication.getAppContext().getResources().getString(R.string.jan);
        }else if("02".equalsIgnoreCase(month)){
            result = AppApplication.getAppContext().getResources().getString(R.string.feb);
        }else if("03".equalsIgnoreCase(month)){
          result = AppApplication.getAppContext().getResources().getString(R.string.mar);
        }else if("04".equalsIgnoreCase(month)){
          result = AppApplication.getAppContext().getResources().getString(R.string.apr);
        }else if("05".equalsIgnoreCase(month)){
          result = AppApplication.getAppContext().getResources().getString(R.string.may);
        }else if("06".equalsIgnoreCase(month)){
          result = AppApplication.getAppContext().getResources().getString(R.string.june);
        }else if("07".equalsIgnoreCase(month)){
            result = AppApplication.getAppContext().getResources().getString(R.string.july);
        }else if("08".equalsIgnoreCase(month)){
          result = AppApplication.getAppContext().getResources().getString(R.string.aug);
        }else if("09".equalsIgnoreCase(month)){
          result = AppApplication.getAppContext().getResources().getString(R.string.sept);
        }else if("10".equalsIgnoreCase(month)){
          result = AppApplication.getAppContext().getResources().getString(R.string.oct);
        }else if("11".equalsIgnoreCase(month)){
          result = AppApplication.getAppContext().getResources().getString(R.string.nov);
        }else if("12".equalsIgnoreCase(month)){
            result = AppApplication.getAppContext().getResources().getString(R.string.dec);
        }
      return  result;
    }
}

/*
 * Drives the hotel detail screen. getHotelDetail and getCoinList start Rx requests and hand their
 * results to the view's two refreshUI overloads. The other methods are helpers that format dates
 * and night counts through CalendarUntil and string resources, group products by room id, and
 * build map marker JSON. The constructor registers this presenter with its view. All request
 * subscriptions share one CompositeSubscription, which gcResource ends together.
 */
package com.symevia.chinese.view.place.detail;

import com.valrodor.libary.net.Fault;
import com.valrodor.libary.utils.CalendarUntil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.symevia.chinese.AppApplication;
import com.symevia.chinese.R;
import com.symevia.chinese.api.HotelsLoader;
import com.symevia.chinese.api.MetadataLoader;
import com.symevia.chinese.api.metadata.MetaDataBeen;
import com.symevia.chinese.api.place.DetailBaseInfo;
import com.symevia.chinese.api.place.DetailProduct;
import com.symevia.chinese.api.place.DetailReq;
import com.symevia.chinese.api.place.DetailRsp;
import com.symevia.chinese.common.Utils;
import com.symevia.chinese.manager.LanguageManager;
import com.symevia.chinese.view.coin.CoinItem;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class RDetailPresenter implements RDetailContract.PresenterRDetail {

    private RDetailContract.ViewRDetail mView;

    private HotelsLoader mLoadService;

    private MetadataLoader mMetaLoadService;

    /**
     * Holds every request subscription so that gcResource can cancel all of them in one call.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    public RDetailPresenter(RDetailContract.ViewRDetail mView) {
        this.mView = mView;
        this.mView.setPresenter(this);
        mLoadService = new HotelsLoader();
        mMetaLoadService = new MetadataLoader();
    }

    /**
     * Releases the view and the hotel loader, and drops the answers still on their way. After this,
     * getHotelDetail can no longer be called.
     */
    @Override
    public void gcResource() {
        mSubscriptions.unsubscribe();
        mView = null;
        mLoadService.gcResource();
        mLoadService = null;
    }

    @Override
    public String mapUrlCreate(DetailRsp detailRsp){
        if(detailRsp==null) return null;
        JSONArray jsonArray = new JSONArray();
        DetailBaseInfo detailBaseInfo = detailRsp.getDetail();

        JSONObject marker = new JSONObject();
        try {
            marker.put("longitude",detailBaseInfo.getGeoInfo().getLongitude().toString());
            marker.put("latitude",detailBaseInfo.getGeoInfo().getLatitude().toString());
            BigDecimal priceMin = detailRsp.getLowestPrice();
            // A lowest price of 268 gives the label "¥268". A null price, or one that prints
            // exactly as "0", falls back to the hotel name instead.
            if(priceMin!=null && !priceMin.toString().equalsIgnoreCase("0")){
                marker.put("text","¥"+priceMin.toString());
            }else{

                // The English name is used only when the current language is "en", in any case;
                // every other language gets the Chinese name.
                if("en".equalsIgnoreCase(LanguageManager.getInstance().getLanguage())){
                    marker.put("text",detailRsp.getDetail().getHotelNameEn());
                }else{
                    marker.put("text",detailRsp.getDetail().getHotelNameCn());
                }

            }


            jsonArray.put(marker);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonArray.toString();

    }

    @Override
    public void getCoinList() {
        // The failure action is empty, so a failed currency request neither refreshes the view nor
        // shows any message.
        mSubscriptions.add(mMetaLoadService.getCurrencyList().
                subscribe(new Action1<MetaDataBeen>() {
                    @Override
                    public void call(MetaDataBeen metaDataBeen) {
                        if(metaDataBeen==null) return;
                        List<HashMap<String,Object>> list = metaDataBeen.getItems();
                        paraserData(list);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                }));
    }

    /**
     * Turns each raw map record into a CoinItem, passing every field through Utils.objToString. A
     * null or empty list returns before refreshUI, so the view keeps whatever it showed before
     * rather than being cleared.
     */
    private void paraserData(List<HashMap<String,Object>> list){
        if(list==null || list.size()<1) return;
        List<CoinItem> mData = new ArrayList();
        for(int i=0;i<list.size();i++){
            HashMap<String,Object> record = list.get(i);
            CoinItem item = new CoinItem();
            item.setCurrency(Utils.objToString(record.get("currency")));
            item.setCname(Utils.objToString(record.get("cname")));
            item.setEname(Utils.objToString(record.get("ename")));
            item.setPublishSystem(Utils.objToString(record.get("publishSystem")));
            item.setImageUrl(Utils.objToString(record.get("imageUrl")));
            mData.add(item);
        }

        mView.refreshUI(mData);
    }

    @Override
    public List<DetailProduct> mergeSpace(String mRoomId, List<DetailProduct> list) {

        if(list==null || list.size()<1) return null;

        List<DetailProduct> mData = new ArrayList();

        for(int i=0;i<list.size();i++){
            String strRoomId = list.get(i).getMroomId();
            // When mRoomId is non-null, a product whose own room id is null never matches, because
            // equalsIgnoreCase(null) is false.
            if(mRoomId!=null && !mRoomId.equalsIgnoreCase(strRoomId)){
                continue;
            }
            mData.add(list.get(i));
        }

        return mData;
    }

    // Collects the distinct room ids, in order of first appearance
    @Override
    public String[] breakUpRoomId(List<DetailProduct> list){
        // A null or empty list gives null, not an empty array.
        if(list==null || list.size()<1) return null;

        String[] strRoomStrings = null;

        for(int i=0;i<list.size();i++){
            String strMroomId = list.get(i).getMroomId();

            if(strRoomStrings!=null && strRoomStrings.length>0){
                boolean isFind = false ;
                for(int j=0;j<strRoomStrings.length;j++){
                    String strPosId = strRoomStrings[j];

                    // Null ids match only each other, and text ids match ignoring case, so the
                    // first spelling seen is kept. For example, [a, A, null, b, null] yields [a,
                    // null, b].
                    if((strMroomId==null && strPosId==null) || (strMroomId!=null && strMroomId.equalsIgnoreCase(strPosId))){
                        isFind = true;
                        break;
                    }

                }
                if(!isFind){
                    // The array grows by exactly one slot for each id that has not been seen
                    // before, keeping earlier ids in place.
                    String[] tmp = new String[strRoomStrings.length+1];
                    System.arraycopy(strRoomStrings,0,tmp,0,strRoomStrings.length);
                    tmp[tmp.length-1] = strMroomId;
                    strRoomStrings = tmp;
                }

            }else{
                strRoomStrings = new String[]{strMroomId};
            }
        }

        return strRoomStrings;
    }

    @Override
    public void getHotelDetail(DetailReq detailReq) {
        // The progress dialog shown here is hidden on both the success path and the failure path.
        mView.notifyShowProgressDialog();
        mSubscriptions.add(mLoadService.getDetailInfo(detailReq).subscribe(new Action1<DetailRsp>() {
            @Override
            public void call(DetailRsp detailRsp) {
                mView.notifyHideProgressDialog();
                mView.refreshUI(detailRsp);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

                // Only HTTP error responses are examined for a message. Any other failure, such as
                // a connection error, hides the dialog without showing a toast.
                if(throwable instanceof HttpException) {

                    HttpException httpException = (HttpException) throwable;
                    try {
                        // The error body is read as text and parsed as a Fault. Its own message is
                        // shown only when the Fault says to show it and the message is non-blank;
                        // every other case shows the generic loading_fail text.
                        String msg = httpException.response().errorBody().string();

                        if(msg!=null && msg.trim().length()>=1) {

                            Gson gson = new Gson();
                            Fault mFault = gson.fromJson(msg,Fault.class);
                            if(null != mFault && mFault.isShow()) {
                                String msgTips = mFault.getMessage();
                                if(msgTips!=null && msgTips.trim().length()>=1){
                                    mView.showToastMessage(msgTips);
                                }else{
                                    mView.showToastMessage(AppApplication.getAppContext().getResources().getString(R.string.loading_fail));
                                }

                            }else{

                                mView.showToastMessage(AppApplication.getAppContext().getResources().getString(R.string.loading_fail));
                            }

                        }else{

                            mView.showToastMessage(AppApplication.getAppContext().getResources().getString(R.string.loading_fail));
                        }
                    } catch (IOException | JsonParseException e) {
                        e.printStackTrace();
                    }

                }

                // This line sits outside the try, so the dialog is hidden after every failure,
                // including the caught ones.
                mView.notifyHideProgressDialog();
            }
        }));
    }

    @Override
    public String countTimeStyle(Long timeStamp) {
        // Formats the timestamp to a dash-separated date string and takes the month from part 1
        // and the day from part 2, so the string must have at least three parts. The weekday index
        // comes from the same string.
        String timeString = CalendarUntil.getTimeString(timeStamp);
        String weekOfDay="";
        int dayIndex =CalendarUntil.getWeekIndexFristDay(timeString);
        weekOfDay = getWeekString(dayIndex);
        String[] dateParts = timeString.split("-");

        // English builds weekday + "," + month label + " " + day. Every other language builds
        // month label + day + "日," + weekday, so a day part of "05" appears as "05日".
        if("en".equalsIgnoreCase(LanguageManager.getInstance().getLanguage())){
            return weekOfDay+","+getMonthString(dateParts[1])+" "+dateParts[2];

        }

        return getMonthString(dateParts[1])+dateParts[2]+"日,"+weekOfDay;
    }

    /**
     * Only the two-digit values "01" to "12" map to month labels. Anything else, for example "1"
     * without a leading zero, becomes "".
     */
    private String getMonthString(String strMonth){

        if("01".equalsIgnoreCase(strMonth)){
            strMonth = AppApplication.getAppContext().getResources().getString(R.string.jan_number);
        }else if("02".equalsIgnoreCase(strMonth)){
            strMonth = AppApplication.getAppContext().getResources().getString(R.string.feb_number);
        }else if("03".equalsIgnoreCase(strMonth)){
            strMonth = AppApplication.getAppContext().getResources().getString(R.string.mar_number);
        }else if("04".equalsIgnoreCase(strMonth)){
            strMonth = AppApplication.getAppContext().getResources().getString(R.string.apr_number);
        }else if("05".equalsIgnoreCase(strMonth)){
            strMonth = AppApplication.getAppContext().getResources().getString(R.string.may_number);
        }else if("06".equalsIgnoreCase(strMonth)){
            strMonth = AppApplication.getAppContext().getResources().getString(R.string.june_number);
        }else if("07".equalsIgnoreCase(strMonth)){
            strMonth = AppApplication.getAppContext().getResources().getString(R.string.july_number);
        }else if("08".equalsIgnoreCase(strMonth)){
            strMonth = AppApplication.getAppContext().getResources().getString(R.string.aug_number);
        }else if("09".equalsIgnoreCase(strMonth)){
            strMonth = AppApplication.getAppContext().getResources().getString(R.string.sept_number);
        }else if("10".equalsIgnoreCase(strMonth)){
            strMonth = AppApplication.getAppContext().getResources().getString(R.string.oct_number);
        }else if("11".equalsIgnoreCase(strMonth)){
            strMonth = AppApplication.getAppContext().getResources().getString(R.string.nov_number);
        }else if("12".equalsIgnoreCase(strMonth)){
            strMonth = AppApplication.getAppContext().getResources().getString(R.string.dec_number);
        }else{
            strMonth = "";
        }

        return strMonth;
    }

    /**
     * The index follows java.util.Calendar, from SUNDAY (1) to SATURDAY (7); any other value gives
     * "".
     */
    private String getWeekString(int dayIndex){

        switch (dayIndex) {
            case Calendar.SUNDAY:
                return AppApplication.getAppContext().getResources().getString(R.string.week_sun);
            case Calendar.MONDAY:
                return AppApplication.getAppContext().getResources().getString(R.string.week_mon);
            case Calendar.TUESDAY:
                return AppApplication.getAppContext().getResources().getString(R.string.week_tue);
            case Calendar.WEDNESDAY:
                return AppApplication.getAppContext().getResources().getString(R.string.week_wed);
            case Calendar.THURSDAY:
                return AppApplication.getAppContext().getResources().getString(R.string.week_thu);
            case Calendar.FRIDAY:
                return AppApplication.getAppContext().getResources().getString(R.string.week_fri);
            case Calendar.SATURDAY:
                return AppApplication.getAppContext().getResources().getString(R.string.week_sat);
        }

        return "";
    }

    @Override
    public String countNday(Long checkIn, Long checkOut) {
        String checkInTime = CalendarUntil.getTimeString(checkIn);
        String checkOutTime = CalendarUntil.getTimeString(checkOut);
        // Both timestamps go through the same date formatting before CalendarUntil counts the days
        // between them.
        int countOfDays = CalendarUntil.countDay(checkInTime,checkOutTime);
        // The night count is the day count minus one; for example, a countDay result of 3 gives "2
        // " followed by the night label.
        return ""+(countOfDays-1)+" "+AppApplication.getAppContext().getResources().getString(R.string.night);
    }
}

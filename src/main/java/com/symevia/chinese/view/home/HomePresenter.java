/*
 * Formats stay information for the home screen (night counts, weekday names and month-day text)
 * and loads the screen's remote data, handing the results to the view it was built with. The
 * constructor registers this presenter with the view and creates its own MetadataLoader. The two
 * load methods subscribe to that loader, turn each reply's item maps into beans and call back into
 * the view. Every subscription is kept in one composite so that gcResource can cancel them all
 * together. The formatting methods run synchronously and read localized text from the application
 * context; after gcResource the view and the loader are null, so no method that uses them may run
 * again.
 */
package com.symevia.chinese.view.home;

import com.valrodor.libary.storage.MemoryManager;
import com.valrodor.libary.utils.CalendarUntil;
import com.google.gson.Gson;
import com.symevia.chinese.AppApplication;
import com.symevia.chinese.R;
import com.symevia.chinese.api.MetadataLoader;
import com.symevia.chinese.api.metadata.HomeBannerBeen;
import com.symevia.chinese.api.metadata.MetaDataBeen;
import com.symevia.chinese.common.Utils;
import com.symevia.chinese.manager.LanguageManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class HomePresenter implements MainContract.PresenterHome{

    private MainContract.ViewHome mView;
    /**
     * Holds every load subscription; in RxJava 1, once a CompositeSubscription is unsubscribed, it
     * also unsubscribes anything added to it later, so this presenter cannot load again after
     * gcResource.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    private MetadataLoader metadataLoader;

    /**
     * Registers with the view immediately, so the view holds this presenter before any load
     * starts.
     */
    public HomePresenter(MainContract.ViewHome view){
        this.mView = view;
        mView.setPresenter(this);
        metadataLoader = new MetadataLoader();
    }

    @Override
    public void gcResource() {
        // Answers still on their way are dropped with the view.
        mSubscriptions.unsubscribe();
        // The view is cleared only after the subscriptions are cancelled, so a pending callback
        // never reaches refreshDefult or refreshBanner with a null view.
        mView = null;
        metadataLoader.gcResource();
        metadataLoader = null;
    }

    @Override
    public String countNday(Long startTime, Long endTime) {
        // Both timestamps become date strings, CalendarUntil.countDay counts between them and one
        // is subtracted before the localized night word is added; if countDay returns 3, the
        // result is "(2 " + night text + ")".
        return "(" + (CalendarUntil.countDay(CalendarUntil.getTimeString(startTime), CalendarUntil.getTimeString(endTime)) - 1) + " " + AppApplication.getAppContext().getResources().getString(R.string.night) + ")";
    }

    @Override
    public String countWeek(String time) {
        // CalendarUntil supplies a day index, and getWeekString matches it against the Calendar
        // weekday constants; an index outside them gives an empty string.
        return getWeekString(CalendarUntil.getWeekIndexFristDay(time));
    }

    @Override
    public String countDate(String time) {
        String result = time;
        // Expects at least three dash-separated parts, with the month second and the day third;
        // fewer parts throw ArrayIndexOutOfBoundsException on the index reads below.
        String[] dates = time.split("-");
        if ("en".equalsIgnoreCase(LanguageManager.getInstance().getLanguage())) {
            // Only English gets a month name: parts ending "03" and "05" give the March string
            // followed by " 05".
            result = getMonthString(dates[1]) + " " + dates[2];
        }else{
            // Every other language keeps the numeric month and day, each followed by its own fixed
            // character; the initial value of result is overwritten in both branches.
            result = dates[1] + "\u6708" + dates[2] + "\u65e5";
        }
        return result;
    }

    @Override
    public void getHomeDefultCity(final boolean currentRefresh) {
        mSubscriptions.add(metadataLoader.getHomeDefultCity().subscribe(new Action1<MetaDataBeen>() {
            @Override
            public void call(MetaDataBeen been) {
                // Only the first item of the reply is read.
                HomeDefultCity defultCity = paraseMetaData(been.getItems().get(0));
                String defultStr = new Gson().toJson(defultCity);
                // The city is saved as JSON under "key_home_defult" on every success, whatever
                // currentRefresh is, so the stored value is updated even when the view is not.
                MemoryManager.getInstance().postString(AppApplication.getAppContext(),MemoryManager.EXCUTE_POST,"key_home_defult",defultStr,0L);
                if (!currentRefresh) {
                    mView.refreshDefult(defultCity);
                }
            }
        }, new Action1<Throwable>() {
            // A failed load does nothing: the stored city is left as it was and the view is not
            // called.
            @Override
            public void call(Throwable throwable) {

            }
        }));
    }

    @Override
    public void bannerConfig() {
        mSubscriptions.add(metadataLoader.bannerConfig().subscribe(new Action1<MetaDataBeen>() {
            @Override
            public void call(MetaDataBeen metaDataBeen) {
                // Each item becomes one banner in reply order, and the whole list goes to the view
                // at once; an empty reply gives an empty list.
                List<HomeBannerBeen> homeBannerBeen = paraseBannerMetaData(metaDataBeen.getItems());
                mView.refreshBanner(homeBannerBeen);
            }
        }, new Action1<Throwable>() {
            // On failure the view is not called, so it keeps whatever banners it already shows.
            @Override
            public void call(Throwable throwable) {

            }
        }));
    }

    /**
     * Copies a fixed set of keys from each map into a new HomeBannerBeen: the title, three
     * subtitles, an English form of each, the Android image URL and the link URL; a key missing
     * from a map reaches Utils.objToString as null.
     */
    private List<HomeBannerBeen> paraseBannerMetaData(List<HashMap<String, Object>> metaDataBeens) {
        List<HomeBannerBeen> bannerBeen = new ArrayList<>();
        for (int i = 0;i < metaDataBeens.size();i++) {
            HashMap<String, Object> bannerItem = metaDataBeens.get(i);
            HomeBannerBeen been = new HomeBannerBeen();
            been.setTitle(Utils.objToString(bannerItem.get("title")));
            been.setTitle_en(Utils.objToString(bannerItem.get("title_en")));

            been.setSubtitle_1(Utils.objToString(bannerItem.get("subtitle_1")));
            been.setSubtitle_en_1(Utils.objToString(bannerItem.get("subtitle_en_1")));

            been.setSubtitle_2(Utils.objToString(bannerItem.get("subtitle_2")));
            been.setSubtitle_en_2(Utils.objToString(bannerItem.get("subtitle_en_2")));

            been.setSubtitle_3(Utils.objToString(bannerItem.get("subtitle_3")));
            been.setSubtitle_en_3(Utils.objToString(bannerItem.get("subtitle_en_3")));

            been.setImageUrlAndroid(Utils.objToString(bannerItem.get("imageUrlAndroid")));
            been.setUrl(Utils.objToString(bannerItem.get("url")));
            bannerBeen.add(been);
        }
        return bannerBeen;
    }

    /**
     * Reads cityId, nameEn and nameCn from one item; the Gson form of the result is what
     * getHomeDefultCity stores.
     */
    private HomeDefultCity paraseMetaData(HashMap<String, Object> metaDataBeen) {
        HomeDefultCity defultCity = new HomeDefultCity();

        defultCity.setCityId(Utils.objToString(metaDataBeen.get("cityId")));
        defultCity.setCityEnName(Utils.objToString(metaDataBeen.get("nameEn")));
        defultCity.setCityName(Utils.objToString(metaDataBeen.get("nameCn")));

        return defultCity;
    }

    /**
     * Calendar numbers the weekdays from SUNDAY (1) to SATURDAY (7); any other index leaves the
     * result empty.
     */
    private String getWeekString(int weakIndex) {
        String result = "";
        switch (weakIndex){
            case Calendar.SUNDAY:
                result = AppApplication.getAppContext().getResources().getString(R.string.week_sun);
                break;
            case Calendar.MONDAY:
                result = AppApplication.getAppContext().getResources().getString(R.string.week_mon);
                break;
            case Calendar.TUESDAY:
                result = AppApplication.getAppContext().getResources().getString(R.string.week_tue);
                break;
            case Calendar.WEDNESDAY:
                result = AppApplication.getAppContext().getResources().getString(R.string.week_wed);
                break;
            case Calendar.THURSDAY:
                result = AppApplication.getAppContext().getResources().getString(R.string.week_thu);
                break;
            case Calendar.FRIDAY:
                result = AppApplication.getAppContext().getResources().getString(R.string.week_fri);
                break;
            case Calendar.SATURDAY:
                result = AppApplication.getAppContext().getResources().getString(R.string.week_sat);
                break;
        }
        return result;
    }

    /**
     * Accepts months with or without a leading zero, so "3" and "03" both map to March; anything
     * else, such as "13" or "003", returns an empty string.
     */
    private String getMonthString(String month) {
        String result = "";
        switch (month){
            case "01":
            case "1":
                result = AppApplication.getAppContext().getResources().getString(R.string.jan);
                break;
            case "02":
            case "2":
                result = AppApplication.getAppContext().getResources().getString(R.string.feb);
                break;
            case "03":
            case "3":
                result = AppApplication.getAppContext().getResources().getString(R.string.mar);
                break;
            case "04":
            case "4":
                result = AppApplication.getAppContext().getResources().getString(R.string.apr);
                break;
            case "05":
            case "5":
                result = AppApplication.getAppContext().getResources().getString(R.string.may);
                break;
            case "06":
            case "6":
                result = AppApplication.getAppContext().getResources().getString(R.string.june);
                break;
            case "07":
            case "7":
                result = AppApplication.getAppContext().getResources().getString(R.string.july);
                break;
            case "08":
            case "8":
                result = AppApplication.getAppContext().getResources().getString(R.string.aug);
                break;
            case "09":
            case "9":
                result = AppApplication.getAppContext().getResources().getString(R.string.sept);
                break;
            case "10":
                result = AppApplication.getAppContext().getResources().getString(R.string.oct);
                break;
            case "11":
                result = AppApplication.getAppContext().getResources().getString(R.string.nov);
                break;
            case "12":
                result = AppApplication.getAppContext().getResources().getString(R.string.dec);
                break;
        }
        return result;
    }
}

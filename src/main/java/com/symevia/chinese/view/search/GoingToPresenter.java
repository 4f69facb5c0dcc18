/*
 * Fetches destination suggestions for typed text and turns them into ResultSugInfo rows for the
 * view. getSugInfoList calls HotelsLoader. On success, createSugInfolistData merges the city and
 * hotel parts of the answer into one list, with names and addresses in the current language. On an
 * HTTP error it shows a server message or a generic failure toast. The constructor registers the
 * presenter with its view through setPresenter.
 */
package com.symevia.chinese.view.search;

import com.valrodor.libary.net.Fault;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.symevia.chinese.AppApplication;
import com.symevia.chinese.R;
import com.symevia.chinese.api.HotelsLoader;
import com.symevia.chinese.api.place.SugInfoBase;
import com.symevia.chinese.api.place.SugInfoCity;
import com.symevia.chinese.api.place.SugInfoHotel;
import com.symevia.chinese.api.place.SugRegionInfo;
import com.symevia.chinese.manager.LanguageManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.adapter.rxjava.HttpException;

import rx.functions.Action1;

public class GoingToPresenter implements SearchContract.PresenterSearchGoing {
    private SearchContract.ViewSearchGoing mView;
    private HotelsLoader mLoadService;

    public GoingToPresenter(SearchContract.ViewSearchGoing mView) {
        this.mView = mView;
        this.mView.setPresenter(this);
        mLoadService = new HotelsLoader();
    }

    @Override
    public void gcResource() {
        // Only the loader is released; a later getSugInfoList call would hit a null loader.
        mLoadService = null;
    }

    @Override
    public void getSugInfoList(String content, String regionId) {
        // Blank text sends nothing, so the view's list stays as it was.
        if(content == null || content.trim().length() < 1){
            return;
        }
        // Each call starts its own request, and every answer replaces the whole list through
        // refreshListData.
        mLoadService.getSugInfoList(content, regionId).subscribe(new Action1<SugInfoBase>() {
            @Override
            public void call(SugInfoBase sugInfoBase) {
                createSugInfolistData(sugInfoBase);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Non-HTTP failures skip straight to hiding the progress dialog.
                if (throwable instanceof HttpException) {
                    HttpException error = (HttpException) throwable;
                    try {
                        String json = error.response().errorBody().string();
                        // Every readable HTTP error leads to a toast. A Fault marked to show, with
                        // text, gives its message; a Fault not marked to show, a blank message or
                        // a blank body gives loading_fail.
                        if(json != null && json.trim().length() >= 1){
                            Gson gson = new Gson();
                            Fault fault = gson.fromJson(json, Fault.class);
                            if(null != fault && fault.isShow()){
                                String message = fault.getMessage();
                                if(message == null || message.trim().length() < 1){
                                    mView.showToastMessage(AppApplication.getAppContext()
                                            .getResources().getString(R.string.loading_fail));
                                }else {
                                    mView.showToastMessage(message);
                                }
                            }else{
                                mView.showToastMessage(AppApplication.getAppContext()
                                        .getResources().getString(R.string.loading_fail));
                            }
                        }else{
                            mView.showToastMessage(AppApplication.getAppContext()
                                    .getResources().getString(R.string.loading_fail));
                        }
                    } catch (IOException | JsonParseException e) {
                        // An unreadable body or malformed JSON is only logged, with no toast.
                        e.printStackTrace();
                    }
                }
                mView.notifyHideProgressDialog();
            }
        });
    }

    private void createSugInfolistData(SugInfoBase base){
        // A missing answer or data block is passed on as null, which the view shows as an empty
        // list.
        if(base == null || base.getData() == null){
            mView.refreshListData(null);
            return;
        }
        // The language is read once, so cities and hotels use the same one: "en" picks the _en
        // fields, and any other value picks the _cn ones.
        String language = LanguageManager.getInstance().getLanguage();
        List<ResultSugInfo> results = new ArrayList<>();
        List<SugInfoCity> cities = base.getData().getCity();
        // 添加城市
        if(cities != null && cities.size() > 0){
            for(int i = 0; i<cities.size(); i++){
                // Entries without region info are skipped, because both the id and the address
                // come from it.
                SugRegionInfo regionInfo = cities.get(i).getRegion_info();
                if(regionInfo == null){
                    continue;
                }
                ResultSugInfo info = new ResultSugInfo();
                info.setId(regionInfo.getDest_id());
                info.setType("sug_type_city");
                if("en".equalsIgnoreCase(language)){
                    info.setName(regionInfo.getDest_name_en());
                    String address = "";
                    // The address joins province and country with ", " and leaves out null or
                    // "None" parts. "Guangdong" and "China" give "Guangdong, China", "None" and
                    // "China" give "China", and both missing give "".
                    if(regionInfo.getProvince_name_en() != null && !"None".equalsIgnoreCase(regionInfo.getProvince_name_en())){
                        address = address + regionInfo.getProvince_name_en();
                    }
                    if(regionInfo.getCountry_name_en() != null && !"None".equalsIgnoreCase(regionInfo.getCountry_name_en())){
                        address = address + (address.trim().length() < 1 ? regionInfo.getCountry_name_en()
                                : (", " + regionInfo.getCountry_name_en()));
                    }
                    info.setAddress(address);
                }else{
                    info.setName(regionInfo.getDest_name_cn());
                    String address = "";
                    if(regionInfo.getProvince_name_cn() != null && !"None".equalsIgnoreCase(regionInfo.getProvince_name_cn())){
                        address = address + regionInfo.getProvince_name_cn();
                    }
                    if(regionInfo.getCountry_name_cn() != null && !"None".equalsIgnoreCase(regionInfo.getCountry_name_cn())){
                        address = address + (address.trim().length() < 1 ? regionInfo.getCountry_name_cn()
                                : (", " + regionInfo.getCountry_name_cn()));
                    }
                    info.setAddress(address);
                }
                results.add(info);
            }
        }
        // 添加酒店
        List<SugInfoHotel> hotels =  base.getData().getHotel();
        if(hotels != null && hotels.size() > 0){
            for(int i = 0; i< hotels.size();i++){
                // Hotel entries also need region info for the address, but their id and name come
                // from the hotel itself.
                SugRegionInfo regionInfo = hotels.get(i).getRegion_info();
                if(regionInfo == null){
                    continue;
                }
                ResultSugInfo info = new ResultSugInfo();
                info.setId(hotels.get(i).getId());
                info.setType("sug_type_hotel");
                if("en".equalsIgnoreCase(language)){
                    info.setName(hotels.get(i).getName_en());
                    String address = "";
                    if(regionInfo.getProvince_name_en() != null && !"None".equalsIgnoreCase(regionInfo.getProvince_name_en())){
                        address = address + regionInfo.getProvince_name_en();
                    }
                    if(regionInfo.getCountry_name_en() != null && !"None".equalsIgnoreCase(regionInfo.getCountry_name_en())){
                        address = address + (address.trim().length() < 1 ? regionInfo.getCountry_name_en()
                                : (", " + regionInfo.getCountry_name_en()));
                    }
                    info.setAddress(address);
                }else{
                    info.setName(hotels.get(i).getName_cn());
                    String address = "";
                    if(regionInfo.getProvince_name_cn() != null && !"None".equalsIgnoreCase(regionInfo.getProvince_name_cn())){
                        address = address + regionInfo.getProvince_name_cn();
                    }
                    if(regionInfo.getCountry_name_cn() != null && !"None".equalsIgnoreCase(regionInfo.getCountry_name_cn())){
                        address = address + (address.trim().length() < 1 ? regionInfo.getCountry_name_cn()
                                : (", " + regionInfo.getCountry_name_cn()));
                    }
                    info.setAddress(address);
                }
                results.add(info);
            }
        }
        // Cities come before hotels in the list.
        mView.refreshListData(results);
    }
}

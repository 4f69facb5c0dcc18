/*
 * Loads the country list and converts it for the view. The constructor links itself to the view
 * and creates a MetadataLoader. getListData subscribes to that loader's country list and passes
 * each result to the view's refreshUI. gcResource cancels the subscription and releases both the
 * view and the loader.
 */
package com.symevia.chinese.view.countriesandregions;

import com.symevia.chinese.api.MetadataLoader;
import com.symevia.chinese.api.metadata.MetaDataBeen;
import com.symevia.chinese.common.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class CountriesAndRegionsPresenter implements CountriesAndRegionsContract.PresenterCountriesAndRegions {
    private CountriesAndRegionsContract.ViewCountriesAndRegions mView;
    /**
     * Holds every load subscription so that gcResource can cancel them all together.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();
    private MetadataLoader mLoadService;

    public CountriesAndRegionsPresenter(CountriesAndRegionsContract.ViewCountriesAndRegions view) {
        mView = view;
        mView.setPresenter(this);
        mLoadService = new MetadataLoader();
    }

    @Override
    public void gcResource() {
        // Answers still on their way are dropped with the view.
        mSubscriptions.unsubscribe();
        mView = null;
        mLoadService.gcResource();
        mLoadService = null;
    }

    @Override
    public void getListData() {
        mSubscriptions.add(mLoadService.getCountriesList().subscribe(new Action1<MetaDataBeen>() {
            @Override
            public void call(MetaDataBeen metaDataBeen) {
                mView.refreshUI(metaDataBeen);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        }));
    }


    @Override
    public List<CountriesListItem> paraserData(List<HashMap<String, Object>> datas) {
        // Null or empty input returns null, not an empty list, so callers must check for it.
        if(datas == null || datas.size() < 1){
            return null;
        }
        List<CountriesListItem> listData = new ArrayList<>();
        // Builds one item per map, in input order.
        for(int i=0;i<datas.size();i++){
            HashMap<String,Object> map = datas.get(i);
            CountriesListItem item = new CountriesListItem();
            // The map's "code" value must be a Double or absent. It is truncated to an int, so
            // 86.0 becomes 86. When it is absent, the item keeps the code it was created with.
            Double code = (Double) map.get("code");
            if(code != null){
                item.setCode((int)(double)code);
            }
            item.setDescribe(Utils.objToString(map.get("describe")));
            item.setEn(Utils.objToString(map.get("en")));
            item.setName(Utils.objToString(map.get("name")));
            listData.add(item);
        }
        return listData;
    }
}

/*
 * Pairs the country list view with its presenter: the presenter loads the list and turns raw maps
 * into CountriesListItem rows, and the view receives the loaded MetaDataBeen through refreshUI.
 */
package com.symevia.chinese.view.countriesandregions;

import com.symevia.chinese.BasePresenter;
import com.symevia.chinese.BaseView;
import com.symevia.chinese.api.metadata.MetaDataBeen;

import java.util.HashMap;
import java.util.List;

public class CountriesAndRegionsContract {

    public interface ViewCountriesAndRegions extends BaseView<PresenterCountriesAndRegions> {
        void refreshUI(MetaDataBeen item);
    }


    public interface PresenterCountriesAndRegions extends BasePresenter {
        void getListData();
        List<CountriesListItem> paraserData(List<HashMap<String, Object>> datas);
    }
}

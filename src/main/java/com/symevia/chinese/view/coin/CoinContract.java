/*
 * Pairs the presenter and view interfaces for currency selection. The presenter loads the currency
 * list, converts raw maps to CoinItem and refreshes exchange rates for a chosen currency. The view
 * receives the list data and a single success flag for the rate refresh.
 */
package com.symevia.chinese.view.coin;

import com.symevia.chinese.BasePresenter;
import com.symevia.chinese.BaseView;
import com.symevia.chinese.api.metadata.MetaDataBeen;

import java.util.HashMap;
import java.util.List;

/**
 * 功能描述：
 * 货币选择接口
 */

public class CoinContract {
    public interface PresenterCoin extends BasePresenter {

        void getCoinList();

        List<CoinItem> paraserData(List<HashMap<String, Object>> items);

        void updateRate(String currency);

    }

    public interface ViewCoin extends BaseView<PresenterCoin> {
        void refreshUI(MetaDataBeen metaDataBeen);

        void updateRateOk_Fail(boolean succeeded);
    }
}

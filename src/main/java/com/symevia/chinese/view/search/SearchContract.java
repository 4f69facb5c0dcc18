/*
 * Pairs a view that refreshes a list of ResultSugInfo suggestions with a presenter that fetches
 * them for keywords within a region.
 */
package com.symevia.chinese.view.search;

import com.symevia.chinese.BasePresenter;
import com.symevia.chinese.BaseView;

import java.util.List;

public class SearchContract {
    public interface ViewSearchGoing extends BaseView<PresenterSearchGoing> {
        void refreshListData(List<ResultSugInfo> resultSugInfoList);
    }

    public interface PresenterSearchGoing extends BasePresenter {
        void getSugInfoList(String keyWords, String regionId);
    }
}

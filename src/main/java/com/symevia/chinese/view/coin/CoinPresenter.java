/*
 * Loads the currency list and refreshes exchange rates for a chosen currency. getCoinList passes
 * the MetadataLoader result to the view, and paraserData turns its raw maps into CoinItem rows.
 * updateRate fires two rate requests at once: CNY to the chosen currency and USD to the chosen
 * currency. Each success stores its rate in ExchangeRateManager. The two callbacks share a counter
 * and a failure flag, so the view receives one combined result. gcResource cancels the
 * subscriptions and releases both loaders and the view.
 */
package com.symevia.chinese.view.coin;

import com.symevia.chinese.api.MetadataLoader;
import com.symevia.chinese.api.RatesConvertLoader;
import com.symevia.chinese.api.metadata.MetaDataBeen;
import com.symevia.chinese.api.rateConvert.RateRsp;
import com.symevia.chinese.common.Utils;
import com.symevia.chinese.manager.ExchangeRateManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 功能描述：
 * 货币选择列表
 */

public class CoinPresenter implements CoinContract.PresenterCoin {
    private CoinContract.ViewCoin mView;
    private CompositeSubscription mSubscriptions = new CompositeSubscription();
    private MetadataLoader mLoadService;
    private RatesConvertLoader mRateConvert;
    /**
     * How many of the two rate requests have answered in the current updateRate call.
     */
    private int updateRateAnswered = 0;
    /**
     * Set once either rate request fails in the current updateRate call.
     */
    private boolean updateRateFailed = false;

    public CoinPresenter(CoinContract.ViewCoin view) {
        mView = view;
        mView.setPresenter(this);
        mLoadService = new MetadataLoader();
        mRateConvert = new RatesConvertLoader();
    }

    @Override
    public void gcResource() {
        // Answers still on their way are dropped with the view.
        mSubscriptions.unsubscribe();
        mView = null;
        mLoadService.gcResource();
        mLoadService = null;
        mRateConvert.gcResource();
        mRateConvert = null;
    }

    @Override
    public void getCoinList() {
        // Errors are ignored, so on failure the list simply stays empty.
        mSubscriptions.add(mLoadService.getCurrencyList().subscribe(new Action1<MetaDataBeen>() {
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
    public List<CoinItem> paraserData(List<HashMap<String, Object>> items) {
        // Returns null for missing or empty input; the adapter shows zero rows for null.
        if (items == null || items.size() < 1) {
            return null;
        }
        List<CoinItem> listDate = new ArrayList<CoinItem>();
        for (int i = 0; i < items.size(); i++) {
            HashMap<String, Object> hashMap = items.get(i);
            CoinItem coinItemBeen = new CoinItem();
            coinItemBeen.setCurrency(Utils.objToString(hashMap.get("currency")));
            coinItemBeen.setCname(Utils.objToString(hashMap.get("cname")));
            // Each map's currency, cname, ename, publishSystem and imageUrl values go through
            // Utils.objToString, and item order is kept.
            coinItemBeen.setEname(Utils.objToString(hashMap.get("ename")));
            coinItemBeen.setPublishSystem(Utils.objToString(hashMap.get("publishSystem")));
            coinItemBeen.setImageUrl(Utils.objToString(hashMap.get("imageUrl")));
            listDate.add(coinItemBeen);
        }
        return listDate;
    }

    @Override
    public void updateRate(String currency) {
        // Choosing CNY (any case) succeeds at once without any request.
        if ("cny".equalsIgnoreCase(currency)) {
            mView.updateRateOk_Fail(true);
            return;
        }
        // counts the two rate responses of this request, and whether one of them failed
        updateRateAnswered = 0;
        updateRateFailed = false;
        // Rate from CNY to the chosen currency; it is stored as the CNY rate.
        mSubscriptions.add(mRateConvert.getRatesConvert("CNY", currency).subscribe(new Action1<RateRsp>() {
            @Override
            public void call(RateRsp rateRsp) {
                // An answer without a rate returns here without counting as an answer.
                if (rateRsp == null || rateRsp.getRate() == null) {
                    return;
                }
                ExchangeRateManager.getInstance().setExChangeRateCNY_TOKEN(rateRsp.getRate());
                // Example: CNY succeeds first, so the count is 1; USD then fails, which sets the
                // flag and makes the count 2, and the view receives false.
                updateRateAnswered += 1;
                // Once both have answered, success is reported only when neither failed, in
                // whichever order they arrive.
                if (updateRateAnswered == 2) {
                    mView.updateRateOk_Fail(!updateRateFailed);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // The flag is set before counting, so a success that arrives second still reports
                // false.
                updateRateFailed = true;
                updateRateAnswered += 1;
                if (updateRateAnswered == 2) {
                    mView.updateRateOk_Fail(false);
                }
            }
        }));
        // Rate from USD to the chosen currency; it is stored as the USD rate.
        mSubscriptions.add(mRateConvert.getRatesConvert("USD", currency).subscribe(new Action1<RateRsp>() {
            @Override
            public void call(RateRsp rateRsp) {
                if (rateRsp == null || rateRsp.getRate() == null) {
                    return;
                }
                ExchangeRateManager.getInstance().setExChangeRateUSD_TOKEN(rateRsp.getRate());
                updateRateAnswered += 1;
                if (updateRateAnswered == 2) {
                    mView.updateRateOk_Fail(!updateRateFailed);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                updateRateFailed = true;
                // Whichever callback brings the count to 2 reports the result, so exactly one
                // report follows two counted answers.
                updateRateAnswered += 1;
                if (updateRateAnswered == 2) {
                    mView.updateRateOk_Fail(false);
                }
            }
        }));

    }
}

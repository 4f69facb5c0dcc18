/*
 * Loads the supported currencies with their rates and writes room inventory and prices to the
 * contract. getSupportCurrencyList works on a new thread. It first asks for the ETH rate under id
 * 0, then resolves each contract currency id to a token address and name and asks for that name's
 * rate. Each rate lookup against "CNY" that returns a rate reaches the view through
 * refreshRateList. editRpInfo shows progress, writes on a worker thread, reports saveResult, and
 * hides progress. gcResource drops the view and the rate loader.
 */
package com.symevia.chinese.host.view.houserelease;

import com.symevia.chinese.api.ContractLoader;
import com.symevia.chinese.api.RatesConvertLoader;
import com.symevia.chinese.api.rateConvert.RateRsp;

import java.math.BigInteger;
import java.util.List;

import rx.functions.Action1;

public class EditRoomStateAndPricePresenter implements ReleasePublicContract.PresenterViewEditRoom {
    private ReleasePublicContract.ViewEditRoom mView;
    private RatesConvertLoader mRateConvert;

    public EditRoomStateAndPricePresenter(ReleasePublicContract.ViewEditRoom view) {
        mView = view;
        mView.setPresenter(this);
        mRateConvert = new RatesConvertLoader();
    }

    @Override
    public void gcResource() {
        mView = null;
        mRateConvert.gcResource();
        mRateConvert = null;
    }

    @Override
    public void getSupportCurrencyList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //获取币种信息
                    BigInteger idEth = new BigInteger("0");
                    String currency = "ETH";
                    getRateConvert(idEth, currency);
                    //通过id查询币种信息
                    List<BigInteger> resultList = null;
                    resultList = ContractLoader.getInstance().getSupportCurrencyList();
                    for (int i = 0; i < resultList.size(); i++) {
                        BigInteger id = resultList.get(i);
                        String tokenAddress = ContractLoader.getInstance().getTokenAddressById(id);
                        String tokenNmae = ContractLoader.getInstance().getTokenNameByAddress(tokenAddress);
                        // The token name is upper-cased before the rate lookup, and the view shows
                        // it in that form.
                        getRateConvert(id, tokenNmae.toUpperCase());
                    }
                } catch (Exception e) {

                }
            }
        }).start();
    }

    @Override
    public void getRateConvert(final BigInteger id, final String currency) {
        // Asks the rate loader for the rate between "CNY" and this currency. The id and currency
        // are captured for the callback.
        mRateConvert.getRatesConvert("CNY", currency).
                subscribe(new Action1<RateRsp>() {
                    @Override
                    public void call(RateRsp rateRsp) {
                        // A response without a rate is dropped, so that currency never appears on
                        // the screen.
                        if (rateRsp == null || rateRsp.getRate() == null) {
                            return;
                        }
                        mView.refreshRateList(id, currency, rateRsp.getRate());
                    }
                }, new Action1<Throwable>() {
                    // Lookup errors are ignored, and the currency is simply left out.
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    @Override
    public void editRpInfo(final BigInteger rpId, final List<BigInteger> dates, final BigInteger inventory, final List<BigInteger> tokens, final List<BigInteger> prices) {
        mView.notifyShowProgressDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A blocking contract write on this worker thread. Its boolean result goes
                    // straight to saveResult.
                    boolean result = ContractLoader.getInstance().writeInventoriesPrices(rpId, dates, inventory, tokens, prices);
                    mView.saveResult(result);
                } catch (Exception e) {
                    // The screen may have been closed meanwhile; then there is no one to tell.
                    if (mView != null) {
                        mView.saveResult(false);
                    }
                }
                // Progress is hidden after either path, as long as the view is still attached.
                if (mView != null) {
                    mView.notifyHideProgressDialog();
                }
            }
        }).start();
    }

    @Override
    public void getRpPrice(BigInteger rpId, List<BigInteger> dates, BigInteger inventory) {

    }
}

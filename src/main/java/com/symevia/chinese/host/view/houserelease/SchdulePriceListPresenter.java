/*
 * Presenter for the price table: it reads one token's prices for a set of schedule times from the
 * contract on a new thread, passes them to the view, and formats schedule times for display.
 */
package com.symevia.chinese.host.view.houserelease;

import com.symevia.chinese.api.ContractLoader;

import java.math.BigInteger;
import java.util.List;

public class SchdulePriceListPresenter implements ReleasePublicContract.PresenterViewEditRoomPriceList{

    private ReleasePublicContract.ViewEditRoomPriceList mView;

    /**
     * Registers itself with the view, and that is how the view gets its presenter.
     */
    public SchdulePriceListPresenter(ReleasePublicContract.ViewEditRoomPriceList view){
        this.mView = view;
        this.mView.setPresenter(this);
    }

    @Override
    public void gcResource() {
        mView = null;
    }

    @Override
    public void getTokenPriceList(final BigInteger vendorId ,final BigInteger token,final BigInteger rpId,final List<BigInteger> times) {
        // Shown on the calling thread before the worker starts; the view posts it to the UI
        // thread.
        mView.notifyShowProgressDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<BigInteger> priceList =ContractLoader.getInstance().getTokenPrice(vendorId,token,rpId,times);
                    // The view's updatePrice indexes this list by row position, so it relies on
                    // the list giving one price per entry of times.
                    mView.updatePrice(token,priceList);
                } catch (Exception e) {
                    // The screen may have been closed meanwhile; then there is no one to tell.
                    if (mView != null) {
                        mView.showToastMessage("错误");
                    }
                }
                // This runs after both success and failure, so the dialog shown above is always
                // hidden, unless the screen is gone.
                if (mView != null) {
                    mView.notifyHideProgressDialog();
                }
            }
        }).start();
    }

    @Override
    public String organizationTime(String time) {
        // Needs at least eight characters and puts dashes after the fourth and sixth: 12345678
        // gives 1234-56-78, and shorter input throws StringIndexOutOfBoundsException.
        StringBuilder sb = new StringBuilder();
        sb.append(time.substring(0,4));
        sb.append("-");
        sb.append(time.substring(4,6));
        sb.append("-");
        sb.append(time.substring(6,8));
        return sb.toString();
    }

}

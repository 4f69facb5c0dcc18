/*
 * Shows a price table for one room: a row per schedule time passed in the arguments, each row
 * listing every supported token with a blank price, then fills the prices in as they arrive.
 * onCreate reads the arguments and creates the presenter, which registers itself through
 * setPresenter. onActivityCreated builds the rows and then issues one price request per token. The
 * presenter calls back from its worker thread, so the dialog, toast and price callbacks post their
 * work with runOnUiThread. onDestroy detaches the presenter so that its later callbacks are
 * skipped.
 */
package com.symevia.chinese.host.view.houserelease;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symevia.chinese.BaseFragment;
import com.symevia.chinese.R;
import com.symevia.chinese.api.contract.CurrencyBeen;
import com.symevia.chinese.common.AppUtils;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.web3j.utils.Convert;

/**
 * 页面显示内容：房间货币的数据
 * 加载数据：1、当当前页面显示时去智能合约中获取数据
 * 加载数据：2、当收到其他的回调在每个货币列表条目中更新数据
 */
public class SchdulePriceListFragment extends BaseFragment implements ReleasePublicContract.ViewEditRoomPriceList{

    /**
     * Set by the presenter's constructor through setPresenter, and cleared in onDestroy.
     */
    private ReleasePublicContract.PresenterViewEditRoomPriceList mPresenter;

    public static SchdulePriceListFragment newInstance() {
        return new SchdulePriceListFragment();
    }

    private LinearLayout mContentLayout ;

    /**
     * Schedule times as digit strings; their order fixes both the row order and the index used
     * into each returned price list.
     */
    private String[] mEditTimes;
    private CurrencyBeen[] mSupportToken;
    private BigInteger mRpId;
    private BigInteger mVendorId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEditTimes = getArguments().getStringArray("key_edit_times");
        mSupportToken = (CurrencyBeen[])getArguments().getSerializable("key_edit_support_token");
        // The ids must be present and decimal digits, or new BigInteger throws,
        // NullPointerException for null and NumberFormatException otherwise.
        String rpId = getArguments().getString("key_edit_rp_id");
        mRpId = new BigInteger(rpId);
        String vendorId = getArguments().getString("key_edit_vendor_id");
        mVendorId = new BigInteger(vendorId);
        // The presenter's constructor calls setPresenter, so mPresenter is set from here on even
        // though the new object is not kept.
        new SchdulePriceListPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.token_price_list_fragment_layout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ImageView close = getView().findViewById(R.id.close_img);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        //显示货币列表
        if(mSupportToken == null || mSupportToken.length < 1){
            // showToastMessage ignores blank text, so this only stops the table from being built.
            showToastMessage("");
            return;
        }
        mContentLayout = getView().findViewById(R.id.scroll_layout_list);
        // Filled in the same order as the rows, so index i of a returned price list belongs to row
        // i.
        List<BigInteger> schduleTimes = new ArrayList<>();
        for(int i =0;i < mEditTimes.length;i++){
            schduleTimes.add(new BigInteger(mEditTimes[i]));
            View cell = LayoutInflater.from(getContext()).inflate(R.layout.query_price_list_item_layout, mContentLayout, false);
            TextView title = cell.findViewById(R.id.date_current);
            // organizationTime puts dashes into the first eight characters, e.g. 12345678 becomes
            // 1234-56-78.
            title.setText(mPresenter.organizationTime(mEditTimes[i]));
            LinearLayout content = cell.findViewById(R.id.content);
            for(int j =0;j < mSupportToken.length;j++){
                View priceView = LayoutInflater.from(getContext()).inflate(R.layout.currency_list_item_layout, content, false);
                // updatePrice matches this token id tag to find the token's price view.
                priceView.setTag(mSupportToken[j].getId());
                TextView name = priceView.findViewById(R.id.name);
                TextView price = priceView.findViewById(R.id.price);
                name.setText(mSupportToken[j].getName());
                price.setText("");
                content.addView(priceView);
            }
            mContentLayout.addView(cell);
        }
        //请求合约数据的同时，显示日期和货币列表
        for(int j =0;j < mSupportToken.length;j++){
            // Each call starts its own worker thread with its own show and hide of the progress
            // dialog, so N tokens mean N concurrent contract reads.
            mPresenter.getTokenPriceList(mVendorId,mSupportToken[j].getId(),mRpId,schduleTimes);
        }
    }

    @Override
    protected void hasPermission(boolean hasPermisstion, String permission) {

    }

    @Override
    public void onDestroy() {
        // Clearing the presenter's view reference makes its worker threads skip their null-checked
        // callbacks once the screen is gone.
        mPresenter.gcResource();
        mPresenter = null;
        super.onDestroy();
    }

    @Override
    protected void onCanvasOK(Integer viewId) {

    }

    @Override
    public void setPresenter(ReleasePublicContract.PresenterViewEditRoomPriceList presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void notifyShowProgressDialog() {
        // The presenter calls this on its calling thread before it starts the worker, and the work
        // is still posted to the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgressDialog();
            }
        });

    }

    @Override
    public void notifyHideProgressDialog() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgressDialog();
            }
        });
    }

    @Override
    public void showToastMessage(final String massage) {
        // Null or whitespace-only messages are dropped without a toast.
        if(massage == null || massage.trim().length() < 1){
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppUtils.toastShort(getContext(), massage);
            }
        });
    }

    @Override
    public void updatePrice(final BigInteger tokenId, final List<BigInteger> priceArray) {
        // Runs on the UI thread because the presenter calls this from its worker thread. In each
        // row i it takes the first LinearLayout child that holds a view tagged with tokenId. It
        // sets that view's price to priceArray.get(i) converted from wei to ether, which divides
        // by 10^18, so 1500000000000000000 shows as 1.5.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int rowCount = mContentLayout.getChildCount();
                for(int i=0;i < rowCount;i++){
                    ViewGroup rowLayout = (ViewGroup)mContentLayout.getChildAt(i);
                    int cellCount = rowLayout.getChildCount();
                    for(int j =0;j < cellCount;j++){
                        View maybeCell = rowLayout.getChildAt(j);
                        if(maybeCell instanceof LinearLayout){
                            LinearLayout realCell = (LinearLayout) maybeCell;
                            int priceViewCount = realCell.getChildCount();
                            boolean isFind = false;
                            for(int k =0;k < priceViewCount;k++){
                                View priceView = realCell.getChildAt(k);
                                Object tag = priceView.getTag();
                                // The ids are BigInteger, so equals compares values, not
                                // references.
                                if(tag.equals(tokenId)){
                                    isFind = true;
                                    TextView priceText = priceView.findViewById(R.id.price);
                                    priceText.setText(Convert.fromWei(priceArray.get(i).toString(),Convert.Unit.ETHER).toString());
                                    break;
                                }
                            }
                            // Stops after the first matching container in this row, so each row
                            // gets at most one update per token.
                            if(isFind){
                                break;
                            }
                        }
                    }
                }
            }
        });
    }
}

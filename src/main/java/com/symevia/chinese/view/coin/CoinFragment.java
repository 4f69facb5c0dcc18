/*
 * Lists the available currencies and lets the user pick one. onCreate builds a CoinPresenter,
 * which registers itself through setPresenter; onActivityCreated then attaches the adapter and
 * requests the list. A tap stores the item in mChosenCoin and asks the presenter to refresh rates.
 * The presenter answers through updateRateOk_Fail. On success that method saves the currency in
 * CoinManager and the network header, posts an EVENT_CURRENCY AccountEvent and closes the
 * activity. onDestroy releases the presenter's subscriptions and loaders.
 */
package com.symevia.chinese.view.coin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valrodor.libary.net.NetManager;
import com.symevia.chinese.BaseFragment;
import com.symevia.chinese.R;
import com.symevia.chinese.api.metadata.MetaDataBeen;
import com.symevia.chinese.common.AppUtils;
import com.symevia.chinese.manager.CoinManager;
import com.symevia.chinese.manager.LanguageManager;
import com.symevia.chinese.view.AccountEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 功能描述：
 * 货币选择列表
 */

public class CoinFragment extends BaseFragment implements CoinContract.ViewCoin {
    private List<CoinItem> mCoinList;
    private CoinListAdapter mAdapter;
    private CoinContract.PresenterCoin mPresenter;
    /**
     * The tapped item, kept until the rate result arrives; a later tap replaces it.
     */
    private CoinItem mChosenCoin;

    public static CoinFragment newInstance() {
        return new CoinFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new CoinPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.coin_list_fragment_layout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ((ImageView) getView().findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        ListView listView = (ListView) getView().findViewById(R.id.coin_list);
        mAdapter = new CoinListAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mChosenCoin = (CoinItem) mAdapter.getItem(position);
                // The rate refresh is keyed by the item's currency code, not by its display name.
                mPresenter.updateRate(mChosenCoin.getCurrency());
            }
        });

        // The list is requested after the adapter is attached, so refreshUI can notify it.
        mPresenter.getCoinList();

    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            // gcResource cancels pending requests; clearing mPresenter afterwards keeps a second
            // release from happening.
            mPresenter.gcResource();//清理网络资源
            mPresenter = null;
        }
        super.onDestroy();
    }

    @Override
    protected void hasPermission(boolean isOK, String permission) {

    }

    @Override
    protected void onCanvasOK(Integer viewId) {
    }

    @Override
    public void setPresenter(CoinContract.PresenterCoin presenter) {
        this.mPresenter = presenter;
    }

    /**
     * Progress callbacks do nothing here, so this screen shows no dialog while loading.
     */
    @Override
    public void notifyShowProgressDialog() {

    }

    @Override
    public void notifyHideProgressDialog() {

    }

    @Override
    public void showToastMessage(final String message) {
        if (message == null || message.trim().length() < 1) {
            return;
        }
        // Posting to the UI thread lets presenter callbacks call this from any thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppUtils.toastShort(getContext(), message);
            }
        });


    }

    @Override
    public void refreshUI(MetaDataBeen metaDataBeen) {
        if (metaDataBeen == null) {
            return;
        }
        // The adapter reads mCoinList on each call, so swapping the reference and notifying is
        // enough.
        mCoinList = mPresenter.paraserData(metaDataBeen.getItems());
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    /**
     * 汇率更新
     */
    @Override
    public void updateRateOk_Fail(boolean succeeded) {
        // A failed refresh, or a result with no chosen item, shows the failure toast and keeps the
        // screen open.
        if (mChosenCoin == null || !succeeded) {
            //请求失败
            showToastMessage(getResources().getString(R.string.update_currency_fail));
            return;
        }
        // Chinese name, English name and currency code are saved together from the same chosen
        // item.
        CoinManager.getInstance().setCoinCName(mChosenCoin.getCname());
        CoinManager.getInstance().setCoinEName(mChosenCoin.getEname());
        CoinManager.getInstance().setCurrencyName(mChosenCoin.getCurrency());

        // The new currency goes into the shared network header, so later requests carry it.
        NetManager.getInstance().getmNetHeader().setCurrency(mChosenCoin.getCurrency());

        AccountEvent accountEvent = new AccountEvent();
        accountEvent.setType(AccountEvent.EVENT_CURRENCY);
        EventBus.getDefault().post(accountEvent);
        getActivity().finish();

    }

    class CoinListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mCoinList == null ? 0 : mCoinList.size();
        }

        @Override
        public Object getItem(int position) {
            return mCoinList == null ? null : mCoinList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            viewHold hold = null;
            if (convertView == null || convertView.getTag() == null) {
                hold = new viewHold();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.coin_list_item_layout, null);
                hold.cName = (TextView) convertView.findViewById(R.id.cName);
                hold.eName = (TextView) convertView.findViewById(R.id.eName);
                convertView.setTag(hold);
            } else {
                hold = (viewHold) convertView.getTag();
            }
            CoinItem coinItemBeen = (CoinItem) getItem(position);

            // When the app language is "en", the first text shows the English name; otherwise it
            // shows the Chinese name.
            if ("en".equalsIgnoreCase(LanguageManager.getInstance().getLanguage())) {
                hold.cName.setText(coinItemBeen.getEname());
            } else {
                hold.cName.setText(coinItemBeen.getCname());
            }

            // The second text shows the currency code in upper case, so "usd" displays as "USD".
            hold.eName.setText(coinItemBeen.getCurrency().toUpperCase());
            return convertView;
        }


        class viewHold {
            TextView cName;
            TextView eName;
        }
    }
}

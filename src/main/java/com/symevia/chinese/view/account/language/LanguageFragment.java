/*
 * Shows the languages the server supports and switches the app to the one the user taps. In
 * onCreate a LanguagePresenter is built, and its constructor hands itself back through
 * setPresenter. onActivityCreated attaches the adapter and then asks that presenter for the list.
 * The result comes back through refreshUI, which has the presenter turn the raw items into
 * mLanguageList; the adapter reads that field directly. A tap on a new language stores it in
 * LanguageManager and the network header, posts an AccountEvent and closes the activity.
 */
package com.symevia.chinese.view.account.language;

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
import com.symevia.chinese.manager.LanguageManager;
import com.symevia.chinese.view.AccountEvent;
import com.symevia.chinese.view.account.AccountContract;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 功能描述：
 * 语言切换界面
 */

public class LanguageFragment extends BaseFragment implements AccountContract.ViewLanguage {
    /**
     * Rows read by the adapter. It is null until refreshUI runs, and null again when the server
     * sends no items; the adapter counts either case as zero rows.
     */
    private List<LanguageBeen> mLanguageList;
    private LanguageListAdapter mAdapter;
    private AccountContract.PresenterLanguage mPresenter;


    public static LanguageFragment newInstance() {
        return new LanguageFragment();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter constructor calls setPresenter(this), so mPresenter is set before
        // onActivityCreated uses it.
        new LanguagePresenter(this);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.account_language_layout, container, false);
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
        ListView listView = (ListView) getView().findViewById(R.id.list_language);
        mAdapter = new LanguageListAdapter();
        listView.setAdapter(mAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Languages are identified by their header name, which is compared
                // case-insensitively with the current one.
                String selectItem = ((LanguageBeen) mAdapter.getItem(position)).getHeaderName();
                // Choosing the language already in use only shows a toast and leaves the screen
                // open.
                if (selectItem.equalsIgnoreCase(LanguageManager.getInstance().getLanguage())) {
                    showToastMessage(getString(R.string.select_language_error));
                    return;
                }
                // The choice is saved locally and also set on the shared network header, so later
                // requests carry it.
                LanguageManager.getInstance().setLanguage(selectItem);
                NetManager.getInstance().getmNetHeader().setLanguage(selectItem);
                //语言改变
                AccountEvent accountEvent = new AccountEvent();
                accountEvent.setType(AccountEvent.EVENT_LANGUAGE);
                // Subscribers to AccountEvent learn that the language changed before this screen
                // closes.
                EventBus.getDefault().post(accountEvent);
                //退出
                getActivity().finish();
            }
        });

        // The request starts only after the adapter is attached, so refreshUI always has an
        // adapter to notify.
        mPresenter.getSupportLanguageList();
    }


    @Override
    public void setPresenter(AccountContract.PresenterLanguage presenter) {
        mPresenter = presenter;
    }

    @Override
    public void notifyShowProgressDialog() {
        showProgressDialog();
    }

    @Override
    public void notifyHideProgressDialog() {
        hideProgressDialog();
    }

    @Override
    public void showToastMessage(final String message) {
        // Null or blank messages are dropped instead of showing an empty toast.
        if (message == null || message.trim().length() < 1) {
            return;
        }
        // Posting to the UI thread lets the presenter's callbacks call this from any thread.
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
        // Replacing the list reference is enough, because the adapter reads mLanguageList on every
        // call.
        mLanguageList = mPresenter.paraserData(metaDataBeen.getItems());
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void hasPermission(boolean isOK, String permission) {

    }

    @Override
    protected void onCanvasOK(Integer viewId) {

    }


    class LanguageListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mLanguageList == null ? 0 : mLanguageList.size();
        }

        @Override
        public Object getItem(int position) {
            return mLanguageList == null ? null : mLanguageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            viewHold hold = null;
            // A recycled row with no holder tag is inflated again, so the cast in the else branch
            // only sees views this adapter created.
            if (convertView == null || convertView.getTag() == null) {
                hold = new viewHold();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.language_item_layout, null);
                hold.img = (ImageView) convertView.findViewById(R.id.language_img);
                hold.name = (TextView) convertView.findViewById(R.id.language_txt);
                convertView.setTag(hold);
            } else {
                hold = (viewHold) convertView.getTag();
            }
            LanguageBeen bean = (LanguageBeen) getItem(position);
            hold.name.setText(bean.getLocalName());
            // Only a header name of "en" (any case) gets the English image; every other language
            // gets the China image.
            if ("en".equalsIgnoreCase(bean.getHeaderName())) {
                hold.img.setBackgroundResource(R.mipmap.ic_enlish_img);
            } else {
                hold.img.setBackgroundResource(R.mipmap.ic_china_img);
            }

            return convertView;
        }

        class viewHold {
            ImageView img;
            TextView name;
        }
    }
}

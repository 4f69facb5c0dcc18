/*
 * Shows the country and region list and returns the picked entry. onCreate creates the presenter,
 * which hands itself back through setPresenter. Once the views exist, onActivityCreated wires the
 * close button and the list, then asks the presenter to load data. The loaded MetaDataBeen comes
 * back through refreshUI, which has the presenter parse its items into mListData, the list the
 * inner adapter reads. Tapping a row posts an AccountEvent carrying that row's code on the default
 * EventBus and closes the activity.
 */
package com.symevia.chinese.view.countriesandregions;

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

import com.symevia.chinese.BaseFragment;
import com.symevia.chinese.R;
import com.symevia.chinese.api.metadata.MetaDataBeen;
import com.symevia.chinese.common.AppUtils;
import com.symevia.chinese.manager.LanguageManager;
import com.symevia.chinese.view.AccountEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CountriesAndRegionsFragment extends BaseFragment implements CountriesAndRegionsContract.ViewCountriesAndRegions {
    private CountriesAndRegionsContract.PresenterCountriesAndRegions mPresenter;
    /**
     * Replaced whole on each refreshUI; it stays null until the first load, and the adapter reads
     * null as an empty list.
     */
    private List<CountriesListItem> mListData;
    private MyAdapter mAdapter;

    public static CountriesAndRegionsFragment newInstance() {
        return new CountriesAndRegionsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the presenter registers itself through setPresenter
        new CountriesAndRegionsPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.countries_and_regions_fragment_layout, container, false);
    }

    @Override
    protected void onCanvasOK(Integer viewId) {

    }

    @Override
    protected void hasPermission(boolean hasPermission, String permission) {

    }

    @Override
    public void notifyShowProgressDialog() {

    }

    @Override
    public void notifyHideProgressDialog() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initTitle();
        initView();
        // This runs after initView so that mAdapter already exists when refreshUI is reached and
        // can be told about the new data.
        mPresenter.getListData();
    }

    private void initTitle() {
        ImageView close = (ImageView) getView().findViewById(R.id.iv_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        TextView title = (TextView) getView().findViewById(R.id.tv_title);
    }

    private void initView() {
        ListView listView = (ListView) getView().findViewById(R.id.list_view);
        mAdapter = new MyAdapter();
        listView.setAdapter(mAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The event reaches whatever is registered on the default EventBus; the code is
                // the numeric value parsed from the row's "code" entry.
                CountriesListItem item = (CountriesListItem) mAdapter.getItem(position);
                AccountEvent event = new AccountEvent();
                event.setType(AccountEvent.EVENT_COUNTRIES_AND_REGIONS);
                event.setTypeObj(item.getCode());
                EventBus.getDefault().post(event);
                // Closing goes through the activity's finish override, so the slide-down animation
                // plays.
                getActivity().finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        // gcResource cancels any pending load and releases the presenter's view and loader, so a
        // late result does not reach a destroyed view.
        if (mPresenter != null) {
            mPresenter.gcResource();
        }
        super.onDestroy();
    }

    @Override
    public void setPresenter(CountriesAndRegionsContract.PresenterCountriesAndRegions presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showToastMessage(final String msg) {
        // Blank or whitespace-only messages are dropped; the toast is posted to the UI thread, so
        // callers on other threads can use this.
        if (msg == null || msg.trim().length() < 1) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppUtils.toastShort(getContext(), msg);
            }
        });

    }

    @Override
    public void refreshUI(MetaDataBeen item) {
        if(item == null){
            return;
        }
        // A null or empty item list parses to null; mListData is then null and no redraw is
        // requested.
        mListData = mPresenter.paraserData(item.getItems());
        if(mListData != null && mAdapter != null){
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the fragment's mListData rather than keeping its own copy, so replacing that field and
     * notifying is all a refresh needs.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mListData == null ? 0:mListData.size();
        }

        @Override
        public Object getItem(int position) {
            return mListData == null ? null:mListData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            viewHold hold;
            // Reuses a recycled row whose tag holds its views, so findViewById runs only when a
            // row is first inflated.
            if (convertView != null && convertView.getTag() != null) {
                hold = (viewHold) convertView.getTag();
            } else {
                hold = new viewHold();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.countries_and_regions_item_layout, null);
                hold.mName = (TextView) convertView.findViewById(R.id.tv_name);
                hold.mCode = (TextView) convertView.findViewById(R.id.tv_code);
                convertView.setTag(hold);
            }
            final CountriesListItem item = mListData.get(position);
            // Language codes are compared without case, and a null language does not equal "en",
            // so any language other than English shows the name field instead of the English one.
            if("en".equalsIgnoreCase(LanguageManager.getInstance().getLanguage())){
                hold.mName.setText(item.getEn());
            }else{
                hold.mName.setText(item.getName());
            }
            // code is an int shown as its decimal text; for example, 86 becomes "86".
            hold.mCode.setText(String.valueOf(item.getCode()));
            return convertView;
        }

        class viewHold {
            public TextView mName;
            public TextView mCode;
        }
    }
}

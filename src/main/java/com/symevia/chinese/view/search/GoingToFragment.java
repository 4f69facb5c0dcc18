/*
 * Lets the user type a destination and pick from live suggestions. onCreate builds
 * GoingToPresenter, which stores itself in mPresenter through setPresenter before
 * onActivityCreated wires up the listeners that use it. Each text change asks the presenter for
 * suggestions in the region given in the arguments. The presenter pushes the resulting list back
 * through refreshListData into ResultListAdapter, which highlights the typed text in each name.
 * Picking a hotel opens its detail page with a stay from tomorrow to the day after, picking a city
 * posts a SearchEvent on the EventBus, and both then close the activity.
 */
package com.symevia.chinese.view.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valrodor.libary.utils.CalendarUntil;
import com.symevia.chinese.BaseFragment;
import com.symevia.chinese.R;
import com.symevia.chinese.common.AppUtils;
import com.symevia.chinese.view.SearchEvent;
import com.symevia.chinese.view.place.detail.RDetailActivity;

import de.greenrobot.event.EventBus;

import java.util.List;

public class GoingToFragment extends BaseFragment implements SearchContract.ViewSearchGoing{
    private SearchContract.PresenterSearchGoing mPresenter;
    private EditText mEditContent;
    private ResultListAdapter mAdapter;
    /**
     * Refers to the list the presenter last delivered; null is shown as an empty list.
     */
    private List<ResultSugInfo> mSugListData;
    /**
     * Region that limits the suggestions; it stays null when no arguments were given.
     */
    private String mRegionId;

    public static GoingToFragment newInstance(){
        return new GoingToFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            mRegionId = getArguments().getString(SearchActivity.KEY_SEARCH_REGION_ID);
        }
        // The result does not need to be kept, because the presenter's constructor calls
        // setPresenter, which stores it in mPresenter.
        new GoingToPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.search_going_to_fragment_layout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ImageView closeBtn = (ImageView)getView().findViewById(R.id.close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mEditContent = (EditText)getView().findViewById(R.id.going_edit_content);
        mEditContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank or whitespace-only text clears the shown suggestions without a request;
                // clear() empties the presenter's list in place.
                if(s == null || s.toString() == null || s.toString().trim().length() < 1){
                    if(mSugListData != null && mSugListData.size() > 0){
                        mSugListData.clear();
                    }
                    mAdapter.notifyDataSetChanged();
                    return;
                }
                // A request goes out on every non-blank change, carrying the full current text.
                mPresenter.getSugInfoList(s.toString(), mRegionId);
            }
        });
        ListView sugListDate = (ListView)getView().findViewById(R.id.sug_list_date);
        mAdapter = new ResultListAdapter();
        sugListDate.setAdapter(mAdapter);
        sugListDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ResultSugInfo info = (ResultSugInfo)mAdapter.getItem(position);
                // Only hotel and city types react to a tap; other suggestion types do nothing.
                String type = info.getType();
                if("sug_type_hotel".equalsIgnoreCase(type)){
                    Intent intent = new Intent(getActivity(), RDetailActivity.class);
                    intent.putExtra(RDetailActivity.KEY_HOTEL_ID, info.getId());
                    // The stay defaults to one night: check-in is one day and check-out two days
                    // after today's date string, passed on as the long values that countAfterNDays
                    // returns.
                    String currentDate = CalendarUntil.getTimeString(System.currentTimeMillis());
                    long checkIn = CalendarUntil.countAfterNDays(currentDate, 1);
                    long checkOut = CalendarUntil.countAfterNDays(currentDate, 2);
                    intent.putExtra(RDetailActivity.KEY_CHECK_IN, checkIn);
                    intent.putExtra(RDetailActivity.KEY_CHECK_OUT, checkOut);
                    startActivity(intent);
                    getActivity().finish();
                }else if("sug_type_city".equalsIgnoreCase(type)){
                    // A city pick is not opened here; its search type, id and name go out on the
                    // EventBus to the subscriber that handles it.
                    SearchEvent event = new SearchEvent();
                    event.setSearchType("search_type_sug");
                    event.setRegionId(info.getId());
                    event.setRegionName(info.getName());
                    EventBus.getDefault().post(event);
                    getActivity().finish();
                }
            }
        });
        // The soft keyboard is opened from onCanvasOK rather than here.
        chechLoadOver(mEditContent, R.id.going_edit_content, mBaseFrameHandler);
    }

    @Override
    public void setPresenter(SearchContract.PresenterSearchGoing presenter) {
        mPresenter = presenter;
    }

    private void openEditInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) mEditContent.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(mEditContent, 0);
    }

    @Override
    public void showToastMessage(final String message) {
        if(message == null || message.trim().length() < 1){
            return;
        }
        // Posting to the UI thread lets presenter callbacks call this from any thread; blank
        // messages are dropped before that.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppUtils.toastShort(getContext(), message);
            }
        });
    }

    @Override
    public void refreshListData(List<ResultSugInfo> infos) {
        // The list reference is kept rather than copied, so a later clear() in afterTextChanged
        // acts on this same list.
        mSugListData = infos;
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void hasPermission(boolean isPermission, String permission) {

    }

    class ResultListAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // A null list counts as empty.
            return mSugListData == null ? 0 : mSugListData.size();
        }

        @Override
        public Object getItem(int position) {
            return mSugListData == null ? null : mSugListData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            viewHold hold;
            View view;
            // Rows are reused: a recycled view brings its holder through the tag, so findViewById
            // runs only when a row is first inflated.
            if(convertView != null && convertView.getTag() != null){
                hold = (viewHold)convertView.getTag();
                view = convertView;
            }else{
                hold = new viewHold();
                view = LayoutInflater.from(getActivity()).inflate(R.layout.sug_info_item_layout, null);
                hold.typeName = (TextView)view.findViewById(R.id.type_name);
                hold.name = (TextView)view.findViewById(R.id.name);
                hold.address = (TextView)view.findViewById(R.id.address);
                view.setTag(hold);
            }
            ResultSugInfo info = (ResultSugInfo)getItem(position);
            String type = info.getType();
            if("sug_type_city".equalsIgnoreCase(type)){
                getString(R.string.nickname);
                hold.typeName.setText(getResources().getString(R.string.sug_tag_city));
            }else if("sug_type_hotel".equalsIgnoreCase(type)){
                hold.typeName.setText(getResources().getString(R.string.sug_tag_hotel));
            }else if("sug_type_other".equalsIgnoreCase(type)){
                hold.typeName.setText(getResources().getString(R.string.sug_tag_other));
            }
            SpannableStringBuilder builder = new SpannableStringBuilder(info.getName());
            // The highlight is case-insensitive. For the name "Shanghai" and the typed text "hai",
            // indexOf gives 5 and characters 5 to 8 are coloured; no match leaves plain text.
            int searchPosition = info.getName().toLowerCase().indexOf(mEditContent.getText().toString().toLowerCase());
            if(searchPosition != -1){
                builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_0097a7))
                        , searchPosition, searchPosition + mEditContent.getText().toString().length()
                        , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                hold.name.setText(builder);
            }else{
                hold.name.setText(info.getName());
            }
            hold.address.setText(info.getAddress());
            return view;
        }

        class viewHold{
            TextView typeName;
            TextView name;
            TextView address;
        }
    }

    /**
     * This screen has no progress dialog, so the show and hide calls from the presenter do
     * nothing.
     */
    @Override
    public void notifyShowProgressDialog() {

    }

    @Override
    public void notifyHideProgressDialog() {

    }

    @Override
    protected void onCanvasOK(Integer viewId) {
        // Opens the soft keyboard for the edit box, whatever view id is reported.
        openEditInput();
    }
}

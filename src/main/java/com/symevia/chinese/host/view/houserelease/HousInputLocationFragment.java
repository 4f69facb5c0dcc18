/*
 * Collects a province and a city for the listing and passes them on as one address string. Tapping
 * either field opens HouseReleaseActivity as a list-selection dialog. The choice comes back as an
 * ObjectEvent on the EventBus rather than as an activity result, and update applies it to the two
 * text views. The fragment is registered from onCreate to onDestroy so those events reach it while
 * the dialog is on top. Next checks that both names are set and then opens the location-confirm
 * step.
 */
package com.symevia.chinese.host.view.houserelease;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symevia.chinese.BaseFragment;
import com.symevia.chinese.R;
import com.symevia.chinese.common.AppUtils;
import com.symevia.chinese.host.ObjectEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class HousInputLocationFragment extends BaseFragment implements View.OnClickListener {

    /**
     * These two views are the only record of the chosen names; onClick reads them back as text
     * when moving on.
     */
    private TextView mProvinceName;
    private TextView mProvinceCityName;

    public static HousInputLocationFragment newInstance() {
        return new HousInputLocationFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with unregister in onDestroy; the default bus refuses to register
        // the same subscriber twice, so the two calls must stay matched.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it changes views. The event type is the same
     * ListItemFragment constant this fragment sent in key_list_item_type when it opened the list.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void update(ObjectEvent objectEvent) {
        switch (objectEvent.getType()) {
            // province selected
            case ListItemFragment.TYPE_PROVINCE_SELECT:
                // Picking the current province again (compared ignoring case) returns early, so
                // the chosen city is kept.
                if (mProvinceName.getText().toString().equalsIgnoreCase(objectEvent.getName())) {
                    return;
                }
                mProvinceName.setText(objectEvent.getName());
                // A different province makes the old city invalid, so the city is cleared. For
                // example, picking P2 after P1 with city C1 leaves the city blank until it is
                // chosen again.
                mProvinceCityName.setText("");
                break;
            // city selected
            case ListItemFragment.TYPE_PROVINCE_CITY_SELECT:
                mProvinceCityName.setText(objectEvent.getName());
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.host_hous_input_loction_fragment_layout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
        ImageView backImg = (ImageView) getView().findViewById(R.id.iv_back_img);
        backImg.setOnClickListener(this);
        LinearLayout nextLayout = (LinearLayout) getView().findViewById(R.id.ll_next_layout);
        nextLayout.setOnClickListener(this);
        this.mProvinceName = (TextView) getView().findViewById(R.id.province_txt);
        this.mProvinceName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = getResources().getString(R.string.select_province);
                Intent intent = new Intent(getActivity(), HouseReleaseActivity.class);
                // KEY_DIALOG_LIST_SELECT makes HouseReleaseActivity show a list titled by
                // key_list_item_title, with its content chosen by key_list_item_type.
                intent.putExtra("key_release_type", HouseReleaseActivity.KEY_DIALOG_LIST_SELECT);
                intent.putExtra("key_list_item_title", title);
                intent.putExtra("key_list_item_type", ListItemFragment.TYPE_PROVINCE_SELECT);
                startActivity(intent);
                // The list screen slides in from the bottom while the current screen uses the null
                // animation.
                getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.null_anim);
            }
        });
        this.mProvinceCityName = (TextView) getView().findViewById(R.id.city_txt);
        this.mProvinceCityName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The province name doubles as the title of the city list, so a city can be picked
                // only after a province.
                String title = mProvinceName.getText().toString();
                // Blank or whitespace-only province text stops here with a toast and no list is
                // opened.
                if (title == null || title.trim().length() < 1) {
                    AppUtils.toastShort(getContext(), getResources().getString(R.string.select_city_error_msg));
                    return;
                }
                Intent intent = new Intent(getActivity(), HouseReleaseActivity.class);
                intent.putExtra("key_release_type", HouseReleaseActivity.KEY_DIALOG_LIST_SELECT);
                intent.putExtra("key_list_item_title", title);
                intent.putExtra("key_list_item_type", ListItemFragment.TYPE_PROVINCE_CITY_SELECT);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.null_anim);
            }
        });

        // Looks up the postal code field inside initView, which only has access to the view once
        // it has been created.
        final EditText postalCodeText = (EditText) getView().findViewById(R.id.postal_code_txt);
    }

    @Override
    protected void onCanvasOK(Integer viewId) {

    }

    @Override
    protected void hasPermission(boolean hasPremission, String what) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_img:
                // Back finishes the host activity, leaving the location step without passing
                // anything on.
                getActivity().finish();
                break;
            case R.id.ll_next_layout:
                String provinceName = mProvinceName.getText().toString();
                String cityName = mProvinceCityName.getText().toString();
                // The province is checked before the city, so when both are empty only the
                // province toast appears.
                if (provinceName == null || provinceName.trim().length() < 1) {
                    AppUtils.toastShort(getContext(), getResources().getString(R.string.select_no_province));
                    return;
                }

                if (cityName == null || cityName.trim().length() < 1) {
                    AppUtils.toastShort(getContext(), getResources().getString(R.string.select_no_city));
                    return;
                }

                Intent intent = new Intent(getActivity(), HouseReleaseActivity.class);
                intent.putExtra("key_release_type", HouseReleaseActivity.KEY_LOCATION_CONFIRM);
                // Province and city follow the fixed prefix with no separator; for example,
                // province P and city C give the prefix followed by PC.
                intent.putExtra("key_address", "中国" + provinceName + cityName);
                startActivity(intent);
                break;
        }
    }
}

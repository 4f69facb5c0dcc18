/*
 * Shows the address passed in its arguments as a marked point on a map page loaded in a WebView. A
 * close control finishes the activity, and a next control starts the facilities-and-services step
 * of HouseReleaseActivity. onCreate reads the address, and onActivityCreated wires both controls
 * and builds the map URL from a one-element JSON array.
 */
package com.symevia.chinese.host.view.houserelease;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.symevia.chinese.BaseFragment;
import com.symevia.chinese.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: 地址的确认页面(地图)
 */
public class LocationConfirmFragment extends BaseFragment {

    /** 完整的地址传入 */
    public static final String KEY_ADDRESS = "key_address";

    /**
     * Set once in onCreate and read only when the map URL is built.
     */
    private String mAddress;

    public static LocationConfirmFragment newInstance() {
        return new LocationConfirmFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getString falls back to "中国北京" when the key is missing or maps to null.
        mAddress = getArguments().getString(KEY_ADDRESS, "中国北京");
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.host_location_confirm_fragment_layout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 关闭
        LinearLayout closeLayout = getView().findViewById(R.id.close_layout);
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        // 下一步
        LinearLayout nextLayout = getView().findViewById(R.id.ll_next_layout);
        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves this screen open under the next step; only the close control finishes it.
                Intent mIntent = new Intent(getActivity(), HouseReleaseActivity.class);
                mIntent.putExtra("key_release_type", HouseReleaseActivity.KEY_FACILITY_SERVICES);
                startActivity(mIntent);
            }
        });
        // 地图部分
        WebView mWebView = getView().findViewById(R.id.webView_browser);
        mWebView.setWebChromeClient(new WebChromeClient());
        // With a WebViewClient set, links followed inside the page load in this WebView instead of
        // being handed to another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        // The map page receives this fixed user-agent string in place of the WebView default.
        mWebView.getSettings().setUserAgentString("app_android_tripio");
        String mMapDefaultUrl = "http://www.maps-host.example/list?remap=N&onlyMap=Y";
        // The array holds one object, e.g. address "X" serializes like
        // [{"address":"X","needMark":"Y"}]; if put throws, the array stays empty and serializes to
        // "[]".
        JSONArray mMapUrlArray = new JSONArray();
        JSONObject mMapUrlArrayStore = new JSONObject();
        try {
            mMapUrlArrayStore.put("address", mAddress);
            mMapUrlArrayStore.put("needMark", "Y");
            mMapUrlArray.put(mMapUrlArrayStore);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String mMapUrl = mMapUrlArray.toString();
        if(mMapUrl != null && mMapUrl.trim().length() > 0) {
            // The serialized array is appended as the mapPoints parameter as is, without URL
            // encoding.
            mMapDefaultUrl += "&mapPoints=" + mMapUrl;
        }
        mWebView.loadUrl(mMapDefaultUrl);
    }

    /**
     * Neither base hook needs work on this screen, so both stay empty.
     */
    @Override
    protected void onCanvasOK(Integer viewId) {

    }

    @Override
    protected void hasPermission(boolean has, String permission) {

    }
}

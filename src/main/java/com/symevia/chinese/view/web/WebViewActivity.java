/*
 * Opens one web page in WebViewFragment. The URL and title flag come from the launching intent's
 * extras and are copied into the fragment's arguments. A missing or blank URL closes the activity
 * before any fragment is added.
 */
package com.symevia.chinese.view.web;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.symevia.chinese.BaseActivity;
import com.symevia.chinese.R;

/**
 * only webview layout
 */
public class WebViewActivity extends BaseActivity {

    /**
     * These keys name both the intent extras and the fragment arguments, so WebViewFragment reads
     * them with the same constants.
     */
    public static String KEY_WEB_VIEW_TITLE_SHOW = "key_web_view_title_show";
    public static String KEY_WEB_VIEW_URL = "key_web_view_url";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_base_layout);
        String webViewUrl = getIntent().getStringExtra(KEY_WEB_VIEW_URL);
        // Without this extra, the title bar is shown.
        boolean showTitle = getIntent().getBooleanExtra(KEY_WEB_VIEW_TITLE_SHOW,true);
        if(webViewUrl == null || webViewUrl.trim().length() < 1) {
            finish();
            // The return stops a fragment being built and committed after finish.
            return;
        }
        Fragment fragment = WebViewFragment.newInstance();
        Bundle args = new Bundle();
        args.putString(KEY_WEB_VIEW_URL,webViewUrl);
        args.putBoolean(KEY_WEB_VIEW_TITLE_SHOW,showTitle);
        fragment.setArguments(args);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fragment_container,fragment).show(fragment);
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            ft.commit();
        }
    }
}

/*
 * Shows a WebView for the URL in its arguments, with an optional title bar whose close button
 * finishes the activity. Navigations started from the page go through handleWalletRedirect. A URL
 * under the wallet redirect base has its first two query values posted as an AccountEvent on the
 * default EventBus, and the activity is finished. Any other URL returns false, and the WebView
 * loads it itself. Arguments are read in onCreate, and the WebView is set up in onActivityCreated,
 * once the view exists.
 */
package com.symevia.chinese.view.web;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.symevia.chinese.BaseFragment;
import com.symevia.chinese.R;
import com.symevia.chinese.view.AccountEvent;

import de.greenrobot.event.EventBus;

/**
 *
 * web view load "我的钱包" page
 */
public class WebViewFragment extends BaseFragment{

    public static WebViewFragment newInstance(){
        return new WebViewFragment();
    }

    @Override
    protected void hasPermission(boolean hasPermission, String mPermissionName) {

    }

    private String mWebViewUrl;
    private boolean showTitle;
    public static final String WALLET_REDIECT_URL = "http://www.wallet-host.example/trip/wallet";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance sets no arguments, so the creator must call setArguments, as WebViewActivity
        // does. Without them getArguments() is null and this line throws.
        mWebViewUrl = getArguments().getString(WebViewActivity.KEY_WEB_VIEW_URL);
        // getBoolean gives false when the key is absent, unlike the activity's default of true.
        showTitle = getArguments().getBoolean(WebViewActivity.KEY_WEB_VIEW_TITLE_SHOW);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.web_view_layout,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        RelativeLayout titleLayout = (RelativeLayout)getView().findViewById(R.id.title_layout);
        if(!showTitle){
            titleLayout.setVisibility(View.GONE);
        }else{
            titleLayout.setVisibility(View.VISIBLE);
            ImageView close = (ImageView)getView().findViewById(R.id.close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }


        WebView webView = (WebView)getView().findViewById(R.id.webView_browser);
        webView.setWebChromeClient( new WebChromeClient()); // 設定瀏覽器完成視窗指觸發事件
        // The String overload serves older platform versions and the WebResourceRequest overload
        // serves newer ones. Both use handleWalletRedirect, so each version follows the same rule.
        // Returning false lets the WebView load the URL.
        webView.setWebViewClient(new WebViewClient(){ // 設定主要瀏覽網頁的功能
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //判断url中是否包含
                return handleWalletRedirect(url);
            }

            // The lint warning is suppressed because this overload exists only on newer API
            // levels, and only those levels call it.
            @SuppressLint("NewApi")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                return handleWalletRedirect(url);
            }
        });
        webView.getSettings().setJavaScriptEnabled(true); // 啟動 JavaScript
        webView.getSettings().setDomStorageEnabled(true); // 設定開啟
        // This replaces the whole default user agent rather than appending to it, so pages see
        // only this string.
        webView.getSettings().setUserAgentString("app_android_tripio");
        // loadUrl does not go through shouldOverrideUrlLoading, so a starting URL under the
        // redirect base loads as an ordinary page.
        webView.loadUrl(mWebViewUrl);
    }

    /**
     * Parameter names are ignored; only position counts. The first value is the wallet address and
     * the second is the public key. E.g. ".../trip/wallet?a=2&b=X123" posts type 8 with
     * "X123#2". Extra parameters are ignored.
     */
    private boolean handleWalletRedirect(String url) {
        if (url == null || !isWalletRedirectUrl(url)) {
            return false;
        }
        // split takes a regex, so the ? is bracketed. Nothing after # is removed and values are
        // not URL-decoded: "?a=1&b=X%2B#top" yields the public key "X%2B#top".
        String[] urlParts = url.split("[?]");
        if (urlParts.length < 2) {
            return false;
        }
        String[] params = urlParts[1].split("&");
        if (params.length < 2) {
            return false;
        }
        String[] publicKeyPair = params[1].split("=");
        // Each pair keeps only the text between the first and second '=': "a=b=c" gives "b".
        String[] addressPair = params[0].split("=");
        // split drops trailing empty strings, so "a=" gives one part and the redirect is not
        // handled.
        if (publicKeyPair.length < 2 || addressPair.length < 2) {
            return false;
        }
        String publicKey = publicKeyPair[1];
        String walletAddress = addressPair[1];
        AccountEvent event = new AccountEvent();
        event.setType(AccountEvent.EVENT_SAVE_PUBLIC_KEY);
        event.setTypeObj(publicKey + "#" + walletAddress);
        EventBus.getDefault().post(event);
        // Finishing here and returning true keeps the redirect page from ever loading.
        getActivity().finish();
        return true;
    }

    private static boolean isWalletRedirectUrl(String url) {
        Uri uri = Uri.parse(url);
        Uri base = Uri.parse(WALLET_REDIECT_URL);
        String path = uri.getPath();
        String basePath = base.getPath();
        // Scheme and host compare without case, but ports must match exactly. Uri.getPort gives -1
        // when no port is written, so an explicit ":80" does not match the portless base. The path
        // must equal the base path or continue with "/": "/trip/wallet/x" matches and
        // "/trip/walletx" does not. A relative URL has no scheme and fails.
        return base.getScheme().equalsIgnoreCase(uri.getScheme())
                && base.getHost().equalsIgnoreCase(uri.getHost())
                && base.getPort() == uri.getPort()
                && path != null
                && (path.equals(basePath) || path.startsWith(basePath + "/"));
    }

    @Override
    protected void onCanvasOK(Integer viewId) {

    }


}

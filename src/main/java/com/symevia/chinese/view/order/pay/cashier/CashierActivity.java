/*
 * Hosts the cashier screen: it requires a non-blank order id extra, configures the payment SDK,
 * adds a CashierFragment that carries the same id, and closes with a slide-down exit animation.
 */
package com.symevia.chinese.view.order.pay.cashier;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import cn.beecloud.BCPay;
import cn.beecloud.BeeCloud;

import com.symevia.chinese.BaseActivity;
import com.symevia.chinese.R;

public class CashierActivity extends BaseActivity {

    /**
     * Extra key for the order id, used both in the launching intent and in the fragment arguments.
     */
    public static String KEY_ORDER_ID = "key_order_id";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_fragment_base_layout);
        String orderId = getIntent().getStringExtra(KEY_ORDER_ID);
        // A missing or blank order id closes the activity before any payment setup or fragment
        // creation.
        if (orderId == null || orderId.trim().length() < 1) {
            finish();
            return;
        }
        initPay();
        CashierFragment fragment = CashierFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ORDER_ID, orderId);
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fragment_container ,fragment).show(fragment);
        transaction.commit();
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish() so the leaving animation replaces the default on every
        // close path, including the early blank-id exit.
        overridePendingTransition(R.anim.null_anim, R.anim.push_bottom_out);
    }

    private void initPay() {
        ApplicationInfo appInfo = null;
        try {
            appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The app id and secret are read from the manifest meta-data keys PAY_APPID and
        // PAY_APPKEY.
        BeeCloud.setAppIdAndSecret(appInfo.metaData.getString("PAY_APPID"), appInfo.metaData.getString("PAY_APPKEY"));

        String wxError = BCPay.initWechatPay(this, "YOUR_WECHAT_APP_ID");
        // A non-null result from initWechatPay is an error description, shown in a long toast.
        if(wxError != null) {
            Toast.makeText(this, "微信初始化失败：" + wxError, Toast.LENGTH_LONG).show();
        }
    }
}

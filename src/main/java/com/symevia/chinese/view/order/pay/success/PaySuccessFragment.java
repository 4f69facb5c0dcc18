/*
 * Payment-success screen for one order, whose id comes from the fragment arguments under
 * "key_order_id". The close icon just finishes the host activity. The detail button opens
 * OrderPayDetailActivity with the same id, then finishes the host. The buttons are wired in
 * onActivityCreated, after onCreateView has inflated the layout.
 */
package com.symevia.chinese.view.order.pay.success;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.symevia.chinese.BaseFragment;
import com.symevia.chinese.R;
import com.symevia.chinese.view.order.pay.detail.OrderPayDetailActivity;

public class PaySuccessFragment extends BaseFragment {

    /**
     * Returns a fragment without arguments; the caller must call setArguments with "key_order_id"
     * before it is added, as PaySuccessActivity does.
     */
    public static PaySuccessFragment newInstance() {
        return new PaySuccessFragment();
    }

    /**
     * Read once in onCreate and forwarded unchanged to the detail screen; it may be null if the
     * arguments lack the key.
     */
    private String mOrderId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOrderId = getArguments().getString("key_order_id");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.order_pay_successful_fragment_layout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
       // getView is non-null here because onCreateView has already returned the inflated layout.
       ImageView close = (ImageView) getView().findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        Button goto_order_detail = (Button) getView().findViewById(R.id.goto_order_detail);
        goto_order_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), OrderPayDetailActivity.class);
                intent.putExtra("key_order_id", mOrderId);
                // The detail screen is started first; finishing the host then removes the success
                // screen, so Back from details does not return here.
                PaySuccessFragment.this.startActivity(intent);
                getActivity().finish();
            }
        });
    }

    @Override
    protected void hasPermission(boolean flag, String permission) {

    }

    @Override
    protected void onCanvasOK(Integer viewId) {

    }
}

/*
 * Binds a phone number to the account in two steps. The code button opens DialogActivity to
 * request an SMS code for the country-prefixed number, and the bind button sends that number with
 * the typed code through BindPhonePresenter. The fragment listens on the default EventBus from
 * onCreate to onDestroy: a code-sent event shows a toast and starts a 60-second countdown that
 * disables the code button, and a country event replaces the prefix label. On success the
 * presenter calls bindPhoneOk, which stores the number on the cached User, posts
 * "event_edit_phone" and finishes the activity.
 */
package com.symevia.chinese.view.account.center.bindphone;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symevia.chinese.BaseFragment;
import com.symevia.chinese.R;
import com.symevia.chinese.common.AppUtils;
import com.symevia.chinese.manager.UserManager;
import com.symevia.chinese.view.AccountEvent;
import com.symevia.chinese.view.account.AccountContract;
import com.symevia.chinese.view.countriesandregions.CountriesAndRegionsActivity;
import com.symevia.chinese.view.dialog.DialogActivity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class BindPhoneFragment extends BaseFragment implements AccountContract.ViewBindPhone{
    private AccountContract.PresenterBindPhone mPresenter;
    private EditText mPhoneNumber;
    private EditText mPhoneCode;
    private TextView mPhoneCountryTxt;
    private Button mCodeBtn;
    /**
     * Created in onActivityCreated and started by the code-sent event; onDestroy cancels it so
     * that no tick changes the button after the fragment is gone.
     */
    private CodeCount mCodeCount;
    public BindPhoneFragment(){}

    public static BindPhoneFragment newInstance(){
        return new BindPhoneFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter's constructor calls setPresenter(this), which fills mPresenter.
        new BindPhonePresenter(this);
        // Registration lasts until the matching unregister in onDestroy, so events reach this
        // fragment for its whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.account_bind_phone_layout,container,false);
    }

    /**
     * MainThread mode lets this handler change views and start the CountDownTimer directly.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void update(AccountEvent event){
        if(event==null){
            return;
        }
        // 5: the SMS code was sent
        if(event.getType()== AccountEvent.EVENT_LOGIN_GET_CODE_SUCCESSFUL){
            showToastMessage(getResources().getString(R.string.sms_code_success));
            mCodeCount.start();
        }
        // 4: a country code was picked
        if(event.getType()== AccountEvent.EVENT_COUNTRIES_AND_REGIONS){
            // The event object is appended after a "+", and this label then prefixes every number
            // that is sent; for example, object 86 gives "+86", and the number 1234 is sent as
            // "+861234".
            mPhoneCountryTxt.setText("+"+event.getTypeObj());
        }
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ImageView img = (ImageView) getView().findViewById(R.id.close);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mPhoneNumber = (EditText) getView().findViewById(R.id.edt_mobile);
        mPhoneCode = (EditText) getView().findViewById(R.id.edt_code);
        mPhoneCountryTxt = (TextView) getView().findViewById(R.id.country_code);
        LinearLayout countryCodeLayout = (LinearLayout) getView().findViewById(R.id.country_code_layout);
        countryCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked country does not come back as an activity result; it arrives through
                // the EventBus handler above, which is why a plain startActivity is enough.
                Intent intent = new Intent(getActivity(), CountriesAndRegionsActivity.class);
                startActivity(intent);
            }
        });
        //获取验证码
        mCodeBtn = (Button) getView().findViewById(R.id.btn_getcode);
        mCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending the code goes through DialogActivity with the country code and the trimmed
                // number, the form that binding sends.
                String number = mPhoneNumber.getText().toString().trim();
                if(TextUtils.isEmpty(number)){
                    showToastMessage(getResources().getString(R.string.no_input_mobile_number));
                }else{
                    Intent intent = new Intent(getActivity(), DialogActivity.class);
                    intent.putExtra(DialogActivity.EVENT_TYPE, "type_phone_validation");
                    intent.putExtra(DialogActivity.INPUT_PHONE,mPhoneCountryTxt.getText().toString()+number);
                    startActivity(intent);

                }
            }
        });

        Button btnOk = (Button) getView().findViewById(R.id.btn_buding);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is checked for blank input but sent untrimmed, prefixed with the
                // country label; the SMS code is sent exactly as typed.
                String phoneNumber = mPhoneNumber.getText().toString();
                String code = mPhoneCode.getText().toString();
                if(phoneNumber==null||phoneNumber.trim().length()<1){
                    showToastMessage(getResources().getString(R.string.input_phone));
                    return;
                }
                if(code==null||code.trim().length()<1){
                    showToastMessage(getResources().getString(R.string.input_code));
                    return;
                }
                // The prefix is added after validation, so an empty number is caught before the
                // country label could make it look non-empty.
                phoneNumber = mPhoneCountryTxt.getText().toString()+phoneNumber;
                mPresenter.bindPhone(phoneNumber,code);
            }
        });

        // 60000 ms in total with a tick every 1000 ms, so the button counts down the remaining
        // seconds from about 60 before it is enabled again.
        mCodeCount = new CodeCount(60000,1000);
    }

    @Override
    protected void hasPermission(boolean granted, String permission) {

    }

    @Override
    protected void onCanvasOK(Integer viewId) {

    }

    @Override
    public void setPresenter(AccountContract.PresenterBindPhone presenter) {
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
        if (message == null || message.trim().length() < 1) {
            return;
        }
        // Blank messages are dropped, and the toast runs on the UI thread, so presenter callbacks
        // can report from any thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppUtils.toastShort(getContext(),message);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels a running countdown so that onTick and onFinish stop touching mCodeBtn after the
        // fragment is destroyed.
        if(mCodeCount!=null){
            mCodeCount.cancel();
        }
    }

    @Override
    public void bindPhoneOk(String phone) {
        UserManager userManager = UserManager.getInstance();
        // Stores the full prefixed number that was passed to bindPhone, which is the same string
        // the server received.
        userManager.getUser().setMobileNum(phone);
        // Posts a plain string; subscribers compare it with "event_edit_phone" to learn that the
        // phone number changed.
        EventBus.getDefault().post("event_edit_phone");
        getActivity().finish();
    }

    class CodeCount extends CountDownTimer{

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public CodeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder, so 59999 ms shows as 59.
            long seconds = millisUntilFinished / 1000;
            // The button is disabled again on every tick, and onFinish is the only place that
            // enables it.
            mCodeBtn.setEnabled(false);
            mCodeBtn.setTextColor(getResources().getColor(R.color.colorAccent));
            mCodeBtn.setText(String.valueOf(seconds)+" "+getResources().getString(R.string.second_title));
        }

        @Override
        public void onFinish() {
            // Restores the enabled state, the original colour and the label so that a new code can
            // be requested.
            mCodeBtn.setEnabled(true);
            mCodeBtn.setTextColor(getResources().getColor(R.color.color_0097a7));
            mCodeBtn.setText(R.string.security_code_des);
        }
    }
}

/*
 * Runs the login screen for two methods, email and SMS, and shows one layout at a time. User input
 * is passed to the presenter held in mPresenter. Email login has two steps keyed by the main
 * button's tag: the first click checks the address and asks the presenter whether it exists, then
 * resultCheckMail reveals the password field and sets mMailType. The second click opens
 * DialogActivity, and the login request is sent when an EVENT_EMAIL_VERIFICATION_CODE event
 * reaches update. SMS login sends the country code, number and code directly, and a code-sent
 * event starts a 60-second countdown. A successful login stores the user, sets the network token,
 * posts EVENT_LOGIN and closes the activity.
 */
package com.symevia.chinese.view.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrodor.libary.net.NetManager;
import com.symevia.chinese.BaseFragment;
import com.symevia.chinese.R;
import com.symevia.chinese.api.login.EmailExistsBeen;
import com.symevia.chinese.api.login.LoginReq;
import com.symevia.chinese.api.login.LoginRsp;
import com.symevia.chinese.common.AppUtils;
import com.symevia.chinese.common.Utils;
import com.symevia.chinese.manager.UserManager;
import com.symevia.chinese.manager.mode.User;
import com.symevia.chinese.view.AccountEvent;
import com.symevia.chinese.view.countriesandregions.CountriesAndRegionsActivity;
import com.symevia.chinese.view.dialog.DialogActivity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * This is the view side of LoginContract. It registers on EventBus in onCreate and unregisters in
 * onDestroy, because update receives events posted from other screens.
 */
public class LoginFragment extends BaseFragment implements LoginContract.ViewLogin {
    /**
     * This is assigned only in setPresenter and cleared in onDestroy. Click handlers dereference
     * it, so it must be set before the views become clickable.
     */
    private LoginContract.PresenterLogin mPresenter ;
    //这三个是按钮的状态常量
    private final int LOGIN_BTN_NEXT_TAG = 11;//输入邮箱的时候是下一步标签
    /**
     * LOGIN_BTN_NEXT_TAG is set when the email layout is built, and LOGIN_BTN_LOGIN_TAG once
     * resultCheckMail has a result. Nothing here switches the tag back, so later edits to the
     * address keep the button in the password step.
     */
    private final int LOGIN_BTN_LOGIN_TAG = 12;//输入密码后登陆标签
    private final int LOGIN_BTN_PHONE_LOGIN_TAG = 13;//手机输入验证码时候是登陆标签

    private Button mEmailBtn,mPhoneBtn;
    private Button mPhoneCodeBtn;
    private EditText mMailAddress,mMailPassword,mPhone,mPhoneCode;
    //这两个是登陆的切换的类型
    private final int LOGIN_TYPE_MAIL = 1;
    private final int LOGIN_TYPE_PHONE = 2;
    /**
     * This starts as email, and onActivityCreated uses it to pick which layout is visible first.
     * The bottom toggle flips it between the two values.
     */
    private int mLoginType = LOGIN_TYPE_MAIL;//最开始默认的是邮箱登陆
    /**
     * This is EMAIL_LOGIN or EMAIL_REGISTER after resultCheckMail and null before it. It is passed
     * to DialogActivity and becomes the type of the email LoginReq.
     */
    private String mMailType;//邮箱的状态
    private TextView countryCodeTxt;//国家号码
    //发送验证码记时的重写类
    private CodeCount mCodeCount;
    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new LoginPresenter(this);
        // This pairs with the unregister call in onDestroy. Without it, update would never receive
        // the country code, code-sent or verification events.
        EventBus.getDefault().register(this);//注册事件订阅者
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.login_fragment_layout,container,false);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //关闭
        ImageView close = (ImageView) getView().findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        //邮箱登陆布局
        final LinearLayout mailLayout = (LinearLayout) getView().findViewById(R.id.mail_login_layout);
        //短信登陆布局
        final LinearLayout phoneLayout = (LinearLayout) getView().findViewById(R.id.phone_login_layout);
        final ImageView imgMethods = (ImageView) getView().findViewById(R.id.login_methods_img);//底部登录方式id图标 切换
        final TextView txtMethods = (TextView) getView().findViewById(R.id.login_methods_txt);//底部登录方式切换描述id

        // Both layouts are wired before the toggle listener, so mEmailBtn, mPhoneBtn and
        // countryCodeTxt exist before any handler can run.
        initMaillayout(mailLayout);//初始化邮箱登陆布局
        initPhoneLayout(phoneLayout);

        LinearLayout bottomMethods = (LinearLayout) getView().findViewById(R.id.bottom_login_methods);
        bottomMethods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click swaps mLoginType and the visible layout, and sets the bottom icon and
                // text to offer the other method. For example, phone mode shows the email icon and
                // mail_login_des.
                switch (mLoginType){
                    case LOGIN_TYPE_MAIL://邮箱切短信登陆
                        mLoginType = LOGIN_TYPE_PHONE;
                        mailLayout.setVisibility(View.GONE);
                        phoneLayout.setVisibility(View.VISIBLE);
                        imgMethods.setImageResource(R.mipmap.ic_email_methods);
                        txtMethods.setText(getResources().getString(R.string.mail_login_des));
                        break;
                    case LOGIN_TYPE_PHONE://短信切邮箱
                        mLoginType = LOGIN_TYPE_MAIL;
                        mailLayout.setVisibility(View.VISIBLE);
                        phoneLayout.setVisibility(View.GONE);
                        imgMethods.setImageResource(R.mipmap.ic_phone_methods);
                        txtMethods.setText(getResources().getString(R.string.mobile_login_des));
                        break;
                }
            }
        });
        // This sets the initial visibility from mLoginType, which is LOGIN_TYPE_MAIL on a new
        // fragment.
        switch (mLoginType){
            case LOGIN_TYPE_MAIL:
                mailLayout.setVisibility(View.VISIBLE);
                phoneLayout.setVisibility(View.GONE);
                break;
            case LOGIN_TYPE_PHONE:
                mailLayout.setVisibility(View.GONE);
                phoneLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 初始化邮箱登陆的布局信息
     */
    private void initMaillayout(LinearLayout mailLayout){
        mMailAddress = (EditText) mailLayout.findViewById(R.id.mail_address);
        mMailAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s==null)
                    return;
                String content = s.toString();
                // This only recolors the button and never disables it, so the click handler
                // repeats the emptiness check. Whitespace counts as empty: "  " trims to length 0
                // and greys the button.
                if (content==null||content.trim().length()<1){//按钮置灰
                    mEmailBtn.setBackgroundResource(R.drawable.corner_eeeef2);
                    mEmailBtn.setTextColor(getResources().getColor(R.color.color_cbcbcf));
                }else{
                    mEmailBtn.setBackgroundResource(R.drawable.corner_0097a7);
                    mEmailBtn.setTextColor(getResources().getColor(R.color.color_fff));
                }
            }
        });
        mMailPassword = (EditText) mailLayout.findViewById(R.id.mail_password);
        mEmailBtn = (Button) mailLayout.findViewById(R.id.btn_mail_login);
        mEmailBtn.setTag(LOGIN_BTN_NEXT_TAG);//邮箱
        mEmailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag set in initMaillayout or resultCheckMail picks the branch. It is stored
                // as a boxed Integer, so it must be set before the first click.
                int tagStatus = (int) v.getTag();
                switch (tagStatus){
                    case LOGIN_BTN_NEXT_TAG:
                        // Empty input returns silently, matching the greyed button. An address
                        // that fails Utils.isEmail shows a toast, and no request is sent.
                        String content = mMailAddress.getText().toString();
                        if (content==null||content.trim().length()<1){
                            return;
                        }
                        boolean isEmailTrue = Utils.isEmail(content);
                        if (!isEmailTrue){//邮箱格式不对直接提示用户
                            showToastMessage(getResources().getString(R.string.mail_format_fail));
                            return;
                        }
                        // The presenter's answer arrives in resultCheckMail, which moves this
                        // button to the password step.
                        mPresenter.checkEmailExit(content);
                        break;
                    case LOGIN_BTN_LOGIN_TAG:
                        // The password is not trimmed, so only a field with no characters at all
                        // is rejected.
                        String mailPassword = mMailPassword.getText().toString();
                        if (TextUtils.isEmpty(mailPassword)){
                            showToastMessage(getResources().getString(R.string.mail_no_password));
                            return;
                        }
                        // No login request is built here. The dialog gets the email validation
                        // type and mMailType, and update finishes the request when
                        // EVENT_EMAIL_VERIFICATION_CODE arrives.
                        Intent intent = new Intent(getActivity(), DialogActivity.class);
                        intent.putExtra(DialogActivity.EVENT_TYPE,"type_email_validation");
                        intent.putExtra(DialogActivity.INPUT_EMAIL_TYPE,mMailType);
                        startActivity(intent);
                        break;
                }
            }
        });
    }
    
    private void initPhoneLayout(LinearLayout phoneLayout){
        mPhone = (EditText) phoneLayout.findViewById(R.id.phone_content);
        mPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s==null){
                    return;
                }
                String content = s.toString();
                // This uses the same rule as the email address field and only recolors mPhoneBtn;
                // the click handler below does the real check.
                if (content==null||content.trim().length()<1) {//按钮置灰
                    mPhoneBtn.setBackgroundResource(R.drawable.corner_eeeef2);
                    mPhoneBtn.setTextColor(getResources().getColor(R.color.color_cbcbcf));
                }else{
                    mPhoneBtn.setBackgroundResource(R.drawable.corner_0097a7);
                    mPhoneBtn.setTextColor(getResources().getColor(R.color.color_fff));
                }
            }
        });
        mPhoneCode = (EditText) phoneLayout.findViewById(R.id.sms_code);
        mPhoneBtn = (Button) phoneLayout.findViewById(R.id.btn_phone_login);
        mPhoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed, so whitespace-only input is reported as missing. The
                // phone number is checked before the code.
                String phone = mPhone.getText().toString().trim();
                String phoneCode = mPhoneCode.getText().toString().trim();
                if (TextUtils.isEmpty(phone)){
                    showToastMessage(getResources().getString(R.string.no_input_mobile_number));
                    return;
                }
                if (TextUtils.isEmpty(phoneCode)){
                    showToastMessage(getResources().getString(R.string.no_input_verification_code));
                    return;
                }
                LoginReq loginReq = new LoginReq();
                // The mobile number is the country code text followed by the number, so "+86" and
                // "1234" give "+861234". The code request below builds it the same way.
                loginReq.setMobileNum(countryCodeTxt.getText().toString()+phone);
                loginReq.setSmsCode(phoneCode);
                loginReq.setDeviceId(AppUtils.getIMEI());
                //短信登陆
                mPresenter.loginSms(loginReq);
            }
        });

        mPhoneCodeBtn = (Button) phoneLayout.findViewById(R.id.sms_code_des);//获取验证码的按钮
        mPhoneCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the number is required here. The countdown does not start on this click; it
                // starts after EVENT_LOGIN_GET_CODE_SUCCESSFUL reaches update.
                String phone = mPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)){
                    showToastMessage(getResources().getString(R.string.no_input_mobile_number));
                    return;
                }
                Intent intent = new Intent(getActivity(), DialogActivity.class);
                intent.putExtra(DialogActivity.EVENT_TYPE,"type_phone_validation");
                intent.putExtra(DialogActivity.INPUT_PHONE,countryCodeTxt.getText().toString()+phone);
                startActivity(intent);
            }
        });

        LinearLayout countryCodeLayout = (LinearLayout) phoneLayout.findViewById(R.id.country_code);
        countryCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CountriesAndRegionsActivity.class);
                // A new code is written into countryCodeTxt by the EVENT_COUNTRIES_AND_REGIONS
                // branch of update.
                startActivityForResult(intent,100);
            }
        });
        // This is looked up after the listeners are attached, but it is read only inside click
        // handlers, so it is set by the time they run.
        countryCodeTxt = (TextView) phoneLayout.findViewById(R.id.country_code_txt);
        // The timer runs 60000 ms in 1000 ms ticks, so the code button counts down for about 60
        // seconds, one step per second.
        mCodeCount = new CodeCount(60000,1000);

    }

    @Override
    public void setPresenter(LoginContract.PresenterLogin presenterLogin) {
        mPresenter = presenterLogin;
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
    public void showToastMessage(final String msg) {
        // Null or blank messages are dropped. The toast is posted to the UI thread, so callers on
        // other threads can use this method.
        if (msg==null||msg.trim().length()<1){
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppUtils.toastShort(getContext(), msg);
            }
        });
    }

    /**
     * 业务上外部检查到邮箱是否注册了
     * @param emailExistsBeen
     */
    @Override
    public void resultCheckMail(EmailExistsBeen emailExistsBeen) {
        // A null result leaves the button in the address step.
        if (emailExistsBeen==null){
            return;
        }
        // getExists picks the label and mMailType, and both paths then share the same password
        // step and tag.
        if (emailExistsBeen.getExists()){//邮箱已注册 登陆操作
            mEmailBtn.setText(getResources().getString(R.string.login));
            mMailType = "EMAIL_LOGIN";
        }else{
            mEmailBtn.setText(getResources().getString(R.string.register));
            mMailType = "EMAIL_REGISTER";
        }
        mEmailBtn.setTag(LOGIN_BTN_LOGIN_TAG);//切换为登陆标签 显示密码输入框

        LinearLayout passwordlayout = (LinearLayout) getView().findViewById(R.id.mail_password_layout);
        passwordlayout.setVisibility(View.VISIBLE);
        // The field is masked again on every result, and the cursor is moved to the end of any
        // text already typed.
        mMailPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mMailPassword.setSelection(mMailPassword.getText().toString().length());

        final ImageView lookPassword = (ImageView) getView().findViewById(R.id.img_look_psw);
        // Every result resets the eye tag to "close" and replaces its listener, so the icon state
        // matches the masked field.
        lookPassword.setTag("close");
        lookPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag tracks the state: "close" means masked and "open" means visible. Any
                // other tag does nothing.
                String tag = (String) v.getTag();
                if ("close".equalsIgnoreCase(tag)){
                    lookPassword.setTag("open");
                    lookPassword.setBackgroundResource(R.mipmap.eye_on);
                    mMailPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mMailPassword.setSelection(mMailPassword.getText().toString().length());
                }else if ("open".equalsIgnoreCase(tag)){
                    lookPassword.setTag("close");
                    lookPassword.setBackgroundResource(R.mipmap.eye_off);
                    mMailPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mMailPassword.setSelection(mMailPassword.getText().toString().length());
                }
            }
        });
    }

    /**
     * 短信登陆 需要做状态保存处理 tokenId 用户名 等信息
     * @param loginRsp
     */
    @Override
    public void loginSmsResponse(LoginRsp loginRsp) {
        if (loginRsp==null){
            return;
        }

        // Only a status equal to FAILED, ignoring case, counts as failure. Any other status,
        // including null, falls through to saving the user.
        if ("FAILED".equalsIgnoreCase(loginRsp.getStatus())){
            // A null or blank failure reason falls back to the generic login_failure message.
            if (loginRsp.getFailureReason()!=null&& loginRsp.getFailureReason().trim().length()>=1){
                showToastMessage(loginRsp.getFailureReason());
            }else{
                showToastMessage(getResources().getString(R.string.login_failure));
            }
            return;
        }
        //保存信息即可 自动登录
        User user = new User();
        user.setTokenId(loginRsp.getTokenId());
        user.setNickName(loginRsp.getNickName());
        // The stored number is the trimmed field text, without the country code prefix that was
        // sent.
        user.setMobileNum(mPhone.getText().toString().trim());
        UserManager.getInstance().setUser(user);//保存
        // The token also goes into the shared network header, so later requests carry it.
        NetManager.getInstance().getmNetHeader().setToken(loginRsp.getTokenId());
        //登录成功通知订阅者执行相应逻辑操作
        AccountEvent accountEvent = new AccountEvent();
        accountEvent.setType(AccountEvent.EVENT_LOGIN);
        EventBus.getDefault().post(accountEvent);
        // Subscribers to EVENT_LOGIN are notified before the activity closes. This fragment's own
        // update has no EVENT_LOGIN branch.
        getActivity().finish();
    }

    /**
     * 邮件登录的response 需要验证码 已经verificationCodeFlag的状态
     * @param loginRsp
     */
    @Override
    public void loginEmailResponse(LoginRsp loginRsp) {
        if (loginRsp==null){
            return;
        }
        if ("FAILED".equalsIgnoreCase(loginRsp.getStatus())){//登陆失败的情况需要验证码结果的返回
            String verificationCodeFlag = loginRsp.getVerificationCodeFlag();
            String verificationCode = loginRsp.getVerificationCode();
            // The dialog reopens only when the flag is Y, ignoring case, and a code is present.
            // The failure toast is shown either way, so both can appear together.
            if ("Y".equalsIgnoreCase(verificationCodeFlag)&&!TextUtils.isEmpty(verificationCode)){
                Intent intent = new Intent(getActivity(), DialogActivity.class);
                intent.putExtra(DialogActivity.EVENT_TYPE,"type_email_validation");
                intent.putExtra(DialogActivity.INPUT_EMAIL_TYPE,mMailType);
                startActivity(intent);
            }
            if (loginRsp.getFailureReason()!=null&& loginRsp.getFailureReason().trim().length()>=1){
                showToastMessage(loginRsp.getFailureReason());
            }else{
                showToastMessage(getResources().getString(R.string.login_failure));
            }
            return;
        }
        saveUserData(loginRsp);//登陆成功后保存数据操作
    }

    /**
     * This follows the same steps as the SMS success path but stores the response email instead of
     * a mobile number. It expects a non-null loginRsp, which loginEmailResponse checks before
     * calling it.
     */
    public void saveUserData(LoginRsp loginRsp){
        User user = new User();
        user.setTokenId(loginRsp.getTokenId());
        user.setNickName(loginRsp.getNickName());
        user.setEmail(loginRsp.getEmail());
        UserManager.getInstance().setUser(user);//保存
        NetManager.getInstance().getmNetHeader().setToken(loginRsp.getTokenId());
        //登录成功通知订阅者执行相应逻辑操作
        AccountEvent accountEvent = new AccountEvent();
        accountEvent.setType(AccountEvent.EVENT_LOGIN);
        EventBus.getDefault().post(accountEvent);
        getActivity().finish();
    }

    @Override
    protected void hasPermission(boolean hasPermission, String permissionName) {

    }

    @Override
    protected void onCanvasOK(Integer viewId) {
        
    }

    /**
     * 当界面销毁时候清除presnet里面相应的缓存数据等
     */
    @Override
    public void onDestroy() {
        // The presenter releases its data while it is still referenced, before the base teardown
        // and before the reference is cleared.
        mPresenter.gcResource();
        super.onDestroy();
        mPresenter = null;
        // Unregistering stops update from running on a destroyed fragment. Canceling the timer
        // stops onTick from writing to mPhoneCodeBtn afterwards.
        EventBus.getDefault().unregister(this);
        if (mCodeCount!=null){
            mCodeCount.cancel();
            mCodeCount = null;
        }
    }

    //EventBus logic
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void update(AccountEvent accountEvent) {
        if (accountEvent==null){
            return;
        }
        switch (accountEvent.getType()){
            case AccountEvent.EVENT_COUNTRIES_AND_REGIONS://选择的区号变更
                // typeObj is cast to Integer here. A null code leaves the text unchanged, and 86
                // is shown as "+86".
                Integer phoneCode = (Integer) accountEvent.getTypeObj();
                if (phoneCode!=null){
                    countryCodeTxt.setText("+"+phoneCode);
                }
                break;
            case AccountEvent.EVENT_LOGIN_GET_CODE_SUCCESSFUL://表示成功服务器返回 通知界面执行到执行验证码按钮sms的显示的逻辑
                showToastMessage(getResources().getString(R.string.sms_code_success));
                mCodeCount.start();
                break;
            case AccountEvent.EVENT_EMAIL_VERIFICATION_CODE://表示二次输入框验证完成了可以提交服务器了
                // The LoginReq comes from the event. This fills in the email, the untrimmed
                // password and mMailType, clears the mobile number and sets a fixed source before
                // sending. The reply comes back through loginEmailResponse.
                LoginReq loginReq = (LoginReq) accountEvent.getTypeObj();
                loginReq.setEmail(mMailAddress.getText().toString());
                loginReq.setPassword(mMailPassword.getText().toString());
                loginReq.setType(mMailType);
                loginReq.setMobileNum(null);
                loginReq.setSource("TRIPIO");
                //邮箱登陆
                mPresenter.loginEmail(loginReq);
                break;
        }
    }

    /**
     * 自定义的倒计时的timer
     */
    class CodeCount extends CountDownTimer{
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *   to {@link #start()} until the countdown is done and {@link #onFinish()}
         *   is called.
         * @param countDownInterval The interval along the way to receive
         *   {@link #onTick(long)} callbacks.
         */
        public CodeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59400 ms left shows 59. The button is disabled and
            // recolored on every tick.
            long second = millisUntilFinished/1000;
            mPhoneCodeBtn.setEnabled(false);
            mPhoneCodeBtn.setTextColor(getResources().getColor(R.color.colorAccent));
            mPhoneCodeBtn.setText(String.valueOf(second)+" "+getResources().getString(R.string.second_title));
        }

        @Override
        public void onFinish() {
            // This re-enables the button and restores its color and label, so another code can be
            // requested.
            mPhoneCodeBtn.setEnabled(true);
            mPhoneCodeBtn.setTextColor(getResources().getColor(R.color.color_0097a7));
            mPhoneCodeBtn.setText(R.string.security_code_des);//重置
        }
    }
}

/*
 * Shows an image captcha for a phone or email flow and reports the outcome over EventBus. Once its
 * activity exists, it reads the event type from its arguments. It then asks the presenter for an
 * image code in the phone flow or an email verification in the email flow, and the presenter calls
 * the matching response method back. mToken carries the request token from each response into the
 * next request or posted event. A successful outcome posts an AccountEvent and finishes the host
 * activity.
 */
package com.symevia.chinese.view.dialog.GraphicsValidation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symevia.chinese.BaseFragment;
import com.symevia.chinese.R;
import com.symevia.chinese.api.login.LoginReq;
import com.symevia.chinese.api.login.LoginSmsCodeReq;
import com.symevia.chinese.api.login.VerificationCodeRsp;
import com.symevia.chinese.common.AppUtils;
import com.symevia.chinese.view.AccountEvent;
import com.symevia.chinese.view.dialog.DialogActivity;
import com.symevia.chinese.view.dialog.DialogContract;

import de.greenrobot.event.EventBus;

public class GraphicsValidationFragment extends BaseFragment implements View.OnClickListener, DialogContract.ViewValidation {
    private EditText mInputCode;

    private TextView mOkButton;

    private ImageView mImgCode;

    private DialogContract.PresenterValidation mPresenter;

    /**
     * Request token from the latest server response, sent back with the typed answer; it stays
     * null until a response arrives.
     */
    private String mToken;

    /**
     * mPhone is filled only in the phone flow; mType picks the branch in both onActivityCreated
     * and onClick.
     */
    private String mPhone;
    private String mType;

    private Bitmap mImageBitmap;

    /**
     * Set only in the email flow and reused whenever the image is refreshed.
     */
    private String mEmailType;

    /**
     * Container made visible only after a captcha image decodes successfully.
     */
    private LinearLayout mDialogLayout;

    public static GraphicsValidationFragment newInstance() {
        return new GraphicsValidationFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter's constructor calls setPresenter on this fragment, so mPresenter is
        // assigned there and the new instance is kept only through that field.
        new GraphicsValidationPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.img_validation_fragment_layout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();

        // Expects the arguments that DialogActivity attaches before adding the fragment.
        Bundle bundle = getArguments();

        mType = bundle.getString(DialogActivity.EVENT_TYPE);
        // The constant is the receiver of equalsIgnoreCase, so a null mType matches neither branch
        // and no request is made.
        if (DialogActivity.TYPE_PHONE_VALIDATION.equalsIgnoreCase(mType)) {
            mPhone = bundle.getString(DialogActivity.INPUT_PHONE);
            mPresenter.getImageVerification();
        } else if(DialogActivity.TYPE_EMAIL_VALIDATION.equalsIgnoreCase(mType)){

            mEmailType = bundle.getString(DialogActivity.INPUT_EMAIL_TYPE);
            mPresenter.loginEmailVerification(mEmailType);
        }

    }

    /**
     * getView is non-null here because onActivityCreated runs after onCreateView has returned the
     * inflated layout.
     */
    private void initView() {

        mDialogLayout = (LinearLayout) getView().findViewById(R.id.ll_dialog_layout);
        mImgCode = (ImageView) getView().findViewById(R.id.iv_img_code);
        mImgCode.setOnClickListener(this);

        TextView refreshButton = (TextView) getView().findViewById(R.id.iv_refresh);

        refreshButton.setOnClickListener(this);

        mInputCode = (EditText) getView().findViewById(R.id.et_input);

        // Switches the OK button between two colour pairs depending on whether the trimmed input
        // is empty; mOkButton is assigned below, before any typing can reach this. It is only a
        // visual cue, because onClick checks for empty input again.
        mInputCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString();

                if (value == null || value.trim().length() < 1) {
                    mOkButton.setBackgroundColor(getResources().getColor(R.color.color_eeeef2));
                    mOkButton.setTextColor(getResources().getColor(R.color.color_cbcbcf));

                } else {
                    mOkButton.setBackgroundColor(getResources().getColor(R.color.color_0097a7));
                    mOkButton.setTextColor(getResources().getColor(R.color.color_fff));
                }

            }
        });

        mOkButton = (TextView) getView().findViewById(R.id.tv_ok);
        mOkButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Tapping the image or the refresh control asks for a new image code in the phone flow, or
        // reruns the email verification request in the email flow.
        switch (view.getId()) {
            case R.id.iv_refresh:
            case R.id.iv_img_code:
                if (DialogActivity.TYPE_PHONE_VALIDATION.equalsIgnoreCase(mType)) {
                    mPresenter.getImageVerification();
                } else if(DialogActivity.TYPE_EMAIL_VALIDATION.equalsIgnoreCase(mType)){
                    mPresenter.loginEmailVerification(mEmailType);
                }
                break;
            case R.id.tv_ok:
                // Trimmed, so input made only of spaces counts as empty and shows the
                // enter_results message instead of sending anything.
                String code = mInputCode.getText().toString().trim();

                if (TextUtils.isEmpty(code)) {
                    showToastMessage(getResources().getString(R.string.enter_results));
                    return;
                }
                if (DialogActivity.TYPE_PHONE_VALIDATION.equalsIgnoreCase(mType)) {
                    // Phone flow: the SMS request carries the current token together with the
                    // typed answer.
                    getSmsCode(mToken, code);
                } else if(DialogActivity.TYPE_EMAIL_VALIDATION.equalsIgnoreCase(mType)){

                    // Email flow: no server call is made here; the answer and token are posted as
                    // an EVENT_EMAIL_VERIFICATION_CODE event and the dialog closes.
                    LoginReq req = new LoginReq();
                    req.setVerificationResult(code);
                    req.setRequestToken(mToken);
                    AccountEvent accountEvent = new AccountEvent();
                    accountEvent.setType(AccountEvent.EVENT_EMAIL_VERIFICATION_CODE);
                    accountEvent.setTypeObj(req);
                    EventBus.getDefault().post(accountEvent);
                    getActivity().finish();
                }
                break;
        }
    }

    @Override
    public void setPresenter(DialogContract.PresenterValidation presenter) {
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
        // Blank messages are dropped; runOnUiThread lets this method be called from any thread.
        if (message == null || message.trim().length() < 1) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppUtils.toastShort(getContext(), message);
            }
        });
    }

    @Override
    protected void onCanvasOK(Integer viewId) {

    }

    @Override
    protected void hasPermission(boolean granted, String permission) {

    }

    @Override
    public void getImageVerificationResponse(VerificationCodeRsp rsp) {

        // A null response, which the presenter sends after any load error, closes the dialog. An
        // empty image code means no captcha is needed, so the SMS code is requested straight away
        // with no token or answer.
        if (rsp == null) {
            getActivity().finish();
            return;
        }
        String imageVerificationCode = rsp.getVerificationCode();
        mToken = rsp.getRequestToken();
        if (!TextUtils.isEmpty(imageVerificationCode)) {
            showImageCode(imageVerificationCode);
        } else {
            //没有返回图片校验码，直接获取验证码
            getSmsCode(null, null);
        }
    }

    /**
     * Builds the SMS request for mPhone with the device id from AppUtils.getIMEI. Token and answer
     * are attached only when a token exists, so getSmsCode(null, null) sends just the phone number
     * and device id.
     */
    private void getSmsCode(String requestToken, String verificationResult) {
        LoginSmsCodeReq req = new LoginSmsCodeReq();
        req.setMobileNum(mPhone);
        req.setDeviceId(AppUtils.getIMEI());
        if (!TextUtils.isEmpty(requestToken)) {
            req.setRequestToken(requestToken);
            req.setVerificationResult(verificationResult);
        }
        mPresenter.getLoginCode(req);
    }

    @Override
    public void getLoginCodeResponse(VerificationCodeRsp rsp) {

        // A checkStatus of "400" means the answer was wrong: the new token and image replace the
        // old ones so the user can try again. Any other status, null included, counts as success:
        // it posts EVENT_LOGIN_GET_CODE_SUCCESSFUL and closes the dialog.
        String checkStatus = rsp.getCheckStatus();
        if ("400".equals(checkStatus)) {
            //验证码错误
            showToastMessage(getActivity().getString(R.string.code_error));
            mToken = rsp.getRequestToken();
            showImageCode(rsp.getVerificationCode());
        } else {
            AccountEvent accountEvent = new AccountEvent();
            accountEvent.setType(AccountEvent.EVENT_LOGIN_GET_CODE_SUCCESSFUL);
            EventBus.getDefault().post(accountEvent);
            getActivity().finish();
        }
    }

    @Override
    public void resultEmailVerification(VerificationCodeRsp rsp){
        // A null response leaves the dialog open. A flag of "Y", in any case, means a captcha must
        // be solved first, so the image is shown. Otherwise the token alone is posted as an
        // email-verification event and the dialog closes.
        if(rsp == null){
            return;
        }
        mToken = rsp.getRequestToken();
        String verificationCodeFlag = rsp.getVerificationCodeFlag();
        if("Y".equalsIgnoreCase(verificationCodeFlag)){
            showImageCode(rsp.getVerificationCode());
        }else{

            LoginReq req = new LoginReq();
            req.setRequestToken(mToken);
            AccountEvent accountEvent = new AccountEvent();
            accountEvent.setType(AccountEvent.EVENT_EMAIL_VERIFICATION_CODE);
            accountEvent.setTypeObj(req);
            EventBus.getDefault().post(accountEvent);
            getActivity().finish();
        }
    }

    @Override
    public void loginFail() {
        getActivity().finish();
    }

    /**
     * Decodes the Base64 text into a bitmap. If the input is empty, the decode throws or
     * BitmapFactory returns null, the ImageView keeps its previous image and the layout's
     * visibility is unchanged.
     */
    private void showImageCode(String code) {
        if(!TextUtils.isEmpty(code)) {
            try {
                byte[] decodedImgCodeBytes = Base64.decode(code, Base64.DEFAULT);
                mImageBitmap = BitmapFactory.decodeByteArray(decodedImgCodeBytes, 0, decodedImgCodeBytes.length);
            } catch (Exception e) {
                mImageBitmap = null;
            }
            if(mImageBitmap != null){
                mDialogLayout.setVisibility(View.VISIBLE);
                mImgCode.setImageBitmap(mImageBitmap);
            }
        }
    }
}

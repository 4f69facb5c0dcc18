/*
 * Shows a dialog where the user types the code from a picture, from one shared instance that the
 * first getInstance call creates. The caller first registers an EmailImageVerificationCallBack and
 * a context with setEmailImageVerificationCallBack, then calls showVerficationCode with a bitmap.
 * That call stores the bitmap and rebuilds the dialog. In the dialog, the refresh icon calls the
 * callback's refresh, and the OK button passes the trimmed code to ok. The dialog, its views, the
 * context and the callback live in instance fields shared across calls until gcResource clears
 * them.
 */
package com.symevia.chinese.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.symevia.chinese.R;

public class ImageVerificationUtils {


    public static final String CHANNEL_TYPE_LOGIN = "channel_type_login";
    public static final String CHANNEL_TYPE_VERIFICATION = "channel_type_verification";
    public static final String CODE_TYPE_SMS = "smsCode";
    public static final String CODE_TYPE_VOICE = "voiceCode";

    /**
     * The one shared instance: its fields hold the context, dialog and callback between calls, so
     * they stay alive after the screen that set them until gcResource runs.
     */
    private static ImageVerificationUtils mVerificationUtils;
    private Context mContext;
    private Dialog mDialog;
    private EditText mInput;
    private ImageView mImgCode;
    private Bitmap mImageBitmap;
    private EmailImageVerificationCallBack mEmailCallBack;
    public ImageVerificationCallBack mCallBack;
    private String mPhone;
    private String mCodeType;
    private String mRequestToken;
    private String mChannelType;
    private TextView mInputError;

    public static ImageVerificationUtils getInstance() {
        if (mVerificationUtils == null) {
            mVerificationUtils = new ImageVerificationUtils();
        }
        return mVerificationUtils;
    }



    /**
     * Closes the dialog and lets go of it, its views and the callback, which belong to the caller's
     * screen. After this, showVerficationCode cannot build a dialog until
     * setEmailImageVerificationCallBack supplies a context again.
     */
    public void gcResource() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = null;
        mInput = null;
        mImgCode = null;
        mInputError = null;
        mEmailCallBack = null;
        mContext = null;
    }


    /**
     * Must run before showVerficationCode, since showDialog builds the Dialog from this context
     * and casts it to Activity to get the inflater; any other kind of context throws
     * ClassCastException there.
     */
    public void setEmailImageVerificationCallBack(EmailImageVerificationCallBack callBack, Context context) {
        mContext = context;
        mEmailCallBack = callBack;
    }

    /**
     * Builds a new Dialog on every call, in place of the one shown before, and shows the bitmap, or a
     * default image when it is null.
     */
    private void showDialog() {
        // Dismissing first keeps a refreshed image from stacking a second dialog window over the
        // old one.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = new Dialog(mContext, R.style.customDialogThemes);
        View imageVerifyView;
        // Inflated with a null parent, so the layout's root parameters are ignored; setContentView
        // attaches the view afterwards.
        imageVerifyView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.image_code_diaglog, null);
        mImgCode = (ImageView) imageVerifyView.findViewById(R.id.iv_img_code);
        //显示验证码
        if (mImageBitmap == null) {
            mImgCode.setImageResource(R.mipmap.defult_image);
        } else {
           mImgCode.setImageBitmap(mImageBitmap);
        }
        //刷新图形验证码
        imageVerifyView.findViewById(R.id.iv_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only forwards the tap; nothing here reloads the image. A new picture appears
                // only when showVerficationCode runs again, which builds a fresh dialog and so
                // also clears any typed text.
                if (mEmailCallBack != null) {
                    mEmailCallBack.refresh();
                }
            }
        });
        // okButton is final so the text watcher below can change its look and clickability.
        final TextView okButton = imageVerifyView.findViewById(R.id.tv_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes whitespace-only input count as empty, so the tap is ignored and
                // the dialog stays open; "  ab1 " is sent as "ab1".
                String imageCode = mInput.getText().toString().trim();
                if (TextUtils.isEmpty(imageCode)) {
                    return;
                }
                // Closed before the code goes on, so a dialog the callback shows stays up.
                mDialog.dismiss();
                if (mEmailCallBack != null) {
                    mEmailCallBack.ok(imageCode);
                }
            }
        });
        mInput = (EditText) imageVerifyView.findViewById(R.id.et_input);
        mInputError = (TextView) imageVerifyView.findViewById(R.id.tv_error_des);
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Length is checked on the untrimmed text, so spaces alone turn the button green
                // and clickable, yet the click handler then drops them.
                if (s.toString().length() > 0) {
                    mInputError.setVisibility(View.GONE);
                    okButton.setBackgroundResource(R.drawable.bg_solid_green);
                    okButton.setClickable(true);
                } else {
                    okButton.setBackgroundResource(R.drawable.bg_login_btn_gray);
                    okButton.setClickable(false);
                }
            }
        });
        mDialog.setContentView(imageVerifyView);
        mDialog.show();
        // Called after show so the EditText is attached to a visible window when focus and the
        // keyboard are requested.
        showKeyboard(mInput);
    }

    /**
     * ok receives a non-empty trimmed code after the dialog has been dismissed; refresh fires on
     * each tap of the refresh icon.
     */
    public interface EmailImageVerificationCallBack {
        public void ok(String code);

        public void refresh();
    }

    public interface ImageVerificationCallBack {
        public void showLoding();

        public void hideLoding();

        public void backResult(int errorCode ,String errorMessage);
    }




    /**
     * A null bitmap is allowed and shows the default image; every call replaces the dialog that is
     * showing.
     */
    public void showVerficationCode(Bitmap bitmap) {
        mImageBitmap = bitmap;
        showDialog();
    }
    /**
     * Touch-mode focusability is set first so requestFocus can take effect; flag 0 asks for the
     * keyboard with no extra options.
     */
    public void showKeyboard(final EditText editText) {
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
    }
}

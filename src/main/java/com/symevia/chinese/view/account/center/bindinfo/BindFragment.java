/*
 * Edits one profile field (nickname, signature or email), chosen by the type string in the
 * fragment arguments, and saves it through a BindPresenter created in onCreate. The save button
 * checks the trimmed text, builds a UserInformationBean holding only that field and hands it to
 * the presenter. On success the presenter calls result, which writes the trimmed text into the
 * cached User, posts the same type string on the default EventBus and finishes the activity.
 * mTempContent carries the text between these steps: first the initial value from the arguments,
 * then the trimmed input captured when save is pressed.
 */
package com.symevia.chinese.view.account.center.bindinfo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.symevia.chinese.BaseFragment;
import com.symevia.chinese.R;
import com.symevia.chinese.api.account.UserInformationBean;
import com.symevia.chinese.common.AppUtils;
import com.symevia.chinese.manager.UserManager;
import com.symevia.chinese.manager.mode.User;
import com.symevia.chinese.view.account.AccountActivity;
import com.symevia.chinese.view.account.AccountContract;

import de.greenrobot.event.EventBus;

/**
 * Serves as the view side of the bind contract; the presenter calls back into the progress, toast
 * and result methods below.
 */
public class BindFragment extends BaseFragment implements AccountContract.ViewBind {
    private AccountContract.PresenterBind mPresenter;
    /**
     * Expected to be "event_edit_nickname", "event_edit_sign" or "event_edit_mail"; any other
     * value leaves the title and hint unset and makes the save button do nothing.
     */
    private String mEditType;
    private EditText mEditContent;
    /**
     * Holds the arguments' content after onCreate, which may be null, and then the trimmed input
     * from the last save click, which result stores.
     */
    private String mTempContent = "";

    public BindFragment() {
    }

    public static BindFragment newInstance() {
        return new BindFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values are read from the fragment arguments, and newInstance sets none, so the
        // creator must supply arguments before the fragment is created.
        mEditType = getArguments().getString(AccountActivity.EVENT_TYPE);
        mTempContent = getArguments().getString(AccountActivity.EVENT_CONTENT);
        // The presenter's constructor calls setPresenter(this), so this line fills mPresenter even
        // though the new object is not kept here.
        new BindPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.account_person_edit_layout,container,false);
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
        TextView save = (TextView) getView().findViewById(R.id.save);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInformationBean bean = new UserInformationBean();
                // The listener reads mEditContent, which is assigned later in this method; that
                // works because a click can only arrive after onActivityCreated has returned.
                mTempContent = mEditContent.getText().toString().trim();
                if ("event_edit_nickname".equals(mEditType)) {
                    // Empty or whitespace-only input is rejected with a field-specific toast, and
                    // no request is sent.
                    if (mTempContent == null || "".equals(mTempContent.trim())) {
                        showToastMessage(getResources().getString(R.string.fill_in_the_nickname));
                        return;
                    }
                    // The bean gets the raw, untrimmed text, while mTempContent keeps the trimmed
                    // form for result; for example, input " abc " sends " abc " but caches "abc".
                    bean.setNickName(mEditContent.getText().toString());
                    mPresenter.saveUserInformation(bean);
                } else if ("event_edit_sign".equals(mEditType)) {
                    if (mTempContent == null || "".equals(mTempContent.trim())) {
                        showToastMessage(getResources().getString(R.string.fill_in_the_signature));
                        return;
                    }
                    bean.setBiography(mEditContent.getText().toString());
                    mPresenter.saveUserInformation(bean);
                } else if ("event_edit_mail".equals(mEditType)) {
                    if (mTempContent == null || "".equals(mTempContent.trim())) {
                        showToastMessage(getResources().getString(R.string.fill_mail));
                        return;
                    }
                    bean.setEmail(mEditContent.getText().toString());
                    mPresenter.saveUserInformation(bean);
                }
            }
        });

        TextView tvTitle = (TextView) getView().findViewById(R.id.title);
        mEditContent = (EditText) getView().findViewById(R.id.edt_content);

        // Matching here ignores case, but the save and result handlers use exact equals, so only
        // the lower-case type strings lead to a save.
        if (mEditType.equalsIgnoreCase("event_edit_mail")) {
            tvTitle.setText(getString(R.string.email));
            mEditContent.setHint(R.string.email);
        } else if (mEditType.equalsIgnoreCase("event_edit_nickname")) {
            tvTitle.setText(getString(R.string.nickname));
            mEditContent.setHint(R.string.fill_in_the_nickname);
        } else if (mEditType.equalsIgnoreCase("event_edit_sign")) {
            tvTitle.setText(getString(R.string.signature));
            mEditContent.setHint(R.string.signature_hint);
        }
        // Prefills only non-blank initial content, so a null or whitespace-only value leaves the
        // hint showing.
        if(mTempContent!=null){
            if(mTempContent.trim().length()>0){
                mEditContent.setText(mTempContent);
            }
        };
    }

    @Override
    protected void hasPermission(boolean granted, String permission) {

    }

    @Override
    protected void onCanvasOK(Integer viewId) {

    }

    @Override
    public void setPresenter(AccountContract.PresenterBind presenter) {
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

    /**
     * Blank messages are dropped, and the toast is posted to the UI thread, so a caller on any
     * thread can use this method.
     */
    @Override
    public void showToastMessage(final String message) {
        if (message == null || message.trim().length() < 1) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppUtils.toastShort(getContext(),message);
            }
        });
    }

    /**
     * The content argument is ignored; the presenter passes null. With no cached User, a new one is
     * created holding only the edited field. Listeners are notified through the type string before
     * the screen closes.
     */
    @Override
    public void result(String content) {
        // Updates the User held by UserManager so that other screens read the new value; the field
        // set here matches the one sent in the save request.
        User user = UserManager.getInstance().getUser();
        if(user!=null){
            if ("event_edit_nickname".equals(mEditType)) {
                user.setNickName(mTempContent);
            } else if ("event_edit_sign".equals(mEditType)) {
                user.setBiography(mTempContent);
            } else if ("event_edit_mail".equals(mEditType)) {
                user.setEmail(mTempContent);
            }
        }else{
            User newUser = new User();
            if ("event_edit_nickname".equals(mEditType)) {
                newUser.setNickName(mTempContent);
            } else if ("event_edit_sign".equals(mEditType)) {
                newUser.setBiography(mTempContent);
            } else if ("event_edit_mail".equals(mEditType)) {
                newUser.setEmail(mTempContent);
            }
            UserManager.getInstance().setUser(newUser);
        }

        // The payload is the type string itself, so subscribers tell which field changed by
        // comparing strings.
        if ("event_edit_nickname".equals(mEditType)) {
            EventBus.getDefault().post("event_edit_nickname");
        } else if ("event_edit_sign".equals(mEditType)) {
            EventBus.getDefault().post("event_edit_sign");
        } else if ("event_edit_mail".equals(mEditType)) {
            EventBus.getDefault().post("event_edit_mail");
        }
        getActivity().finish();
    }
}

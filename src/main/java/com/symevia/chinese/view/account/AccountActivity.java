/*
 * Single host activity for the account screens. It reads a string event type from its intent and
 * picks the fragment to show: person center, language, phone binding, or the shared BindFragment
 * for editing the signature, nickname or email. For the three BindFragment cases it passes the
 * event type and the current content on in the fragment's arguments. With no event type, the
 * activity finishes at once.
 */
package com.symevia.chinese.view.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.symevia.chinese.BaseActivity;
import com.symevia.chinese.R;
import com.symevia.chinese.view.account.center.PersonCenterFragment;
import com.symevia.chinese.view.account.center.bindinfo.BindFragment;
import com.symevia.chinese.view.account.center.bindphone.BindPhoneFragment;
import com.symevia.chinese.view.account.language.LanguageFragment;

public class AccountActivity extends BaseActivity {
    /**
     * These are the intent extra keys callers set. They are reused as the argument keys the
     * BindFragment receives.
     */
    public static String EVENT_TYPE = "event_type";
    public static String EVENT_CONTENT = "event_content";
    public final static String EVENT_PERSON = "event_person";
    public final static String EVENT_LANGUAGE = "event_language";
    public final static String EVENT_EDIT_SIGN = "event_edit_sign";         //修改签名
    public final static String EVENT_EDIT_NICKNAME = "event_edit_nickname"; //修改昵称
    public final static String EVENT_EDIT_MAIL = "event_edit_mail";         //修改邮箱
    public final static String EVENT_EDIT_PHONE = "event_edit_phone";       //绑定手机

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_base_layout);

        String eventType = getIntent().getStringExtra(EVENT_TYPE);

        // Without a type there is no screen to choose, so the activity closes before creating any
        // fragment.
        if(eventType == null) {
            finish();
            return;
        }

        Fragment currentFragment = null;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        switch (eventType) {
            case EVENT_PERSON :
                currentFragment = PersonCenterFragment.newInstance();
                break;
            // One BindFragment class serves the signature, nickname and email edits. The
            // EVENT_TYPE argument tells it which field it is editing, and EVENT_CONTENT carries
            // the field's current value from the caller's intent.
            case EVENT_EDIT_SIGN :
                currentFragment = BindFragment.newInstance();
                Bundle bdSign = new Bundle();
                bdSign.putString(EVENT_TYPE,EVENT_EDIT_SIGN);
                bdSign.putString(EVENT_CONTENT,getIntent().getStringExtra(EVENT_CONTENT));
                currentFragment.setArguments(bdSign);

                break;
            case EVENT_LANGUAGE :
                currentFragment = LanguageFragment.newInstance();
                break;
            case EVENT_EDIT_NICKNAME:
                currentFragment = BindFragment.newInstance();
                Bundle bd = new Bundle();
                bd.putString(EVENT_TYPE,EVENT_EDIT_NICKNAME);
                bd.putString(EVENT_CONTENT,getIntent().getStringExtra(EVENT_CONTENT));
                currentFragment.setArguments(bd);

                break;
            case EVENT_EDIT_MAIL:
                currentFragment = BindFragment.newInstance();
                Bundle bdMail = new Bundle();
                bdMail.putString(EVENT_TYPE,EVENT_EDIT_MAIL);
                bdMail.putString(EVENT_CONTENT,getIntent().getStringExtra(EVENT_CONTENT));
                currentFragment.setArguments(bdMail);

                break;
            // Phone binding uses its own fragment and gets no arguments.
            case EVENT_EDIT_PHONE:
                currentFragment = BindPhoneFragment.newInstance();
                break;

        }
        transaction.add(R.id.fragment_container,currentFragment).show(currentFragment);
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            transaction.commit();
        }
    }

}

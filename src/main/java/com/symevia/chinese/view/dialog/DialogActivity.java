/*
 * Hosts one validation fragment, chosen by the event_type extra, and finishes at once when that
 * extra is absent. For both the phone and the email validation type it builds a
 * GraphicsValidationFragment. It copies the phone, email-type and event-type extras into that
 * fragment's arguments, which the fragment reads once its activity is created. Every close,
 * including ones triggered by the fragment, uses a custom exit animation.
 */
package com.symevia.chinese.view.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.symevia.chinese.R;
import com.symevia.chinese.manager.LanguageManager;
import com.symevia.chinese.view.dialog.GraphicsValidation.GraphicsValidationFragment;

public class DialogActivity extends AppCompatActivity {

    /**
     * Keys used both for the Intent extras read here and for the argument Bundle keys the fragment
     * reads back, so each key must match on both sides.
     */
    public static String EVENT_TYPE = "event_type";
    public static String INPUT_EMAIL_TYPE = "input_email_type";
    public static String INPUT_PHONE = "input_phone";

    /**
     * Possible values of the EVENT_TYPE extra; the switch below matches them exactly, while the
     * fragment compares them ignoring case.
     */
    public static final String TYPE_PHONE_VALIDATION = "type_phone_validation";
    public static final String TYPE_EMAIL_VALIDATION = "type_email_validation";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The locale is applied before super.onCreate and setContentView, so the layout is
        // inflated after it is in place.
        LanguageManager.getInstance().applyLocale(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fragment_base_layout);

        // With no event type there is nothing to show, so the activity closes before any fragment
        // work starts.
        String type = getIntent().getStringExtra(EVENT_TYPE);
        if(type == null){
            finish();
            return;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        Fragment fragment = null;
        // Both validation types share one fragment class; the event type stored in its arguments
        // decides which flow it runs.
        switch (type) {
            case TYPE_PHONE_VALIDATION:
            case TYPE_EMAIL_VALIDATION:
                fragment = GraphicsValidationFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putString(INPUT_PHONE, getIntent().getStringExtra(INPUT_PHONE));
                bundle.putString(INPUT_EMAIL_TYPE, getIntent().getStringExtra(INPUT_EMAIL_TYPE));
                // Stored with putSerializable, but a String value can still be read back with
                // getString, as the fragment does.
                bundle.putSerializable(EVENT_TYPE,type);
                fragment.setArguments(bundle);
                break;
        }

        fragmentTransaction.add(R.id.fragment_container, fragment).show(fragment);
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            fragmentTransaction.commit();
        }


    }

    /**
     * Overrides the transition on every finish: null_anim for the activity that appears and
     * push_bottom_out for this one as it leaves.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.null_anim,R.anim.push_bottom_out);
    }

}

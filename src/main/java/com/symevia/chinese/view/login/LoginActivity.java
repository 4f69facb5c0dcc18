/*
 * Hosts the login screen: it inflates a layout holding a fragment container, puts a new
 * LoginFragment into it in one transaction, and when finishing plays the null_anim and
 * push_bottom_out transition pair.
 */
package com.symevia.chinese.view.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.symevia.chinese.BaseActivity;
import com.symevia.chinese.R;

public class LoginActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fragment_base_layout);
        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        
        // A new fragment and transaction are built on every create, but the transaction is
        // committed only on a fresh start.
        LoginFragment loginFragment = LoginFragment.newInstance();
        fragmentTransaction.add(R.id.fragment_container,loginFragment).show(loginFragment);
        
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            fragmentTransaction.commit();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // This is called right after super.finish so the transition applies to this activity's
        // exit.
        this.overridePendingTransition(R.anim.null_anim, R.anim.push_bottom_out);
    }
}

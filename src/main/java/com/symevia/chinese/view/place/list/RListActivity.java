/*
 * Hosts RListFragment and passes it a search query string. The string comes from the Intent extra
 * when one is given, else from a built-in default. Both are stored in the fragment's arguments
 * under the same key.
 */
package com.symevia.chinese.view.place.list;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.symevia.chinese.BaseActivity;
import com.symevia.chinese.R;

public class RListActivity extends BaseActivity {
    public static  String KEY_SEARCH_URL="key_search_url";
    /**
     * A fixed query string of key=value pairs joined by '&', used only when the Intent carries no
     * search string.
     */
    private final String DEFULT_SEARCH_URL="regionId=89&checkInDate=1522512000000&checkOutDate=1522684800000&pageSize=10&pageIndex=1";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_base_layout);
        Fragment fragment = RListFragment.newInstance();
        String urlString = getIntent().getStringExtra(KEY_SEARCH_URL);
        Bundle bundle=new Bundle();
        // Only a null extra falls back to the default; an empty string is passed through
        // unchanged.
        bundle.putString(KEY_SEARCH_URL,urlString==null?DEFULT_SEARCH_URL:urlString);
        fragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction=fm.beginTransaction();
        transaction.add(R.id.fragment_container,fragment);
        transaction.show(fragment);
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            transaction.commit();
        }
    }
}

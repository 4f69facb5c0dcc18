/*
 * Opens the date-range picker: the start and end times from the launching intent (0 when absent)
 * are copied into arguments for a new DateFragment placed in the shared container, and closing
 * plays the slide-down exit animation.
 */
package com.symevia.chinese.view.date;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.symevia.chinese.BaseActivity;
import com.symevia.chinese.R;

public class DateActivity extends BaseActivity {
    public static final String KEY_START_TIME = "key_start_time";
    public static final String KEY_END_TIME = "key_end_time";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_base_layout);
        // DateFragment reads an end time of 0 as no end date chosen, so the picker then opens with
        // only a start.
        long startTime = getIntent().getLongExtra(KEY_START_TIME, 0);
        long endTime = getIntent().getLongExtra(KEY_END_TIME, 0);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        DateFragment fragment = DateFragment.newInstance();
        Bundle args = new Bundle();
        // The arguments reuse the intent keys, which DateFragment reads back in onCreate.
        args.putLong(KEY_START_TIME, startTime);
        args.putLong(KEY_END_TIME, endTime);
        fragment.setArguments(args);
        ft.add(R.id.fragment_container, fragment).show(fragment);
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            ft.commit();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.null_anim, R.anim.push_bottom_out);
    }
}

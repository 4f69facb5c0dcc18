/*
 * Hosts one ReleaseStartFragment and feeds it the publishing state taken from the launching
 * intent, defaulting to a new listing. A later intent delivered to the running activity passes its
 * state to the fragment through updatePageState, and finish swaps in custom exit animations.
 */
package com.symevia.chinese.host.view.houserelease;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.symevia.chinese.BaseActivity;
import com.symevia.chinese.R;

public class ReleaseActivity extends BaseActivity {
    /** 传过来的状态Key */
    public static final String KEY_CURRENT_STATE = "key_current_state";

    /** 新建房源 */
    public static final int KEY_NEW_HOUSEING = 1;
    /** 新建房源,完成基本信息后进入的状态 */
    public static final int KEY_CREATE_IMAGE = 2;
    /** 新建房屋, 创建完图片后的状态 */
    public static final int KEY_PRICE_RULE_FIRST = 3;
    /** 新建房屋，创建完第一条价格规则后的状态 */
    public static final int KEY_PRICE_RULE = 4;

    /**
     * Kept so onNewIntent can reach the fragment; after recreation it points at the instance the
     * fragment manager restored.
     */
    private ReleaseStartFragment mFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_base_layout);
        // 取出传过来的状态Key
        int mCurrentState = getIntent().getIntExtra(KEY_CURRENT_STATE, KEY_NEW_HOUSEING);
        // 开始创建fragment来完成界面的切换以及相关内容的设定
        mFragment = ReleaseStartFragment.newInstance();
        // On recreation these arguments go only to the fresh instance, which is then dropped; the
        // restored fragment keeps its saved arguments.
        Bundle mBundle = new Bundle();
        mBundle.putInt(KEY_CURRENT_STATE, mCurrentState);
        mFragment.setArguments(mBundle);
        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction mTransaction = mFragmentManager.beginTransaction();
        // The transaction is built on each onCreate but committed only on first creation.
        mTransaction.add(R.id.fragment_container, mFragment)
                    .show (mFragment);
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            mTransaction.commit();
        } else {
            // Skipping the commit avoids adding a second fragment over the one the manager
            // restored.
            mFragment = (ReleaseStartFragment) mFragmentManager.findFragmentById(R.id.fragment_container);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mFragment != null && intent != null) {
            // A missing extra falls back to KEY_NEW_HOUSEING, so an intent without it resets the
            // page to the new-listing state.
            int mCurrentState = intent.getIntExtra(KEY_CURRENT_STATE, KEY_NEW_HOUSEING);
            // updatePageState calls getView(), so this relies on the fragment's view already
            // existing.
            mFragment.updatePageState(mCurrentState);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so these two animation resources replace the default exit
        // transition.
        overridePendingTransition(R.anim.null_anim, R.anim.push_bottom_out);
    }
}

/*
 * Opens the cost breakdown screen: it reads a CostBeen from the launching Intent, hands it to a
 * CostDetailFragment through arguments, and closes with a slide-down animation.
 */
package com.symevia.chinese.view.order.cost;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.symevia.chinese.BaseActivity;
import com.symevia.chinese.R;

public class CostDetailActivity extends BaseActivity {

    /**
     * The fragment reads its arguments with this same literal string, so both must stay equal.
     */
    public static final String KEY_ORDER_COST_INFO = "key_order_cost_info";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_base_layout);
        CostBeen costBeen = (CostBeen)getIntent().getSerializableExtra(KEY_ORDER_COST_INFO);
        // Without a CostBeen there is nothing to show, so the activity closes at once, before any
        // fragment is added.
        if(costBeen == null) {
            finish();
            return;
        }
        CostDetailFragment costDetailFragment = CostDetailFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_ORDER_COST_INFO,costBeen);
        costDetailFragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.fragment_container, costDetailFragment).show(costDetailFragment);
        ft.commit();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so this exit animation replaces the default transition; it
        // also applies to the early finish above.
        overridePendingTransition(R.anim.null_anim,R.anim.push_bottom_out);
    }
}

/*
 * Housing-release page inside the landlord pager. It inflates a layout holding an add button. Once
 * the activity exists, it wires that button to open ReleaseActivity in its new-housing state with
 * a slide-up transition. The permission and canvas hooks of BaseFragment are left empty.
 */
package com.symevia.chinese.host.view.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.symevia.chinese.BaseFragment;
import com.symevia.chinese.R;
import com.symevia.chinese.host.view.houserelease.ReleaseActivity;

/**
 * 房源发布Fragment。
 */

public class HousingReleaseFragment extends BaseFragment{

    public HousingReleaseFragment() {}

    public static HousingReleaseFragment newInstance() {
        return new HousingReleaseFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.public_release_host_fragment_layout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getView() is non-null here because onActivityCreated runs after onCreateView has
        // returned the inflated layout.
        LinearLayout mReleaseBtn = (LinearLayout)getView().findViewById(R.id.add_housing);
        mReleaseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ReleaseActivity.class);
                // The key_current_state extra tells ReleaseActivity which state to start in. This
                // page always asks for KEY_NEW_HOUSEING.
                intent.putExtra("key_current_state", ReleaseActivity.KEY_NEW_HOUSEING);
                startActivity(intent);
                // Called right after startActivity, so the new screen enters with push_bottom_in
                // while the leaving one uses null_anim.
                getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.null_anim);
            }
        });
    }

    @Override
    protected void hasPermission(boolean isSuccess, String permission) {

    }

    @Override
    protected void onCanvasOK(Integer viewId) {
    }
}

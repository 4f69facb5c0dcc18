/*
 * Fragment built through a static factory. It overrides the two BaseFragment hooks, for permission
 * results and onCanvasOK, with empty bodies.
 */
package com.symevia.chinese.host.view.main;

import com.symevia.chinese.BaseFragment;

public class HostAccountFragment extends BaseFragment {

    public HostAccountFragment() {}

    public static HostAccountFragment newInstance() {
        return new HostAccountFragment();
    }

    @Override
    protected void hasPermission(boolean isSuccess, String permission) {

    }

    @Override
    protected void onCanvasOK(Integer viewId) {
    }
}

/*
 * Shows the splash logo and, after a fixed delay, opens MainActivity and closes the hosting
 * activity. In onCreate it builds a SplashPresenter, whose constructor hands itself back through
 * setPresenter. onActivityCreated passes the logo view to chechLoadOver. onCanvasOK then asks the
 * presenter to start services and schedules the navigation on mHandler. onDestroy releases the
 * presenter before clearing mPresenter.
 */
package com.symevia.chinese.view.start;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.symevia.chinese.BaseFragment;
import com.symevia.chinese.R;
import com.symevia.chinese.common.AppUtils;
import com.symevia.chinese.view.home.MainActivity;

/**
 * 1) show logo layout
 * 2) then goto MainActivity
 */
public class SplashFragment extends BaseFragment implements SplashContract.ViewSplash {

    private SplashContract.PresenterSplash mPresenter;
    private Handler mHandler = new Handler();

    public static SplashFragment newInstance(){
        return new SplashFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is not stored here: its constructor calls setPresenter, which fills
        // mPresenter. This must run before onCanvasOK or onDestroy use mPresenter.
        new SplashPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.start_loading_fragment_layout,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ImageView splash = (ImageView)getView().findViewById(R.id.splash_img);
        chechLoadOver(splash,R.id.splash_img,mBaseFrameHandler);
    }

    @Override
    protected void hasPermission(boolean granted, String permission) {

    }

    /**
     * viewId is not checked, so every call runs both steps, and each call schedules one more
     * navigation.
     */
    @Override
    protected void onCanvasOK(Integer viewId) {
        // Services start before the delayed navigation; the chosen currency is kept.
        // rateConvert is not called on this path.
        mPresenter.startAppServices();
        gotoMainHomePage();
    }

    @Override
    public void onDestroy() {
        mPresenter.gcResource();
        // A screen closed within the delay does not move on.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        mPresenter = null;
    }

    @Override
    public void setPresenter(SplashContract.PresenterSplash presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showToastMessage(final String message) {
        // Null, empty or whitespace-only messages such as "  " are dropped without a toast.
        if(message == null || message.trim().length() < 1){
            return;
        }

        // runOnUiThread lets presenter callbacks from any thread show the toast.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppUtils.toastShort(getContext(),message);
            }
        });
    }

    @Override
    public void gotoMainHomePage() {
        // mHandler runs on the main thread, where this fragment was made. The logo stays up for
        // DELAY_TIME (1000 ms) before MainActivity replaces this activity.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent mainIntent = new Intent(getActivity(), MainActivity.class);
                startActivity(mainIntent);
                // Finishing removes the splash from the back stack, so Back from MainActivity does
                // not return to the logo.
                getActivity().finish();
            }
        },DELAY_TIME);
    }

    @Override
    public void notifyHideProgressDialog() {

    }

    @Override
    public void notifyShowProgressDialog() {

    }

    /**
     * Delay in milliseconds, shared by both callers of gotoMainHomePage: onCanvasOK here and a
     * stored rate in SplashPresenter.rateConvert.
     */
    private final int DELAY_TIME = 1000;
}

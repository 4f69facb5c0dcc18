/*
 * Supplies the pull-to-refresh header for a PtrFrameLayout: addHeaderView installs a header view,
 * and addPtrHandler attaches a PtrHandler that changes the header's text as the user pulls,
 * releases, and as the refresh starts and ends. The handler finds its text and GIF views by id
 * inside the view it is given, so that view must contain ptr_header_txt and ptr_header_img. The
 * shared instance itself holds no state.
 */
package com.symevia.chinese.manager;

import android.view.View;
import android.widget.TextView;

import com.symevia.chinese.AppApplication;
import com.symevia.chinese.R;
import com.symevia.chinese.widget.GifMovieView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * ui的管理者，只提供ui功能：为ptr下拉刷新提供头部视图和状态处理
 */
public class UITraManager {

    private static UITraManager mUiTraManager;

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static UITraManager getInstance() {
        if (mUiTraManager == null) {
            mUiTraManager = new UITraManager();
        }
        return mUiTraManager;
    }

    public void addHeaderView(PtrFrameLayout ptr , View view) {
        ptr.setHeaderView(view);
    }

    public void addPtrHandler(PtrFrameLayout ptr , View view) {
        ptr.addPtrUIHandler(new PtrHandler(view));
    }

    /**
     * Turns the ptr library's callbacks into header text. Each text comes from string resources
     * through the application context.
     */
    class PtrHandler implements PtrUIHandler {

        View mView;
        TextView mTextView;
        public GifMovieView mGifImg;

        public PtrHandler(View view) {
            this.mView = view;
            mTextView = (TextView) mView.findViewById(R.id.ptr_header_txt);
            mGifImg   = (GifMovieView) mView.findViewById(R.id.ptr_header_img);
            // The loading GIF is set once, when the handler is built, and the callbacks never
            // change it.
            mGifImg.setMovieResource(R.mipmap.bird_loading);
        }

        /**
         * A reset leaves the current text unchanged.
         */
        @Override
        public void onUIReset(PtrFrameLayout frame) {

        }

        @Override
        public void onUIRefreshPrepare(PtrFrameLayout frame) {

        }

        @Override
        public void onUIRefreshBegin(PtrFrameLayout frame) {
            String content = AppApplication.getAppContext().getResources().getString(R.string.header_refresh);
            mTextView.setText(content);
        }

        @Override
        public void onUIRefreshComplete(PtrFrameLayout frame) {
            String content = AppApplication.getAppContext().getResources().getString(R.string.header_refresh_complete);
            mTextView.setText(content);
        }

        /**
         * Compares the header's current Y offset with the frame's refresh threshold. With a
         * threshold of 120, a position of 80 in PREPARE shows the normal hint, and 150 while still
         * touched shows "release to refresh". At exactly 120 neither branch runs and the text
         * stays as it was.
         */
        @Override
        public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

            final int mOffsetToRefresh = frame.getOffsetToRefresh();
            final int currentPos = ptrIndicator.getCurrentPosY();
            final int lastPos    = ptrIndicator.getLastPosY();
            if (currentPos < mOffsetToRefresh) {
                if (status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                    String content = AppApplication.getAppContext().getResources().getString(R.string.header_hint_normal);
                    mTextView.setText(content);
                }
            } else if (currentPos > mOffsetToRefresh) {
                // The isUnderTouch check means the release hint appears only while the finger is
                // still down, not while the header springs back.
                if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                    String content = AppApplication.getAppContext().getResources().getString(R.string.release_refresh);
                    mTextView.setText(content);
                }
            }
        }

    }

}

// A stand-in for the rollviewpager carousel view (com.jude.rollviewpager), because that library is not served by Maven Central.
package com.jude.rollviewpager;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A ViewPager that flips to its next page every play delay (0 = never).
 */
public class RollPagerView extends RelativeLayout {
    private ViewPager mViewPager;
    private View mHintView;
    private int mPlayDelay;
    private Handler mHandler = new Handler();

    private Runnable mPlayTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = mViewPager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                int next = mViewPager.getCurrentItem() + 1;
                mViewPager.setCurrentItem(next < adapter.getCount() ? next : 0, true);
            }
            mHandler.postDelayed(this, mPlayDelay);
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public void setAdapter(PagerAdapter adapter) {
        mViewPager.setAdapter(adapter);
        // A LoopPagerAdapter moves the pager to the middle of its loop on a data change.
        adapter.notifyDataSetChanged();
        startPlay();
    }

    public void setPlayDelay(int delay) {
        mPlayDelay = delay;
        startPlay();
    }

    /**
     * Duration in ms of a page flip, set on the pager's scroller (a private field of ViewPager).
     */
    public void setAnimationDurtion(final int durtion) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(mViewPager, new Scroller(getContext(), new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    super.startScroll(startX, startY, dx, dy, durtion);
                }
            });
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // the pager keeps its own flip duration
        }
    }

    /**
     * Shows hintView over the bottom of the pager, in place of the previous one; null shows none.
     */
    public void setHintView(View hintView) {
        if (mHintView != null) {
            removeView(mHintView);
        }
        mHintView = hintView;
        if (hintView != null) {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.addRule(ALIGN_PARENT_BOTTOM);
            addView(hintView, params);
        }
    }

    private void startPlay() {
        mHandler.removeCallbacks(mPlayTask);
        if (mPlayDelay > 0 && isAttachedToWindow()) {
            mHandler.postDelayed(mPlayTask, mPlayDelay);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mPlayTask);
        super.onDetachedFromWindow();
    }
}

// A stand-in for the rollviewpager looping adapter (com.jude.rollviewpager), because that library is not served by Maven Central.
package com.jude.rollviewpager.adapter;

import android.view.ViewGroup;

import com.jude.rollviewpager.RollPagerView;

/**
 * Repeats the getRealCount pages LOOP_ROUNDS times and starts in the middle, so the pager can be
 * swiped either way; pager positions are folded back to real positions for getView.
 */
public abstract class LoopPagerAdapter extends StaticPagerAdapter {
    private static final int LOOP_ROUNDS = 1000;

    private RollPagerView mViewPager;

    public LoopPagerAdapter(RollPagerView viewPager) {
        mViewPager = viewPager;
    }

    protected abstract int getRealCount();

    @Override
    public int getCount() {
        int realCount = getRealCount();
        return realCount > 1 ? realCount * LOOP_ROUNDS : realCount;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // LOOP_ROUNDS is even, so the middle page shows real page 0.
        mViewPager.getViewPager().setCurrentItem(getCount() / 2, false);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position % getRealCount());
    }
}

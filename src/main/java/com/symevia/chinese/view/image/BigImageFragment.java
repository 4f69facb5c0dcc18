/*
 * Shows a swipeable set of images with a position counter. The arguments set by BigImageActivity
 * are read in onCreate. onActivityCreated builds the pager over the same array, moves it to the
 * starting index and adds a page listener that keeps the counter in step. Each page's image is
 * either fetched from the network or read from a local file, depending on the source argument.
 */
package com.symevia.chinese.view.image;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.symevia.chinese.BaseFragment;
import com.symevia.chinese.R;

import java.io.File;

public class BigImageFragment extends BaseFragment {
    private String[] mImageUrls;
    private int mIndex;
    private String urlFrom;

    public static BigImageFragment newInstance() {
        return new BigImageFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be set before this runs, since newInstance creates the fragment with
        // none and BigImageActivity fills them in.
        mImageUrls = getArguments().getStringArray(BigImageActivity.KEY_IMAGE_URLS);
        mIndex = getArguments().getInt(BigImageActivity.KEY_IMAGE_INDEX);
        urlFrom = getArguments().getString(BigImageActivity.KEY_IMAGE_FROM);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.big_image_fragment_layout, container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final TextView indexTxt = (TextView)getView().findViewById(R.id.index_image);

        // The counter is 1-based and is evaluated left to right, so index 0 of four images shows
        // "1/4".
        indexTxt.setText(mIndex + 1 + "/" + mImageUrls.length);

        RollPagerView mRollViewPager = (RollPagerView)getView().findViewById(R.id.roll_view_pager);
        mRollViewPager.setPlayDelay(0);
        mRollViewPager.setAnimationDurtion(1000);
        mRollViewPager.setAdapter(new NormalAdapter(mImageUrls));
        // This must follow setAdapter, because the pager has no pages before the adapter is set.
        mRollViewPager.getViewPager().setCurrentItem(mIndex);

        mRollViewPager.setHintView(null);

        mRollViewPager.getViewPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position is 0-based, so the second page shows "2/" followed by the total.
                indexTxt.setText(position + 1 + "/" + mImageUrls.length);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onCanvasOK(Integer viewId) {

    }

    @Override
    protected void hasPermission(boolean isHasPermission, final String permission) {

    }

    /**
     * Builds a new full-size, center-cropped ImageView for every page it is asked for.
     */
    class NormalAdapter extends StaticPagerAdapter {

        private String[] imgs ;

        public NormalAdapter(String[] imgs){
            this.imgs = imgs;
        }

        @Override
        public View getView(ViewGroup container, int position) {
            ImageView view = new ImageView(container.getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            String imgUrl = "";
            // urlFrom must not be null here; BigImageActivity always supplies a value. Any value
            // other than IMAGE_FROM_NET (compared ignoring case) is treated as a local file path.
            if (urlFrom.equalsIgnoreCase(BigImageActivity.IMAGE_FROM_NET)) {
               // Network entries are names appended to a fixed base path, not full URLs; the same
               // default image is shown while loading and again if the load fails.
               imgUrl = "https://pavo.elongstatic.com/i/mobile750_448/" + imgs[position];
                Glide.with(getContext())
                        .load(imgUrl)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .placeholder(R.mipmap.defult_detail_img)
                        .error(R.mipmap.defult_detail_img)
                        .into(view);
            }else{
                // Local entries are full file paths, which are turned into file URIs for Glide.
                imgUrl = imgs[position];
                Glide.with(getActivity())
                        .load(Uri.fromFile(new File(imgUrl)))
                        .into(view);
            }

            // The default image is also set as the background, so it shows until an image is drawn
            // over it; this covers local loads, which set no placeholder.
            view.setBackgroundResource(R.mipmap.defult_detail_img);
            return view;
        }

        @Override
        public int getCount() {
            return imgs.length;
        }
    }
}

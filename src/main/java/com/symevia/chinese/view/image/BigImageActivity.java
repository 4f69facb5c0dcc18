/*
 * Opens a full-screen image viewer: it reads the image list, the starting position and the image
 * source from its launch intent and passes them to a BigImageFragment as arguments. With no images
 * it finishes at once, and a missing or blank source is replaced by IMAGE_FROM_NET.
 */
package com.symevia.chinese.view.image;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;

import com.symevia.chinese.BaseActivity;
import com.symevia.chinese.R;

public class BigImageActivity extends BaseActivity {

    /**
     * The same keys name both the intent extras and the fragment arguments; BigImageFragment
     * compares its source against the two IMAGE_FROM values.
     */
    public static String KEY_IMAGE_URLS = "key_image_urls";
    public static String KEY_IMAGE_INDEX = "key_image_index";
    public static String KEY_IMAGE_FROM = "key_image_from";
    public static String IMAGE_FROM_NET = "image_from_net";
    public static String IMAGE_FROM_LOCATION = "image_from_location";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_base_layout);

        String[] imageUrls = getIntent().getStringArrayExtra(KEY_IMAGE_URLS);
        // A missing index defaults to 0, the first image.
        int index = getIntent().getIntExtra(KEY_IMAGE_INDEX,0);
        String from = getIntent().getStringExtra(KEY_IMAGE_FROM);
        if (null == imageUrls || imageUrls.length < 1) {
            finish();
            return;
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        BigImageFragment fragment = BigImageFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putStringArray(KEY_IMAGE_URLS,imageUrls);
        bundle.putInt(KEY_IMAGE_INDEX,index);
        if (null == from || from.trim().length() < 1) {
            bundle.putString(KEY_IMAGE_FROM,IMAGE_FROM_NET);
        }else{
            bundle.putString(KEY_IMAGE_FROM,from);
        }
        fragment.setArguments(bundle);
        ft.add(R.id.fragment_container,fragment).show(fragment);
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            ft.commit();
        }

    }
}

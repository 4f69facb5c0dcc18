/*
 * Embeds ImageChooseFragment in image_choose_container and waits for an ArrayList<String> posted
 * on the default EventBus, which is delivered on the main thread. When that list arrives, it
 * starts HouseReleaseActivity at the KEY_HOUS_NAME step. Registering in onCreate and unregistering
 * in onDestroy limit events to the fragment's lifetime.
 */
package com.symevia.chinese.host.view.houserelease;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symevia.chinese.BaseFragment;
import com.symevia.chinese.R;
import com.symevia.chinese.plug.ImageChooseFragment;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

/**
 * 添加房源图片：内嵌图片选择，选好图片后进入民宿命名
 */
public class AddImageFragment extends BaseFragment {

    public static AddImageFragment newInstance() {
        return new AddImageFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy; without it the bus would keep a reference to a
        // destroyed fragment and keep delivering to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_image, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The child needs image_choose_container, which exists once onCreateView has inflated
        // fragment_add_image.
        getChildFragmentManager().beginTransaction()
                .add(R.id.image_choose_container, ImageChooseFragment.newInstance())
                .commit();
    }

    /**
     * ImageChooseFragment posts the absolute paths of the chosen images after finishing this
     * activity; the next step is started from the finishing activity.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void update(ArrayList<String> photoPaths) {
        // Because of type erasure the bus matches on ArrayList, so any ArrayList posted while this
        // fragment is registered starts this step.
        Intent intent = new Intent(getActivity(), HouseReleaseActivity.class);
        intent.putExtra(HouseReleaseActivity.KEY_RELEASE_TYPE, HouseReleaseActivity.KEY_HOUS_NAME);
        startActivity(intent);
    }

    @Override
    protected void onCanvasOK(Integer viewId) {

    }

    @Override
    protected void hasPermission(boolean granted, String permission) {

    }
}

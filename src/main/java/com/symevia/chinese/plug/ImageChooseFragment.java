/*
 * Screen where the user picks local images. onCreate builds an ImageChoosePresenter, which hands
 * itself back through setPresenter. The base-class callback onCanvasOK starts the scan on a worker
 * thread. scanningOver then fills mPhotoUri from the first folder and posts to mHandler, so the
 * grid and title refresh on the main thread. Switching folders goes through a list screen in
 * HouseReleaseActivity, and the chosen index arrives as an ObjectEvent. The grid's checkboxes add
 * paths to and remove them from mSelectPhotoUri. The confirm button posts that list on EventBus,
 * and the preview button opens BigImageActivity.
 */
package com.symevia.chinese.plug;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.symevia.chinese.BaseFragment;
import com.symevia.chinese.R;
import com.symevia.chinese.common.AppUtils;
import com.symevia.chinese.host.ObjectEvent;
import com.symevia.chinese.host.view.houserelease.HouseReleaseActivity;
import com.symevia.chinese.host.view.houserelease.ListItemFragment;
import com.symevia.chinese.view.image.BigImageActivity;
import com.symevia.chinese.widget.CustomGridView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 图片选择：
 *     一：读取图片 通过MediaStore查询所有的图片文件夹
 *     二：展示图片 用户可以切换文件夹，选择其中的图片
 */
public class ImageChooseFragment extends BaseFragment implements PlugContract.ViewImageChoose {

    private PlugContract.PresenterImageChoose mPresenter;
    /**
     * Folders from the last scan. The position of a folder here is the index that update receives.
     */
    private List<ImageFloder> mFolderList;
    private TextView mFolderName;
    /**
     * Absolute paths of selected images, in selection order. Kept across folder switches, with no
     * duplicates (see updateSelection).
     */
    private List<String>   mSelectPhotoUri = new ArrayList<>();
    private ItemAdapter    mAdapter;
    /**
     * Folder shown in the grid. Each item stores only a file name, and this folder supplies the
     * rest of the path.
     */
    private File     mCurrentFileFloder;
    private final int SCANNING_NO_DATA = 1;
    private final int SCANNING_COMPLETE_DATA = 2;
    /**
     * Created without a looper argument, so it runs on the thread that constructs the fragment.
     * That lets scanningOver, which runs on the presenter's worker thread, hand UI work to that
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SCANNING_NO_DATA :
                    showToastMessage("未查找到图片文件");
                    break;
                // Refreshes the grid and shows only the last path segment as the title. For
                // example, "/storage/emulated/0/DCIM/Camera" becomes "Camera".
                case SCANNING_COMPLETE_DATA :

                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    String title = mCurrentFileFloder.getAbsolutePath();
                    String shorTitle = title.substring(title.lastIndexOf("/") + 1 , title.length());
                    mFolderName.setText(shorTitle);

                    break;
            }
        }
    };
    /**
     * One item per entry in the current folder, holding the file name and whether it is checked.
     * Every entry returned by File.list is included, with no filter by extension.
     */
    private List<ItemBeen> mPhotoUri = new ArrayList<>();

    public static ImageChooseFragment newInstance() {
        return new ImageChooseFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter's constructor calls setPresenter, so mPresenter is set when this line
        // returns.
        new ImageChoosePresenter(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // gcResource clears the presenter's view, so a scan that is still running does not call
        // back into this destroyed fragment.
        mPresenter.gcResource();
        mPresenter = null;
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only folder-list events are handled. The event name carries the folder's index as a decimal
     * string, in the same order as the names sent by the folder button. The grid is rebuilt, and
     * any file whose full path is already selected is marked again. So if /a/x.jpg was checked and
     * the user moves to /b and back to /a, x.jpg shows as checked.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void update(ObjectEvent objectEvent) {
        // 切换到用户选择的文件夹
        if (objectEvent.getType() == ListItemFragment.TYPE_FOLDER_LIST) {
            int index = Integer.parseInt(objectEvent.getName());
            mCurrentFileFloder = new File(mFolderList.get(index).getFloderPath());
            mPhotoUri.clear();
            List<String> fileNames = currentFolderNames();
            for (int j = 0 ; j < fileNames.size() ; j++) {
                ItemBeen itemBeen = new ItemBeen();
                itemBeen.setImgPath(fileNames.get(j));
                String url = mCurrentFileFloder.getAbsolutePath() + "/" + fileNames.get(j);
                if (mSelectPhotoUri.contains(url)) {
                    itemBeen.setSelect(true);
                } else {
                    itemBeen.setSelect(false);
                }
                mPhotoUri.add(itemBeen);
            }
            // Refreshes through the same handler message as scanningOver, so both paths update the
            // grid and title in one place.
            mHandler.sendEmptyMessage(SCANNING_COMPLETE_DATA);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.image_choose_fragment_layout , container , false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        android.widget.ImageView imageView = (android.widget.ImageView) getView().findViewById(R.id.iv_back_img);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        TextView confirmBtn = (TextView) getView().findViewById(R.id.confirm_btn);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming does nothing until at least one image is selected. The selected-path
                // list is posted as the event object itself.
                if (mSelectPhotoUri != null && mSelectPhotoUri.size() >= 1) {
                    getActivity().finish();
                    EventBus.getDefault().post(mSelectPhotoUri);
                }
            }
        });

        LinearLayout previewGo = (LinearLayout) getView().findViewById(R.id.preview_layout);
        previewGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSelectPhotoUri.size() < 1) {
                    showToastMessage(getResources().getString(R.string.no_image_preview));
                    return;
                }
                // The list is copied into an array because BigImageActivity reads its URLs as a
                // String[]. Preview starts at the first selected image.
                String[] photoUris = new String[mSelectPhotoUri.size()];
                for (int i = 0 ; i < photoUris.length ; i++) {
                    photoUris[i] = mSelectPhotoUri.get(i);
                }

                Intent intent = new Intent(getActivity() , BigImageActivity.class);
                intent.putExtra(BigImageActivity.KEY_IMAGE_URLS , photoUris);
                intent.putExtra(BigImageActivity.KEY_IMAGE_INDEX , 0);
                intent.putExtra(BigImageActivity.KEY_IMAGE_FROM ,
                        BigImageActivity.IMAGE_FROM_LOCATION);
                startActivity(intent);
            }
        });

        mFolderName = (TextView) getView().findViewById(R.id.folder_name);
        LinearLayout changeFolderImg = (LinearLayout) getView().findViewById(R.id.folder_layout);
        changeFolderImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The folder list opens only after a scan has delivered at least one folder. The
                // names are sent in mFolderList order, so a list position maps back to the same
                // folder in update.
                if (mFolderList != null && mFolderList.size() >= 1) {
                    Intent intent = new Intent(getActivity() , HouseReleaseActivity.class);
                    intent.putExtra("key_release_type" , HouseReleaseActivity.KEY_DIALOG_LIST_SELECT);
                    intent.putExtra("key_list_item_title" , "");
                    intent.putExtra("key_list_item_type" , ListItemFragment.TYPE_FOLDER_LIST);
                    ArrayList<String> fileDirNames = new ArrayList<String>();
                    for (int i = 0 ; i < mFolderList.size() ; i++) {
                        String filePath = mFolderList.get(i).getFloderPath();
                        String shorPath = filePath.substring(filePath.lastIndexOf("/") + 1 , filePath.length());
                        fileDirNames.add(shorPath);
                    }
                    intent.putStringArrayListExtra("key_list_item_content" , fileDirNames);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_bottom_in , R.anim.null_anim);
                }
            }
        });

        CustomGridView gridView = (CustomGridView) getView().findViewById(R.id.custom_grid);
        mAdapter = new ItemAdapter();
        gridView.setAdapter(mAdapter);

        chechLoadOver(imageView , R.id.iv_back_img , mBaseFrameHandler);
    }

    /**
     * Starts the scan, which runs in the background. Results return through scanningOver.
     */
    @Override
    protected void onCanvasOK(Integer viewId) {
        mPresenter.readImageFileUri();
    }

    @Override
    protected void hasPermission(boolean success, String permission) {

    }

    @Override
    public void setPresenter(PlugContract.PresenterImageChoose presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void notifyShowProgressDialog() {
        showProgressDialog();
    }

    @Override
    public void notifyHideProgressDialog() {
        hideProgressDialog();
    }

    @Override
    public void showToastMessage(final String msg) {
        // Null or blank messages are dropped. The toast is posted to the UI thread, so this method
        // can be called from any thread.
        if (msg != null && msg.trim().length() >= 1) {

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppUtils.toastShort(getContext() , msg);
                }
            });

        }
    }

    /**
     * Adding a path already present, or removing one that is absent, leaves the list unchanged, so
     * the count stays correct. For example, with two paths selected, checking a third shows 3, and
     * unchecking it shows 2 again. This method always updates the preview count.
     */
    private void updateSelection(boolean isAdd , String path) {
        if (isAdd) {
            if (!mSelectPhotoUri.contains(path)) {
                mSelectPhotoUri.add(path);
            }
        } else {
            if (mSelectPhotoUri.contains(path)) {
                mSelectPhotoUri.remove(path);
            }
        }

        TextView previewNumber = (TextView) getView().findViewById(R.id.preview_number);
        previewNumber.setText(String.valueOf(mSelectPhotoUri.size()));
    }

    /**
     * The names of every entry in the current folder; a folder that is gone or can't be read lists
     * nothing.
     */
    private List<String> currentFolderNames() {
        String[] names = mCurrentFileFloder.list();
        return names == null ? new ArrayList<String>() : Arrays.asList(names);
    }

    /**
     * Runs on the presenter's worker thread, so it only builds data and leaves UI changes to
     * mHandler. An empty or null result shows the "no images" toast. Otherwise the first folder is
     * shown with nothing checked.
     */
    @Override
    public void scanningOver(List<ImageFloder> folders) {
        mFolderList = folders;

        if (mFolderList == null || mFolderList.size() < 1) {
            mHandler.sendEmptyMessage(SCANNING_NO_DATA);
            return;
        }

        mCurrentFileFloder = new File(mFolderList.get(0).getFloderPath());
        List<String> fileNames = currentFolderNames();
        for (int j = 0 ; j < fileNames.size() ; j++) {
            ItemBeen itemBeen = new ItemBeen();
            itemBeen.setImgPath(fileNames.get(j));
            itemBeen.setSelect(false);
            mPhotoUri.add(itemBeen);
        }

        mHandler.sendEmptyMessage(SCANNING_COMPLETE_DATA);


    }

    /**
     * Backs the grid with mPhotoUri. Each cell loads its image from the current folder plus the
     * item's file name.
     */
    class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPhotoUri  == null ? 0 : mPhotoUri.size();
        }

        @Override
        public Object getItem(int i) {
            return mPhotoUri == null ? null : mPhotoUri.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            viewHold holder = null;
            // A recycled view with a holder in its tag is reused. Anything else is inflated again.
            if (null == view || view.getTag() == null) {
                holder = new viewHold();
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_image_select_layout , null);
                holder.image = (ImageView) view.findViewById(R.id.img);
                holder.checkBox = (ImageView) view.findViewById(R.id.check_box);
                view.setTag(holder);
            } else {
                holder = (viewHold) view.getTag();
            }

            final ItemBeen data = mPhotoUri.get(i);
            final String path = mCurrentFileFloder.getAbsolutePath() + "/" + data.getImgPath();
            Glide.with(getActivity()).load(Uri.fromFile(new File(path))).into(holder.image);
            if (data.isSelect()) {
                holder.checkBox.setBackgroundResource(R.drawable.sigle_selected);
            } else {
                holder.checkBox.setBackgroundResource(R.drawable.sigle_not_selected);
            }

            // The tag stores the checked state at bind time. A click reads it, flips the item,
            // updates the selected-path list, and redraws, so the next bind stores the new state.
            holder.checkBox.setTag(data.isSelect());
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean isSelect = (boolean) view.getTag();
                    data.setSelect(!isSelect);
                    updateSelection(!isSelect , path);
                    mAdapter.notifyDataSetChanged();
                }
            });

            return view;
        }

        class viewHold {
            ImageView checkBox;
            ImageView image;
        }
    }
}

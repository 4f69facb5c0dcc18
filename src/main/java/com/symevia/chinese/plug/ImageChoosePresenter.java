/*
 * Finds the folders that hold images. On a worker thread it queries MediaStore for JPEG and PNG
 * rows and groups them by parent directory into ImageFloder entries, then hands the list to the
 * view through scanningOver. The constructor links itself to the view. gcResource unlinks it, and
 * a scan that finishes afterwards delivers nothing.
 */
package com.symevia.chinese.plug;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.symevia.chinese.AppApplication;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ImageChoosePresenter implements PlugContract.PresenterImageChoose {

    /**
     * Directories already turned into an entry during the current scan. A folder with many images
     * yields one entry.
     */
    private HashSet<String> mDirPaths = new HashSet<>();
    private List<ImageFloder> mImageFloders = new ArrayList<>();

    private PlugContract.ViewImageChoose mView;

    public ImageChoosePresenter(PlugContract.ViewImageChoose view) {
        this.mView = view;
        this.mView.setPresenter(this);

    }

    @Override
    public void gcResource() {
        mView = null;
    }

    @Override
    public void readImageFileUri() {

        //1.判断是否有外部存储卡
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            mView.showToastMessage("\u6682\u65e0\u5916\u90e8\u5b58\u50a8");

            return;
        }

        // The query and the directory listings run off the caller's thread. scanningOver is called
        // on this worker thread as well.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each scan starts afresh, so a second call lists every folder once.
                mDirPaths = new HashSet<>();
                mImageFloders = new ArrayList<>();
                //查询所有的图片的地址，以及他们的位置
                //图片就是MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                Uri imgsUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                //接下来就是要通过内容提供者，得到数据的游标
                ContentResolver mContentResolver = AppApplication.getAppContext().getContentResolver();
                //只查询jpeg和png格式的图片，按修改时间排序
                Cursor cursor = mContentResolver.query(imgsUri ,
                        null ,
                        MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?" ,
                        new String[]{"image/jpeg", "image/png"},
                        MediaStore.Images.Media.DATE_MODIFIED);
                /*接下来就是一个while循环去装载我们的图片的地址*/
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Images.Media.DATA));
                    //我们只需要图片的文件夹的路径的
                    File parentFile = new File(path).getParentFile();
                    // A path with no parent directory cannot be grouped, so it is skipped.
                    if (parentFile == null) {
                        continue;
                    }
                    String dirPath = parentFile.getAbsolutePath();
                    if (mDirPaths.contains(dirPath)) {
                        continue;
                    } else {
                        mDirPaths.add(dirPath);

                        ImageFloder imageFloder = new ImageFloder();
                        imageFloder.setFloderPath(dirPath);
                        imageFloder.setFirstImgPath(path);

                        // The count comes from the folder's files on disk, not from MediaStore
                        // rows, and the suffix match is case-sensitive. A folder with a.jpg, b.PNG
                        // and c.png counts 2.
                        String[] images = parentFile.list(new FilenameFilter() {
                            @Override
                            public boolean accept(File file, String filename) {
                                if (filename.endsWith(".jpg")
                                        || filename.endsWith(".png")
                                        || filename.endsWith(".jpeg"))
                                    return true;
                                return false;
                            }
                        });
                        // A folder that can't be listed counts no images.
                        int picSize = images == null ? 0 : images.length;
                        imageFloder.setFloderCount(picSize);

                        mImageFloders.add(imageFloder);

                    }

                }
                //在查询完数据之后，要把我们的游标关闭
                cursor.close();
                // The set is only needed during a scan. The next call creates a new one at the
                // start of its thread.
                mDirPaths = null;

                // mView is read once, so the null check and the call use the same value even if
                // gcResource clears the field meanwhile.
                PlugContract.ViewImageChoose view = mView;
                if (view != null) {
                    view.scanningOver(mImageFloders);
                }

            }
        }).start();

    }
}

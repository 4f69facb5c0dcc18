/*
 * Gives subclassing fragments three shared helpers: a main-looper handler that turns a view id
 * into onCanvasOK once that view is laid out, a permission flow that reports every permission
 * through hasPermission whether it was already granted or had to be asked for, and one reused
 * ProgressDialog. onDestroy drops pending layout messages and closes the dialog before the base
 * class tears down.
 */
package com.symevia.chinese;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有 Fragment 的基类：布局完成回调、权限申请与加载对话框
 */
public abstract class BaseFragment extends Fragment {

    /**
     * chechLoadOver 发出的消息在这里转成 onCanvasOK(viewId)
     */
    protected Handler mBaseFrameHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onCanvasOK(msg.what);
        }
    };

    /**
     * 按 requestCode 保存申请时传入的权限字符串，回调时原样交给 hasPermission
     */
    private SparseArray<String[]> mRequestPermissions = new SparseArray<>();

    private ProgressDialog mProgressDialog;

    /**
     * view 布局完成后通过 handler 发送 viewId，最终回调 onCanvasOK(viewId)
     */
    protected void chechLoadOver(final View view, final int viewId, final Handler handler) {
        // A view that is already laid out may see no further global layout, so it is reported at
        // once rather than waiting for a callback that might not come.
        if (ViewCompat.isLaidOut(view)) {
            handler.sendEmptyMessage(viewId);
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes it fire for the first layout pass only;
                // otherwise every relayout would send viewId again.
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                handler.sendEmptyMessage(viewId);
            }
        });
    }

    /**
     * 申请权限，每个权限的结果通过 hasPermission 回调，回调的字符串就是传入的字符串
     */
    protected void checkPermission(int requestCode, String[] permissions) {
        List<String> needRequest = new ArrayList<>();
        for (String permission : permissions) {
            // Granted permissions are reported at once and kept out of the system request: for [A,
            // B] with only A granted, hasPermission(true, A) runs now and only B is requested.
            if (ContextCompat.checkSelfPermission(getContext(), permission) == PackageManager.PERMISSION_GRANTED) {
                hasPermission(true, permission);
            } else {
                needRequest.add(permission);
            }
        }
        if (needRequest.isEmpty()) {
            return;
        }
        String[] requestArray = needRequest.toArray(new String[needRequest.size()]);
        // The narrowed array is stored under requestCode so the callback can map each grant result
        // back to the caller's string; reusing a code replaces the earlier entry.
        mRequestPermissions.put(requestCode, requestArray);
        requestPermissions(requestArray, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        String[] requested = mRequestPermissions.get(requestCode);
        if (requested == null) {
            return;
        }
        mRequestPermissions.remove(requestCode);
        for (int i = 0; i < requested.length; i++) {
            // An index with no grant result, as when the request is interrupted and the arrays
            // come back empty, counts as denied.
            boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            hasPermission(granted, requested[i]);
        }
    }

    protected void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    protected void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Clearing queued messages keeps onCanvasOK from running after the fragment is destroyed.
        mBaseFrameHandler.removeCallbacksAndMessages(null);
        hideProgressDialog();
        super.onDestroy();
    }

    /**
     * chechLoadOver 传入的 view 布局完成
     */
    protected abstract void onCanvasOK(Integer viewId);

    /**
     * checkPermission 的结果，permission 为申请时传入的字符串
     */
    protected abstract void hasPermission(boolean granted, String permission);
}

/*
 * Dialog whose content is built in onCreate according to the type constant given to the
 * constructor. The types are a full-screen wrapper around a caller layout, a bottom-aligned box
 * with an optional title, caller content and one button, and a centered confirm/cancel box. Title
 * and content must be set through setDialogData before the dialog is first created, because
 * onCreate reads them there. ImageViews and Buttons in the caller layout are tagged and routed to
 * DialogCallBack.itemClick, while the fixed buttons route to ok or cancel. With a callback set,
 * any click handled here dismisses the dialog.
 */
package com.symevia.chinese.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symevia.chinese.R;

public class EtCustomDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private View mDialogView;
    /**
     * One of the EVENT_DIALOG constants, chosen at construction and switched on in onCreate.
     */
    private int mDialogType;
    /**
     * Resource id of the caller's content layout; -1 means none, and onCreate then returns before
     * setting any content.
     */
    private int mDialogLayout;
    private View mDialogLayoutView;
    /**
     * Marks views found in the caller layout, so onClick can tell them from the fixed buttons.
     */
    private final String DIALOG_TAG = "content_dialog";

    //单个按钮dislog
    public final static int EVENT_DIALOG_TITLE_CANCEL_SINGLE_LIN = 1;
    public final static int EVENT_DIALOG_LIST = 2;
    //全屏dialog
    public final static int EVENT_DIALOG_ALL_SCREEN = 3;
    //取消和确定对话框
    public final static int EVENT_DIALOG_CONFIRM_CANCEL = 4;

    private String mDialogTitle;

    private String mDialogContent;

    public void setDialogData(String title, String content) {
        mDialogTitle = title;
        mDialogContent = content;
    }

    /**
     * Only stores its arguments; no view is inflated until onCreate.
     */
    public EtCustomDialog(Context context, int theme, int dialogType,
                          int layoutId) {
        super(context, theme);
        mContext = context;
        mDialogType = dialogType;
        mDialogLayout = layoutId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        switch (mDialogType) {
            case EVENT_DIALOG_ALL_SCREEN:
                mDialogView = layoutInflater.inflate(
                        R.layout.dialog_all_screen, null);
                if (mDialogLayout == -1) {
                    return;
                }
                // For this type the caller layout's root must be a RelativeLayout, or the cast
                // throws.
                RelativeLayout layoutView = (RelativeLayout) layoutInflater
                        .inflate(mDialogLayout, null);
                // Clickable children are tagged and wired before the layout goes into the wrapper.
                onClickChild(layoutView);
                LinearLayout contentLayout = (LinearLayout) mDialogView
                        .findViewById(R.id.content);
                contentLayout.addView(layoutView);
                setContentView(mDialogView);
                setLayoutParams(Gravity.CENTER);
                break;
            case EVENT_DIALOG_TITLE_CANCEL_SINGLE_LIN:
                mDialogView = layoutInflater.inflate(
                        R.layout.single_btn_has_title, null);
                TextView mTitle = (TextView) mDialogView
                        .findViewById(R.id.dialog_title);
                if (mDialogTitle != null) {
                    mTitle.setVisibility(View.VISIBLE);
                    mTitle.setText(mDialogTitle);
                } else {
                    mTitle.setVisibility(View.GONE);
                }
                LinearLayout view;
                if (mDialogLayoutView == null) {
                    if (mDialogLayout == -1) {
                        return;
                    }
                    // For this type the caller layout's root must be a LinearLayout.
                    view = (LinearLayout) layoutInflater
                            .inflate(mDialogLayout, null);
                    onClickChild(view);
                } else {
                    view = (LinearLayout) mDialogLayoutView;
                    onClickChild(view);
                }
                // The caller content spans the full width and wraps its height inside the content
                // area.
                LinearLayout.LayoutParams contentParam = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(contentParam);
                RelativeLayout mDataContent = (RelativeLayout) mDialogView
                        .findViewById(R.id.dialog_content);
                mDataContent.addView(view);
                setContentView(mDialogView);
                setLayoutParams(Gravity.BOTTOM);
                Button singleBtn = (Button) mDialogView
                        .findViewById(R.id.single_btn);
                // The single button carries no tag, so onClick matches it by id and calls cancel.
                singleBtn.setOnClickListener(this);

                break;
            case EVENT_DIALOG_CONFIRM_CANCEL:
                //初始化dialog层
                mDialogView = LayoutInflater.from(mContext).inflate(R.layout.confirm_cancel_dialog_layout, null);
                //初始化标题
                TextView titel = (TextView) mDialogView.findViewById(R.id.txt_dialog_title);
                //设置标题
                titel.setText(mDialogTitle);
                //初始化内容
                TextView content = (TextView) mDialogView.findViewById(R.id.txt_dialog_content);
                //设置内容
                content.setText(mDialogContent);

                //初始化确定操作
                Button btnOk = (Button) mDialogView.findViewById(R.id.btn_ok);
                //设置确定操作
                btnOk.setOnClickListener(this);

                //初始化取消操作
                Button btnCancel = (Button) mDialogView.findViewById(R.id.btn_cancel);
                //设置取消操作
                btnCancel.setOnClickListener(this);

                setContentView(mDialogView);
                // The confirm box is centered and as wide as the screen.
                setLayoutParams(Gravity.CENTER);


                break;
        }
    }

    /**
     * Walks the tree depth-first, descending only into LinearLayout and RelativeLayout children;
     * ImageView and Button leaves get the tag and this listener, and other views, including
     * children of other ViewGroup types, are skipped.
     */
    private void onClickChild(ViewGroup parent) {
        if (parent == null) {
            return;
        }
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = parent.getChildAt(i);
            if (view != null) {
                if (view instanceof LinearLayout) {
                    onClickChild((LinearLayout) view);
                } else if (view instanceof RelativeLayout) {
                    onClickChild((RelativeLayout) view);
                } else if (view instanceof ImageView || view instanceof Button) {
                    view.setTag(DIALOG_TAG);
                    view.setOnClickListener(this);
                }
            }
        }
    }

    private DialogCallBack mCallBack;

    public interface DialogCallBack {
        void itemClick(int id);

        void ok();


        void cancel();
    }

    public void setDialogCallBack(DialogCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void onClick(View v) {
        // With no callback, the click returns without dismissing the dialog.
        if (mCallBack == null) {
            return;
        }
        String tag = (String) v.getTag();
        if (tag != null && DIALOG_TAG.equals(tag)) {
            // Tagged views report their id only for the two types that call onClickChild.
            if (mDialogType == EVENT_DIALOG_TITLE_CANCEL_SINGLE_LIN
                    || mDialogType == EVENT_DIALOG_ALL_SCREEN) {
                int id = v.getId();
                mCallBack.itemClick(id);
            }
        } else {
            int id = v.getId();
            // single_btn and btn_cancel both map to cancel and btn_ok to ok; any other id fires no
            // callback but still dismisses.
            switch (id) {
                case R.id.single_btn:
            case R.id.btn_cancel:
                    mCallBack.cancel();
                    break;
                case R.id.btn_ok:
                    mCallBack.ok();
                    break;
            }
        }
        this.dismiss();
    }

    /**
     * @param gravity
     * @return void
     * @Description: 根据不同设置是设置对应的大小
     */
    public void setLayoutParams(int gravity) {
        // A gravity of 0 keeps the window's current gravity.
        Window dialogWindow = getWindow();
        if (gravity != 0) {
            dialogWindow.setGravity(gravity); // 这句设置其出现位置
        }
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The context must be an Activity, or this cast throws.
        Display display = ((Activity) mContext).getWindowManager()
                .getDefaultDisplay();
        // Replaces the MATCH_PARENT width with the display's pixel width.
        lp.width = display.getWidth(); // 宽度设置为屏幕宽度
        dialogWindow.setAttributes(lp);
    }

}

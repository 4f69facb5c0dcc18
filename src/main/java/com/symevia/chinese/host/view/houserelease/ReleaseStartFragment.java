/*
 * Drives the start page of the listing flow, which shows one of four progress states: new listing,
 * images step, first price rule, and price rules in place. The state comes from the arguments in
 * onCreate or later from updatePageState. initView reapplies visibility, text colours and click
 * listeners for that state. Every enabled button starts HouseReleaseActivity with a
 * key_release_type extra naming the next step. Views are looked up from the inflated layout on
 * each initView call, so initView must run only after onCreateView.
 */
package com.symevia.chinese.host.view.houserelease;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symevia.chinese.BaseFragment;
import com.symevia.chinese.R;

/**
 * 描述: 发布房屋启动页
 */
public class ReleaseStartFragment extends BaseFragment {

    /** 当前的页面状态 */
    private int mCurrentState;

    /**
     * The caller must set arguments holding ReleaseActivity.KEY_CURRENT_STATE, because onCreate
     * reads getArguments() without a null check.
     */
    public static ReleaseStartFragment newInstance() {
        return new ReleaseStartFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key yields 0, which matches no state, so initView falls to its default and
        // leaves the layout as inflated.
        mCurrentState = getArguments().getInt(ReleaseActivity.KEY_CURRENT_STATE);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.release_start_host_fragment_layout, container, false);
    }

    /**
     * 用来更新页面状态信息
     * @param mState 新的状态
     */
    public void updatePageState(int mState) {
        // Must be called only once the view exists, because initView dereferences getView();
        // ReleaseActivity calls it from onNewIntent.
        mCurrentState = mState;
        // Reruns the whole state switch so the page matches the new state; e.g. going from 2 to 4
        // shows the rule list and turns the price titles dark.
        initView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 关闭
        ImageView close = getView().findViewById(R.id.close_img);
        // Finishing the activity closes the start page, and ReleaseActivity.finish adds its exit
        // animation.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        // 开始View的设定
        initView();
    }

    /**
     * 初始化下面的内容页，根据state
     */
    private void initView() {
        // 页面状态包括,默认新建房屋，更新图片状态，第一次新增规则状态，最新的更新规则的状态
        LinearLayout mBaseCompLete = getView().findViewById(R.id.base_info_complete); // 基本信息完成状态,新建房屋时隐藏
        TextView mStartOrNextView = getView().findViewById(R.id.start_btn);         // 开始按钮,只有新建房屋时显示
        TextView mEditRoomInfoView = getView().findViewById(R.id.edit_btn);         // 编辑房源信息按钮
        TextView mImgPromptTitle = getView().findViewById(R.id.img_show_title);    // 图片title
        TextView mImgTitleDes = getView().findViewById(R.id.img_show_des);         // 图片title描述
        TextView mImgAddBtn = getView().findViewById(R.id.continue_btn);           // 添加图片按钮
        TextView mPriceRuleTitle = getView().findViewById(R.id.price_rule_title);  // 价格规则title,最后个状态才正常显示
        TextView mRulePromptTitle = getView().findViewById(R.id.price_rule_title_des); // 价格提示title,最后个状态才正常显示
        LinearLayout mRuleTypeList = getView().findViewById(R.id.price_rule_layout); // 规则类型列表,最后个状态可以编辑
        TextView mPriceRuleEditView = getView().findViewById(R.id.price_rule_edit_btn); // 编辑价格规则,最后个状态才可以
        TextView mAddRuleBtn = getView().findViewById(R.id.price_create_btn);      // 添加规则,第三个状态才可以设置
        // Views that a case does not touch keep what the previous state set, since updatePageState
        // reuses the same views; any new case must set every view it depends on.
        switch (mCurrentState) {
            // 新建房源
            case ReleaseActivity.KEY_NEW_HOUSEING:
                // 隐藏部分
                mBaseCompLete.setVisibility(View.GONE);                            // 隐藏房屋基本信息完成的内容
                mStartOrNextView.setVisibility(View.VISIBLE);                      // shown again when a later state goes back to a new listing
                // Starts HouseReleaseActivity at KEY_START_SPACE_TYPE, the same step the edit-info
                // button opens in later states.
                mStartOrNextView.setOnClickListener(new View.OnClickListener() {   // 开始按钮点击
                    @Override
                    public void onClick(View view) {
                        Intent mIntent = new Intent(getActivity(), HouseReleaseActivity.class);
                        mIntent.putExtra("key_release_type", HouseReleaseActivity.KEY_START_SPACE_TYPE);
                        startActivity(mIntent);
                    }
                });
                // Greyed text marks the images and price sections as not yet reachable; their
                // buttons and list are hidden below.
                mImgPromptTitle.setTextColor(getResources().getColor(R.color.color_181818_trans_30)); // 图片title置灰
                mImgTitleDes.setTextColor(getResources().getColor(R.color.color_181818_trans_30));  // 图片title描述置灰
                mImgAddBtn.setVisibility(View.GONE);                               // 隐藏图片添加按钮
                mPriceRuleTitle.setTextColor(getResources().getColor(R.color.color_181818_trans_30)); // 基本价格规则title置灰
                mRulePromptTitle.setTextColor(getResources().getColor(R.color.color_181818_trans_30));  // 基本价格规则提示置灰
                mRuleTypeList.setVisibility(View.GONE);                            // 隐藏列表
                mAddRuleBtn.setVisibility(View.GONE);                              // 隐藏按钮
                break;
            // Images step: base info shows as done, the images section is active, and the price
            // section stays greyed with no list or add-rule button.
            case ReleaseActivity.KEY_CREATE_IMAGE:
                mBaseCompLete.setVisibility(View.VISIBLE);                         // 显示房屋基本信息完成的内容
                mStartOrNextView.setVisibility(View.GONE);                         // 隐藏开始按钮
                // Editing base info restarts at the space-type step, as in the other completed
                // states.
                mEditRoomInfoView.setOnClickListener(new View.OnClickListener() {  // 编辑房源信息点击
                    @Override
                    public void onClick(View view) {
                        Intent mIntent = new Intent(getActivity(), HouseReleaseActivity.class);
                        mIntent.putExtra("key_release_type", HouseReleaseActivity.KEY_START_SPACE_TYPE);
                        startActivity(mIntent);
                    }
                });
                mImgPromptTitle.setTextColor(getResources().getColor(R.color.color_181818));    // 显示图片title
                mImgTitleDes.setTextColor(getResources().getColor(R.color.color_181818));       // 显示图片title描述
                mImgAddBtn.setVisibility(View.VISIBLE);                            // 显示图片添加按钮
                // Opens the image step via KEY_ADD_IMAGE; the same listener is set again in states
                // 3 and 4.
                mImgAddBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent mIntent = new Intent(getActivity(), HouseReleaseActivity.class);
                        mIntent.putExtra("key_release_type", HouseReleaseActivity.KEY_ADD_IMAGE);
                        startActivity(mIntent);
                    }
                });
                mPriceRuleTitle.setTextColor(getResources().getColor(R.color.color_181818_trans_30)); // 基本价格规则title置灰
                mRulePromptTitle.setTextColor(getResources().getColor(R.color.color_181818_trans_30));  // 基本价格规则提示置灰
                mRuleTypeList.setVisibility(View.GONE);                            // 隐藏列表
                mAddRuleBtn.setVisibility(View.GONE);                              // 隐藏按钮
                break;
            // First-rule state: same as the images step, except that the add-rule button appears
            // while the price titles stay greyed.
            case ReleaseActivity.KEY_PRICE_RULE_FIRST:
                mBaseCompLete.setVisibility(View.VISIBLE);                         // 显示房屋基本信息完成的内容
                mStartOrNextView.setVisibility(View.GONE);                         // 隐藏开始按钮
                mEditRoomInfoView.setOnClickListener(new View.OnClickListener() {  // 编辑房源信息点击
                    @Override
                    public void onClick(View view) {
                        Intent mIntent = new Intent(getActivity(), HouseReleaseActivity.class);
                        mIntent.putExtra("key_release_type", HouseReleaseActivity.KEY_START_SPACE_TYPE);
                        startActivity(mIntent);
                    }
                });
                mImgPromptTitle.setTextColor(getResources().getColor(R.color.color_181818));    // 显示图片title
                mImgTitleDes.setTextColor(getResources().getColor(R.color.color_181818));       // 显示图片title描述
                mImgAddBtn.setVisibility(View.VISIBLE);                            // 显示图片添加按钮
                mImgAddBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent mIntent = new Intent(getActivity(), HouseReleaseActivity.class);
                        mIntent.putExtra("key_release_type", HouseReleaseActivity.KEY_ADD_IMAGE);
                        startActivity(mIntent);
                    }
                });
                mPriceRuleTitle.setTextColor(getResources().getColor(R.color.color_181818_trans_30)); // 基本价格规则title置灰
                mRulePromptTitle.setTextColor(getResources().getColor(R.color.color_181818_trans_30));  // 基本价格规则提示置灰
                mRuleTypeList.setVisibility(View.GONE);                            // 隐藏列表
                mAddRuleBtn.setVisibility(View.VISIBLE);                          // 显示添加按钮
                // Adding the first rule opens KEY_TENANT_REQUIREMENTS, the same step the
                // edit-rules button opens in state 4.
                mAddRuleBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent mIntent = new Intent(getActivity(), HouseReleaseActivity.class);
                        mIntent.putExtra("key_release_type", HouseReleaseActivity.KEY_TENANT_REQUIREMENTS);
                        startActivity(mIntent);
                    }
                });
                break;
            // Rules-in-place state: the price titles turn dark, the rule list shows, and editing
            // replaces adding.
            case ReleaseActivity.KEY_PRICE_RULE:
                mBaseCompLete.setVisibility(View.VISIBLE);                         // 显示房屋基本信息完成的内容
                mStartOrNextView.setVisibility(View.GONE);                         // 隐藏开始按钮
                mEditRoomInfoView.setOnClickListener(new View.OnClickListener() {  // 编辑房源信息点击
                    @Override
                    public void onClick(View view) {
                        Intent mIntent = new Intent(getActivity(), HouseReleaseActivity.class);
                        mIntent.putExtra("key_release_type", HouseReleaseActivity.KEY_START_SPACE_TYPE);
                        startActivity(mIntent);
                    }
                });
                mImgPromptTitle.setTextColor(getResources().getColor(R.color.color_181818));    // 显示图片title
                mImgTitleDes.setTextColor(getResources().getColor(R.color.color_181818));       // 显示图片title描述
                mImgAddBtn.setVisibility(View.VISIBLE);                            // 显示图片添加按钮
                mImgAddBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent mIntent = new Intent(getActivity(), HouseReleaseActivity.class);
                        mIntent.putExtra("key_release_type", HouseReleaseActivity.KEY_ADD_IMAGE);
                        startActivity(mIntent);
                    }
                });
                mPriceRuleTitle.setTextColor(getResources().getColor(R.color.color_181818));  // 显示基本价格规则title
                mRulePromptTitle.setTextColor(getResources().getColor(R.color.color_181818));  // 显示基本价格规则提示
                mRuleTypeList.setVisibility(View.VISIBLE);                         // 显示列表
                // Hidden because rules exist; mPriceRuleEditView takes over with the same target
                // step.
                mAddRuleBtn.setVisibility(View.GONE);                              // 隐藏按钮
                mPriceRuleEditView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent mIntent = new Intent(getActivity(), HouseReleaseActivity.class);
                        mIntent.putExtra("key_release_type", HouseReleaseActivity.KEY_TENANT_REQUIREMENTS);
                        startActivity(mIntent);
                    }
                });
                break;
            // Any other value, such as the 0 read when the argument is missing, changes nothing.
            default:
        }
    }

    /**
     * Neither base hook needs work on this page, so both stay empty.
     */
    @Override
    protected void onCanvasOK(Integer viewId) {}

    @Override
    protected void hasPermission(boolean has, String permission) {}
}

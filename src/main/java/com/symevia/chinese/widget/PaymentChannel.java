/*
 * Row view for one payment method from a PayMenthodRsp, showing a logo, name, description, a
 * selection image and a recommend tag. setPaymentData binds the data and the row's position. A tap
 * on the selection area marks the image as selected and reports the payment code and position to
 * the PaymentChanelCallBack. Methods over their limit (isOverRun) are shown grayed with a quota
 * line, and both taps and clearClickState leave them unchanged. The selected state lives only in
 * the image; isCheckSelect sets it when data is bound, and clearClickState resets it.
 */
package com.symevia.chinese.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.symevia.chinese.R;
import com.symevia.chinese.api.order.PayMenthodRsp;

/**
 * <p>
 * 支付渠道样式列表
 */
public class PaymentChannel extends RelativeLayout {
    private TextView mRecommend;
    private ImageView mPaymentImage;
    private ImageView mPaymentSelectImage;
    private TextView mPaymentTitle;
    private TextView mPaymentSubTitle;
    /**
     * Row index from setPaymentData, passed back unchanged in selectPayment.
     */
    private int mPostion;
    private PaymentChanelCallBack mCallBack;
    /**
     * Null until setPaymentData gets non-null data; the click handler checks for null, but
     * clearClickState does not.
     */
    private PayMenthodRsp mPaymentContent;

    private View mPaymentLine;

    public interface PaymentChanelCallBack {
        void selectPayment(String paymentCode, int position);
    }

    public PaymentChannel(Context context) {
        super(context);
        init(context);
    }

    public PaymentChannel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.payment_channel_item, this);
        mPaymentImage = (ImageView) rootView.findViewById(R.id.pay_image);
        mPaymentTitle = (TextView) rootView.findViewById(R.id.pay_content);
        mRecommend = (TextView) rootView.findViewById(R.id.tv_recommend);
        mPaymentSubTitle = (TextView) rootView.findViewById(R.id.pay_description);
        mPaymentSelectImage = (ImageView) rootView.findViewById(R.id.pay_not_selected);
        mPaymentLine = rootView.findViewById(R.id.payment_line);
        RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.rl_pay_not_selected);
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Over-limit methods ignore taps. Before any data is bound, a tap still shows the
                // selected image, but the callback is skipped by the check below.
                if (mPaymentContent != null && mPaymentContent.isOverRun()) {
                    return;
                }
                // Only this row's image changes here; other rows keep their state until
                // clearClickState is called on them.
                mPaymentSelectImage.setImageResource(R.drawable.sigle_selected);
                if (mCallBack != null && mPaymentContent != null) {
                    mCallBack.selectPayment(mPaymentContent.getPaymentCode(), mPostion);
                }
            }
        });
    }

    public void setPaymentChanelCallBack(PaymentChanelCallBack callBack) {
        mCallBack = callBack;
    }

    public void setLineVisbility(boolean isVibile) {
        if (isVibile) {
            mPaymentLine.setVisibility(VISIBLE);
        } else {
            mPaymentLine.setVisibility(GONE);
        }
    }

    public void setPaymentData(PayMenthodRsp data, int position) {
        // Null data is ignored and the previous binding stays in place.
        if (data == null) {
            return;
        }
        mPostion = position;
        mPaymentContent = data;
        if (mPaymentContent.isOverRun()) {
            mPaymentSelectImage.setImageResource(R.mipmap.ic_no_invoice_icon);
            // Saturation 0 turns the logo gray. The other branch sets the filter back to null, so
            // rebinding an enabled method after a disabled one shows colour again.
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            mPaymentImage.setColorFilter(filter);
            // Center-cropped, then passed through CornersTransform, with the default list image
            // used while loading and on error.
            Glide.with(getContext()).load(mPaymentContent.getLogoUrl())
                    .transform(new CenterCrop(getContext())
                    , new CornersTransform(getContext()))
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .placeholder(R.mipmap.defult_list_item_img)
                    .error(R.mipmap.defult_list_item_img)
                    .into(mPaymentImage);
            mPaymentTitle.setText(mPaymentContent.getPaymentName());
            mPaymentTitle.setTextColor(Color.parseColor("#181818"));
            String coin = getResources().getString(R.string.payment_limits);
            String coin1 = getResources().getString(R.string.payment_limits);
            // Both parts use the same payment_limits string around a yen sign and the quota; a
            // quota of 500 gives "<limits> ¥500，<limits>".
            mPaymentSubTitle.setText(coin + " \u00a5" + mPaymentContent.getQuotaAmount() + "，" +coin1);
            mPaymentSubTitle.setVisibility(VISIBLE);
        } else {
            // The data's own flag decides whether the row starts out selected.
            if (mPaymentContent.isCheckSelect()) {
                mPaymentSelectImage.setImageResource(R.drawable.sigle_selected);
            } else {
                mPaymentSelectImage.setImageResource(R.drawable.sigle_not_selected);
            }
            mPaymentImage.setColorFilter(null);
            String url = mPaymentContent.getLogoUrl().replace("https://", "http://");
            Glide.with(getContext()).load(url).diskCacheStrategy(DiskCacheStrategy.RESULT).into(mPaymentImage);
            mPaymentTitle.setTextColor(Color.parseColor("#181818"));
            mPaymentTitle.setText(mPaymentContent.getPaymentName());
            // A null or empty description hides the subtitle with GONE, so the row collapses to
            // the title.
            if (TextUtils.isEmpty(mPaymentContent.getDescription())) {
                mPaymentSubTitle.setVisibility(GONE);
            } else {
                mPaymentSubTitle.setVisibility(VISIBLE);
                mPaymentSubTitle.setText(mPaymentContent.getDescription());
            }
        }

        // The literal is compared first, so a null payment code simply hides the recommend tag.
        if ("ALI".equals(data.getPaymentCode())) {
            mRecommend.setVisibility(VISIBLE);
        } else {
            mRecommend.setVisibility(GONE);
        }
    }

    /**
     * setPaymentData must have bound non-null data first, or this call throws
     * NullPointerException. Over-limit rows keep their disabled icon.
     */
    public void clearClickState() {
        if (!mPaymentContent.isOverRun()){
            mPaymentSelectImage.setImageResource(R.drawable.sigle_not_selected);
        }
    }
}

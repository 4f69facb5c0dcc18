/*
 * Builds a collapsible card for one room type. The first product supplies the header image, photo
 * count and room name, and every product in the list is inflated as a row showing bed types,
 * breakfast, guest count, cancellation rule, prices and two action buttons. Image, booking and
 * booking-info clicks are forwarded to the clickCallBack set through setmCallBack, and do nothing
 * while it is null. The title row keeps the open state as a Boolean tag and toggles it through
 * openOrHideProductLayout, which animates the content height and rotates an arrow icon.
 */
package com.symevia.chinese.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.symevia.chinese.R;
import com.symevia.chinese.api.place.BedType;
import com.symevia.chinese.api.place.DetailProduct;

import java.math.BigDecimal;
import java.util.List;

public class DetailPrductsView extends LinearLayout {

    /**
     * Root of the inflated detail_product_layout; every findViewById in this class searches inside
     * it.
     */
    private View mView;
    private Context mContext;
    private clickCallBack mCallBack;

    public DetailPrductsView(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    public DetailPrductsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context);
    }

    private void init(Context context) {
        // Inflated with no parent, so the XML root's layout attributes are not applied as layout
        // params before addView attaches it.
        mView = LayoutInflater.from(context).inflate(R.layout.detail_product_layout, null);
        addView(mView);
    }

    public void addProductsData(List<DetailProduct> productList, boolean isOpen) {
        // A null or empty list leaves the view untouched.
        if (productList == null || productList.size() < 1) return;
        final DetailProduct product = productList.get(0);
        ImageView imageView = (ImageView) mView.findViewById(R.id.room_img);
        String roomImg = "";
        if (product.getRoomImageList() != null &&
                product.getRoomImageList().length > 0) {
            ((TextView) mView.findViewById(R.id.imgs_totle)).setText(product.getRoomImageList().length + " " +
                    mContext.getResources().getString(R.string.photos));
            // Only the first image entry is appended to the fixed URL prefix; for example, five
            // entries show 5 followed by the photos string, and the first one is loaded.
            roomImg = "https://pavo.elongstatic.com/i/mobile750_448/" + product.getRoomImageList()[0];
        }
        //点击获取更多大图
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] roomImages = product.getRoomImageList();
                // The image list is read again at click time, so nothing is forwarded for an empty
                // list, and the viewer opens at position 0 with the raw entries rather than the
                // prefixed URL.
                if (roomImages == null || roomImages.length < 1) return;
                if (mCallBack != null) {
                    mCallBack.gotoRoomImage(roomImages, 0);
                }
            }
        });
        // Glide keeps the transformed result in its disk cache and shows the same default room
        // drawable while loading and on error.
        Glide.with(getContext()).load(roomImg).diskCacheStrategy(DiskCacheStrategy.RESULT)
                .placeholder(R.mipmap.defult_detail_room_img).error(R.mipmap.defult_detail_room_img).into(imageView);
        ((TextView) mView.findViewById(R.id.room_name)).setText(product.getRoomName());
        LinearLayout productContentLayout = (LinearLayout) mView.findViewById(R.id.product_content_layout);

        for (int i = 0; i < productList.size(); i++) {
            // Inflated against productContentLayout so its XML layout params are kept, but not
            // attached until the addView at the end of the loop body.
            View productView = LayoutInflater.from(mContext).inflate(R.layout.detail_product_room_item_layout, productContentLayout, false);
            final DetailProduct data = productList.get(i);
            //床型
            TextView bedType = (TextView) productView.findViewById(R.id.bed_type);
            List<BedType> types = data.getBedTypes();
            if (types == null || types.size() < 1) {
                bedType.setVisibility(GONE);
            } else {
                bedType.setVisibility(VISIBLE);
                // Names are joined with a trailing comma that the substring then drops; for
                // example, King and Twin give "King,Twin".
                String content = "";
                for (int idx = 0; idx < types.size(); idx++) {
                    content += types.get(idx).getBedTypeName() + ",";
                }
                bedType.setText(content.substring(0, content.length() - 1));
            }
            //早餐
            TextView breakfast = (TextView) productView.findViewById(R.id.breakfasts);
            if (data.getBreakfast() == null) {
                breakfast.setVisibility(GONE);
            } else {
                breakfast.setVisibility(VISIBLE);
                breakfast.setText(data.getBreakfast());
            }
            //入住人数
            TextView guests = (TextView) productView.findViewById(R.id.guests);
            if (data.getMaxPersonNum() == null) {
                guests.setVisibility(GONE);
            } else {
                guests.setVisibility(VISIBLE);
                guests.setText(data.getMaxPersonNum() + " " + mContext.getResources().getString(R.string.guests));
            }
            //是否可以取消
            TextView time = (TextView) productView.findViewById(R.id.time_limited);
            if (data.getCancellationType() == null) {
                time.setVisibility(GONE);
            } else {
                time.setVisibility(VISIBLE);
                // A value of 0 shows the non-refundable text and 1 the time-limited cancel text;
                // any other value hides the label that was just made visible.
                switch (data.getCancellationType()) {
                    case 0:
                        time.setText(mContext.getResources().getString(R.string.no_refundable));
                        break;
                    case 1:
                        time.setText(mContext.getResources().getString(R.string.time_limited_cancel));
                        break;
                    default:
                        time.setVisibility(GONE);
                }
            }
            //价格
            TextView totlePrice = (TextView) productView.findViewById(R.id.room_price);
            TextView afterTaxPrice = (TextView) productView.findViewById(R.id.after_tax_price);
            // Without a total price both price labels are hidden; the after-tax label also needs
            // taxes and fees.
            if (data.getTotalPrice() == null) {
                totlePrice.setVisibility(GONE);
                afterTaxPrice.setVisibility(GONE);
            } else {
                totlePrice.setVisibility(VISIBLE);
                BigDecimal totle_price = data.getTotalPrice();
                if (data.getTaxesAndFees() == null) {
                    afterTaxPrice.setVisibility(GONE);
                } else {
                    afterTaxPrice.setVisibility(VISIBLE);
                    //税后价格
                    afterTaxPrice.setText("¥" + totle_price.subtract(data.getTaxesAndFees()).toString());
                }
                totlePrice.setText("¥" + totle_price);
            }

            //预定房间
            Button book = (Button) productView.findViewById(R.id.booking_btn);
            book.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCallBack != null) {
                        // The total price passed here is null when the product has none, because
                        // the price block above only hides labels.
                        mCallBack.gotoOrderEdit(data.getProductId(), data.getRoomTypeId(), data.getTotalPrice());
                    }
                }
            });


            //预订信息
            TextView reserveInfo = (TextView) productView.findViewById(R.id.booking_info);
            reserveInfo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCallBack != null) {
                        mCallBack.gotoBookingInformation(data.getProductId());
                    }
                }
            });

            productContentLayout.addView(productView);
        }

        final RelativeLayout titleLayout = (RelativeLayout) mView.findViewById(R.id.room_title_layout);
        // The open state lives in the tag as a Boolean, so each click can flip it; it is set here
        // before any click, because the handler unboxes it.
        titleLayout.setTag(isOpen);
        titleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isOpen = (boolean) view.getTag();
                // The layout animates to the opposite of the stored state, and then the opposite
                // is stored.
                openOrHideProductLayout(!isOpen);
                titleLayout.setTag(!isOpen);
            }
        });

        // A card that starts closed gets height 0 at once without animation; an open card keeps
        // its XML height.
        if (isOpen == false) {
            LinearLayout.LayoutParams params = (LayoutParams) productContentLayout.getLayoutParams();
            params.height = 0;
            productContentLayout.setLayoutParams(params);
        }
    }

    public void openOrHideProductLayout(boolean isOpen) {
        final LinearLayout productContentLayout = (LinearLayout) mView.findViewById(R.id.product_content_layout);
        ImageView openTag = (ImageView) mView.findViewById(R.id.open_room_tag);
        // Any running height animation is stopped before the current height is read as the start.
        productContentLayout.clearAnimation();
        final int startValue = productContentLayout.getHeight();
        int endValue = 0;
        if (isOpen) {
            int count = productContentLayout.getChildCount();
            // The open target assumes every row has the fixed item height; for example, 3 rows of
            // 120px give 360px.
            endValue = count * mContext.getResources().getDimensionPixelSize(R.dimen.detail_product_room_item_totle_height);

            RotateAnimation animation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(350);
            // Keeps the arrow at its end angle after the rotation finishes.
            animation.setFillAfter(true);
            openTag.startAnimation(animation);
        } else {
            // When closing, the change is minus the current height, so the last frame reaches 0.
            endValue = 0 - startValue;
            RotateAnimation animation = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(350);
            animation.setFillAfter(true);
            openTag.startAnimation(animation);
        }

        final int change = endValue;
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                LinearLayout.LayoutParams params = (LayoutParams) productContentLayout.getLayoutParams();
                // Each frame sets the height to start plus change times progress; for example,
                // start 0 with change 360 at progress 0.5 gives 180px.
                params.height = (int) (startValue + (change * interpolatedTime));
                productContentLayout.setLayoutParams(params);
            }
        };
        // Uses the same 350 ms as the arrow rotation, so both finish together.
        animation.setDuration(350);
        productContentLayout.startAnimation(animation);
    }

    /**
     * Implemented by the host screen; this view only passes product ids, the price and the image
     * entries.
     */
    public interface clickCallBack {
        void gotoBookingInformation(String productId);

        void gotoOrderEdit(String productId, String roomTypeId, BigDecimal price);

        void gotoRoomImage(String[] imgUrl, int position);
    }

    public void setmCallBack(clickCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }
}

/*
 * Lays out children left to right and wraps onto a new row when the next child would pass the
 * right edge, with an 8 dp gap between items and between rows. onMeasure and onLayout apply the
 * same wrap test, so the drawn rows match the measured height. setLables fills the layout with
 * styled TextView tags that all report clicks through one callback.
 */
package com.symevia.chinese.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.symevia.chinese.R;

import java.util.List;

/**
 * 自动换行的标签布局：子 View 按行排列，一行放不下时换到下一行
 */
public class LineBreakLayout extends ViewGroup {

    private int mSpacing;
    private onItemClick mOnItemClick;

    public LineBreakLayout(Context context) {
        this(context, null);
    }

    public LineBreakLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineBreakLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // dp2px adds 0.5 before truncating, so 8 dp gives 12 px at density 1.5 and 22 px at
        // density 2.75.
        mSpacing = dp2px(8);
    }

    public void setOnItemClick(onItemClick onItemClick) {
        mOnItemClick = onItemClick;
    }

    /**
     * 每个标签生成一个 TextView，点击任一标签都进入设施列表
     */
    public void setLables(List<TagLable> lables) {
        int color = ContextCompat.getColor(getContext(), R.color.color_0097a7);
        // Appends to any views already present, so calling this again adds a second set of tags.
        for (TagLable lable : lables) {
            TextView textView = new TextView(getContext());
            textView.setText(lable.getName());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setTextColor(color);
            textView.setPadding(dp2px(8), dp2px(3), dp2px(8), dp2px(3));
            GradientDrawable background = new GradientDrawable();
            background.setStroke(dp2px(1), color);
            background.setCornerRadius(dp2px(2));
            textView.setBackground(background);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClick != null) {
                        mOnItemClick.gotoFacilities();
                    }
                }
            });
            addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An UNSPECIFIED width means no limit, so all children sit on one row.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        // A child opens a new row only when the current row already holds something, so a child
        // wider than the row still gets a row to itself. With 200 px available, 8 px spacing and
        // widths 90, 90 and 50, the second child fits at 188, while the third would reach 246 and
        // wraps.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            if (lineWidth > 0 && lineWidth + mSpacing + childWidth > maxLineWidth) {
                totalHeight += lineHeight + mSpacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? mSpacing : 0) + childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // Adds the last row, which the loop never closes; with no visible children both sums stay
        // 0.
        totalHeight += lineHeight;

        // An exact width is taken as given; otherwise the widest row plus padding is requested.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Same wrap rule as onMeasure: left equals the padding plus the row's width plus one
            // spacing, so this test compares lineWidth + spacing + childWidth against the content
            // width.
            if (left > getPaddingLeft() && left + childWidth > maxRight) {
                left = getPaddingLeft();
                top += lineHeight + mSpacing;
                lineHeight = 0;
            }
            child.layout(left, top, left + childWidth, top + childHeight);
            left += childWidth + mSpacing;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    private int dp2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface onItemClick {
        void gotoFacilities();
    }
}

/*
 * Footer for a cube-views load-more list that shows one text line for each load state: loading,
 * waiting for a tap to load more, and finished with no more results.
 */
package com.symevia.chinese.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symevia.chinese.R;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreUIHandler;

public class LoadMoreCustomFooterView extends RelativeLayout implements LoadMoreUIHandler {

    private TextView mTextView;

    public LoadMoreCustomFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreCustomFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreCustomFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupViews();
    }

    private void setupViews() {
        // Passing this as the root attaches the inflated children straight into this
        // RelativeLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.load_more_views_custom_footer, this);

        mTextView = (TextView) findViewById(R.id.load_more_custom_footer_text_view);
    }

    @Override
    public void onLoading(LoadMoreContainer container) {
        setVisibility(View.VISIBLE);
        mTextView.setText(R.string.load_more_ing);
    }

    @Override
    public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {
        // With no more pages, the footer shows the no-more text whether or not the list is empty.
        // When more pages exist it becomes INVISIBLE, not GONE, so it keeps its space in the
        // layout.
        if (!hasMore) {
            setVisibility(View.VISIBLE);

            //noinspection ConstantConditions
            if (empty) {
                mTextView.setText(R.string.no_more_result);
            } else {
                mTextView.setText(R.string.no_more_result);
            }
        } else {
            setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onWaitToLoadMore(LoadMoreContainer container) {
        setVisibility(View.VISIBLE);
        mTextView.setText(R.string.click_load_more);
    }
}

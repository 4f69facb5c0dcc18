/*
 * ScrollView that reports each scroll offset change to a ScrollViewListener and reports the start
 * and end of a touch scroll to an OnScrollStartStopListener. The first ACTION_MOVE of a gesture
 * posts a start message and sets startTag. ACTION_UP posts a stop check that keeps re-posting
 * itself while the scroll position still changes. It fires onScrollStop and clears startTag once
 * two samples match. lastY and startTag are shared between the touch handling and the handler.
 */
package com.symevia.chinese.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

    private ScrollViewListener scrollViewListener = null;
    private OnScrollStartStopListener onScrollStopListener = null;
    /**
     * Last sampled scroll position, compared with the current one to decide whether the scroll has
     * settled.
     */
    private int lastY = 0;
    /**
     * True from the first move of a gesture until the stop is reported, so onScrollStart fires
     * once per gesture. It is reset only inside the listener null check.
     */
    private boolean startTag = false;
    private final int touchEventUpId = 1;
    private final int touchEventDownId = 2;

    public ObservableScrollView(Context context) {
        super(context);

    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    public void setOnScrollStopListener(OnScrollStartStopListener onScrollStopListener) {
        this.onScrollStopListener = onScrollStopListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    /**
     * 定义一个滚动视图监听接口
     */
    public interface ScrollViewListener {
         void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);

    }

    /**
     * 定义一个滚动开始,停止的监听器
     */
    public interface OnScrollStartStopListener {
         void onScrollStart();

         void onScrollStop();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the view; msg.obj
     * carries the view to sample.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            View scrollView = (View) msg.obj;
            switch (msg.what) {
                case touchEventUpId:
                    // 记录滚动的active状态，，然后判断状态
                     {
                        // Example: the finger lifts with lastY at 0 and the fling goes through
                        // 300, 420, 480, 480. The first three samples differ from lastY and
                        // re-post, leaving lastY at 480. The fourth matches, so the stop is
                        // reported.
                        if (lastY == scrollView.getScrollY()) {
                            if (onScrollStopListener != null) {
                                onScrollStopListener.onScrollStop();
                                startTag = false;
                            }
                        } else {
                            // While the fling goes on, it polls every 50 ms, longer than a frame, and
                            // keeps the newest position in lastY.
                            handler.sendMessageDelayed(handler.obtainMessage(touchEventUpId, scrollView), 50);
                            lastY = scrollView.getScrollY();
                        }
                    }
                    break;
                case touchEventDownId:// 滚动开始
                     {
                        if (onScrollStopListener != null) {
                            onScrollStopListener.onScrollStart();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            //设置开始状态
            if (!startTag) {
                handler.sendEmptyMessage(touchEventDownId);
                startTag = true;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            // 记录状态
            handler.sendMessageDelayed(handler.obtainMessage(touchEventUpId, this), 5);
        }
        // The event always goes on to ScrollView so normal scrolling and flinging still happen.
        return super.onTouchEvent(ev);
    }
}

package ru.dalnedor.otf.core.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * WebView that keeps its touches: parents such as a bottom sheet do not take over a drag that
 * starts on it.
 */
public class TouchyWebView extends WebView {
    public TouchyWebView(Context context) {
        super(context);
    }

    public TouchyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Android clears this request when each gesture ends, so it is made again on every event.
        requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(event);
    }
}

package ru.dalnedor.otf.core.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import ru.dalnedor.otf.core.settings.ColorManager;

/**
 * Autocomplete field that debounces filtering. Each keystroke restarts the delay, so the filter
 * runs only once typing pauses for mAutoCompleteDelay ms.
 */
public class AutoCompleteEditTextOTF extends AppCompatAutoCompleteTextView {

    private static final int DEFAULT_AUTOCOMPLETE_DELAY = 750;
    private static final int MESSAGE_TEXT_CHANGED = 100;

    private int mAutoCompleteDelay = DEFAULT_AUTOCOMPLETE_DELAY;
    private ProgressBar mLoadingIndicator;

    /**
     * Runs the deferred filter through the superclass. Calling the overridden method here would
     * only schedule it again.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // arg1 is never set by obtainMessage(what, obj), so the keyCode passed on here is 0,
            // not the original one.
            AutoCompleteEditTextOTF.super.performFiltering((CharSequence) msg.obj, msg.arg1);
        }
    };


    public AutoCompleteEditTextOTF(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        if(mLoadingIndicator != null) {
            // The loading indicator is shown right away, and hidden only in onFilterComplete.
            mLoadingIndicator.setVisibility(View.VISIBLE);
        }
        // Removing the pending message first is what makes the debounce work: only the latest text
        // gets filtered.
        mHandler.removeMessages(MESSAGE_TEXT_CHANGED);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MESSAGE_TEXT_CHANGED, text), mAutoCompleteDelay);

    }

    @Override
    public void onFilterComplete(int count) {
        if(mLoadingIndicator != null) {
            mLoadingIndicator.setVisibility(View.GONE);
        }
        super.onFilterComplete(count);
    }

    private void init() {
        // The underline uses the accent colour when focused and the secondary text colour
        // otherwise. The state order matters because the first match wins.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_focused},
                new int[]{-android.R.attr.state_focused},
        };

        int[] colors = new int[]{
                ColorManager.getAccentColor(getContext()),
                ColorManager.getBackgroundSecondaryTextColor(getContext())
        };

        setSupportBackgroundTintList(new ColorStateList(states, colors));
        setTextColor(ColorManager.getBackgroundTextColor(getContext()));
        setHintTextColor(ColorManager.getBackgroundSecondaryTextColor(getContext()));
    }

    /**
     * Specify the time delay (in milliseconds) for autocomplete to be triggered.
     * Setting a higher delay will reduce the number of autocomplete requests.
     *
     * @param autoCompleteDelay The amount of delay in milliseconds
     */
    public void setAutoCompleteDelay(int autoCompleteDelay) {
        mAutoCompleteDelay = autoCompleteDelay;
    }

    /**
     * Set an indeterminate progress bar to show and hide depending on if the autocomplete
     * results are loading.
     *
     * @param progressBar An indeterminate progress bar
     */
    public void setLoadingIndicator(ProgressBar progressBar) {
        mLoadingIndicator = progressBar;
    }
}

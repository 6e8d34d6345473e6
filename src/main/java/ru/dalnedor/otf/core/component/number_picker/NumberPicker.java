/*
 * Builds a horizontal "−, number field, +" row in code. value holds the number. refresh writes it
 * into the field, and typed text reaches value only through commitTypedValue, which runs when the
 * keyboard action is used or the field loses focus. Clicks on the two buttons go to ActionListener
 * objects that receive this picker, the field and the step kind. setMin only stores the bound, and
 * checks happen in valueIsAllowed.
 */
package ru.dalnedor.otf.core.component.number_picker;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.dalnedor.otf.core.settings.ColorManager;

/**
 * A "− number +" counter. The value starts at 1 and never goes below min (0 by default). Steps
 * and typed values are reported to the value-changed listener; setValue is not.
 */
public class NumberPicker extends LinearLayout {

    /**
     * Passed to the listener so it can tell a typed value (MANUAL) from a button step.
     */
    public enum ActionEnum {
        INCREMENT,
        DECREMENT,
        MANUAL
    }

    public interface OnValueChangedListener {
        void onValueChanged(int value, ActionEnum action);
    }

    /**
     * setMin does not recheck value, so the starting 1 or a current value can sit below a later,
     * higher min.
     */
    private int min = 0;
    private int value = 1;
    private final TextView btnDecrease;
    private final EditText etNumber;
    private final TextView btnIncrease;
    private OnValueChangedListener onValueChangedListener;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        btnDecrease = addButton("−");
        etNumber = new EditText(context);
        etNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
        etNumber.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etNumber.setGravity(Gravity.CENTER);
        etNumber.setMinEms(2);
        // A null background removes the EditText's default underline and padding box.
        etNumber.setBackground(null);
        // A typed number takes effect when editing ends.
        etNumber.setOnEditorActionListener((v, actionId, event) -> {
            commitTypedValue();
            // Returning false leaves the action unconsumed, so the field's default handling of
            // Done still runs.
            return false;
        });
        // Leaving the field also commits the number. After a Done that already committed, this
        // second call finds typed == value and does not notify again.
        etNumber.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) commitTypedValue();
        });
        addView(etNumber);
        btnIncrease = addButton("+");

        btnDecrease.setOnClickListener(new ActionListener(this, etNumber, ActionEnum.DECREMENT));
        btnIncrease.setOnClickListener(new ActionListener(this, etNumber, ActionEnum.INCREMENT));

        if (!isInEditMode()) {
            btnDecrease.setTextColor(ColorManager.getAccentColor(context));
            btnIncrease.setTextColor(ColorManager.getAccentColor(context));
            etNumber.setTextColor(ColorManager.getBackgroundTextColor(context));
        }
        // Puts the starting value, 1, into the field.
        refresh();
    }

    private TextView addButton(String text) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        button.setGravity(Gravity.CENTER);
        // 8 dp of side padding; at density 2 this is 16 px.
        int padding = Math.round(8 * getResources().getDisplayMetrics().density);
        button.setPadding(padding, 0, padding, 0);
        addView(button);
        return button;
    }

    private void commitTypedValue() {
        try {
            // Empty text or a number too big for an int throws NumberFormatException. It is
            // ignored, and refresh puts the old value back.
            int typed = Integer.parseInt(etNumber.getText().toString());
            // An unchanged or too-small number is not reported. Either way refresh rewrites the
            // text, so a typed "007" with value 7 shows as "7".
            if (typed != value && valueIsAllowed(typed)) {
                value = typed;
                notifyValueChanged(ActionEnum.MANUAL);
            }
        } catch (NumberFormatException ignored) {
        }
        refresh();
    }

    private void changeValueBy(int delta, ActionEnum action) {
        // setValue may reject the new value, so only a real change is reported. For example, with
        // value 0 and min 0, decrement tries -1, setValue refuses it, and the listener is not
        // called.
        int oldValue = value;
        setValue(value + delta);
        if (oldValue != value) {
            notifyValueChanged(action);
        }
    }

    private void notifyValueChanged(ActionEnum action) {
        if (onValueChangedListener != null) {
            onValueChangedListener.onValueChanged(value, action);
        }
    }

    public int getValue() {
        return value;
    }

    /**
     * A value below min is ignored.
     */
    public void setValue(int value) {
        // A rejected value skips refresh too, so the field keeps whatever it showed.
        if (valueIsAllowed(value)) {
            this.value = value;
            refresh();
        }
    }

    public void setMin(int min) {
        this.min = min;
    }

    public boolean valueIsAllowed(int value) {
        return value >= min;
    }

    public void increment() {
        changeValueBy(1, ActionEnum.INCREMENT);
    }

    public void decrement() {
        changeValueBy(-1, ActionEnum.DECREMENT);
    }

    /**
     * Shows the current value again, dropping whatever was typed.
     */
    public void refresh() {
        // Any unsaved typed text is overwritten.
        etNumber.setText(String.valueOf(value));
    }

    public void setOnValueChangedListener(OnValueChangedListener onValueChangedListener) {
        this.onValueChangedListener = onValueChangedListener;
    }

    /**
     * Replaces the default step on "+"; the listener then steps the value itself.
     */
    public void setOnIncreaseClickListener(OnClickListener onClickListener) {
        btnIncrease.setOnClickListener(onClickListener);
    }

    public void setOnDecreaseClickListener(OnClickListener onClickListener) {
        // Like the "+" setter, this drops the built-in step. The replacement may call decrement to
        // keep the min check and the DECREMENT notification.
        btnDecrease.setOnClickListener(onClickListener);
    }
}

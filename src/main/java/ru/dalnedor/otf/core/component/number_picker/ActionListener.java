/*
 * Click handler for a NumberPicker step control: it first commits the number typed in the text
 * field to the picker, then moves the value one step in the direction fixed when the listener was
 * built.
 */
package ru.dalnedor.otf.core.component.number_picker;

import android.view.View;
import android.widget.TextView;

public class ActionListener implements View.OnClickListener {

    private NumberPicker layout;
    private NumberPicker.ActionEnum action;
    private TextView tvNumber;

    public ActionListener(NumberPicker layout, TextView tvNumber, NumberPicker.ActionEnum action){
        super();
        this.layout = layout;
        this.action = action;
        this.tvNumber = tvNumber;
    }

    @Override
    public void onClick(View v) {

        // The typed text is committed before stepping. A parsed number the picker rejects cancels
        // the whole click, and text that is not an integer makes the picker refresh and then step.
        try{
            int num = Integer.parseInt(tvNumber.getText().toString());
            if (layout.valueIsAllowed(num))
                layout.setValue(num);
            else
                return;
        } catch (NumberFormatException e){
            layout.refresh();
        }

        switch (action){
            case INCREMENT:
                layout.increment();
                break;
            case DECREMENT:
                layout.decrement();
                break;
        }
    }
}

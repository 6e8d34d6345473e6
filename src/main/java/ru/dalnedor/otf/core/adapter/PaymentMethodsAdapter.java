/*
 * Shows payment methods as a single-choice list tracked by selectedPosition, which starts at the
 * first row. Tapping a row moves the selection, rebinds every row and tells the listener. When
 * cash is selected, its row shows a change-amount field and a no-change button. Their input is
 * kept in oddAmount, which callers read through getOddAmount alongside getSelectedMethod. If only
 * one of the two online card methods is present, its label is replaced by a shared generic one.
 */
package ru.dalnedor.otf.core.adapter;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.dalnedor.otf.R;
import ru.dalnedor.otf.core.component.ButtonOTF;
import ru.dalnedor.otf.core.component.EditTextOTF;
import ru.dalnedor.otf.core.component.RadioButtonOTF;
import ru.dalnedor.otf.core.listener.ListClickListener;
import ru.dalnedor.otf.core.model.PaymentMethod;
import ru.dalnedor.otf.core.settings.ColorManager;

public class PaymentMethodsAdapter extends RecyclerView.Adapter<PaymentMethodsAdapter.ViewHolder>{

    private final List<PaymentMethod> methods;

    /**
     * Holds the cash change amount the user typed; cleared when the cash row is bound unselected
     * or the selected row is not cash.
     */
    private String oddAmount;

    private ListClickListener<PaymentMethod> listener;

    /**
     * Computed once from the list passed to the constructor; later changes to that list do not
     * update it.
     */
    private boolean isBothSberbankYandexEnabled;

    /**
     * An index into methods, not an ID; getSelectedMethod reads the method at this index.
     */
    private int selectedPosition = 0;

    public PaymentMethodsAdapter(List<PaymentMethod> methods, ListClickListener<PaymentMethod> listener) {
        this.methods = methods;
        this.listener = listener;

        isBothSberbankYandexEnabled = methods.contains(PaymentMethod.ONLINE_SBERBANK) && methods.contains(PaymentMethod.ONLINE_YANDEX);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        var view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_payment_method, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        var method = methods.get(position);

        holder.radioButton.setText(method.getLabel(holder.itemView.getContext()));
        // The checked state comes only from selectedPosition, because the radio button itself is
        // made unclickable.
        holder.radioButton.setChecked(position == selectedPosition);

        if (method == PaymentMethod.CASH && selectedPosition == position) {
            holder.groupOdd.setVisibility(View.VISIBLE);

            // Any edit stores the typed amount and resets the no-change button to its unpressed
            // look, so the typed amount and the no-change choice are not both shown as chosen.
            holder.editOdd.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    oddAmount = holder.editOdd.getText().toString();

                    holder.btnNoOdd.setBackgroundColor(Color.parseColor("#F4F2F7"));
                    holder.btnNoOdd.setTextColor(Color.BLACK);
                }
            });

            // setText("") also fires the watcher above, which resets the button's colors. The
            // accent colors are applied after that call, so they are the ones that remain.
            holder.btnNoOdd.setOnClickListener(view -> {
                oddAmount = "";
                holder.editOdd.setText(oddAmount);

                holder.btnNoOdd.setBackgroundColor(ColorManager.getAccentColor(holder.itemView.getContext()));
                holder.btnNoOdd.setTextColor(ColorManager.getAccentTextColor(holder.itemView.getContext()));
            });
        } else {
            holder.groupOdd.setVisibility(View.GONE);
            // Only when cash is not the selected method: other rows binding while cash is selected
            // keep the amount typed for it. The field is cleared with it, so a later cash choice
            // does not show an amount that is no longer stored.
            if (method == PaymentMethod.CASH || position == selectedPosition) {
                oddAmount = "";
                holder.editOdd.setText(oddAmount);
            }
        }

        // Runs after the label is set above, so it overrides that label for either online card
        // method when the other one is absent.
        if (!isBothSberbankYandexEnabled && (method == PaymentMethod.ONLINE_SBERBANK || method == PaymentMethod.ONLINE_YANDEX)) {
            holder.radioButton.setText("Оплата картой онлайн");
        }
    }

    @Override
    public int getItemCount() {
        return methods.size();
    }

    /**
     * Returns null only for an empty list; otherwise it returns the method at selectedPosition,
     * which is the first one until a row is tapped.
     */
    public PaymentMethod getSelectedMethod() {
        if (methods.size() > 0) {
            return methods.get(selectedPosition);
        } else {
            return null;
        }
    }

    /**
     * Null until some bind or edit sets it; empty after no change is chosen or the cash option is
     * cleared.
     */
    public String getOddAmount() {
        return oddAmount;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final RadioButtonOTF radioButton;

        private final Group groupOdd;

        private final ButtonOTF btnNoOdd;

        private final EditTextOTF editOdd;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            radioButton = itemView.findViewById(R.id.radioButton);
            groupOdd = itemView.findViewById(R.id.groupOdd);
            btnNoOdd = itemView.findViewById(R.id.btnNoOdd);
            editOdd = itemView.findViewById(R.id.editOdd);

            // The row's click listener below handles selection, so the button is made unclickable
            // to keep a tap from checking it on its own.
            radioButton.setClickable(false);

            btnNoOdd.setBackgroundColor(Color.parseColor("#F4F2F7"));
            btnNoOdd.setTextColor(Color.BLACK);

            // A negative position means the holder is no longer bound to a row, so the tap is
            // ignored. Every row is rebound because the old and new checked rows, and the cash
            // extras, all change.
            itemView.setOnClickListener(view -> {
                int position = getAdapterPosition();
                if (position < 0) return;

                selectedPosition = position;

                notifyDataSetChanged();

                listener.onItemClick(methods.get(position));
            });
        }
    }
}

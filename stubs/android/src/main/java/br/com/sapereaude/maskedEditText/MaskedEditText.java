// Stand-in for the MaskedEditText library (br.com.sapereaude): an EditText that lays its digits into a mask ('#' = one digit, unfilled ones shown as '●') and gives them back raw.
package br.com.sapereaude.maskedEditText;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class MaskedEditText extends AppCompatEditText {
    private static final char SLOT = '#';
    private static final char UNFILLED = '●';
    private String mask;
    private boolean formatting;

    public MaskedEditText(Context context) {
        super(context);
        init();
    }

    /**
     * This stub never reads the mask from XML attributes; only setMask sets it. The library reads
     * app:mask when the view is inflated.
     */
    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaskedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                format(s);
            }
        });
    }

    public void setMask(String mask) {
        this.mask = mask;
        format(getText());
    }

    /** The digits that fill the mask's slots (the whole text while no mask is set). */
    public String getRawText() {
        String text = String.valueOf(getText());
        return mask == null ? text : digitsOf(text);
    }

    private void format(Editable s) {
        if (mask == null || formatting || s == null) return;
        String digits = digitsOf(s.toString());
        StringBuilder out = new StringBuilder();
        int filled = 0, cursor = 0;
        for (int i = 0; i < mask.length() && !digits.isEmpty(); i++) {
            char ch = mask.charAt(i);
            if (ch != SLOT) {
                out.append(ch);
            } else if (filled < digits.length()) {
                out.append(digits.charAt(filled++));
                cursor = i + 1;
            } else {
                out.append(UNFILLED);
            }
        }
        if (!out.toString().contentEquals(s)) {
            formatting = true;
            s.replace(0, s.length(), out);
            formatting = false;
        }
        setSelection(Math.min(cursor, s.length()));
    }

    /** Drops the part of the mask's literal prefix the text starts with, then keeps digits, one per slot. */
    private String digitsOf(String text) {
        int slots = 0, skip = 0;
        for (int i = 0; i < mask.length(); i++) if (mask.charAt(i) == SLOT) slots++;
        while (skip < text.length() && skip < mask.length() && mask.charAt(skip) != SLOT
                && text.charAt(skip) == mask.charAt(skip)) skip++;
        StringBuilder digits = new StringBuilder();
        for (int i = skip; i < text.length() && digits.length() < slots; i++) {
            if (Character.isDigit(text.charAt(i))) digits.append(text.charAt(i));
        }
        return digits.toString();
    }
}

/*
 * Builds an input dialog in code: a padded vertical column holding a title, a single-line field
 * and a row of two equal-width buttons. The buttons keep their default listeners until setLeftBtn
 * or setRightBtn replaces them. Callers read the entry with getInputText or through the returned
 * EditText.
 */
package com.zenvolio.core.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvolio.core.util.DeviceUtils;

/** Input dialog: title, one field, Cancel (dismisses) and OK (does nothing) unless replaced. */
public class EditTextDialog extends Dialog {

    private final TextView titleView;
    private final EditText inputEditText;
    private final Button leftButton;
    private final Button rightButton;

    public EditTextDialog(Context context) {
        super(context);
        // Must run before setContentView, since Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp through DeviceUtils, e.g. 32 pixels at density 2. Half of it separates the field
        // from the title.
        int padding = DeviceUtils.dip2px(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setTextSize(17);
        root.addView(titleView);
        inputEditText = new EditText(context);
        inputEditText.setSingleLine(true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = padding / 2;
        root.addView(inputEditText, params);
        LinearLayout buttonRow = new LinearLayout(context);
        // The row reuses a copy of the field's params, so it is also full width with the same top
        // margin.
        root.addView(buttonRow, new LinearLayout.LayoutParams(params));
        leftButton = addButton(buttonRow, "取消");
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // No listener is attached here, so a tap on this button does nothing until setRightBtn is
        // called.
        rightButton = addButton(buttonRow, "确定");
        setContentView(root);
    }

    private static Button addButton(LinearLayout row, String text) {
        Button button = new Button(row.getContext());
        button.setText(text);
        // Width 0 with weight 1 splits the row equally between the buttons.
        row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Replaces any existing input filters with this one length filter.
     */
    public void setMaxLength(int maxLength) {
        inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setHint(String hint) {
        inputEditText.setHint(hint);
    }

    public EditText getInputEditText() {
        return inputEditText;
    }

    /**
     * Replaces the dismissing listener, so the new one must dismiss the dialog itself if that is
     * wanted.
     */
    public void setLeftBtn(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    /**
     * The listener is not wrapped, so the dialog stays open unless the listener dismisses it.
     */
    public void setRightBtn(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }


    public Button getRightButton() {
        return rightButton;
    }

    public String getInputText() {
        return inputEditText.getText().toString();
    }
}

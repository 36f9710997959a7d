/*
 * Wraps a Dialog built in code with a title and a horizontal row of buttons that are added later.
 * Each setter checks for the views that create makes, so calls before create are silently ignored.
 * create also shows the dialog, unless its context is a finishing activity. Button clicks only
 * reach the given listeners and do not dismiss the dialog on their own.
 */
package com.zenvolio.core.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Text dialog with a row of buttons; create(Context) shows it at once, then set the title and buttons.
 */
public class TextDialog {

    /**
     * Null until create runs. It and the two views below are replaced if create is called again.
     */
    private Dialog dialog;
    private TextView titleView;
    private LinearLayout buttonRow;

    public TextDialog() {
    }

    /**
     * Builds and shows the dialog.
     */
    public TextDialog create(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Same rounding as DeviceUtils.dip2px but using the given context, e.g. density 3 gives 48
        // pixels.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density + 0.5f);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        titleView = new TextView(context);
        titleView.setTextSize(16);
        root.addView(titleView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        buttonRow = new LinearLayout(context);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Full padding separates the buttons from the title.
        rowParams.topMargin = padding;
        root.addView(buttonRow, rowParams);

        dialog.setContentView(root);
        // A finishing activity gets a built but unshown dialog. Any other context, including a
        // non-activity one, shows it at once.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            dialog.show();
        }
        return this;
    }

    /**
     * Like the other setters, does nothing before create.
     */
    public void setCanceledOnTouchOutside(boolean cancel) {
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancel);
        }
    }

    public void setCancelable(boolean flag) {
        if (dialog != null) {
            dialog.setCancelable(flag);
        }
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Appends a button; a click only calls listener, which dismisses the dialog if needed.
     */
    public void addButton(String text, View.OnClickListener listener) {
        // Buttons added before create are dropped.
        if (buttonRow == null) {
            return;
        }
        Button button = new Button(buttonRow.getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        // Each button takes an equal share of the row, e.g. two buttons take half each.
        buttonRow.addView(button, new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * The isShowing check skips a dialog that was never shown, such as one built for a finishing
     * activity.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}

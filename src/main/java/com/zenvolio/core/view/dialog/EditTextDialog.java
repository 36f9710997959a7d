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

/**
 * 输入框弹窗：标题、一个输入框、左右两个按钮（"取消"、"确定"）。
 * 左按钮默认关闭弹窗，右按钮默认不做事，可分别用 setLeftBtn、setRightBtn 替换。
 */
public class EditTextDialog extends Dialog {

    private final TextView titleView;
    private final EditText inputEditText;
    private final Button leftButton;
    private final Button rightButton;

    public EditTextDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        int padding = dp(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        titleView = new TextView(context);
        titleView.setTextSize(17);
        root.addView(titleView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        inputEditText = new EditText(context);
        inputEditText.setSingleLine(true);
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        editParams.topMargin = padding / 2;
        root.addView(inputEditText, editParams);

        LinearLayout buttonRow = new LinearLayout(context);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowParams.topMargin = padding / 2;
        root.addView(buttonRow, rowParams);

        leftButton = new Button(context);
        leftButton.setText("取消");
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        buttonRow.addView(leftButton, new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        rightButton = new Button(context);
        rightButton.setText("确定");
        buttonRow.addView(rightButton, new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        setContentView(root);
    }

    private static int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * 输入的最大字符数。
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

    public void setLeftBtn(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    public void setRightBtn(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    public Button getLeftButton() {
        return leftButton;
    }

    public Button getRightButton() {
        return rightButton;
    }

    /**
     * 当前输入的文字，不会为 null。
     */
    public String getInputText() {
        return inputEditText.getText().toString();
    }
}

/*
 * An EditText subclass that adds no behaviour. Its two constructors only pass creation from code
 * or XML through to EditText.
 */
package com.zenvolio.emojilibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** A text field for emoji. */
public class EmojiconEditText extends EditText {

    public EmojiconEditText(Context context) {
        super(context);
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

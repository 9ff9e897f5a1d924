/*
 * Wraps one EditText in a LinearLayout to make a six-character code field that accepts digits and
 * X in upper case. A TextWatcher sends every change to the listener set through
 * setOnInputEndCallBack. It calls afterTextChanged on each edit and also calls input when the text
 * is exactly six characters long. Until a listener is set, the watcher returns early and nothing
 * is reported.
 */
package com.sh.gamesdk.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 6 位验证码输入框（短信验证码，或身份证后 6 位：数字和 X）。
 * 每次输入变化回调 afterTextChanged，输满 6 位回调 input。
 */
public class CodeEditView extends LinearLayout {

    private static final int CODE_LENGTH = 6;

    private EditText mEditText;
    private inputEndListener mInputEndListener;

    public CodeEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEditText = new EditText(context);
        mEditText.setGravity(Gravity.CENTER);
        mEditText.setSingleLine(true);
        mEditText.setLetterSpacing(0.8f);
        // Only digit keys and X or x are accepted; the AllCaps filter below then stores a typed x
        // as X, so the value passed to the listener has no lowercase x.
        mEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789Xx"));
        // LengthFilter keeps only what fits within six characters, so afterTextChanged never sees
        // more than 6; pasting 8 digits into an empty field keeps the first 6 and fires input
        // once.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH), new InputFilter.AllCaps()});
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mInputEndListener == null) {
                    return;
                }
                String value = s.toString();
                mInputEndListener.afterTextChanged(value);
                // Fires on every change that leaves exactly six characters, so deleting one
                // character of a full code and typing another fires input again.
                if (value.length() == CODE_LENGTH) {
                    mInputEndListener.input(value);
                }
            }
        });
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnInputEndCallBack(inputEndListener listener) {
        this.mInputEndListener = listener;
    }

    public String getText() {
        return mEditText.getText().toString();
    }

    /**
     * setText goes through the TextWatcher, so a registered listener receives afterTextChanged
     * with an empty string.
     */
    public void clearText() {
        mEditText.setText("");
    }

    public interface inputEndListener {
        void input(String code);

        void afterTextChanged(String value);
    }
}

/*
 * An abstract RelativeLayout base for one on-screen editor, configured from a JJImeInfo.
 * Subclasses supply text, position, focus, colour, placeholder and listener handling. This class
 * turns the info's inputMode and inputFlag codes into Android InputType bits and stores them in
 * mInputMode and mInputFlag for subclasses to read. mInfo is the caller's object, not a copy, so
 * setInputFlag changes the flag in that shared JJImeInfo before it recomputes mInputFlag.
 */
package cn.jj.jlicht.widget.editview;

import android.content.Context;
import android.os.Handler;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

@UiThread
public abstract class EditViewBase extends RelativeLayout {
    /**
     * Holds TYPE_TEXT_VARIATION_NORMAL until setupInputMode runs; after that it is fully
     * recomputed from mInfo on each call.
     */
    public int mInputMode = InputType.TYPE_TEXT_VARIATION_NORMAL;
    /**
     * Stays 0 until setupInputFlag sees a known flag; an unknown flag leaves whatever value was
     * there before.
     */
    public int mInputFlag = 0;
    public JJImeInfo mInfo;

    public EditViewBase(Context context, final JJImeInfo info) {
        super(context);
        mInfo = info;
    }

    public abstract void setText(CharSequence text);
    public abstract CharSequence getText();
    public abstract void setPosition(int x, int y);
    public abstract void setFocus(boolean focus);
    public abstract void setMessageHandler(Handler handler);
    public abstract void showSoftInput(InputMethodManager imm);
    public abstract void setOnEditorActionListener(TextView.OnEditorActionListener l);
    public abstract void addTextChangedListener(TextWatcher watcher);
    public abstract boolean isTouchInside(float x, float y, int pointerId);
    public abstract void setCursorPosition(int position);
    public abstract int getSelectionStart();
    public abstract int getSelectionEnd();
    public abstract void setFontColor(int color);
    public abstract void setPlaceholder(String placeholder);
    public abstract void setPlaceholderColor(int color);
    public abstract void setReturnType(int returnType);

    public final int getEditId()
    {
        // The id ties this view to native callbacks; mInfo must be non-null or this throws.
        return mInfo.id;
    }

    public final boolean swallowTouchEnabled()
    {
        return mInfo.bSwallowTouch;
    }

    /**
     * Each case replaces mInputMode outright. For example, Numeric with bSingleLine false gives
     * TYPE_CLASS_NUMBER | TYPE_NUMBER_FLAG_SIGNED | TYPE_TEXT_FLAG_MULTI_LINE.
     * kEditBoxInputModeSingleLine (6) has no case, so it falls to plain TYPE_CLASS_TEXT.
     */
    public void setupInputMode() {
        switch(mInfo.inputMode) {
            case EditViewDefine.kEditBoxInputModelASCIICapable:
                mInputMode = InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
                break;
            case EditViewDefine.kEditBoxInputModeAny:
                mInputMode = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
                break;
            case EditViewDefine.kEditBoxInputModeDecimal:
                mInputMode = InputType.TYPE_CLASS_NUMBER
                        | InputType.TYPE_NUMBER_FLAG_DECIMAL
                        | InputType.TYPE_NUMBER_FLAG_SIGNED;
                break;
            case EditViewDefine.kEditBoxInputModeEmailAddr:
                mInputMode = InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
                break;
            case EditViewDefine.kEditBoxInputModeNumeric:
                mInputMode = InputType.TYPE_CLASS_NUMBER
                        | InputType.TYPE_NUMBER_FLAG_SIGNED;
                break;
            case EditViewDefine.kEditBoxInputModePhoneNumber:
                mInputMode = InputType.TYPE_CLASS_PHONE;
                break;
            case EditViewDefine.kEditBoxInputModeUrl:
                mInputMode = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
                break;
            case EditViewDefine.kEditBoxInputModelAnyAndNumericKeyboard:
                mInputMode = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
                break;
            default:
                mInputMode = InputType.TYPE_CLASS_TEXT;
                break;
        }

        // Applied after the switch to every mode, so the multi-line bit is added even to numeric
        // classes; for Any it is already set.
        if (!mInfo.bSingleLine) {
            mInputMode |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        }
    }

    public void setupInputFlag() {

        // Each known flag replaces mInputFlag as a whole, so capitalisation, password and
        // sensitive settings never combine.
        switch(mInfo.inputFlag) {
            case EditViewDefine.kEditBoxInputFlagInitialCapsAllCharacters :
                mInputFlag = InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
                break;
            case EditViewDefine.kEditBoxInputFlagInitialCapsSentence :
                mInputFlag = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
                break;
            case EditViewDefine.kEditBoxInputFlagInitialCapsWord :
                mInputFlag = InputType.TYPE_TEXT_FLAG_CAP_WORDS;
                break;
            case EditViewDefine.kEditBoxInputFlagPassword:
                // Only the password case includes a class bit, so this value is a complete input
                // type by itself.
                mInputFlag = InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT;
                break;
            case EditViewDefine.kEditBoxInputFlagSensitive :
                mInputFlag = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
                break;
            default:
                break;
        }
    }

    /**
     * Only the flag is recomputed; mInputMode keeps its value until setupInputMode is called
     * again.
     */
    public void setInputFlag(int inputFlag) {
        mInfo.inputFlag = inputFlag;
        setupInputFlag();
    }
}

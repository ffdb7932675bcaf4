/*
 * Wraps a single EditText in an EditViewBase and configures it entirely from a JJImeInfo in the
 * constructor: placement, typeface, colors, text, hint, keyboard action, input type, length limit,
 * selection and cursor. The box is placed with RelativeLayout params pinned to the parent's left
 * and bottom edges. The top edge given in JJImeInfo becomes a bottom margin, and isTouchInside
 * maps touch points back through the same margins. The remaining overrides forward to the
 * EditText; the color and hint setters also write the new value back into mInfo so that the two
 * stay in step.
 */
package cn.jj.jlicht.widget.editview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import cn.jj.jlicht.JLGLSurfaceView;
import cn.jj.jlicht.JLLog;
import cn.jj.jlicht.R;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Objects;

@SuppressLint("ViewConstructor")
public class SimpleEditView extends EditViewBase {
    public final static String TAG = "SimpleEditView";
    public EditText mEditText;
    public SimpleEditView(Context context, JJImeInfo info){
        super(context, info);
        // These params use only mInfo, so they can be set before the EditText exists.
        setLayoutParams(createLayoutParams());

        mEditText = new EditText(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mInfo.width, mInfo.height);
        mEditText.setLayoutParams(lp);
        addView(mEditText);

        // Resource id 0 removes the EditText's default background drawable, leaving only text,
        // hint and cursor drawn.
        mEditText.setBackgroundResource(0);
        setupTypeface();

        mEditText.setTextColor(mInfo.fontColor);
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, info.fontSize);
        mEditText.setPadding(mInfo.paddingLeft, mInfo.paddingTop,
        mInfo.paddingRight, mInfo.paddingBottom);

        // This runs before the selection setup below. setText already moves the cursor to the end
        // whenever the text is non-empty.
        setText(mInfo.text);
        // With an empty hint the EditText keeps no hint; the hint color is applied either way.
        if (!mInfo.hintText.isEmpty()){
            mEditText.setHint(mInfo.hintText);
        }

        mEditText.setHintTextColor(mInfo.hintColor);


        // 设置回车键类型
        setReturnType(mInfo.returnType);

        // 布局、inputMode、inputFlag
        setupInputType();

        // 最大长度
        if (mInfo.maxLen > 0) {
            JLLog.i(TAG, "maxLen=" + mInfo.maxLen);
            // This replaces any filters already set. For example, maxLen 10 stops input at 10
            // characters.
            mEditText.setFilters(new InputFilter[]
                    {new InputFilter.LengthFilter(mInfo.maxLen)});
        }

        // 激活时自动全选默认字符
        if (mInfo.bSetSelectAllOnFocus) {
            mEditText.setSelectAllOnFocus(true);
        } else {
            // Without select-all, the cursor starts after the last character.
            mEditText.setSelection(mEditText.length());
        }

        setupCursor();
        // inputMode为8时不过滤输入字符
        if (info.inputMode == EditViewDefine.kEditBoxInputModelAnyAndNumericKeyboard) {
            // setKeyListener also takes this listener's numeric input type, replacing the type
            // setupInputType set, so a numeric keyboard appears. The filter returns source
            // unchanged, so every typed character is still accepted.
            mEditText.setKeyListener(
                new DigitsKeyListener(Locale.getDefault()) {
                    @Override
                    public CharSequence filter(
                        CharSequence source, int start, int end,
                        Spanned dest, int dstart, int dend) {
                        return source;
                    }
                }
            );
        }
    }

    @Override
    public boolean isTouchInside(float x, float y, int screenHeight) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)getLayoutParams();
        if (JLLog.isDebugOn()) {
            JLLog.i(TAG, "isTouchInside, x = " + x + ", y =" + y +
            ", leftMargin = " + lp.leftMargin +
            ", bottomMargin = " + lp.bottomMargin +
            ", width = " + lp.width + ", height = " + lp.height
            );
        }

        // 横向判定范围放宽到1.5倍宽度
        if (x > lp.leftMargin && x < lp.leftMargin + lp.width * 1.5 &&
        y > screenHeight - lp.bottomMargin - lp.height &&
        y < screenHeight - lp.bottomMargin) {
            if (JLLog.isDebugOn()) {
                JLLog.i(TAG, "isTouchInside true");
            }
            return true;
        }

        return false;
    }

    @Override
    public void setMessageHandler(Handler handler) {
        mEditText.setMessageHandler(handler);
    }

    @Override
    public CharSequence getText() {
        return mEditText.getText();
    }

    @Override
    public void setText(CharSequence text) {
        mEditText.setText(text);
        // requireNonNull turns a null Editable into an immediate exception. Empty text re-applies
        // the hint color; otherwise the cursor moves to the end.
        if (Objects.requireNonNull(mEditText.getText()).length() == 0) {
            mEditText.setHintTextColor(mInfo.hintColor);
        } else {
            mEditText.setSelection(mEditText.length());
        }
    }

    @Override
    public int getSelectionStart() {
        return mEditText.getSelectionStart();
    }

    @Override
    public int getSelectionEnd() {
        return mEditText.getSelectionEnd();
    }

    @Override
    public void setFocus(boolean focus) {
        // Focusability must be switched on before requestFocus, because a non-focusable view
        // cannot take focus. Passing false only makes the view unfocusable and requests nothing.
        mEditText.setFocusable(focus);
        mEditText.setFocusableInTouchMode(focus);
        if (focus) {
            mEditText.requestFocus();
        }
    }

    @Override
    public void showSoftInput(InputMethodManager imm) {
        imm.showSoftInput(mEditText, 0);
    }

    @Override
    public void setReturnType(int returnType) {
        int java_returnType;
        // Unrecognised return types fall back to IME_ACTION_NONE. For example, Search becomes
        // IME_ACTION_SEARCH | IME_FLAG_NO_EXTRACT_UI.
        switch (returnType) {
            case EditViewDefine.kKeyboardReturnTypeDone:
                java_returnType = EditorInfo.IME_ACTION_DONE;
                break;
            case EditViewDefine.kKeyboardReturnTypeSend:
                java_returnType = EditorInfo.IME_ACTION_SEND;
                break;
            case EditViewDefine.kKeyboardReturnTypeSearch:
                java_returnType = EditorInfo.IME_ACTION_SEARCH;
                break;
            case EditViewDefine.kKeyboardReturnTypeGo:
                java_returnType = EditorInfo.IME_ACTION_GO;
                break;
            default:
                java_returnType = EditorInfo.IME_ACTION_NONE;
                break;
        }
        // 不使用全屏编辑界面
        java_returnType |= EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        // setImeOptions replaces every earlier option, so this value is the whole option set.
        mEditText.setImeOptions(java_returnType);
    }

    @Override
    public void setInputFlag(int flag) {
        super.setInputFlag(flag);

        int oldType = mEditText.getInputType();
        // 非0标志时清除文本类与密码变体位
        if (flag != 0) {
            // Takes out the text class bit and the password variation bit. A current type of
            // TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD therefore becomes 0 before mInputFlag
            // is ORed in. With flag 0 the old type is kept and only extended.
            oldType &= ~(InputType.TYPE_CLASS_TEXT |
                        InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        mEditText.setInputType(oldType | mInputFlag);
        // Puts the cursor back at the end after the input type changes; empty text is left alone.
        int l = mEditText.length();
        if (l > 0) {
            mEditText.setSelection(l);
        }
    }

    @Override
    public void setPosition(int newX, int newY) {
        if (JLLog.isDebugOn()) {
            JLLog.i(TAG, "setPosition x = " + newX + ", y = " + newY +
            ", w = " + mInfo.width + ", h = " + mInfo.height);
        }

        RelativeLayout.LayoutParams nowPos = (RelativeLayout.LayoutParams) getLayoutParams();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mInfo.width, mInfo.height);

        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.leftMargin = newX;
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // newY is read like JJImeInfo.top, the top edge measured from the bottom, so the current
        // height is subtracted. For example, newY 500 with height 80 gives bottomMargin 420. The
        // new params take their size from mInfo, not from the current params.
        lp.bottomMargin = newY - nowPos.height;

        setLayoutParams(lp);
    }

    @Override
    public void setCursorPosition(int pos) {
        // 安全处理位置
        int len = mEditText.length();

        // 确保位置在有效范围内
        int safePos = Math.max(0, Math.min(pos, len));
        mEditText.setSelection(safePos);
    }

    @Override
    public void setFontColor(int color) {
        // mInfo is kept in step so that later reads of the info see the live color.
        mInfo.fontColor = color;
        mEditText.setTextColor(color);
    }

    @Override
    public void setPlaceholder(String placeholder) {
        mInfo.hintText = placeholder;
        mEditText.setHint(placeholder);
    }

    @Override
    public void setPlaceholderColor(int color) {
        mInfo.hintColor = color;
        mEditText.setHintTextColor(color);
    }

    @Override
    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        mEditText.setOnEditorActionListener(listener);
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        mEditText.addTextChangedListener(watcher);
    }


    public RelativeLayout.LayoutParams createLayoutParams() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mInfo.width, mInfo.height);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        layoutParams.leftMargin = mInfo.left;

        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // For example, top 300 with height 80 gives bottomMargin 220, which puts the box's top
        // edge 300 px above the parent's bottom.
        layoutParams.bottomMargin = mInfo.top - mInfo.height;

        return layoutParams;
    }

    public void setupTypeface() {
        // An empty path keeps the EditText's default typeface.
        if (mInfo.fontPath.isEmpty()) {
            return;
        }
        try {
            // The path is first tried as a file. If that throws, the first "assets/" is removed
            // and the rest is loaded from the app assets, so "assets/fonts/a.ttf" is looked up as
            // "fonts/a.ttf". If both attempts fail, the default typeface stays.
            Typeface typeface = Typeface.createFromFile(mInfo.fontPath);
            mEditText.setTypeface(typeface);
        } catch (RuntimeException e) {
            try {
                String str = mInfo.fontPath.replaceFirst("assets/", "");
                Typeface typeface = Typeface.createFromAsset(
                    JLGLSurfaceView.getInstance().getContext().getAssets(), str);
                mEditText.setTypeface(typeface);
            } catch (RuntimeException ignored) {}
        }
    }

    public void setupInputType() {
        // setupInputMode and setupInputFlag come from the base class. The setInputType call at the
        // end combines whatever mInputMode and mInputFlag hold after them and overrides any
        // earlier type.
        setupInputMode();
        setupInputFlag();
        if (mInfo.bSingleLine) {
            // Single-line boxes centre the text vertically and cap it at one line; multi-line
            // boxes align it to the top.
            mEditText.setGravity(Gravity.START|Gravity.CENTER_VERTICAL);
            mEditText.setMaxLines(1);
        } else {
            mEditText.setGravity(Gravity.START|Gravity.TOP);
        }
        mEditText.setInputType(mInputMode | mInputFlag);
    }

    /**
     * 通过反射设置光标宽度和颜色
     */
    @SuppressLint("DiscouragedPrivateApi")
    public void setupCursor() {
        try {
            int iwd = 0;
            // Widths 1 to 5 select the drawable at index width minus 1, so width 3 selects
            // cursor_3dp_info. Zero, negative values and values of 6 or more use index 0, the 1dp
            // drawable.
            if (mInfo.cursorWidth > 0 && mInfo.cursorWidth < 6) {
                iwd = mInfo.cursorWidth - 1;
            }
            int[] mCursorDrawableRes =
            {
                R.drawable.cursor_1dp_info, R.drawable.cursor_2dp_info,
                R.drawable.cursor_3dp_info, R.drawable.cursor_4dp_info,
                R.drawable.cursor_5dp_info
            };

            // Uses reflection to set TextView's private cursor resource field. The id is then read
            // back, and the private editor object's cursor drawable array is replaced with a
            // tinted copy of that drawable.
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(mEditText, mCursorDrawableRes[iwd]);

            f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            int mCursorDrawableRes1 = f.getInt(mEditText);
            Field fe = TextView.class.getDeclaredField("mEditor");
            fe.setAccessible(true);
            Object editor = fe.get(mEditText);
            f = editor.getClass().getDeclaredField("mCursorDrawable");
            f.setAccessible(true);
            Drawable[] drawables = new Drawable[1];
            Drawable drawable = ResourcesCompat.getDrawable(getContext().getResources(), mCursorDrawableRes1, null);
            if (null != drawable) {
                // setTint is available from API 21; older versions get the same color through an
                // SRC_IN color filter.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    drawable.setTint(mInfo.cursorColor);
                } else {
                    drawable.setColorFilter(mInfo.cursorColor, PorterDuff.Mode.SRC_IN);
                }
                drawables[0] = drawable;
                f.set(editor, drawables);
            }
        } catch (Exception e) {
            JLLog.e(TAG, "ERROR: setupCursor exception");
            e.printStackTrace();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // After every measure, a request to lay out the parent again is posted with a 100 ms
        // delay. The parent is checked for null because the view may have been detached by the
        // time the request runs.
        getHandler().postDelayed(() -> {
            // 刷新父布局
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestLayout();
            }
        }, 100);
    }
}

/*
 * A singleton that links the native engine to one Android text editor. Static entry points wrap
 * each request in a Message for sHandler, and the handler creates, updates, replaces or removes
 * the single active EditViewBase inside mMainLayout. Text edits and keyboard height changes go
 * back to native code through the surface view's queueEvent, tagged with the editor id so that
 * stale views can be told apart. setup must run before any open or close message is handled,
 * because those handlers dereference mActivity and mMainLayout.
 */
package cn.jj.jlicht.widget.editview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import cn.jj.jlicht.JLGLSurfaceView;
import cn.jj.jlicht.JLLog;

import java.lang.ref.WeakReference;

public class JJEditViewManager {
    public static final String TAG = "JJEditViewManager";
    /**
     * Built by init() while the static instance is being created; the no-argument Handler binds to
     * the Looper of the thread that first loads this class, so that thread must have one.
     */
    public static Handler sHandler;

    @SuppressLint("StaticFieldLeak") // suppress static field leak warning
    public static final JJEditViewManager mInstance = new JJEditViewManager();

    /**
     * Held weakly, so get() can return null once the activity is gone; isSoftInputShow checks for
     * that.
     */
    public WeakReference<Activity> mActivity;
    /**
     * The single active editor, or null when none is open; its id is matched against incoming
     * commits.
     */
    public EditViewBase mEditView;
    public RelativeLayout mMainLayout;

    /**
     * mCurKeyboardHeight is the height last reported to native code, and mKeyboardHeight is the
     * last positive height seen; doCloseKeyboard resets both to 0.
     */
    public int mCurKeyboardHeight = 0;
    public int mKeyboardHeight = 0;

    public JJEditViewManager() {
        init();
    }

    /**
     * Must be called before any open or close message is handled, since both read these fields
     * without null checks.
     */
    public void setup(Activity activity, RelativeLayout mainLayout) {
        mActivity = new WeakReference<>(activity);
        mMainLayout = mainLayout;
    }

    public static JJEditViewManager getInstance() {
        return mInstance;
    }

    /**
     * Like the other static setters, this only enqueues a message, so view work runs later and in
     * order on the handler's thread.
     */
    public static void openKeyboard(final JJImeInfo imeInfo) {
        if (JLLog.isDebugOn()) {
            JLLog.i(TAG, "send JJ_OPEN_IME_KEYBOARD");
        }

        Message msg = new Message();
        msg.what = EditViewDefine.JJ_OPEN_IME_KEYBOARD;
        msg.obj = imeInfo;
        sHandler.sendMessage(msg);
    }

    public static void closeKeyboard() {
        if (JLLog.isDebugOn()) {
            JLLog.i(TAG, "send JJ_CLOSE_IME_KEYBOARD");
        }

        Message msg = new Message();
        msg.what = EditViewDefine.JJ_CLOSE_IME_KEYBOARD;
        sHandler.sendMessage(msg);
    }

    public static void setEditViewText(String text) {
        if (JLLog.isDebugOn()) {
            JLLog.i(TAG, "send JJ_SET_IME_TEXT, text: " + text);
        }

        Message msg = new Message();
        msg.what = EditViewDefine.JJ_SET_IME_TEXT;
        msg.obj = text;
        sHandler.sendMessage(msg);
    }

    public static void setEditViewInputFlag(int flag) {
        if (JLLog.isDebugOn()) {
            JLLog.i(TAG, "send JJ_SET_IME_INPUT_FLAG, inputFlag: " + flag);
        }

        Message msg = new Message();
        msg.what = EditViewDefine.JJ_SET_IME_INPUT_FLAG;
        msg.arg1 = flag;
        sHandler.sendMessage(msg);
    }

    public static void setEditViewPosition(int x, int y) {
        if (JLLog.isDebugOn()) {
            JLLog.i(TAG, "send JJ_SET_IME_POSITION, x: " + x + ", y: " + y);
        }

        Message msg = new Message();
        msg.what = EditViewDefine.JJ_SET_IME_POSITION;
        msg.arg1 = x;
        msg.arg2 = y;
        sHandler.sendMessage(msg);
    }

    public static void setEditViewCursorPosition(int index) {
        if (JLLog.isDebugOn()) {
            JLLog.i(TAG, "send JJ_SET_CURSOR_POSITION, index: " + index);
        }

        Message msg = new Message();
        msg.what = EditViewDefine.JJ_SET_CURSOR_POSITION;
        msg.arg1 = index;
        sHandler.sendMessage(msg);
    }

    public static void setEditViewFontColor(int r, int g, int b, int a) {
        if (JLLog.isDebugOn()) {
            JLLog.i(TAG, String.format("send JJ_SET_FONT_COLOR, r:%d,g:%d,b:%d,a:%d", r, g, b, a));
        }

        Message msg = new Message();
        msg.what = EditViewDefine.JJ_SET_FONT_COLOR;
        // Packs the colour into a single ARGB int. For example, r=255, g=128, b=0, a=255 gives
        // 0xFFFF8000, which is negative as an int. Components above 255 overflow into the
        // neighbouring byte.
        msg.arg1 = (r << 16) | (a << 24) | (g << 8) | b;
        sHandler.sendMessage(msg);
    }

    public static void setEditViewPlaceholder(String text) {
        if (JLLog.isDebugOn()) {
            JLLog.i(TAG, "send JJ_SET_PLACEHOLDER, text: " + text);
        }

        Message msg = new Message();
        msg.what = EditViewDefine.JJ_SET_PLACEHOLDER;
        msg.obj = text;
        sHandler.sendMessage(msg);
    }

    public static void setEditViewPlaceholderColor(int r, int g, int b, int a) {
        if (JLLog.isDebugOn()) {
            JLLog.i(TAG, String.format("send JJ_SET_PLACEHOLDER_COLOR, r:%d,g:%d,b:%d,a:%d", r, g, b, a));
        }

        Message msg = new Message();
        msg.what = EditViewDefine.JJ_SET_PLACEHOLDER_COLOR;
        msg.arg1 = (r << 16) | (a << 24) | (g << 8) | b;
        sHandler.sendMessage(msg);
    }

    /**
     * Returns -1 when no editor is open.
     */
    public static int getActiveEditViewId() {
        if (mInstance != null && mInstance.mEditView != null) {
            return mInstance.mEditView.getEditId();
        }

        return -1;
    }

    /**
     * True only when the decor view exists, the input method manager reports active and the window
     * has a focused view; it does not measure the keyboard. It needs setup to have set mActivity.
     */
    public static boolean isSoftInputShow() {
        if (mInstance == null) {
            return false;
        }

        Activity activity = mInstance.mActivity.get();
        if (activity == null) {
            if (JLLog.isDebugOn()) {
                JLLog.i(TAG, "activity unset");
            }
            return false;
        }

        boolean flag = false;
        Window w = activity.getWindow();
        View decorView = w.peekDecorView();
        if (decorView != null) {
            InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager.isActive()) {
                View view = w.getCurrentFocus();
                if (view != null) {
                    flag = true;
                }
            }
        }
        return flag;
    }

    /**
     * Zero heights are ignored until a positive one has arrived. Example: 300 sets both fields to
     * 300 and reports 300; a later 0 keeps mKeyboardHeight at 300, changes mCurKeyboardHeight to 0
     * and reports 0; a repeated 0 reports nothing.
     */
    public void onGlobalLayoutChange(int height) {
        if (height > 0) {
            mKeyboardHeight = height;
        }
        if (mKeyboardHeight > 0 && mCurKeyboardHeight != height) {
            mCurKeyboardHeight = height;
            if (mEditView != null) {
                final int id = mEditView.getEditId();
                // Copied into finals so the queued lambda reports the values from this call, not
                // later field values.
                final int keyboardHeight = mCurKeyboardHeight;
                JLGLSurfaceView.getInstance().queueEvent(() -> nativeEditorKeyboardHeightChanged(keyboardHeight, id));
            }
        }
    }

    public boolean isTouchInEditorBox(float x, float y, int pointerId) {
        if (mEditView != null) {
            return mEditView.isTouchInside(x,y, pointerId);
        }
        return false;
    }

    public boolean swallowTouchEnabled() {
        if (mEditView != null) {
            return mEditView.swallowTouchEnabled();
        }
        return false;
    }

    /**
     * Drops text from a view whose id is no longer the active one, such as a late callback after a
     * replace or close.
     */
    public void commitText(final int id, final String text) {
        if (mEditView != null && mEditView.getEditId() == id) {
            JLGLSurfaceView.getInstance().queueEvent(() -> nativeEditorCommitText(text, id));
        }
    }

    @SuppressLint("HandlerLeak")
    private void init() {
        // One switch handles every message code; apart from open and close, each case does nothing
        // when no editor is open.
        sHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case EditViewDefine.JJ_OPEN_IME_KEYBOARD:
                        if (JLLog.isDebugOn()) {
                            JLLog.i(TAG, "handle JJ_OPEN_IME_KEYBOARD");
                        }
                        JJImeInfo imeInfo = (JJImeInfo)msg.obj;
                        doOpenKeyboard(imeInfo);
                        break;
                    case EditViewDefine.JJ_CLOSE_IME_KEYBOARD:
                        if (JLLog.isDebugOn()) {
                            JLLog.i(TAG, "handle JJ_CLOSE_IME_KEYBOARD");
                        }
                        doCloseKeyboard();
                        break;
                    case EditViewDefine.JJ_SET_IME_TEXT:
                        if (JLLog.isDebugOn()) {
                            JLLog.i(TAG, "handle JJ_SET_IME_TEXT");
                        }
                        if (mEditView != null) {
                            String text = (String)msg.obj;
                            mEditView.setText(text);
                        }

                        break;
                    case EditViewDefine.JJ_SET_IME_INPUT_FLAG:
                        if (JLLog.isDebugOn()) {
                            JLLog.i(TAG, "handle JJ_SET_IME_INPUT_FLAG");
                        }
                        if (mEditView != null) {
                            mEditView.setInputFlag(msg.arg1);
                        }

                        break;
                    case EditViewDefine.JJ_SET_IME_POSITION:
                        if (JLLog.isDebugOn()) {
                            JLLog.i(TAG, "handle JJ_SET_IME_POSITION");
                        }
                        if (mEditView != null) {
                            mEditView.setPosition(msg.arg1, msg.arg2);
                        }

                        break;
                    case EditViewDefine.JJ_SET_CURSOR_POSITION:
                        if (JLLog.isDebugOn()) {
                            JLLog.i(TAG, "handle JJ_SET_CURSOR_POSITION");
                        }
                        if (mEditView != null) {
                            mEditView.setCursorPosition(msg.arg1);
                        }

                        break;
                    case EditViewDefine.JJ_SET_FONT_COLOR:
                        if (JLLog.isDebugOn()) {
                            JLLog.i(TAG, "handle JJ_SET_FONT_COLOR");
                        }
                        if (mEditView != null) {
                            mEditView.setFontColor(msg.arg1);
                        }

                        break;
                    case EditViewDefine.JJ_SET_PLACEHOLDER:
                        if (JLLog.isDebugOn()) {
                            JLLog.i(TAG, "handle JJ_SET_PLACEHOLDER");
                        }
                        if (mEditView != null) {
                            mEditView.setPlaceholder((String)msg.obj);
                        }

                        break;
                    case EditViewDefine.JJ_SET_PLACEHOLDER_COLOR:
                        if (JLLog.isDebugOn()) {
                            JLLog.i(TAG, "handle JJ_SET_PLACEHOLDER_COLOR");
                        }
                        if (mEditView != null) {
                            mEditView.setPlaceholderColor(msg.arg1);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private void doOpenKeyboard(final JJImeInfo imeInfo) {
        if (JLLog.isDebugOn()) {
            JLLog.i(TAG, "doOpenKeyboard() IN");
        }
        if (imeInfo == null) {
            return;
        }

        // Opening the id that is already active does nothing, so its text and focus are kept. A
        // different id removes the old view without sending its text to native code.
        if (mEditView != null) {
            if (mEditView.getEditId() == imeInfo.id) {
                if (JLLog.isDebugOn()) {
                    JLLog.i(TAG, "id is active, id = " + imeInfo.id);
                }
                return;
            }
            mMainLayout.removeView(mEditView);
            mEditView = null;
        }

        Activity activity = mActivity.get();
        Window window = activity.getWindow();
        // Editing uses pan mode with fullscreen cleared; doCloseKeyboard restores resize mode and
        // fullscreen.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setAttributes(attrs);
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        if (JLLog.isDebugOn()) {
            JLLog.i(TAG, imeInfo.toString());
        }

        int typeFlag = imeInfo.viewType;

        // Every view type, including unknown values, builds a SimpleEditView.
        switch (typeFlag) {
            case EditViewDefine.VIEW_TYPE_MULTILINE:
            case EditViewDefine.VIEW_TYPE_SINGLELINE:
            case EditViewDefine.VIEW_TYPE_SIMPLE:
            default:
                mEditView = new SimpleEditView(activity, imeInfo);
                break;
        }


        mEditView.setOnEditorActionListener((v, actionId, event) -> {
            // If triggered by an enter key, this is the event; otherwise,
            // this is null
            if (actionId == 0 && (event == null || event.getAction() != KeyEvent.ACTION_DOWN)) {
                return false;
            }
            // Close keyboard
            doCloseKeyboard();
            return true;
        });

        mEditView.addTextChangedListener(new TextWatcher() {
            // Captured at creation so edits from this view keep its own id even after another view
            // replaces it.
            public final int id = mEditView.getEditId();
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (JLLog.isDebugOn()) {
                    JLLog.i(TAG, "afterTextChanged: " + s.toString());
                }

                // Every change sends the full current text, not a delta.
                commitText(id, s.toString());
            }
        });

        // The view is added, focused and given the handler before the delayed showSoftInput call.
        mMainLayout.addView(mEditView);
        mEditView.setFocus(true);
        mEditView.setMessageHandler(sHandler);
        // showSoftInput runs 100 ms later on the handler's thread, and only if this view is
        // still the active one. Exceptions there are only printed.
        final EditViewBase editView = mEditView;
        sHandler.postDelayed(() -> {
            // Identity check: a close or reopen within the 100 ms makes this a no-op.
            if (mEditView != editView) {
                return;
            }
            //To invoke the soft keyboard immediately, your application can call the
            // InputMethodManager.showSoftInput() method to explicitly show the soft input.
            try {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                editView.showSoftInput(imm);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 100);
    }

    private void doCloseKeyboard() {
        if (JLLog.isDebugOn()) {
            JLLog.i(TAG, "doCloseKeyboard() IN");
        }
        // The surface view is used even when no editor is open, to hide the keyboard and take
        // focus back.
        JLGLSurfaceView surfaceView = JLGLSurfaceView.getInstance();
        Context context = surfaceView.getContext();

        if (mEditView != null) {
            // Read before removeEditText clears mEditView, because the queued lambda needs them
            // later.
            String text = mEditView.getText().toString();
            int id = mEditView.getEditId();

            Window window = mActivity.get().getWindow();
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(attrs);
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            // Hide our navigation on Kitkat.
            if (Build.VERSION.SDK_INT >= 19) {
                surfaceView.setSystemUiVisibility(0x00001706);
            }

            // Runs on the surface view's queue, so both height fields are reset there; native code
            // gets height 0 first, then the final text.
            surfaceView.queueEvent(() -> {
                mKeyboardHeight = 0;
                mCurKeyboardHeight = 0;
                nativeEditorKeyboardHeightChanged(mCurKeyboardHeight, id);
                nativeEditorSetText(text, id);
            });
        }

        // Runs whether or not an editor existed, so a close with nothing open still hides the
        // keyboard and refocuses the surface.
        InputMethodManager imm = (InputMethodManager)context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(surfaceView.getWindowToken(), 0);
        removeEditText();
        surfaceView.requestFocus();
    }

    /**
     * Implemented natively; this class calls these only from lambdas queued on the surface view.
     */
    public native void nativeEditorSetText(String text, int id);

    public native void nativeEditorSetCursorPosition(int cursorPosition, int id);

    public native void nativeEditorCommitText(String text, int id);

    public native void nativeEditorKeyboardHeightChanged(int height, int id);

    /**
     * After this, commitText and height updates from the removed view are dropped because
     * mEditView is null.
     */
    private void removeEditText() {
        if (mEditView != null) {
            mMainLayout.removeView(mEditView);
            mEditView = null;
        }
    }
}

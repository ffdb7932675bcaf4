/*
 * Integer codes shared by the edit-view classes: view types, Handler message codes, input modes,
 * keyboard return types and input flags. Values repeat across groups (password flag 0 and input
 * mode Any 0, for example), so a code means something only within the field it is stored in.
 */
package cn.jj.jlicht.widget.editview;

public class EditViewDefine {
    public static final int VIEW_TYPE_SIMPLE = 0;
    public static final int VIEW_TYPE_SINGLELINE = 1;
    public static final int VIEW_TYPE_MULTILINE = 2;

    /**
     * Message what codes, 4 through 12, each handled by one case of the manager's handler switch;
     * EditText sends the close code itself.
     */
    public static final int JJ_OPEN_IME_KEYBOARD = 4;
    public static final int JJ_CLOSE_IME_KEYBOARD = 5;
    public static final int JJ_SET_IME_TEXT = 6;
    public static final int JJ_SET_IME_INPUT_FLAG = 7;
    public static final int JJ_SET_IME_POSITION = 8;
    public static final int JJ_SET_CURSOR_POSITION = 9;
    public static final int JJ_SET_FONT_COLOR = 10;

    public static final int JJ_SET_PLACEHOLDER = 11;
    public static final int JJ_SET_PLACEHOLDER_COLOR = 12;

    /**
     * Read by EditViewBase.setupInputMode; SingleLine (6) has no case there and becomes plain
     * text.
     */
    public static final int kEditBoxInputModeAny = 0; // 输入内容为任意内容
    public static final int kEditBoxInputModeEmailAddr = 1; // 输入内容为EMAIl
    public static final int kEditBoxInputModeNumeric = 2; // 输入内容为一个数字
    public static final int kEditBoxInputModePhoneNumber = 3; // 输入内容为电话号码形式
    public static final int kEditBoxInputModeUrl = 4; // 输入内容为URL
    public static final int kEditBoxInputModeDecimal = 5; // 输入内容为一个实数
    public static final int kEditBoxInputModeSingleLine = 6; // 输入内容为单行内容
    public static final int kEditBoxInputModelASCIICapable = 7;
    public static final int kEditBoxInputModelAnyAndNumericKeyboard = 8;

    //The return type that should be used for the key on the soft keyboard.
    public static final int kKeyboardReturnTypeDefault = 0;
    public static final int kKeyboardReturnTypeDone = 1;
    public static final int kKeyboardReturnTypeSend = 2;
    public static final int kKeyboardReturnTypeSearch = 3;
    public static final int kKeyboardReturnTypeGo = 4;

    //Auto capitalization styles for the edit box.
    public static final int kEditBoxInputFlagInitialCapsWord = 2;
    public static final int kEditBoxInputFlagInitialCapsSentence = 3;
    public static final int kEditBoxInputFlagInitialCapsAllCharacters = 4;

    // password and sensitive input
    public static final int kEditBoxInputFlagPassword = 0;
    public static final int kEditBoxInputFlagSensitive = 1;
}

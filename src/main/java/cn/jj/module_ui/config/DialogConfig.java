/*
 * Groups the dialog module's shared constants: dialog type codes, charge display modes, default
 * text colors, animation event names and button callback codes. It holds no state and no methods,
 * so it is read only through its static fields.
 */
package cn.jj.module_ui.config;

public class DialogConfig {
    public static final int TYPE_NORMAL_ALERT           = 1;
    public static final int TYPE_IMAGE_ALERT            = 2;
    public static final int TYPE_NORMAL_TWO_BUTTON      = 3;
    public static final int TYPE_AWARD_DIALOG           = 4;
    public static final int TYPE_PROGRESS_DIALOG        = 5;
    public static final int TYPE_CHARGE_DIALOG          = 6;
    public static final int TYPE_ANIM_DIALOG            = 7;
    public static final int TYPE_SHARE_DIALOG           = 8;
    public static final int TYPE_SHARE_CONTACTS_DIALOG  = 9;
    public static final int TYPE_OPEN_URL_DIALOG        = 10;
    /**
     * The dynamic type stands apart at 100 instead of following 10, so no code declared here uses
     * 11 to 99.
     */
    public static final int TYPE_DYNAMIC_DIALOG         = 100;

    public static final int CHARGE_DISPLAY_TYPE_IMAGE       = 2;
    public static final int CHARGE_DISPALY_TYPE_IMAGE_MULTI = 3;
    public static final int CHARGE_DISPLAY_TYPE_LABEL       = 1;


    /**
     * Colors are packed ints in 0xAARRGGBB order, and each begins with FF, which is a fully opaque
     * alpha.
     */
    public final static int titleTextColor  = 0xFFF6CE60;
    public final static int contentTextColor= 0xFFFFFFFF;
    public final static int buttonTextColor = 0xFFFFFFFF;


    /**
     * The animation event names are strings that share the "cn.jj:" prefix, so they are matched by
     * string content rather than by number.
     */
    public final static String ANIM_EVENT_TYPE_START  = "cn.jj:anim_start";
    public final static String ANIM_EVENT_TYPE_END    = "cn.jj:anim_end";
    public final static String ANIM_EVENT_TYPE_REPEAT = "cn.jj:anim_repeat";
    public final static String ANIM_EVENT_TYPE_CANCEL = "cn.jj:anim_cancel";

    /**
     * Callback codes 1 to 5 differ from each other but overlap the dialog type codes in value, so
     * a bare int does not show which set it belongs to.
     */
    public static final int CB_TYPE_BTN_ONE    = 1;
    public static final int CB_TYPE_BTN_TWO    = 2;
    public static final int CB_TYPE_BTN_CLOSE  = 3;
    public static final int CB_TYPE_BTN_CANCEL = 4;     // 取消按钮


    public static final int CB_TYPE_BTN_HL_TEXT = 5;
}

/*
 * Builds a view hierarchy from JSON by reflection: createView instantiates the widget class,
 * applies each named property, wraps margins in LayoutParams matching the parent type, then
 * recurses into "views" with the new view as parent. String ids from the JSON share one static map
 * with runtime ids, so the same string maps to the same generated id across all trees built in the
 * process, and getXmlId reverses it. The size and gravity helpers parse dimension and gravity
 * strings for the property switch.
 */
package cn.jj.module_ui.view.json2view;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 由 json 生成 View 树：{"widget":"TextView","properties":[{"name":"id","value":"textView"},...],"views":[...]}。
 * widget 为类名（不带包名时在 android.widget、android.view 中找）；json 中的字符串 id 映射为运行时 id。
 * 带 "onClick" 或 "clickable":true 的 View 点击时回调 listener。
 */
public class DynamicView {
    public static final String TAG = "Json2View";
    /**
     * Guarded by the class lock through the two synchronized accessors; entries are never removed.
     */
    private static final Map<String, Integer> sIds = new HashMap<>();

    /**
     * Generates an id the first time a string is seen and reuses it afterwards, so two views
     * declaring the same id get the same number.
     */
    public static synchronized int getViewId(String xmlId) {
        Integer id = sIds.get(xmlId);
        if (id == null) {
            id = View.generateViewId();
            sIds.put(xmlId, id);
        }
        return id;
    }

    /**
     * Linear scan over all entries; returns null when the id was never generated here.
     */
    public static synchronized String getXmlId(int viewId) {
        for (Map.Entry<String, Integer> e : sIds.entrySet()) {
            if (e.getValue() == viewId) {
                return e.getKey();
            }
        }
        return null;
    }

    public static View createView(Context context, JSONObject json, ViewGroup parent, View.OnClickListener listener) {
        View view;
        try {
            String widget = json.getString("widget");
            Class<?> clazz = null;
            // The empty prefix comes first so fully qualified names resolve as given; "TextView"
            // then fails as-is and is found as android.widget.TextView, while "View" is found as
            // android.view.View.
            for (String pkg : new String[]{"", "android.widget.", "android.view."}) {
                try {
                    clazz = Class.forName(pkg + widget);
                    break;
                } catch (ClassNotFoundException ignored) {
                }
            }
            // If no class matched, clazz is still null; that exception, like a missing (Context)
            // constructor or a non-View class, is caught below and yields null.
            view = (View) clazz.getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            Log.e(TAG, "createView: " + e.getMessage());
            return null;
        }
        // Defaults are wrap_content with no margins; the properties below overwrite these fields
        // in place.
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int[] padding = new int[4];
        JSONArray props = json.optJSONArray("properties");
        // Properties are applied in array order, so a later duplicate wins; a missing "properties"
        // array leaves the defaults.
        for (int i = 0; props != null && i < props.length(); i++) {
            JSONObject p = props.optJSONObject(i);
            String name = p.optString("name");
            String value = p.optString("value");
            try {
            // Names outside the cases below are ignored.
            switch (name) {
                case "id":
                    view.setId(getViewId(value));
                    break;
                case "layout_width":
                    lp.width = size(context, value);
                    break;
                case "layout_height":
                    lp.height = size(context, value);
                    break;
                case "layout_margin":
                    // One value sets all four margins.
                    int m = size(context, value);
                    lp.setMargins(m, m, m, m);
                    break;
                case "padding":
                    int pd = size(context, value);
                    // Padding is only collected here and applied once after the loop.
                    padding = new int[]{pd, pd, pd, pd};
                    break;
                case "background":
                    view.setBackgroundColor(Color.parseColor(value));
                    break;
                case "alpha":
                    view.setAlpha(Float.parseFloat(value));
                    break;
                case "visibility":
                    // Any value other than "gone" or "invisible" makes the view visible.
                    view.setVisibility("gone".equals(value) ? View.GONE : "invisible".equals(value) ? View.INVISIBLE : View.VISIBLE);
                    break;
                case "orientation":
                    if (view instanceof LinearLayout) {
                        ((LinearLayout) view).setOrientation("vertical".equals(value) ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
                    }
                    break;
                case "gravity":
                    int g = gravity(value);
                    if (view instanceof TextView) {
                        ((TextView) view).setGravity(g);
                    } else if (view instanceof LinearLayout) {
                        ((LinearLayout) view).setGravity(g);
                    }
                    break;
                case "text":
                    ((TextView) view).setText(value);
                    break;
                case "textColor":
                    ((TextView) view).setTextColor(Color.parseColor(value));
                    break;
                case "textSize":
                    ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, size(context, value));
                    break;
                case "clickable":
                case "onClick":
                    // Any value except "false" attaches the listener, e.g. "true" or a handler
                    // name; one shared listener serves every clickable view in the tree.
                    if (listener != null && !"false".equals(value)) {
                        view.setOnClickListener(listener);
                    }
                    break;
            }
            } catch (NumberFormatException e) {
                Log.e(TAG, "createView: " + name + " " + e.getMessage());
            }
        }
        view.setPadding(padding[0], padding[1], padding[2], padding[3]);
        // The parent type picks the LayoutParams class; a null parent, as for the root, gets
        // FrameLayout params.
        view.setLayoutParams(parent instanceof LinearLayout ? new LinearLayout.LayoutParams(lp)
                : parent instanceof RelativeLayout ? new RelativeLayout.LayoutParams(lp) : new FrameLayout.LayoutParams(lp));
        JSONArray children = json.optJSONArray("views");
        if (view instanceof ViewGroup && children != null) {
            for (int i = 0; i < children.length(); i++) {
                // Passing this view as parent gives each child LayoutParams of the matching type;
                // children that fail to build are skipped.
                View child = createView(context, children.optJSONObject(i), (ViewGroup) view, listener);
                if (child != null) {
                    ((ViewGroup) view).addView(child);
                }
            }
        }
        return view;
    }

    // match_parent / wrap_content / 数字（按 720 设计尺寸换算）/ 带 dp、px 后缀
    private static int size(Context context, String v) {
        // Examples: "match_parent" or "fill_parent" gives MATCH_PARENT, "12dp" at density 2.0
        // gives 24, "30px" gives 30, a bare integer goes to ToolUtils.getDimens, and anything else
        // throws NumberFormatException.
        if ("match_parent".equals(v) || "fill_parent".equals(v)) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        } else if ("wrap_content".equals(v)) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (v.endsWith("dp")) {
            // The float result is truncated toward zero by the cast.
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Float.parseFloat(v.substring(0, v.length() - 2)), context.getResources().getDisplayMetrics());
        } else if (v.endsWith("px")) {
            return Integer.parseInt(v.substring(0, v.length() - 2));
        }
        return cn.jj.module_ui.utils.ToolUtils.getDimens(context, Integer.parseInt(v));
    }

    private static int gravity(String v) {
        int g = 0;
        // Tokens are OR-ed together, so "center_vertical|left" gives CENTER_VERTICAL | LEFT;
        // unknown tokens add nothing, so an unrecognised string yields 0.
        for (String s : v.split("\\|")) {
            switch (s.trim()) {
                case "center": g |= android.view.Gravity.CENTER; break;
                case "center_vertical": g |= android.view.Gravity.CENTER_VERTICAL; break;
                case "center_horizontal": g |= android.view.Gravity.CENTER_HORIZONTAL; break;
                case "left": g |= android.view.Gravity.LEFT; break;
                case "right": g |= android.view.Gravity.RIGHT; break;
                case "top": g |= android.view.Gravity.TOP; break;
                case "bottom": g |= android.view.Gravity.BOTTOM; break;
            }
        }
        return g;
    }
}

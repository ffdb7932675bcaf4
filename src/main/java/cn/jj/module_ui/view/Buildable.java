/*
 * Builds and refreshes custom dialogs described by a BuildBean. buildByType switches on mType to a
 * per-type builder. Each builder inflates a layout, sizes and skins its views from the matching
 * sub-bean, attaches click handlers that call the bean's callbacks, and stores a new JJDialogBase
 * in buildBean.mDialog; style and cancelability are applied after that. refreshByType re-applies
 * the editable fields of normal dialogs to a dialog that has already been built. The award
 * dialog's item handlers share mBubbleHandler with its dismiss listener. Builders catch every
 * exception and still return the bean, so a failed build leaves mDialog unassigned by that
 * builder.
 */
package cn.jj.module_ui.view;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jj.common.log.JJLog;
import cn.jj.common.utils.CommonUtil;
import cn.jj.common.utils.JJActivityManager;
import cn.jj.module_base.Modularization;
import cn.jj.module_ui.R;
import cn.jj.module_ui.config.DialogConfig;
import cn.jj.module_ui.data.ShareData;
import cn.jj.module_ui.utils.ToastUtil;
import cn.jj.module_ui.utils.ToolUtils;
import cn.jj.module_ui.view.json2view.DynamicView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义dialog构建类，通过BuildBean中的type识别弹窗类型并构建
 */

public class Buildable {
    /**
     * Per-item handlers for the award dialog, keyed by the item's index in the award list. A
     * handler is created on the first tap of an item's button and is used to post the delayed
     * bubble hide. The dismiss listener set in buildAwardDialog cancels the pending work and
     * empties the map. Because this field belongs to the Buildable instance, entries stay until
     * that dismiss runs, and a later dialog from the same instance reuses any index still present.
     */
    public SparseArray<Handler> mBubbleHandler = new SparseArray<>();
    /*
    初始化构建dialog时使用，根据type来构建弹窗
     */
    public BuildBean buildByType(final BuildBean buildBean) {
        // When mType matches none of the cases, no builder runs and mDialog keeps whatever it held
        // before, but style and cancelability are still applied below. The web type is the only
        // one handled by another class, through the static WebDialog.buildWebViewDialog.
        switch (buildBean.mType) {
            case DialogConfig.TYPE_NORMAL_ALERT: //带一个按钮的对话框，标题、内容、匹配图片、对话框图片及关闭按钮均可自定义设置
                buildNormalDialogWithOneBtn(buildBean);
                break;
            case DialogConfig.TYPE_IMAGE_ALERT: //只有图片的对话框
                buildImageDialog(buildBean);
                break;
            case DialogConfig.TYPE_NORMAL_TWO_BUTTON: //带两个按钮的对话框，标题、内容、匹配图片、对话框图片及关闭按钮均可自定义设置
                buildNormalDialogWithTwoBtn(buildBean);
                break;
            case DialogConfig.TYPE_AWARD_DIALOG: //奖励对话框
                buildAwardDialog(buildBean);
                break;
            case DialogConfig.TYPE_PROGRESS_DIALOG: //等待框
                buildProgressDialog(buildBean);
                break;
            case DialogConfig.TYPE_CHARGE_DIALOG: //充值弹框
                buildChargeDialog(buildBean);
                break;
            case DialogConfig.TYPE_ANIM_DIALOG: //带动画的dialog类型，动画存放的路径等在AnimDialogBean中获取
                buildAnimDialog(buildBean);
                break;
            case DialogConfig.TYPE_SHARE_DIALOG:  //分享弹框
                buildShareDialog(buildBean);
                break;
            case DialogConfig.TYPE_SHARE_CONTACTS_DIALOG:  //分享给联系人弹框
                buildShareContactsDialog(buildBean);
                break;
            case DialogConfig.TYPE_OPEN_URL_DIALOG: //网页弹框
                WebDialog.buildWebViewDialog(buildBean);
                break;
            case DialogConfig.TYPE_DYNAMIC_DIALOG: //由json动态生成的弹框
                buildDynamicDialog(buildBean);
                break;
        }
        // These two calls run after every branch, including an unmatched type, and receive the
        // same bean the branch has just filled in. The returned bean is the same instance that was
        // passed in.
        ToolUtils.setDialogStyle(buildBean);
        ToolUtils.setCancelable(buildBean);
        return buildBean;
    }

    /*
    刷新对话框，根据type刷新对应的弹窗
     */
    public void refreshByType(final BuildBean buildBean) {
        // Only the one-button and two-button normal dialogs share an implementation that applies
        // changes to the live view. The image dialog's refresh method has an empty body, and every
        // other type is ignored.
        switch (buildBean.mType) {
            case DialogConfig.TYPE_NORMAL_ALERT: //带一个按钮的对话框
            case DialogConfig.TYPE_NORMAL_TWO_BUTTON: //带两个按钮的对话框
                refreshNormalDialog(buildBean);
                break;
            case DialogConfig.TYPE_IMAGE_ALERT: //只有图片的对话框
                refreshImageDialog(buildBean);
                break;
        }
    }

    /*
    刷新带按钮对话框，部分属性可动态修改，见本方法实现
     */
    private void refreshNormalDialog(final BuildBean buildBean) {
        try {
            // Refresh works only on a dialog that has already been built. It returns silently when
            // the bean, its dialog or its normal sub-bean is missing.
            if (buildBean == null || buildBean.mDialog == null) {
                return;
            }
            if (buildBean.getNormalDialogBean() == null) {
                return;
            }
            final NormalDialogBean normalDialogBean = buildBean.getNormalDialogBean();

            // 标题部分
            TextView title = (TextView) buildBean.mDialog.getView().findViewById(R.id.tv_dialog_title);
            // Every view lookup here is null-checked because this method serves both the
            // one-button and two-button layouts. A view absent from the current layout is skipped
            // instead of throwing. A null title text keeps the text already shown, while size and
            // colour are always overwritten from the bean.
            if (title != null) {
                if (normalDialogBean.getTitleText() != null) {
                    title.setText(normalDialogBean.getTitleText());
                }
                title.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalDialogBean.getTitleSize());
                title.setTextColor(normalDialogBean.getTitleColor());
            }

            // 内容部分
            TextView content = (TextView) buildBean.mDialog.getView().findViewById(R.id.tv_dialog_content);
            if (content != null) {
                if (normalDialogBean.getContentText() != null) {
                    content.setText(normalDialogBean.getContentText());
                }
                content.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalDialogBean.getContentSize());
                content.setTextColor(normalDialogBean.getContentColor());
                content.setGravity(normalDialogBean.getContentGravity());
            }

            // The highlighted text is appended after the content text as a single span pair over
            // its whole length: a ForegroundColorSpan for colour and a ClickableSpan for taps. A
            // tap dismisses the dialog first when isHLClose is set, then calls onHLTextCb with an
            // empty string.
            String hlText = normalDialogBean.getHLText();
            if (hlText != null) {
                SpannableString spStr = new SpannableString(hlText);
                ForegroundColorSpan span = new ForegroundColorSpan(normalDialogBean.getHLColor());
                spStr.setSpan(span, 0, spStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                ClickableSpan clickableSpannable = new ClickableSpan() {
                    @Override
                    public void onClick(View textView) {
                        if (normalDialogBean.isHLClose()) {
                            buildBean.dismiss();
                        }
                        buildBean.onHLTextCb("");
                    }

                    // An empty updateDrawState replaces ClickableSpan's default drawing, which
                    // would apply the link colour and an underline. As a result, only the
                    // ForegroundColorSpan colour shows.
                    @Override
                    public void updateDrawState(TextPaint ds) {

                    }
                };

                spStr.setSpan(clickableSpannable, 0, spStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                content.append(spStr);
                // A ClickableSpan receives taps only when the TextView has a movement method such
                // as LinkMovementMethod. Without this line the span is drawn but does nothing.
                content.setMovementMethod(LinkMovementMethod.getInstance());
            }

            //匹配图片部分
            ImageView contentImage = (ImageView) buildBean.mDialog.getView().findViewById(R.id.iv_dialog_content);
            if (contentImage != null) {
                // A resource id greater than zero takes priority, and the file path under mResDir
                // is used only when the id is zero or negative. When neither is set, the current
                // background stays.
                if (normalDialogBean.getContentImageId() > 0) {
                    contentImage.setBackgroundResource(normalDialogBean.getContentImageId());
                } else if (normalDialogBean.getContentImagePath() != null) {
                    contentImage.setBackground(ToolUtils.getDrawable(buildBean.mContext, buildBean.mResDir, normalDialogBean.getContentImagePath()));
                }
                // Image width and height are replaced only by positive values, so zero or negative
                // sizes in the bean keep the size already on the view.
                ViewGroup.LayoutParams layoutParams = contentImage.getLayoutParams();
                if (normalDialogBean.getContentImageWidth() > 0) {
                    layoutParams.width = normalDialogBean.getContentImageWidth();
                }
                if (normalDialogBean.getContentImageHeight() > 0) {
                    layoutParams.height = normalDialogBean.getContentImageHeight();
                }
                contentImage.setLayoutParams(layoutParams);
            }

            //按钮部分
            Button button = (Button) buildBean.mDialog.getView().findViewById(R.id.tv_dialog_confirm);
            if (button != null) {
                if (normalDialogBean.getBtnText() != null) {
                    button.setText(normalDialogBean.getBtnText());
                }
                // Unlike the image, the confirm button's width and height are always copied from
                // the bean, so a zero size in the bean gives a zero-size button. Background
                // selection follows the same rule as the image: the id first, then the path.
                ViewGroup.LayoutParams layoutParams1 = button.getLayoutParams();
                layoutParams1.width = normalDialogBean.getBtnWidth();
                layoutParams1.height = normalDialogBean.getBtnHeight();
                button.setLayoutParams(layoutParams1);
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalDialogBean.getBtnSize());
                button.setTextColor(normalDialogBean.getBtnColor());
                if (normalDialogBean.getBtnResId() > 0) {
                    button.setBackgroundResource(normalDialogBean.getBtnResId());
                } else if (normalDialogBean.getBtnResPath() != null) {
                    button.setBackground(ToolUtils.getDrawable(buildBean.mContext, buildBean.mResDir, normalDialogBean.getBtnResPath()));
                }
            }

            //第二个按钮部分
            Button button2 = (Button) buildBean.mDialog.getView().findViewById(R.id.tv_dialog_cancel);
            // The second button has its text, size, colour and background refreshed, but not its
            // dimensions.
            if (button2 != null) {
                if (normalDialogBean.getBtnText2() != null) {
                    button2.setText(normalDialogBean.getBtnText2());
                }
                button2.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalDialogBean.getBtnSize2());
                button2.setTextColor(normalDialogBean.getBtnColor2());
                if (normalDialogBean.getBtnResId2() > 0) {
                    button2.setBackgroundResource(normalDialogBean.getBtnResId2());
                } else if (normalDialogBean.getBtnResPath2() != null) {
                    button2.setBackground(ToolUtils.getDrawable(buildBean.mContext, buildBean.mResDir, normalDialogBean.getBtnResPath2()));
                }
            }
        } catch (Exception e) {
            // Sections run in order, so an exception leaves the earlier sections applied and skips
            // the later ones.
            e.printStackTrace();
        }
    }

    /*
    构建带按钮对话框的公共部分，一个按钮与两个按钮的对话框共用
     */
    private BuildBean buildNormalDialog(final BuildBean buildBean, final View view) {
        // Configures everything the one-button and two-button layouts have in common: background,
        // overall size, title, close button, content text with its optional highlight, content and
        // prompt images, and the button row's height and padding. It does not configure the
        // buttons or create the dialog. Callers do both afterwards. Exceptions are swallowed here,
        // so a missing view stops only the remaining common steps, and the caller carries on.
        try {
            RelativeLayout mainRL = view.findViewById(R.id.rl_normal_dialog);
            final NormalDialogBean normalDialogBean = buildBean.getNormalDialogBean();
            if (normalDialogBean.getBackgroundId() > 0) {
                mainRL.setBackgroundResource(normalDialogBean.getBackgroundId());
            } else if (normalDialogBean.getBackgroundPath() != null) {
                mainRL.setBackground(ToolUtils.getDrawable(buildBean.mContext, buildBean.mResDir, normalDialogBean.getBackgroundPath()));
            }
            ViewGroup.LayoutParams layoutParamsM = mainRL.getLayoutParams();
            // The bean's width and height are used directly as pixel sizes, without
            // ToolUtils.getDimens. The charge dialog, by contrast, converts its sizes.
            layoutParamsM.width = buildBean.getWidth();
            layoutParamsM.height = buildBean.getHeight();
            mainRL.setLayoutParams(layoutParamsM);

            //标题部分
            RelativeLayout titleRl = view.findViewById(R.id.rl_dialog_title);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) titleRl.getLayoutParams();
            layoutParams1.height = normalDialogBean.getTitleLayoutHeight();
            titleRl.setLayoutParams(layoutParams1);

            RelativeLayout titleLayout = view.findViewById(R.id.rl_title);
            // Padding arrays are read as left, top, right, bottom and must have at least four
            // entries. A shorter array throws, and the catch below then skips every later step of
            // this method.
            int tmpPadding[] = normalDialogBean.getTitlePadding();
            titleLayout.setPadding(tmpPadding[0], tmpPadding[1], tmpPadding[2], tmpPadding[3]);

            // The view with id tv_title is a RelativeLayout container. Only its height is set, and
            // the TextView inside it is configured next.
            RelativeLayout title = view.findViewById(R.id.tv_title);
            RelativeLayout.LayoutParams temp1 = (RelativeLayout.LayoutParams) title.getLayoutParams();
            temp1.height = normalDialogBean.getTitleHeight();
            title.setLayoutParams(temp1);

            TextView titleM = view.findViewById(R.id.tv_dialog_title);
            titleM.setTypeface(buildBean.getTypeface());
            if (normalDialogBean.getTitleText() != null) {
                titleM.setText(normalDialogBean.getTitleText());
            }
            titleM.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalDialogBean.getTitleSize());
            titleM.setTextColor(normalDialogBean.getTitleColor());

            //关闭按钮
            Button closeBtn = view.findViewById(R.id.bt_dialog_close);

            // When the close button is shown, its click only calls onClose and does not call
            // dismiss itself, unlike the confirm buttons. When it is hidden it becomes INVISIBLE,
            // not GONE, so it still takes up its space in the title row.
            if (normalDialogBean.isShowCloseBtn()) {
                closeBtn.setOnClickListener(v -> buildBean.onClose());
                if (normalDialogBean.getCloseId() > 0) {
                    closeBtn.setBackgroundResource(normalDialogBean.getCloseId());
                } else if (normalDialogBean.getClosePath() != null) {
                    closeBtn.setBackground(ToolUtils.getDrawable(buildBean.mContext, buildBean.mResDir, normalDialogBean.getClosePath()));
                }
                ViewGroup.LayoutParams layoutParams = closeBtn.getLayoutParams();
                layoutParams.width = normalDialogBean.getCloseWidth();
                layoutParams.height = normalDialogBean.getCloseHeight();
                closeBtn.setLayoutParams(layoutParams);
            } else {
                closeBtn.setVisibility(View.INVISIBLE);
            }

            //内容部分
            RelativeLayout temp2 = view.findViewById(R.id.rl_dialog_content);
            // The content area's height and four-value padding come from the bean, with the same
            // array rule as the title padding.
            RelativeLayout.LayoutParams temp_lay = (RelativeLayout.LayoutParams) temp2.getLayoutParams();
            temp_lay.height = normalDialogBean.getContentLayoutHeight();
            temp2.setLayoutParams(temp_lay);
            int tempPlay[] = normalDialogBean.getContentPadding();
            temp2.setPadding(tempPlay[0], tempPlay[1], tempPlay[2], tempPlay[3]);

            TextView content = view.findViewById(R.id.tv_dialog_content);
            content.setTypeface(buildBean.getTypeface());
            if (normalDialogBean.getContentText() != null) {
                content.setText(normalDialogBean.getContentText());
            }
            content.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalDialogBean.getContentSize());
            content.setTextColor(normalDialogBean.getContentColor());

            content.setGravity(normalDialogBean.getContentGravity());

            // Same highlight construction as in refreshNormalDialog: a coloured, clickable suffix
            // that optionally dismisses and then calls onHLTextCb with an empty string.
            String hlText = normalDialogBean.getHLText();
            if (hlText != null) {
                SpannableString spStr = new SpannableString(hlText);
                ForegroundColorSpan span = new ForegroundColorSpan(normalDialogBean.getHLColor());
                spStr.setSpan(span, 0, spStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                ClickableSpan clickableSpannable = new ClickableSpan() {
                    @Override
                    public void onClick(View textView) {
                        if (normalDialogBean.isHLClose()) {
                            buildBean.dismiss();
                        }
                        buildBean.onHLTextCb("");
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {

                    }
                };

                spStr.setSpan(clickableSpannable, 0, spStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                content.append(spStr);
                content.setMovementMethod(LinkMovementMethod.getInstance());
            }

            //匹配图片部分
            ImageView contentImage = view.findViewById(R.id.iv_dialog_content);
            // visibility records whether any content image was set, either by resource id or by
            // path. When one was set, only positive sizes from the bean override the layout.
            boolean visibility = false;
            if (normalDialogBean.getContentImageId() > 0) {
                contentImage.setBackgroundResource(normalDialogBean.getContentImageId());
                visibility = true;
            } else if (normalDialogBean.getContentImagePath() != null) {
                contentImage.setBackground(ToolUtils.getDrawable(buildBean.mContext, buildBean.mResDir, normalDialogBean.getContentImagePath()));
                visibility = true;
            }

            if (visibility) {
                ViewGroup.LayoutParams layoutParams1M = contentImage.getLayoutParams();
                if (normalDialogBean.getContentImageWidth() > 0) {
                    layoutParams1M.width = normalDialogBean.getContentImageWidth();
                }
                if (normalDialogBean.getContentImageHeight() > 0) {
                    layoutParams1M.height = normalDialogBean.getContentImageHeight();
                }
                contentImage.setLayoutParams(layoutParams1M);
            } else {
                // With no image, fresh params are built from the current ones. Because the static
                // type is ViewGroup.LayoutParams they carry width and height, and all four margins
                // are zeroed so the empty image adds no margin spacing.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(contentImage.getLayoutParams());
                params.setMargins(0, 0, 0, 0);
                contentImage.setLayoutParams(params);
            }

            // The prompt image is configured only when a path is given; there is no resource-id
            // option. As with the content image, only positive sizes replace the layout's values.
            if (normalDialogBean.getPromptImagePath() != null) {
                ImageView content_img = view.findViewById(R.id.iv_dialog_prompt);
                content_img.setBackground(ToolUtils.getDrawable(buildBean.mContext, buildBean.mResDir, normalDialogBean.getPromptImagePath()));
                ViewGroup.LayoutParams layoutParams1M = content_img.getLayoutParams();
                if (normalDialogBean.getPromptImageWidth() > 0){
                    layoutParams1M.width = normalDialogBean.getPromptImageWidth();
                }
                if (normalDialogBean.getPromptImageHeight() > 0){
                    layoutParams1M.height = normalDialogBean.getPromptImageHeight();
                }
                content_img.setLayoutParams(layoutParams1M);
            }

            //按钮部分
            RelativeLayout temp3 = view.findViewById(R.id.rl_dialog_btn);
            // Only the button row's height and padding are set here. Each caller sizes and wires
            // the buttons inside the row.
            RelativeLayout.LayoutParams temp_lay2 = (RelativeLayout.LayoutParams) temp3.getLayoutParams();
            temp_lay2.height = normalDialogBean.getBtnLayoutHeight();
            temp3.setLayoutParams(temp_lay2);
            int tempPlay2[] = normalDialogBean.getBtnPadding();
            temp3.setPadding(tempPlay2[0], tempPlay2[1], tempPlay2[2], tempPlay2[3]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buildBean;
    }

    /*
    构建图片弹窗
     */
    private BuildBean buildImageDialog(final BuildBean buildBean) {
        try {
            // Builds a dialog that is one picture plus a close button. The overall size comes from
            // the bean's width and height in pixels.
            View view = View.inflate(buildBean.mContext, R.layout.image_dialog_layout, null);
            final ImageDialogBean imageDialogBean = buildBean.getImageDialogBean();

            RelativeLayout mainRl = view.findViewById(R.id.rl_image_dialog);
            ViewGroup.LayoutParams layoutParams = mainRl.getLayoutParams();
            layoutParams.width = buildBean.getWidth();
            layoutParams.height = buildBean.getHeight();
            mainRl.setLayoutParams(layoutParams);

            Button btImage = view.findViewById(R.id.bt_image);
            // The picture is the background of a Button, so the whole image is the tap target. A
            // tap dismisses when mShouldDismiss is set, then calls onConfirm with mJsonData; the
            // dismiss happens before the callback.
            if (imageDialogBean.getBackgroundId() > 0) {
                btImage.setBackgroundResource(imageDialogBean.getBackgroundId());
            } else if (imageDialogBean.getBackgroundPath() != null) {
                btImage.setBackground(ToolUtils.getDrawable(buildBean.mContext, buildBean.mResDir, imageDialogBean.getBackgroundPath()));
            }
            ViewGroup.LayoutParams layoutParams1 = btImage.getLayoutParams();
            layoutParams1.width = imageDialogBean.getImageWidth();
            layoutParams1.height = imageDialogBean.getImageHeight();
            btImage.setLayoutParams(layoutParams1);
            btImage.setOnClickListener(v -> {
                if (buildBean.mShouldDismiss) {
                    buildBean.dismiss();
                }
                buildBean.onConfirm(buildBean.mJsonData);
            });

            //提示文字，默认不显示
            if (imageDialogBean.getTips() != null){
                // The tip only becomes visible when getTips is not null. A non-null empty string
                // still makes it visible, with no text.
                TextView tipContent = view.findViewById(R.id.tv_tips);
                tipContent.setText(imageDialogBean.getTips());
                tipContent.setVisibility(View.VISIBLE);
            }

            // close button
            Button closeButton = view.findViewById(R.id.bt_close);

            // The close image follows the same rule as the others: the id first, then the path.
            // Its size is always copied from the bean, and its click only calls onClose.
            if (imageDialogBean.getCloseId() > 0) {
                closeButton.setBackgroundResource(imageDialogBean.getCloseId());
            } else if (imageDialogBean.getClosePath() != null) {
                closeButton.setBackground(ToolUtils.getDrawable(buildBean.mContext, buildBean.mResDir, imageDialogBean.getClosePath()));
            }
            ViewGroup.LayoutParams layoutParams2 = closeButton.getLayoutParams();
            layoutParams2.width = imageDialogBean.getCloseWidth();
            layoutParams2.height = imageDialogBean.getCloseHeight();
            closeButton.setLayoutParams(layoutParams2);
            closeButton.setOnClickListener(v -> buildBean.onClose());

            // The dialog is created last, after every listener is attached. The charge and share
            // dialogs pass true as the third argument, while this one passes false.
            buildBean.mDialog = new JJDialogBase(buildBean.mContext, view, false, buildBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buildBean;
    }

    /*
    构建带一个按钮的普通对话框
     */
    private BuildBean buildNormalDialogWithOneBtn(final BuildBean buildBean) {
        try {
            // The shared part is applied first, and only then is the confirm button set up. That
            // button's lookup therefore depends on the same inflated view that buildNormalDialog
            // configured.
            View view = View.inflate(buildBean.mContext, R.layout.normal_dialog_layout, null);
            final NormalDialogBean normalDialogBean = buildBean.getNormalDialogBean();
            //第一部分与两个按钮对话框一致
            buildNormalDialog(buildBean, view);
            //按钮部分
            Button btn = view.findViewById(R.id.tv_dialog_confirm);
            RelativeLayout mainRl = view.findViewById(R.id.rl_normal_dialog);

            // When isShowConfirmBtn is false, the button is made INVISIBLE and keeps its place in
            // the button row. When it is true, a click dismisses if mShouldDismiss is set and then
            // calls onConfirm with mJsonData.
            if (normalDialogBean.isShowConfirmBtn()) {
                btn.setTypeface(buildBean.getTypeface());
                if (normalDialogBean.getBtnText() != null) {
                    btn.setText(normalDialogBean.getBtnText());
                }
                btn.setOnClickListener(v -> {
                    if (buildBean.mShouldDismiss) {
                        buildBean.dismiss();
                    }
                    buildBean.onConfirm(buildBean.mJsonData);
                });
                btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalDialogBean.getBtnSize());
                btn.setTextColor(normalDialogBean.getBtnColor());
                // The pressed-image swap is installed only when the background came from a path
                // and a separate pressed path exists. With a resource-id background there is no
                // swap. The touch listener returns false, so the click listener above still fires.
                // Each touch reloads the drawable through ToolUtils.getDrawable.
                if (normalDialogBean.getBtnResId() > 0) {
                    btn.setBackgroundResource(normalDialogBean.getBtnResId());
                } else if (normalDialogBean.getBtnResPath() != null) {
                    btn.setBackground(ToolUtils.getDrawable(buildBean.mContext, buildBean.mResDir, normalDialogBean.getBtnResPath()));
                    if (normalDialogBean.getBtnResDPath() != null) {
                        btn.setOnTouchListener((v, event) -> {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    btn.setBackground(ToolUtils.getDrawable(buildBean.mContext, buildBean.mResDir, normalDialogBean.getBtnResDPath()));
                                    break;
                                case MotionEvent.ACTION_UP:
                                    btn.setBackground(ToolUtils.getDrawable(buildBean.mContext, buildBean.mResDir, normalDialogBean.getBtnResPath()));
                                    break;
                            }
                            return false;
                        }); //若无单独的按下图片，则按下时无图片变化
                    }
                }

                // Width and height are always taken from the bean here, even when the button is
                // hidden.
                ViewGroup.LayoutParams layoutParams1M = btn.getLayoutParams();
                layoutParams1M.width = normalDialogBean.getBtnWidth();
                layoutParams1M.height = normalDialogBean.getBtnHeight();
                btn.setLayoutParams(layoutParams1M);
            } else {
                btn.setVisibility(View.INVISIBLE);
            }
            buildBean.mDialog = new JJDialogBase(buildBean.mContext, view, false, buildBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buildBean;
    }


    /*
    构建带两个按钮的普通对话框
     */
    private BuildBean buildNormalDialogWithTwoBtn(final BuildBean buildBean) {
        try {
            // Uses the two-button layout. The shared part runs first; then the confirm button and
            // the second button are set up in the same way as in the one-button builder.
            View view = View.inflate(buildBean.mContext, R.layout.normal_dialog_with_two_button_layout, null);
            final NormalDialogBean normalDialogBean = buildBean.getNormalDialogBean();
            //第一部分与一个按钮对话框一致
            buildNormalDialog(buildBean, view);
            //按钮部分
            Button btn = view.findViewById(R.id.tv_dialog_confirm);

            if (normalDialogBean.isShowConfirmBtn()) {
                btn.setTypeface(buildBean.getTypeface());
                if (normalDialogBean.getBtnText() != null) {
                    btn.setText(normalDialogBean.getBtnText());
                }
                btn.setOnClickListener(v -> {
                    if (buildBean.mShouldDismiss) {
                        buildBean.dismiss();
                    }
                    buildBean.onConfirm(buildBean.mJsonData);
                });
                btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalDialogBean.getBtnSize());
                btn.setTextColor(normalDialogBean.getBtnColor());
                if (normalDialogBean.getBtnResId() > 0) {
                    btn.setBackgroundResource(normalDialogBean.getBtnResId());
                } else if (normalDialogBean.getBtnResPath() != null) {
                    btn.setBackground(ToolUtils.getDrawable(buildBean.mContext, buildBean.mResDir, normalDialogBean.getBtnResPath()));
                    if (normalDialogBean.getBtnResDPath() != null) {
                        btn.setOnTouchListener((v, event) -> {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    btn.setBackground(ToolUtils.getDrawable(buildBean.mContext, buildBean.mResDir, normalDialogBean.getBtnResDPath()));
                                    break;
                                case MotionEvent.ACTION_UP:
                                    btn.setBackground(ToolUtils.getDrawable(buildBean.mContext, buildBean.mResDir, normalDialogBean.getBtnResPath()));
                                    break;
                            }
                            return false;
                        }); //若无单独的按下图片，则按下时无图片变化
                    }
                }

                RelativeLayout.LayoutParams layoutParams1M = (RelativeLayout.LayoutParams) btn.getLayoutParams();
                layoutParams1M.width = normalDialogBean.getBtnWidth();
                layoutParams1M.height = normalDialogBean.getBtnHeight();
                // Orientation 2 stacks the buttons: confirm at the top and the second button at
                // the bottom, both centred horizontally. Any other value places them side by side,
                // confirm on the left and the second on the right, both centred vertically. Rules
                // are added to the existing params, so rules from the layout stay in force.
                if (normalDialogBean.getBtnOrientation() == 2) {
                    //Buttons are top and down.
                    layoutParams1M.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    layoutParams1M.addRule(RelativeLayout.CENTER_HORIZONTAL);
                } else {
                    //Buttons are left and right
                    layoutParams1M.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    layoutParams1M.addRule(RelativeLayout.CENTER_VERTICAL);
                }
                btn.setLayoutParams(layoutParams1M);
            } else {
                btn.setVisibility(View.INVISIBLE);
            }

            //second button
            Button btn2 = view.findViewById(R.id.tv_dialog_cancel);
            // The second button is shown under the same isShowConfirmBtn condition as the confirm
            // button, so the two appear or hide together. Its click calls onBtn2Cb with mJsonData,
            // after the optional dismiss.
            if (normalDialogBean.isShowConfirmBtn()) {
                btn2.setTypeface(buildBean.getTypeface());
                if (normalDialogBean.getBtnText2() != null) {
                    btn2.setText(normalDialogBean.getBtnText2());
                }
                btn2.setOnClickListener(v -> {
                    if (buildBean.mShouldDismiss) {
                        buildBean.dismiss();
                    }
                    buildBean.onBtn2Cb(buildBean.mJsonData);
                });
                btn2.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalDialogBean.getBtnSize2());
                btn2.setTextColor(normalDialogBean.getBtnColor2());
                if (normalDialogBean.getBtnResId2() > 0) {
                    btn2.setBackgroundResource(normalDialogBean.getBtnResId2());
                } else if (normalDialogBean.getBtnResPath2() != null) {
                    btn2.setBackground(ToolUtils.getDrawable(buildBean.mContext, buildBean.mResDir, normalDialogBean.getBtnResPath2()));
                    if (normalDialogBean.getBtnResDPath2() != null) {
                        btn2.setOnTouchListener((v, event) -> {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    btn2.setBackground(ToolUtils.getDrawable(buildBean.mContext, buildBean.mResDir, normalDialogBean.getBtnResDPath2()));
                                    break;
                                case MotionEvent.ACTION_UP:
                                    btn2.setBackground(ToolUtils.getDrawable(buildBean.mContext, buildBean.mResDir, normalDialogBean.getBtnResPath2()));
                                    break;
                            }
                            return false;
                        });
                    }
                }

                // The second button is sized with the same getBtnWidth and getBtnHeight values as
                // the confirm button. Only its text, size, colour and images have second-button
                // getters.
                RelativeLayout.LayoutParams layoutParams2M = (RelativeLayout.LayoutParams) btn2.getLayoutParams();
                layoutParams2M.width = normalDialogBean.getBtnWidth();
                layoutParams2M.height = normalDialogBean.getBtnHeight();
                if (normalDialogBean.getBtnOrientation() == 2) {
                    layoutParams2M.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams2M.addRule(RelativeLayout.CENTER_HORIZONTAL);
                } else {
                    layoutParams2M.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutParams2M.addRule(RelativeLayout.CENTER_VERTICAL);
                }
                btn2.setLayoutParams(layoutParams2M);
            } else {
                btn2.setVisibility(View.INVISIBLE);
            }
            buildBean.mDialog = new JJDialogBase(buildBean.mContext, view, false, buildBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buildBean;
    }


    /*
    构建奖励领取对话框，包括界面和动画
     */
    private BuildBean buildAwardDialog(final BuildBean buildBean) {
        try {
            // Builds the reward dialog: optional close button, one or two action buttons, a
            // horizontal row of award items with tap-to-show bubbles, an optional description, and
            // two Lottie animations. Most sizes are fixed design values converted with
            // ToolUtils.getDimens, not values from the bean.
            View view = View.inflate(buildBean.mContext, R.layout.award_dialog_layout, null);
            final AwardDialogBean awardDialogBean = buildBean.getAwardDialogBean();

            // At last, clear 5s trigger handler if present.
            buildBean.setDismissListener(() -> {
                // On dismiss, each item's pending bubble hide is cancelled and the map is emptied.
                // As a result, no delayed hide runs after the dialog closes, and the next award
                // dialog built by this instance starts with no handlers.
                for (int i = 0; i < mBubbleHandler.size(); i++) {
                    if (mBubbleHandler.valueAt(i) != null) {
                        mBubbleHandler.valueAt(i).removeCallbacksAndMessages(null);
                    }
                }
                mBubbleHandler.clear();
            });

            RelativeLayout mainLayout = view.findViewById(R.id.rl_award_dialog);
            // The close button has a fixed design size of 60 by 195 and swaps between its normal
            // and pressed images on touch. Unlike the normal dialog, its click dismisses first and
            // then calls onClose.
            if (awardDialogBean.isShowCloseBtn()) {
                //关闭按钮，正常状态与按下状态各用一张图
                final Button closeBtn = view.findViewById(R.id.bt_close);
                closeBtn.setBackground(ToolUtils.getDrawable(buildBean.mContext, buildBean.mResDir, awardDialogBean.getCloseNormalPath()));
                ViewGroup.LayoutParams juheboxLayoutParams = closeBtn.getLayoutParams();
                juheboxLayoutParams.width = ToolUtils.getDimens(60);
                juheboxLayoutParams.height = ToolUtils.getDimens(195);
                closeBtn.setLayoutParams(juheboxLayoutParams);
                closeBtn.setOnTouchListener((v, event) -> {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            closeBtn.setBackground(ToolUtils.getDrawable(buildBean.mContext, buildBean.mResDir, awardDialogBean.getClosePressPath()));
                            break;
                        case MotionEvent.ACTION_UP:
                            closeBtn.setBackground(ToolUtils.getDrawable(buildBean.mContext, buildBean.mResDir, awardDialogBean.getCloseNormalPath()));
                            break;
                    }
                    return false;
                });
                closeBtn.setOnClickListener(v1 -> {
                    buildBean.dismiss();
                    buildBean.onClose();
                });
            }
            boolean showBtnTwo = awardDialogBean.isShowBtnTwo();
            int btnWidth = awardDialogBean.getButtonWidth();
            int btnHeight = awardDialogBean.getButtonHeight();
            String btnNormalPath = awardDialogBean.getBtnNormalPath();
            String btnPressPath = awardDialogBean.getBtnPressPath();
            //按钮部分
            RelativeLayout btnRelativeLayout = view.findViewById(R.id.rl_btn_content);

            int leftTopMargin = (int) ToolUtils.getHeight(buildBean.mContext) / 2;
            int leftBottomMargin = ToolUtils.getDimens(200);
            RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams) btnRelativeLayout.getLayoutParams();
            // The button row's height is fixed at a design value of 100, converted with getDimens.
            buttonLayoutParams.height = ToolUtils.getDimens(100);
            btnRelativeLayout.setLayoutParams(buttonLayoutParams);

            Button btnOK = btnRelativeLayout.findViewById(R.id.bt_ok);
            Button btnContinue = btnRelativeLayout.findViewById(R.id.bt_continue);
            Button btnGoto = btnRelativeLayout.findViewById(R.id.bt_goto);
            // With showBtnTwo, the continue and goto buttons are used and the single OK button is
            // hidden. Otherwise only OK is used and the other two are hidden. Both variants share
            // the width, height and first-button images, and their callbacks receive an empty
            // string instead of mJsonData.
            if (showBtnTwo) {
                setAwardButton(buildBean, awardDialogBean, btnContinue, btnNormalPath, btnPressPath, awardDialogBean.getBtnText(), btnWidth, btnHeight, v -> {
                    if (buildBean.mShouldDismiss) {
                        buildBean.dismiss();
                    }
                    buildBean.onConfirm("");
                });
                setAwardButton(buildBean, awardDialogBean, btnGoto, awardDialogBean.getBtn2NormalPath(), awardDialogBean.getBtn2PressPath(), awardDialogBean.getBtn2Text(), btnWidth, btnHeight, v -> {
                    if (buildBean.mShouldDismiss) {
                        buildBean.dismiss();
                    }
                    buildBean.onBtn2Cb("");
                });
                btnOK.setVisibility(View.INVISIBLE);
            } else {
                setAwardButton(buildBean, awardDialogBean, btnOK, btnNormalPath, btnPressPath, awardDialogBean.getBtnText(), btnWidth, btnHeight, v -> {
                    if (buildBean.mShouldDismiss) {
                        buildBean.dismiss();
                    }
                    buildBean.onConfirm("");
                });
                btnContinue.setVisibility(View.INVISIBLE);
                btnGoto.setVisibility(View.INVISIBLE);
            }

            int rightTopMargin = (int) ToolUtils.getHeight(buildBean.mContext) / 2;
            int rightBottomMargin = ToolUtils.getDimens(340);

            //图标和描述
            RelativeLayout centerRl = view.findViewById(R.id.rl_main_content);
            RelativeLayout.LayoutParams centerRlLayoutParams = (RelativeLayout.LayoutParams) centerRl.getLayoutParams();
            centerRlLayoutParams.height = ToolUtils.getDimens(420);
            centerRl.setLayoutParams(centerRlLayoutParams);

            // One bubble drawable is loaded and given bounds from the bean's bubble size, then
            // passed to every award item. So the bubble size is set per dialog, not per item.
            Drawable bubbleBg = ToolUtils.getDrawable(buildBean.mContext, buildBean.mResDir, awardDialogBean.getBubblePath());
            bubbleBg.setBounds(0, 0, ToolUtils.getDimens(awardDialogBean.getBubbleWidth()),
                    ToolUtils.getDimens(awardDialogBean.getBubbleHeight()));

            LinearLayout awardList = view.findViewById(R.id.award_list);
            // Each award becomes one inflated item view, appended in list order. The loop index is
            // also the key the item uses in mBubbleHandler.
            for (int i = 0; i < awardDialogBean.getAwardList().size(); i++) {
                View awardItem = getAwardItem(buildBean, awardDialogBean, i, bubbleBg);
                awardList.addView(awardItem);
            }

            int boundaryTop = (int) ToolUtils.getHeight(buildBean.mContext) / 2;
            int boundaryBottom = ToolUtils.getDimens(75);

            RelativeLayout rl_desc_content = view.findViewById(R.id.rl_desc_content);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_desc_content.getLayoutParams();
            params.height = ToolUtils.getDimens(50);
            rl_desc_content.setLayoutParams(params);

            // The description is filled only when its text is non-empty; otherwise the view stays
            // as the layout defines it. The text size is fixed at a design value of 20.
            if (!TextUtils.isEmpty(awardDialogBean.getAwardDescText())) {
                TextView desc = view.findViewById(R.id.award_description);
                setViewSize(desc, awardDialogBean.getDescWidth(), awardDialogBean.getDescHeight());
                desc.setTypeface(buildBean.getTypeface());
                desc.setText(awardDialogBean.getAwardDescText());
                desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, ToolUtils.getDimens(20));
            }

            String titleAssetFolder = awardDialogBean.getTitleAnimFolder();
            String titleFullAnimPath = awardDialogBean.getTitleAnimPath();

            String bgAssetFolder = awardDialogBean.getBackeAnimFolder();
            String bgAnimPath = awardDialogBean.getBackAnimPath();

            final LottieAnimationView titleAnimV = view.findViewById(R.id.animation_title);
            final LottieAnimationView bgAnimV = view.findViewById(R.id.animation_bg);

            // The background animation loops forever, because a repeat count of -1 means infinite
            // in Lottie. The title animation keeps the default repeat count and plays once. Both
            // start before the dialog object is created.
            bgAnimV.setImageAssetsFolder(bgAssetFolder);
            bgAnimV.setAnimation(bgAnimPath);
            bgAnimV.setRepeatCount(-1); // 无限循环

            titleAnimV.setImageAssetsFolder(titleAssetFolder);
            titleAnimV.setAnimation(titleFullAnimPath);

            titleAnimV.playAnimation();
            bgAnimV.playAnimation();
            buildBean.mDialog = new JJDialogBase(buildBean.mContext, view, false, buildBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buildBean;
    }


    /*
    构建等待框
     */
    private BuildBean buildProgressDialog(final BuildBean buildBean) {
        try {
            // Builds the waiting dialog. The icon is resized only when isRelayout is set, and the
            // cast requires the icon's parent in the layout to be a FrameLayout.
            View view = View.inflate(buildBean.mContext, R.layout.common_progress_dialog_layout, null);
            final ImageView iconProgress = view.findViewById(R.id.iv_common_progress);

            if (buildBean.getProgressDialogBean().isRelayout()) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iconProgress.getLayoutParams();
                params.width = buildBean.getProgressDialogBean().getWidth();
                params.height = buildBean.getProgressDialogBean().getHeight();
                iconProgress.setLayoutParams(params);
                iconProgress.requestLayout();
            }

            //点击关闭，是否可点击由isTouchEnable控制
            RelativeLayout rlPg = view.findViewById(R.id.rlpg);
            // isTouchEnable is read when the tap happens, not at build time, so changing it on the
            // bean later takes effect. An enabled tap always dismisses and then calls onConfirm
            // with an empty string, without checking mShouldDismiss.
            rlPg.setOnClickListener(v -> {
                if (buildBean.getProgressDialogBean().isTouchEnable()) {
                    buildBean.dismiss();
                    buildBean.onConfirm("");
                }
            });

            //字体部分
            TextView contentTv = view.findViewById(R.id.common_progress_dialog_content);
            if (contentTv != null) {
                contentTv.setTypeface(buildBean.getTypeface());
                contentTv.setText(buildBean.getProgressDialogBean().getPromptText());
            }
            buildBean.mDialog = new JJDialogBase(buildBean.mContext, view, false, buildBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buildBean;
    }

    /*
    构建充值界面
     */
    private BuildBean buildChargeDialog(final BuildBean buildBean) {
        try {
            String resDir = buildBean.getChargeDialogBean().getResDir();
            View view = View.inflate(buildBean.mContext, R.layout.charge_dialog_layout, null);
            //main layer
            RelativeLayout chargeRl = view.findViewById(R.id.rl_charge_dialog);
            ViewGroup.LayoutParams layoutParams = chargeRl.getLayoutParams();
            // Here the bean's width and height are design units passed through getDimens, unlike
            // the normal and image dialogs, which use them as pixels. Images come from the charge
            // sub-bean's own resDir, not from mResDir.
            layoutParams.width = ToolUtils.getDimens(buildBean.getWidth());
            layoutParams.height = ToolUtils.getDimens(buildBean.getHeight());
            chargeRl.setLayoutParams(layoutParams);
            chargeRl.setBackground(ToolUtils.getDrawable(buildBean.mContext, resDir, buildBean.getChargeDialogBean().getBg()));

            //top
            RelativeLayout topRl = chargeRl.findViewById(R.id.rl_top);
            ViewGroup.LayoutParams layoutParams1 = topRl.getLayoutParams();
            layoutParams1.height = ToolUtils.getDimens(buildBean.getChargeDialogBean().getTopHeight());
            topRl.setLayoutParams(layoutParams1);

            Button cancelbt = view.findViewById(R.id.bt_cancel);
            ViewGroup.LayoutParams layoutParams2 = cancelbt.getLayoutParams();
            layoutParams2.width = ToolUtils.getDimens(60);
            layoutParams2.height = ToolUtils.getDimens(60);
            cancelbt.setLayoutParams(layoutParams2);
            cancelbt.setOnClickListener(v -> buildBean.onClose());

            String giftStr = buildBean.getChargeDialogBean().getGift();
            // A gift counts as present only when the string is non-null and non-empty. hasGift
            // then decides, in each display type, whether the gift line shows or the amount is
            // centred vertically.
            boolean hasGift = false;
            if ((giftStr != null) && (!giftStr.isEmpty())){
                hasGift = true;
            }
            if (JJLog.isDebugOn()) {
                JJLog.i("chargedialog", "giftStr = " + giftStr + "hasGift = " + hasGift);
            }

            //goodsNum and gift
            int goodNumType = buildBean.getChargeDialogBean().getDisplayType();
            // There are three display types; any other value leaves the amount views exactly as
            // the layout defines them. The two image types hide the text amount with GONE and draw
            // into the rl_num container instead.
            switch (goodNumType){
                // Text mode: the amount is shown at a design size of 48. Without a gift, the gift
                // line becomes INVISIBLE and the amount is centred vertically in its parent.
                case DialogConfig.CHARGE_DISPLAY_TYPE_LABEL:{
                    //用文字显示数量
                    TextView tv_num = view.findViewById(R.id.tv_num);
                    tv_num.setTypeface(buildBean.getTypeface());
                    tv_num.setTextSize(TypedValue.COMPLEX_UNIT_PX, ToolUtils.getDimens(48));
                    tv_num.setText(buildBean.getChargeDialogBean().getGoodNum());
                    //礼物显示，没有礼物时数量垂直居中
                    RelativeLayout.LayoutParams tvNumLayoutParams = (RelativeLayout.LayoutParams) tv_num.getLayoutParams();
                    TextView tv_gift = view.findViewById(R.id.tv_gift);
                    if (hasGift) {
                        tv_gift.setTypeface(buildBean.getTypeface());
                        tv_gift.setText(buildBean.getChargeDialogBean().getGift());
                        tv_gift.setTextSize(TypedValue.COMPLEX_UNIT_PX, ToolUtils.getDimens(24));
                    } else {
                        tv_gift.setVisibility(View.INVISIBLE);
                        tvNumLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    }
                    tv_num.setLayoutParams(tvNumLayoutParams);
                }
                break;
                case DialogConfig.CHARGE_DISPALY_TYPE_IMAGE_MULTI:{
                    //first set visibility of tv_num text
                    TextView tv_num = view.findViewById(R.id.tv_num);
                    tv_num.setVisibility(View.GONE);

                    //用数字图片显示数量，后面跟单位图片
                    int spMargin = 32;
                    int spNumMargin = 72;
                    String numStr = buildBean.getChargeDialogBean().getGoodNum();
                    // The container is wide enough for one 32-unit slot per character plus 72
                    // units for the unit image. For example, "1200" gives 32*4+72 = 200 design
                    // units, which is then converted with getDimens.
                    int url_width = spMargin*numStr.length() + spNumMargin;
                    final RelativeLayout mRLNum = view.findViewById(R.id.rl_num);
                    RelativeLayout.LayoutParams mRLNumlayoutParams = (RelativeLayout.LayoutParams) mRLNum.getLayoutParams();
                    mRLNumlayoutParams.width = ToolUtils.getDimens(url_width);

                    //礼物显示，没有礼物时数量垂直居中
                    TextView tv_gift = view.findViewById(R.id.tv_gift);
                    if (hasGift) {
                        tv_gift.setTypeface(buildBean.getTypeface());
                        tv_gift.setText(buildBean.getChargeDialogBean().getGift());
                        tv_gift.setTextSize(TypedValue.COMPLEX_UNIT_PX, ToolUtils.getDimens(24));
                    } else {
                        tv_gift.setVisibility(View.INVISIBLE);
                        // Without a gift, the container's top alignment is removed before vertical
                        // centring is added. A RelativeLayout cannot honour both rules at once.
                        mRLNumlayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                        mRLNumlayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    }
                    mRLNum.setLayoutParams(mRLNumlayoutParams);

                    //添加数字图片
                    String goodNumPath = buildBean.getChargeDialogBean().getGoodsPath();
                    int dp_49 = 32;
                    int imgMinDPMargin = 2;
                    // Character images start at x = 0 and advance by getDimens(32) each. The
                    // returned x lies just past the last one and is moved right by getDimens(2).
                    // The unit image, 72 by 38, is placed there aligned to the bottom. For "1200",
                    // the unit starts at 4*getDimens(32)+getDimens(2).
                    int posX = showNumLayerAndGetPosX(buildBean, numStr, goodNumPath, mRLNum,0, ToolUtils.getDimens(dp_49),false);

                    posX = posX + ToolUtils.getDimens(imgMinDPMargin);
                    String unitPath = buildBean.getChargeDialogBean().getUnitPath();

                    //最后显示单位图片
                    Drawable goodsName = ToolUtils.getDrawable(buildBean.mContext, resDir, unitPath);
                    ImageView currencyIV = new ImageView(buildBean.mContext);
                    RelativeLayout.LayoutParams moneyLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    moneyLP.width = ToolUtils.getDimens(72);
                    moneyLP.height = ToolUtils.getDimens(38);
                    moneyLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    moneyLP.leftMargin = posX;
                    moneyLP.bottomMargin = 0;
                    currencyIV.setLayoutParams( moneyLP );
                    currencyIV.setBackground(goodsName);
                    mRLNum.addView(currencyIV);
                }
                break;
                case DialogConfig.CHARGE_DISPLAY_TYPE_IMAGE: {
                    //显示SVIP图片
                    //first set visibility of tv_num text
                    TextView tv_num = view.findViewById(R.id.tv_num);
                    tv_num.setVisibility(View.GONE);

                    final RelativeLayout mRLNum = view.findViewById(R.id.rl_num);
                    RelativeLayout.LayoutParams mRLNumlayoutParams = (RelativeLayout.LayoutParams) mRLNum.getLayoutParams();
                    //有礼物时图片靠底部，否则垂直居中
                    TextView tv_gift = view.findViewById(R.id.tv_gift);
                    // Image mode: with a gift, the icon container sits at the bottom of its
                    // parent, under the gift line. Otherwise it is centred vertically and the gift
                    // line is INVISIBLE.
                    if (hasGift) {
                        tv_gift.setTypeface(buildBean.getTypeface());
                        tv_gift.setText(buildBean.getChargeDialogBean().getGift());
                        tv_gift.setTextSize(TypedValue.COMPLEX_UNIT_PX, ToolUtils.getDimens(24));
                        mRLNumlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    } else {
                        tv_gift.setVisibility(View.INVISIBLE);
                        mRLNumlayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    }
                    mRLNum.setLayoutParams(mRLNumlayoutParams);

                    //添加图标
                    String sVIPPath = buildBean.getChargeDialogBean().getSVIPPath();
                    Drawable goodsName = ToolUtils.getDrawable(buildBean.mContext, resDir, sVIPPath);
                    ImageView currencyIV = new ImageView(buildBean.mContext);
                    RelativeLayout.LayoutParams moneyLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The icon width depends on getSVIPType: 2 gives a design width of 289, 3
                    // gives 194, and any other value keeps WRAP_CONTENT. The height is always a
                    // design value of 50.
                    int svipType = buildBean.getChargeDialogBean().getSVIPType();
                    if (2 == svipType){
                        moneyLP.width = ToolUtils.getDimens(289);
                    } else if (3 == svipType){
                        moneyLP.width = ToolUtils.getDimens(194);
                    }
                    moneyLP.height = ToolUtils.getDimens(50);
                    moneyLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    currencyIV.setLayoutParams(moneyLP);
                    currencyIV.setBackground(goodsName);
                    mRLNum.addView(currencyIV);
                }

                break;
            }

            //title
            TextView tv_title = view.findViewById(R.id.tv_title);
            tv_title.setTypeface(buildBean.getTypeface());
            tv_title.setText(buildBean.getChargeDialogBean().getTitle());
            tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,ToolUtils.getDimens(24));
            // The title's params are replaced, not edited, so only the rules set here apply. The
            // top margin sits 4 design units below the top band, so a top height of 80 gives
            // getDimens(84). The left margin is 30.
            RelativeLayout.LayoutParams tvlayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tvlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            tvlayoutParams.topMargin = ToolUtils.getDimens(buildBean.getChargeDialogBean().getTopHeight() + 4);
            tvlayoutParams.leftMargin = ToolUtils.getDimens(30);
            tv_title.setLayoutParams(tvlayoutParams);

            //List(right)
            ListView lv_charge = view.findViewById(R.id.lv_charge);
            ViewGroup.LayoutParams lvlayoutParams = lv_charge.getLayoutParams();
            lvlayoutParams.height = ToolUtils.getDimens(buildBean.getChargeDialogBean().getListHeight());
            lvlayoutParams.width = ToolUtils.getDimens(660);
            lv_charge.setLayoutParams(lvlayoutParams);
            lv_charge.setBackground(ToolUtils.getDrawable(buildBean.mContext, resDir, buildBean.getChargeDialogBean().getListBg()));
            // A row tap asks the bean to update its selection through refreshChooseData, then
            // hands the adapter the refreshed list and redraws. The confirm button later sends
            // getPayTypeStr from the same bean to onConfirm.
            final ChargeListAdapter adapter = new ChargeListAdapter(buildBean.getChargeDialogBean().getPayList(), buildBean.mContext);
            lv_charge.setAdapter(adapter);
            lv_charge.setOnItemClickListener((parent, view1, position, id) -> {
                buildBean.getChargeDialogBean().refreshChooseData(position);
                adapter.setData(buildBean.getChargeDialogBean().getPayList());
                adapter.notifyDataSetChanged();
            });

            Button bt_confirm = view.findViewById(R.id.bt_confirm);
            bt_confirm.setTypeface(buildBean.getTypeface());
            // The confirm button keeps its layout size from the layout file. Its params are read
            // and set back unchanged, and only its typeface, text size and click handler come from
            // here.
            ViewGroup.LayoutParams btnRlParams = bt_confirm.getLayoutParams();
            bt_confirm.setLayoutParams(btnRlParams);
            bt_confirm.setTextSize(TypedValue.COMPLEX_UNIT_PX, ToolUtils.getDimens(40));
            bt_confirm.setOnClickListener(v -> {
                if (buildBean.mShouldDismiss) {
                    buildBean.dismiss();
                }
                buildBean.onConfirm(buildBean.getChargeDialogBean().getPayTypeStr());
            });

            RelativeLayout rl_bottom_line = view.findViewById(R.id.rl_bottom_line1);
            RelativeLayout.LayoutParams rl_bottom_line_Params = (RelativeLayout.LayoutParams) rl_bottom_line.getLayoutParams();
            String tipString = buildBean.getChargeDialogBean().getTip();
            // With no tip, the price line is centred vertically and the tip view is GONE. With a
            // tip, the price line sits at the top, above the tip text.
            if (TextUtils.isEmpty(tipString)){
                rl_bottom_line_Params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                rl_bottom_line_Params.addRule(RelativeLayout.CENTER_VERTICAL);
            } else {
                rl_bottom_line_Params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            }
            rl_bottom_line.setLayoutParams(rl_bottom_line_Params);

            int rmbMargin = 62;
            String rmbStr = buildBean.getChargeDialogBean().getRmb();
            // The price is drawn as per-character images starting at getDimens(62) and stepping by
            // getDimens(32). The returned x is not used, because nothing follows the price.
            showNumLayerAndGetPosX(buildBean, rmbStr, buildBean.getChargeDialogBean().getRmbPath(), rl_bottom_line,
                    ToolUtils.getDimens(rmbMargin), ToolUtils.getDimens(32), false);

            TextView tv_tip = view.findViewById(R.id.tv_tip);
            tv_tip.setTypeface(buildBean.getTypeface());
            if (TextUtils.isEmpty(tipString)) {
                tv_tip.setVisibility(View.GONE);
            } else {
                tv_tip.setText(tipString);
            }

            buildBean.mDialog = new JJDialogBase(buildBean.mContext, view, true, buildBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buildBean;
    }

    /**
     * Builds a dialog that is a single tappable Lottie animation. The composition is read from
     * loopAnimPath synchronously on the calling thread before the dialog exists, so a slow or
     * missing file delays or aborts the build.
     */
    private BuildBean buildAnimDialog(final BuildBean buildBean) {
        try {
            View view = View.inflate(buildBean.mContext, R.layout.anim_dialog_layout, null);
            String loopAnimFolder = buildBean.getAnimDialogBean().getLoopAnimFolder();
            String loopAnimPath = buildBean.getAnimDialogBean().getLoopAnimPath();

            // animation view
            final LottieAnimationView av = view.findViewById(R.id.animation_view);
            final LottieComposition composition = LottieComposition.Factory.fromFileSync(buildBean.mContext, loopAnimPath);
            av.useHardwareAcceleration(true);
            av.setImageAssetsFolder(loopAnimFolder);
            av.setComposition(composition);
            if (buildBean.getAnimDialogBean().isRepeat()) {
                av.setRepeatCount(-1); // 无限循环
            }
            //先播放放大动画，结束后再播放lottie动画
            if (buildBean.getAnimDialogBean().isZoomIn()) {
                // When isZoomIn is set, the zoom_in view animation runs first, and the Lottie
                // playback starts from its onAnimationEnd. The bean's animation callbacks below
                // are attached to the Lottie animator only, so they do not fire for the zoom.
                Animation zoom_in_anim = AnimationUtils.loadAnimation(buildBean.mContext, R.anim.zoom_in);
                zoom_in_anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        av.playAnimation();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                av.startAnimation(zoom_in_anim);
            }

            // A tap anywhere on the animation dismisses when mShouldDismiss is set, then calls
            // onConfirm with mJsonData.
            av.setOnClickListener(v -> {
                if (buildBean.mShouldDismiss) {
                    buildBean.dismiss();
                }
                buildBean.onConfirm(buildBean.mJsonData);
            });
            // Start, end, cancel and repeat of the Lottie playback are forwarded to the bean's
            // callbacks. With isRepeat set, onAnimRepeat fires on every loop and onAnimEnd does
            // not fire on its own.
            av.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    buildBean.onAnimStart();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    buildBean.onAnimEnd();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    buildBean.onAnimCancel();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    buildBean.onAnimRepeat();
                }
            });
            // Exactly one path starts playback: this direct call when there is no zoom, or the
            // zoom's end callback when there is one.
            if (!buildBean.getAnimDialogBean().isZoomIn()) {
                av.playAnimation();
            }

            buildBean.mDialog = new JJDialogBase(buildBean.mContext, view, false, buildBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buildBean;
    }


    /**
     * share dialog
     */
    private BuildBean buildShareDialog(final BuildBean buildBean) {
        // Builds the share panel from the sub-bean's share list. Each entry fills a pre-tagged
        // slot in the layout, and a slot's click posts the entry's share index as JSON to the
        // bean's callback.
        try {
            final ShareDialogBean shareDialogBean = buildBean.getShareDialogBean();
            View view = View.inflate(buildBean.mContext, R.layout.share_dialog_layout_new, null);
            RelativeLayout layout = view.findViewById(R.id.share_dialog);
            if (shareDialogBean.getBackgroundPath() != null) {
                layout.setBackground(ToolUtils.getDrawable(buildBean.mContext, buildBean.mResDir, shareDialogBean.getBackgroundPath()));
            }
            int shareCount = shareDialogBean.getShareDataList().size();
            // With four or fewer entries, the height is forced to getDimens(350) and the second
            // row is hidden. setHeight writes into the sub-bean, so the value stays there for
            // later reads of the same bean.
            if (shareCount <= 4) {
                shareDialogBean.setHeight(ToolUtils.getDimens(350));
                LinearLayout line2 = view.findViewById(R.id.line2);
                line2.setVisibility(View.GONE);
            }

            RelativeLayout.LayoutParams layoutParams1M = (RelativeLayout.LayoutParams) layout.getLayoutParams();
            layoutParams1M.width = shareDialogBean.getWidth();
            layoutParams1M.height = shareDialogBean.getHeight();
            layout.setLayoutParams(layoutParams1M);

            TextView title = view.findViewById(R.id.share_title);
            // Side padding narrows the panel so that two or three icons sit centred: 180 design
            // units per side for two, 130 for three. Without a title, a top padding of 40 replaces
            // the title's space, and other counts get no side padding.
            if (shareDialogBean.getIsShowTitle()) {
                if (shareCount == 2) {
                    layout.setPadding(ToolUtils.getDimens(180), 0, ToolUtils.getDimens(180), 0);
                } else if (shareCount == 3) {
                    layout.setPadding(ToolUtils.getDimens(130), 0, ToolUtils.getDimens(130), 0);
                }
                title.setPadding(0, ToolUtils.getDimens(20), 0, 0);
                title.setTextColor(shareDialogBean.getTitleColor());
                title.setTextSize(TypedValue.COMPLEX_UNIT_PX, shareDialogBean.getTitleSize());
                title.setText(shareDialogBean.getTitleName());
            } else {
                if (shareCount == 2) {
                    layout.setPadding(ToolUtils.getDimens(180), ToolUtils.getDimens(40), ToolUtils.getDimens(180), 0);
                } else if (shareCount == 3) {
                    layout.setPadding(ToolUtils.getDimens(130), ToolUtils.getDimens(40), ToolUtils.getDimens(130), 0);
                } else {
                    layout.setPadding(0, ToolUtils.getDimens(40), 0, 0);
                }
                title.setVisibility(View.GONE);
            }

            // Slot visibility starts as GONE, or INVISIBLE from the fifth entry onward so that
            // second-row slots keep their spacing; getBtnVisible overrides it with VISIBLE. Tags
            // are 1-based, so entry 0 uses shareLayer_1. An entry without a matching tag makes the
            // lookup return null, and the exception is caught below before the dialog is created.
            int i = 0;
            while (i < shareCount) {
                final ShareData shareData = (ShareData) shareDialogBean.getShareDataList().get(i);

                int visibility = View.GONE;
                if (i > 3) {
                    visibility = View.INVISIBLE;
                }
                if (shareData.getBtnVisible()) {
                    visibility = View.VISIBLE;
                }
                // 布局中的tag从1开始编号
                i++;
                RelativeLayout shareLayer = (RelativeLayout) view.findViewWithTag("shareLayer_" + i);
                shareLayer.setVisibility(visibility);
                Button button = (Button) shareLayer.findViewWithTag("bt_share_" + i);
                button.setWidth(shareDialogBean.getItemSize());
                button.setHeight(shareDialogBean.getItemSize());

                if (shareData.getIconPath() != null) {
                    button.setBackground(ToolUtils.getDrawable(buildBean.mContext, buildBean.mResDir, shareData.getIconPath()));
                }
                // Each click builds {"id": shareIndex} for its own entry and dismisses when
                // mShouldDismiss is set. It posts the JSON string through runOnGLThread only when
                // mCallback is not zero.
                final int index = shareData.getShareIndex();
                button.setOnClickListener(v -> {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("id", index);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JJLog.i("share", "shareBtn, json = " + object.toString());
                    if (buildBean.mShouldDismiss) {
                        buildBean.dismiss();
                    }
                    if (buildBean.mCallback != 0) {
                        Modularization.getModuleInterfaceBase().runOnGLThread(buildBean.mCallback, object.toString());
                    }
                });
                TextView txt = (TextView) shareLayer.findViewWithTag("txt_share_" + i);
                txt.setText(shareData.getName());
            }
            buildBean.mDialog = new JJDialogBase(buildBean.mContext, view, true, buildBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buildBean;
    }


    /**
     * share contacts dialog
     */
    private BuildBean buildShareContactsDialog(final BuildBean buildBean) {
        // Builds a picker for up to three contacts whose selection is sent by SMS. shareDataList
        // holds the current selection and is shared by the grid, the three name buttons and the
        // send button.
        try {
            final ArrayList<ContactsData> contactsDataList = buildBean.getShareContactsDialogBean().getContactsDataList();
            final ArrayList<ContactsData> shareDataList = new ArrayList<>();
            // With an empty contact list, no dialog is built. The SMS composer opens with the
            // share URL as the body and no recipient, and the method returns early, so mDialog is
            // not set here.
            if (contactsDataList.size() < 1) {
                buildBean.dismiss();
                String shareUrl = buildBean.getShareContactsDialogBean().getShareUrl();
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
                sendIntent.setData(Uri.parse("smsto:"));
                sendIntent.putExtra("sms_body", shareUrl);
                CommonUtil.getActivity().startActivity(sendIntent);
                return buildBean;
            }
            final ShareContactsDialogBean shareContactsDialogBean = buildBean.getShareContactsDialogBean();
            View view = View.inflate(buildBean.mContext, R.layout.share_contacts_dialog, null);
            RelativeLayout layout = view.findViewById(R.id.share_bg);
            if (shareContactsDialogBean.getBackgroundPath() != null) {
                layout.setBackground(ToolUtils.getDrawable(buildBean.mContext, buildBean.mResDir, shareContactsDialogBean.getBackgroundPath()));
            }

            ImageView iv_line = view.findViewById(R.id.iv_line);
            if (shareContactsDialogBean.getLinePath() != null) {
                iv_line.setBackground(ToolUtils.getDrawable(buildBean.mContext, buildBean.mResDir, shareContactsDialogBean.getLinePath()));
            }

            Button close_button = view.findViewById(R.id.close_button);
            // A pressed/normal StateListDrawable is installed only when both paths exist. The
            // pressed state is added first because a StateListDrawable uses the first matching
            // entry; the negated entry then covers every unpressed state. These drawables load
            // through CommonUtil.getContext instead of mContext.
            if (shareContactsDialogBean.getClosePath() != null && shareContactsDialogBean.getCloseDPath() != null) {
                StateListDrawable stateListDrawable = new StateListDrawable();
                Drawable drawable_normal = ToolUtils.getDrawable(CommonUtil.getContext(), buildBean.mResDir, shareContactsDialogBean.getClosePath());
                Drawable drawable_press = ToolUtils.getDrawable(CommonUtil.getContext(), buildBean.mResDir, shareContactsDialogBean.getCloseDPath());
                stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, drawable_press);
                stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, drawable_normal);
                close_button.setBackground(stateListDrawable);
            }
            // The close button only dismisses and calls no bean callback.
            close_button.setOnClickListener(vew -> buildBean.dismiss());

            TextView title = view.findViewById(R.id.share_title);
            if (shareContactsDialogBean.getIsShowTitle()) {
                title.setTextColor(shareContactsDialogBean.getTitleColor());
                title.setTextSize(TypedValue.COMPLEX_UNIT_PX,shareContactsDialogBean.getTitleSize());
                title.setText(shareContactsDialogBean.getTitleName());
            }

            Button choose_btn = view.findViewById(R.id.choose_btn);
            if (shareContactsDialogBean.getChoosePath() != null && shareContactsDialogBean.getChooseDPath() != null) {
                StateListDrawable stateListDrawable = new StateListDrawable();
                Drawable drawable_normal = ToolUtils.getDrawable(CommonUtil.getContext(), buildBean.mResDir, shareContactsDialogBean.getChoosePath());
                Drawable drawable_press = ToolUtils.getDrawable(CommonUtil.getContext(), buildBean.mResDir, shareContactsDialogBean.getChooseDPath());
                stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, drawable_press);
                stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, drawable_normal);
                choose_btn.setBackground(stateListDrawable);
            }
            // Sending needs at least one selected contact and a non-zero mCallback; with a zero
            // callback, a tap does nothing visible. With none selected, a toast asks the user to
            // pick a friend. Recipients are joined with ";", so phones A, B and C give
            // "smsto:A;B;C", and the share URL becomes the message body.
            choose_btn.setOnClickListener(v -> {
                JSONObject object = new JSONObject();
                try {
                    object.put("choose", shareDataList);
                    if (shareDataList.size() > 0){
                        if (buildBean.mCallback != 0) {
                            buildBean.dismiss();
                            Modularization.getModuleInterfaceBase().runOnGLThread(buildBean.mCallback, object.toString());
                            StringBuilder phoneString = new StringBuilder();
                            for (int i=0; i<shareDataList.size(); i++){
                                if (i != shareDataList.size() - 1){
                                    phoneString.append(shareDataList.get(i).getPhone());
                                    phoneString.append(";");
                                }else {
                                    phoneString.append(shareDataList.get(i).getPhone());
                                }
                            }
                            String shareUrl = buildBean.getShareContactsDialogBean().getShareUrl();
                            Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
                            sendIntent.setData(Uri.parse("smsto:" + phoneString));
                            sendIntent.putExtra("sms_body", shareUrl);
                            CommonUtil.getActivity().startActivity(sendIntent);

                        }
                    } else {
                        System.out.println("position=1=="+"没有选择");
                        ToastUtil.showDynamicToast(JJActivityManager.getInstance().getCurrentActivity(),"{\"jsonPath\":\"img/720/dialog/native_toast.json\",\"Gravity\":2,\"textView\":\"请点击姓名选择一个好友\"}");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JJLog.i("share", "shareBtn, json = " + object.toString());
            });
            Button choose_name1 = view.findViewById(R.id.choose_name1);
            Button choose_name2 = view.findViewById(R.id.choose_name2);
            Button choose_name3 = view.findViewById(R.id.choose_name3);

            GridView gridView = view.findViewById(R.id.gview);
            ContactsListAdapter contactsListAdapter = new ContactsListAdapter(shareContactsDialogBean, contactsDataList, buildBean.mContext);
            gridView.setAdapter(contactsListAdapter);
            // Grid taps go to onContactsItemClick, which toggles the tapped contact and redraws
            // the three name buttons from shareDataList.
            gridView.setOnItemClickListener((parent, view1, position, id) ->
                    onContactsItemClick(shareDataList, contactsDataList, choose_name1, choose_name2, choose_name3, contactsListAdapter, parent, view1, position, id));
            if (shareContactsDialogBean.getNameBgPath() != null){
                choose_name1.setBackground(ToolUtils.getDrawable(buildBean.mContext, buildBean.mResDir, shareContactsDialogBean.getNameBgPath()));
                choose_name2.setBackground(ToolUtils.getDrawable(buildBean.mContext, buildBean.mResDir, shareContactsDialogBean.getNameBgPath()));
                choose_name3.setBackground(ToolUtils.getDrawable(buildBean.mContext, buildBean.mResDir, shareContactsDialogBean.getNameBgPath()));
            }
            // Each name button's tag is the index into contactsDataList stored by
            // onContactsItemClick. A tap unmarks that contact, removes the first selected entry
            // with the same id, hides this button and redraws the grid. The other name buttons
            // keep their slots until the next grid tap redraws them.
            choose_name1.setOnClickListener(v -> {
                System.out.println("onClick=1=="+"");
                choose_name1.setVisibility(View.GONE);
                ContactsData testData1 = contactsDataList.get((int)v.getTag());
                testData1.setChoose(false);
                for (int i=0;i<shareDataList.size();i++){
                    if (shareDataList.get(i).getId() == contactsDataList.get((int)v.getTag()).getId()){
                        shareDataList.remove(i);
                        break;
                    }
                }
                contactsListAdapter.notifyDataSetChanged();
                System.out.println("shareDataListbp=1=="+shareDataList);
            });
            // Same removal as the first name button, for the second slot.
            choose_name2.setOnClickListener(v -> {
                System.out.println("onClick=2=="+"");
                choose_name2.setVisibility(View.GONE);
                ContactsData testData2 = contactsDataList.get((int)v.getTag());
                testData2.setChoose(false);
                for (int i=0;i<shareDataList.size();i++){
                    if (shareDataList.get(i).getId() == contactsDataList.get((int)v.getTag()).getId()){
                        shareDataList.remove(i);
                        break;
                    }
                }
                contactsListAdapter.notifyDataSetChanged();
                System.out.println("shareDataListbp=1=="+shareDataList);
            });
            // Same removal as the first name button, for the third slot.
            choose_name3.setOnClickListener(v -> {
                System.out.println("onClick=3=="+"");
                choose_name3.setVisibility(View.GONE);
                ContactsData testData3 = contactsDataList.get((int)v.getTag());
                testData3.setChoose(false);
                for (int i=0;i<shareDataList.size();i++){
                    if (shareDataList.get(i).getId() == contactsDataList.get((int)v.getTag()).getId()){
                        shareDataList.remove(i);
                        break;
                    }
                }
                contactsListAdapter.notifyDataSetChanged();
                System.out.println("shareDataListbp=1=="+shareDataList);
            });
            buildBean.mDialog = new JJDialogBase(buildBean.mContext, view, false, buildBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buildBean;
    }

    /**
     * 联系人网格的点击：选中/取消选中（最多三位）并刷新三个已选名字按钮
     */
    static void onContactsItemClick(ArrayList<ContactsData> shareDataList, ArrayList<ContactsData> contactsDataList, Button choose_name1, Button choose_name2, Button choose_name3, ContactsListAdapter contactsListAdapter, AdapterView<?> parent, View view1, int position, long id) {
        System.out.println("position=1=="+position);
        Boolean flag = false;
        // Contacts are matched by getId. When the tapped contact is already selected, it is
        // unmarked and removed, and flag records the deselection so it is not added back below.
        for (int j=0;j<shareDataList.size();j++){
            if (shareDataList.get(j).getId() == contactsDataList.get(position).getId()){
                contactsDataList.get(position).setChoose(false);
                shareDataList.remove(j);
                flag = true;
                break;
            }
        }
        // The limit is checked after any removal. With three selected, tapping a new contact shows
        // the toast and changes nothing. Tapping one of the three first drops the count to two, so
        // the branch below runs and deselection still works at the limit.
        if (shareDataList.size()>2){
            System.out.println("position=1=="+"超过三个了");
            ToastUtil.showDynamicToast(JJActivityManager.getInstance().getCurrentActivity(),"{\"jsonPath\":\"img/720/dialog/native_toast.json\",\"Gravity\":2,\"textView\":\"只能选3位\"}");
        }else {
            // Only a contact that was not just deselected is marked and appended, so selection
            // order is tap order.
            if (!flag){
                contactsDataList.get(position).setChoose(true);
                shareDataList.add(contactsDataList.get(position));
            }
            // All three name buttons are hidden and then re-shown one per selected contact, in
            // order. Each button's tag is the contact's position in contactsDataList, or 0 if no
            // id matches. Names longer than four characters are cut to their first four.
            choose_name1.setVisibility(View.GONE);
            choose_name2.setVisibility(View.GONE);
            choose_name3.setVisibility(View.GONE);

            for (int j=0;j<shareDataList.size();j++){
                int index = 0;
                for (int i=0;i<contactsDataList.size();i++){
                    if (shareDataList.get(j).getId() == contactsDataList.get(i).getId()){
                        index = i;
                        break;
                    }
                }
                // The first selected contact goes to slot one, the second to slot two, and every
                // later index to slot three. The check above keeps the selection at three or
                // fewer.
                if (j==0){
                    choose_name1.setTag(index);
                    choose_name1.setVisibility(View.VISIBLE);
                    choose_name1.setText(shareDataList.get(j).getName().length() >4 ?shareDataList.get(j).getName().substring(0,4):shareDataList.get(j).getName());
                }else if (j==1){
                    choose_name2.setTag(index);
                    choose_name2.setVisibility(View.VISIBLE);
                    choose_name2.setText(shareDataList.get(j).getName().length() >4 ?shareDataList.get(j).getName().substring(0,4):shareDataList.get(j).getName());
                }else {
                    choose_name3.setTag(index);
                    choose_name3.setVisibility(View.VISIBLE);
                    choose_name3.setText(shareDataList.get(j).getName().length() >4 ?shareDataList.get(j).getName().substring(0,4):shareDataList.get(j).getName());
                }
            }
            contactsListAdapter.notifyDataSetChanged();
        }
        System.out.println("shareDataListbp=1=="+shareDataList);
    }


    /*
    创建动态View，从json文件中读取配置并创建
    note：逗号不能出现在对象的最后一个参数后面
     */
    private BuildBean buildDynamicDialog(final BuildBean buildBean) {
        // mJsonData must be a JSON object whose jsonPath names an asset file holding the view
        // description. Without jsonPath nothing is built and mDialog is left as it was.
        try {
            JSONObject jsonObject = new JSONObject(buildBean.mJsonData); // 配置所在路径
            if (jsonObject.has("jsonPath")) {
                String jsonPathStr = jsonObject.getString("jsonPath");
                View view = null;
                JSONObject resultObject = null;
                try {
                    // readFile returns an empty or partial string on a read error, and parsing
                    // then throws JSONException. In that case resultObject stays null, the error
                    // is logged, and the dialog is constructed with a null view.
                    String jsonStr = readFile(jsonPathStr, buildBean.mContext);
                    resultObject = new JSONObject(jsonStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (resultObject != null) {
                    // Each clickable view in the generated tree reports the id given to it in the
                    // JSON, mapped back by DynamicView.getXmlId. The click dismisses when
                    // mShouldDismiss is set and posts {"id": ...} when mCallback is not zero.
                    view = DynamicView.createView(buildBean.mContext, resultObject, null, v -> {
                        JSONObject object = new JSONObject();
                        try {
                            // 回传json中定义的id
                            object.put("id", DynamicView.getXmlId(v.getId()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        JJLog.i("share", "shareBtn, json = " + object.toString());
                        if (buildBean.mShouldDismiss) {
                            buildBean.dismiss();
                        }
                        if (buildBean.mCallback != 0) {
                            Modularization.getModuleInterfaceBase().runOnGLThread(buildBean.mCallback, object.toString());
                        }
                    });
                    // The generated root fills the dialog window in both directions.
                    view.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.MATCH_PARENT));
                    if (jsonObject.has("textView")) {
                        jsonObject.getString("textView");
                    }

                } else {
                    Log.e("Json2View", "Could not load valid json file");
                }
                buildBean.mDialog = new JJDialogBase(buildBean.mContext, view, false, buildBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buildBean;
    }

    /**
     * Builds one award cell: a label background, name, icon, count, a hidden bubble with
     * description text, and a button that toggles the bubble. Index i ties the cell to its handler
     * in mBubbleHandler.
     */
    private View getAwardItem(final BuildBean buildBean, AwardDialogBean awardDialogBean, final int i, Drawable bubbleBg) {
        View awardItem = View.inflate(buildBean.mContext, R.layout.award_item_layout, null);

        final AwardItem awardData = awardDialogBean.getAwardItem(i);

        ImageView imageView = awardItem.findViewById(R.id.award_bg);
        Drawable labelBg = ToolUtils.getDrawable(buildBean.mContext, buildBean.mResDir, awardData.getLabelBgPath());
        // Bounds and view size both come from the item's background size in design units, each
        // converted with getDimens.
        labelBg.setBounds(0, 0, ToolUtils.getDimens(awardData.getBgWidth()), ToolUtils.getDimens(awardData.getBgHeight()));
        imageView.setBackground(labelBg);
        setViewSize(imageView, awardData.getBgWidth(), awardData.getBgHeight());

        TextView name = awardItem.findViewById(R.id.award_name);
        name.setTypeface(buildBean.getTypeface());
        name.setText(awardData.getName());

        ImageView awardIcon = awardItem.findViewById(R.id.award_icon);
        Drawable icon = ToolUtils.getDrawable(buildBean.mContext, buildBean.mResDir, awardData.getIconPath());
        int iconWidth = awardDialogBean.getIconWidth();
        int iconHeight = awardDialogBean.getIconHeight();
        icon.setBounds(0, 0, ToolUtils.getDimens(iconWidth), ToolUtils.getDimens(iconHeight));
        awardIcon.setBackground(icon);
        setViewSize(awardIcon, iconWidth, iconHeight);

        RelativeLayout awardCount = awardItem.findViewById(R.id.award_count);
        // The count view is scaled to half size in both directions. Scaling changes only how it is
        // drawn, not the space it takes in the layout.
        LinearLayout numView = new NumView(buildBean.mContext, awardData.getCount());
        numView.setScaleX(0.50F);
        numView.setScaleY(0.50F);
        awardCount.addView(numView);

        final ImageView awardBubble = awardItem.findViewById(R.id.award_bubble);
        awardBubble.setBackground(bubbleBg);

        setViewSize(awardBubble, awardDialogBean.getBubbleWidth(), awardDialogBean.getBubbleHeight());
        final TextView awardDesc = awardItem.findViewById(R.id.award_desc);
        // The description box is 24 design units narrower and 4 shorter than the bubble. A 200 by
        // 60 bubble gives a 176 by 56 text area before conversion.
        setViewSize(awardDesc, awardDialogBean.getBubbleWidth() - 24, awardDialogBean.getBubbleHeight() - 4);

        awardDesc.setText(awardData.getDesc());
        awardDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, ToolUtils.getDimens(20));
        // Multi-line descriptions are aligned to the start and centred vertically. Other
        // descriptions keep the layout's gravity.
        if (awardData.isMultiline()) {
            awardDesc.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        }

        Button bt = awardItem.findViewById(R.id.award_btn);
        // Taps are ignored while canShowBubble is false. Otherwise a Handler is created for this
        // index on first use, bound to the looper of the thread handling the click, and the bubble
        // toggles according to the item's isBubbleShow flag.
        bt.setOnClickListener(v -> {
            //不可显示气泡时，点击无效
            boolean bubbleTouchable = awardData.canShowBubble();
            if (!bubbleTouchable) {
                return;
            }

            if (mBubbleHandler.get(i) == null) {
                Handler handler = new Handler();
                mBubbleHandler.put(i, handler);
            }
            if (awardData.isBubbleShow()) {
                hideBubbleView(awardBubble, awardDesc, awardData, i);
            } else {
                showBubbleView(awardBubble, awardDesc, awardData, i);
            }
        });

        return awardItem;
    }

    /*
    隐藏气泡，并清除该项的延时隐藏任务
     */
    private void hideBubbleView(final ImageView bubble, final TextView bubbleText, final AwardItem awardItem, final int i) {
        // Hiding clears every pending message of this item's handler, including its own 5-second
        // auto-hide. Other items' timers keep running.
        bubble.setVisibility(View.INVISIBLE);
        bubbleText.setVisibility(View.INVISIBLE);
        awardItem.setBubbleShow(false);

        // 只清理本条
        if (mBubbleHandler.get(i) != null) {
            mBubbleHandler.get(i).removeCallbacksAndMessages(null);
        }
    }

    /*
    显示气泡，5秒后自动隐藏
     */
    private void showBubbleView(final ImageView bubble, final TextView bubbleText, final AwardItem awardItem, final int i) {
        bubble.setVisibility(View.VISIBLE);
        bubbleText.setVisibility(View.VISIBLE);
        awardItem.setBubbleShow(true);

        // Showing posts a hide after 5000 ms. Because the tap handler creates the Handler before
        // calling this, the null check only matters when the map has been cleared in between. A
        // manual hide before then cancels the timer.
        if (mBubbleHandler.get(i) != null) {
            mBubbleHandler.get(i).postDelayed(() -> hideBubbleView(bubble, bubbleText, awardItem, i), 5000);
        }
    }

    /**
     * Sizes are design units converted with getDimens. Typeface, text size and colour are applied
     * only when text is non-null. The pressed image is shown on touch-down and the normal image is
     * reloaded on touch-up. The touch listener returns false so the click listener still receives
     * the tap.
     */
    private void setAwardButton(final BuildBean buildBean, final AwardDialogBean awardDialogBean, final Button button, final String normalPath, final String pressPath, CharSequence text, int width, int height, View.OnClickListener onClickListener) {
        button.setBackground(ToolUtils.getDrawable(buildBean.mContext, buildBean.mResDir, normalPath));
        if (text != null) {
            button.setTypeface(buildBean.getTypeface());
            button.setText(text);
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, awardDialogBean.getBtnSize());
            button.setTextColor(awardDialogBean.getBtnColor());
        }
        ViewGroup.LayoutParams layoutParams = button.getLayoutParams();
        layoutParams.width = ToolUtils.getDimens(width);
        layoutParams.height = ToolUtils.getDimens(height);
        button.setLayoutParams(layoutParams);
        button.setOnTouchListener((v, event) -> {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    button.setBackground(ToolUtils.getDrawable(buildBean.mContext, buildBean.mResDir, pressPath));
                }
                break;
                case MotionEvent.ACTION_UP: {
                    button.setBackground(ToolUtils.getDrawable(buildBean.mContext, buildBean.mResDir, normalPath));
                }
            }
            return false;
        });
        button.setOnClickListener(onClickListener);
    }

    /**
     * Reads a text file from the app's assets and joins its lines with no separator. Any error is
     * swallowed, so the caller gets whatever was read before the failure, possibly an empty
     * string. Because the line breaks are dropped, a JSON file still parses as long as no token
     * spans two lines.
     */
    private String readFile(String fileName, Context context) {
        StringBuilder result = new StringBuilder();
        InputStream is = null;
        InputStreamReader sr = null;
        BufferedReader br = null;
        try {
            is = context.getResources().getAssets().open(fileName);
            sr = new InputStreamReader(is);
            br = new BufferedReader(sr);
            String line;
            while ((line = br.readLine()) != null) {
                result.append(line);
            }
        } catch (Exception e) {
            e.getMessage();
        } finally {
            // All three readers are closed inside one try, so an exception while closing one skips
            // the remaining closes.
            try {
                if (sr != null) {
                    sr.close();
                }
                if (is != null) {
                    is.close();
                }
                if (br != null) {
                    br.close();
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }

        return result.toString();
    }

    /**
     * Width and height are design units converted with getDimens. The view must already have
     * LayoutParams, as views inflated into a parent do.
     */
    private void setViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = ToolUtils.getDimens(width);
        layoutParams.height = ToolUtils.getDimens(height);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Draws numStr one character at a time as images inside mRLNum, each bottom-aligned at the
     * current x. x starts at posX, which is already in pixels, and grows by dp_49, also in pixels,
     * after each image. The return value is the x just past the last image. Each image is 30 by 50
     * design units, or 30 by 44 when isBonus is set; both shown callers pass false.
     */
    private int showNumLayerAndGetPosX(final BuildBean buildBean, final String numStr, final String goodNumPath, RelativeLayout mRLNum,
                                   int posX, int dp_49, boolean isBonus) {
        JJLog.i( "chargedialog", "num str =" + numStr + ", path = "+goodNumPath);
        int moneyIconW = 30;
        int moneyIconH = 50;
        if (isBonus){
            moneyIconW = 30;
            moneyIconH = 44;
        }

        int numLen = numStr.length();
        for(int i=1; i<=numLen; i++){
            // Each character of the string becomes part of a file name, not only digits. For
            // example, path "num" with "25" loads num_2.png at posX and num_5.png at posX+dp_49,
            // then returns posX+2*dp_49.
            String numFileName = String.format("%s_%s.png",goodNumPath, numStr.substring(i-1, i));
            JJLog.i( "chargebuildable", "imgPath = "+numFileName);
            Drawable numIconPath = ToolUtils.getDrawable(buildBean.mContext, buildBean.getChargeDialogBean().getResDir(), numFileName);
            ImageView numIV = new ImageView(buildBean.mContext);
            RelativeLayout.LayoutParams moneyLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            moneyLP.width = ToolUtils.getDimens(moneyIconW);
            moneyLP.height = ToolUtils.getDimens(moneyIconH);
            moneyLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            moneyLP.leftMargin = posX;
            moneyLP.bottomMargin = 0;
            numIV.setScaleType(ImageView.ScaleType.FIT_XY);
            numIV.setLayoutParams( moneyLP );
            numIV.setBackground(numIconPath);
            mRLNum.addView(numIV);
            posX = posX + dp_49;
        }
        return posX;
    }

    /**
     * 刷新图片对话框，目前没有可刷新的内容。
     */
    private void refreshImageDialog(BuildBean bean) {
    }

}

/*
 * Exposes the views of feedback_layout as typed fields and carries three bindable variables: a
 * FeedbackViewModel, a click proxy and a touch listener from FeedbackActivity. The class is
 * abstract, so instances come from the static inflate and bind methods, and the setters are
 * implemented by the subclass returned there. The getters read the public fields directly. Each
 * overload without a binding component passes DataBindingUtil's default component to its
 * deprecated counterpart, which calls ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * the feedback_layout resource id.
 */
package cn.jj.module_feedback.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.jj.module_feedback.FeedbackActivity;
import cn.jj.module_feedback.FeedbackViewModel;
import cn.jj.module_feedback.R;

public abstract class FeedbackLayoutBinding extends ViewDataBinding {

  @NonNull
  public final EditText fbEdit;

  @NonNull
  public final Button fbImg1;

  @NonNull
  public final Button fbImg2;

  @NonNull
  public final Button fbImg3;

  @NonNull
  public final Button fbImg4;

  @NonNull
  public final TextView fbQuick1;

  @NonNull
  public final TextView fbQuick2;

  @NonNull
  public final TextView fbQuick3;

  @NonNull
  public final LinearLayout fbQuickLl;

  @NonNull
  public final Button fbRecordBtn;

  @NonNull
  public final TextView fbRecordText1;

  @NonNull
  public final TextView fbRecordText2;

  @NonNull
  public final ImageView fbReturnBtn;

  @NonNull
  public final TextView fbReturnText;

  @NonNull
  public final TextView fbTitle;

  @NonNull
  public final LinearLayout fbTopLl;

  @NonNull
  public final Button handupBtn;

  /**
   * Bindable variables. Their getters return the field as is, so each one is null until a value
   * has been stored.
   */
  @Bindable
  public FeedbackViewModel mVm;

  @Bindable
  public FeedbackActivity.ClickProxy mClick;

  @Bindable
  public FeedbackActivity.TouchListener mTouch;

  /**
   * Hands the binding component, root view and local field count to ViewDataBinding, then stores
   * each layout view in its matching field.
   */
  public FeedbackLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText fbEdit, Button fbImg1, Button fbImg2, Button fbImg3, Button fbImg4,
      TextView fbQuick1, TextView fbQuick2, TextView fbQuick3, LinearLayout fbQuickLl,
      Button fbRecordBtn, TextView fbRecordText1, TextView fbRecordText2, ImageView fbReturnBtn,
      TextView fbReturnText, TextView fbTitle, LinearLayout fbTopLl, Button handupBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fbEdit = fbEdit;
    this.fbImg1 = fbImg1;
    this.fbImg2 = fbImg2;
    this.fbImg3 = fbImg3;
    this.fbImg4 = fbImg4;
    this.fbQuick1 = fbQuick1;
    this.fbQuick2 = fbQuick2;
    this.fbQuick3 = fbQuick3;
    this.fbQuickLl = fbQuickLl;
    this.fbRecordBtn = fbRecordBtn;
    this.fbRecordText1 = fbRecordText1;
    this.fbRecordText2 = fbRecordText2;
    this.fbReturnBtn = fbReturnBtn;
    this.fbReturnText = fbReturnText;
    this.fbTitle = fbTitle;
    this.fbTopLl = fbTopLl;
    this.handupBtn = handupBtn;
  }

  public abstract void setVm(@Nullable FeedbackViewModel vm);

  @Nullable
  public FeedbackViewModel getVm() {
    return mVm;
  }

  public abstract void setClick(@Nullable FeedbackActivity.ClickProxy click);

  @Nullable
  public FeedbackActivity.ClickProxy getClick() {
    return mClick;
  }

  public abstract void setTouch(@Nullable FeedbackActivity.TouchListener touch);

  @Nullable
  public FeedbackActivity.TouchListener getTouch() {
    return mTouch;
  }

  /**
   * Inflates feedback_layout with no parent and without attaching it, using the default binding
   * component.
   */
  @NonNull
  public static FeedbackLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FeedbackLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (FeedbackLayoutBinding)ViewDataBinding.inflateInternal(inflater, cn.jj.module_feedback.R.layout.feedback_layout, null, false, bindingComponent);
  }

  /**
   * When attachToRoot is true, the inflated layout is added to root; root itself may be null.
   */
  @NonNull
  public static FeedbackLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FeedbackLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    return (FeedbackLayoutBinding)ViewDataBinding.inflateInternal(inflater, cn.jj.module_feedback.R.layout.feedback_layout, root, attachToRoot, bindingComponent);
  }

  /**
   * Binds a view that is already inflated and must come from feedback_layout; the layout id is
   * passed to ViewDataBinding.bind to select the binding.
   */
  public static FeedbackLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FeedbackLayoutBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (FeedbackLayoutBinding)ViewDataBinding.bind(bindingComponent, view, cn.jj.module_feedback.R.layout.feedback_layout);
  }
}

/*
 * Holds the data-bound state of the feedback screen as observable fields. The constructor fills in
 * the text defaults, some from string resources and others as fixed literals. The background,
 * button drawable, picture and quick-phrase lists and paddingBottom stay null or 0 until set
 * elsewhere.
 */
package cn.jj.module_feedback;

import android.graphics.drawable.Drawable;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.ViewModel;

import cn.jj.common.album.PhotoItem;
import cn.jj.common.utils.CommonUtil;

import java.util.List;

public class FeedbackViewModel extends ViewModel {
    public final ObservableField<String> titleDesc = new ObservableField<>();
    public final ObservableField<String> hintDesc = new ObservableField<>();
    public final ObservableField<String> editDesc = new ObservableField<>();
    public final ObservableField<String> recordDesc = new ObservableField<>();
    public final ObservableField<String> recordText = new ObservableField<>();
    public final ObservableField<String> backDesc = new ObservableField<>();
    public final ObservableField<String> handupDesc = new ObservableField<>();
    public final ObservableField<String> bg = new ObservableField<>();
    public final ObservableField<Drawable> btnBg = new ObservableField<>();
    public final ObservableField<List<PhotoItem>> picList = new ObservableField<>();
    public final ObservableField<List<String>> quickList = new ObservableField<>();
    public final ObservableBoolean showKeyword = new ObservableBoolean();
    public final ObservableBoolean isFinish = new ObservableBoolean();
    public final ObservableInt paddingBottom = new ObservableInt();

    /**
     * Starts in the not-finished state with the keyword area shown and the edit text empty. The
     * back, submit and record labels are literals rather than resources.
     */
    public FeedbackViewModel() {
        isFinish.set(false);
        showKeyword.set(true);
        titleDesc.set(CommonUtil.getContext().getString(R.string.fb_question));
        hintDesc.set(CommonUtil.getContext().getString(R.string.fb_default_edit));
        recordDesc.set(CommonUtil.getContext().getString(R.string.fb_record_prompt));
        editDesc.set("");
        backDesc.set("问题反馈");
        handupDesc.set("提    交");
        recordText.set("开始记录");
    }

}

/*
 * Connects one feedback screen's views to a FeedbackViewModel, a touch listener and a click proxy,
 * and keeps them in step through a single dirty-bit word. Setters and observable-field callbacks
 * only set bits in mDirtyFlags and ask for a rebind; executeBindings later takes and clears those
 * bits under the instance lock, re-reads just the affected view-model fields and pushes them into
 * the views. Each of the twelve observable fields has a bit (0x1 to 0x800), the three variables
 * have 0x1000, 0x2000 and 0x4000, and 0x8000 means rebind everything. Text typed into the edit
 * field flows back into vm.editDesc, and taps on the ten clickable views arrive at
 * _internalCallbackOnClick by numeric source id.
 */
package cn.jj.module_feedback.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.jj.module_feedback.BR;

/**
 * Acting as the Listener for every click wrapper below lets one method route all ten click sources
 * by their id.
 */
public class FeedbackLayoutBindingImpl extends FeedbackLayoutBinding implements cn.jj.module_feedback.generated.callback.OnClickListener.Listener {

    /**
     * No included sub-layouts, so mapBindings gets null here.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views found by resource id rather than by binding tag, mapped to their slot in the bindings
     * array.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The view with id fb_top_ll goes into slot 17, the last of the 18 slots that mapBindings
        // fills.
        sViewsWithIds.put(cn.jj.module_feedback.R.id.fb_top_ll, 17);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;
    /**
     * Ten click wrappers, each tied to this object with a fixed source id: 1 to 3 for the
     * quick-phrase buttons, 4 to 7 for the four images, 8 for the record button, 9 for the return
     * button and 10 for the handup button.
     */
    @Nullable
    public final android.view.View.OnClickListener mCallback6;
    @Nullable
    public final android.view.View.OnClickListener mCallback2;
    @Nullable
    public final android.view.View.OnClickListener mCallback9;
    @Nullable
    public final android.view.View.OnClickListener mCallback5;
    @Nullable
    public final android.view.View.OnClickListener mCallback1;
    @Nullable
    public final android.view.View.OnClickListener mCallback8;
    @Nullable
    public final android.view.View.OnClickListener mCallback4;
    @Nullable
    public final android.view.View.OnClickListener mCallback10;
    @Nullable
    public final android.view.View.OnClickListener mCallback7;
    @Nullable
    public final android.view.View.OnClickListener mCallback3;
    // Inverse Binding Event Handlers
    public androidx.databinding.InverseBindingListener fbEditandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Fires on each text change in fbEdit and copies the current text into vm.editDesc; for
        // example typing "abc" sets editDesc to "abc", which marks bit 0x4 through onFieldChange
        // and triggers a later setText on the same view.
        @Override
        public void onChange() {
            // Inverse of vm.editDesc.get()
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(fbEdit);
            // Reads mVm once into a local so both null checks and the write use the same view
            // model, even if setVm runs meanwhile.
            cn.jj.module_feedback.FeedbackViewModel vm = mVm;
            // With no view model or no editDesc field the typed text is simply not stored.
            if (vm != null) {
                androidx.databinding.ObservableField<java.lang.String> vmEditDesc = vm.editDesc;
                if (vmEditDesc != null) {
                    vmEditDesc.set(callbackArg_0);
                }
            }
        }
    };

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Lets mapBindings walk the inflated tree and fill an 18-slot array, then hands that array to
     * the main constructor.
     */
    public FeedbackLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    public FeedbackLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 12 is the number of observable fields this binding listens to, matching localFieldId
        // 0 to 11 in onFieldChange; the casts fix which array slot each named view comes from, so
        // slot order must match the layout.
        super(bindingComponent, root, 12
            , (android.widget.EditText) bindings[2]
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.Button) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.Button) bindings[15]
            );
        // Clears the tag on each view that took part in tag-based lookup, so the views' tags are
        // free for other uses once mapping is done.
        this.fbEdit.setTag(null);
        this.fbImg1.setTag(null);
        this.fbImg2.setTag(null);
        this.fbImg3.setTag(null);
        this.fbImg4.setTag(null);
        this.fbQuick1.setTag(null);
        this.fbQuick2.setTag(null);
        this.fbQuick3.setTag(null);
        this.fbQuickLl.setTag(null);
        this.fbRecordBtn.setTag(null);
        this.fbRecordText1.setTag(null);
        this.fbRecordText2.setTag(null);
        this.fbReturnBtn.setTag(null);
        this.fbReturnText.setTag(null);
        this.fbTitle.setTag(null);
        this.handupBtn.setTag(null);
        // Slot 0 is the root LinearLayout, which receives the background and touch listener
        // bindings.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Marks the root view so the binding can later be found from it.
        setRootTag(root);
        // listeners
        mCallback6 = new cn.jj.module_feedback.generated.callback.OnClickListener(this, 6);
        // Wrappers are built once here and reused; executeBindings only attaches them during a
        // full rebind.
        mCallback2 = new cn.jj.module_feedback.generated.callback.OnClickListener(this, 2);
        mCallback9 = new cn.jj.module_feedback.generated.callback.OnClickListener(this, 9);
        mCallback5 = new cn.jj.module_feedback.generated.callback.OnClickListener(this, 5);
        mCallback1 = new cn.jj.module_feedback.generated.callback.OnClickListener(this, 1);
        mCallback8 = new cn.jj.module_feedback.generated.callback.OnClickListener(this, 8);
        mCallback4 = new cn.jj.module_feedback.generated.callback.OnClickListener(this, 4);
        mCallback10 = new cn.jj.module_feedback.generated.callback.OnClickListener(this, 10);
        mCallback7 = new cn.jj.module_feedback.generated.callback.OnClickListener(this, 7);
        mCallback3 = new cn.jj.module_feedback.generated.callback.OnClickListener(this, 3);
        // Replaces the all-ones starting value with the full-rebind bit and schedules the first
        // executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x8000 lies inside every mask tested in executeBindings
                // (for example 0x8000 & 0x9001 is nonzero), so this one bit forces every view to
                // be recomputed and any older bits add nothing.
                mDirtyFlags = 0x8000L;
        }
        requestRebind();
    }

    /**
     * True while any bit is still set, that is, while some change has not yet reached the views.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps a BR id to the matching typed setter; returns false for ids this layout does not
     * declare, and a value of the wrong type fails at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((cn.jj.module_feedback.FeedbackViewModel) variable);
        }
        else if (BR.touch == variableId) {
            setTouch((cn.jj.module_feedback.FeedbackActivity.TouchListener) variable);
        }
        else if (BR.click == variableId) {
            setClick((cn.jj.module_feedback.FeedbackActivity.ClickProxy) variable);
        }
        else {
            // Unknown ids leave all state unchanged.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the view model, then sets bit 0x1000, which is part of every view-model mask, so the
     * next pass re-reads all twelve fields from the new object and re-registers their listeners.
     */
    @Override
    public void setVm(@Nullable cn.jj.module_feedback.FeedbackViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }
    /**
     * Bit 0x2000 is checked only by the 0xa000 mask, so a new touch listener reapplies just the
     * root view's touch binding.
     */
    @Override
    public void setTouch(@Nullable cn.jj.module_feedback.FeedbackActivity.TouchListener Touch) {
        this.mTouch = Touch;
        synchronized(this) {
            mDirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(BR.touch);
        super.requestRebind();
    }
    /**
     * The click proxy is read from mClick when a click happens, so no step in executeBindings is
     * keyed to bit 0x4000; it still counts as a pending binding until the next pass clears it.
     */
    @Override
    public void setClick(@Nullable cn.jj.module_feedback.FeedbackActivity.ClickProxy Click) {
        this.mClick = Click;
        synchronized(this) {
            mDirtyFlags |= 0x4000L;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }

    /**
     * Called when a registered observable reports a change; localFieldId is the id given to
     * updateRegistration, so 0 is quickList, 1 paddingBottom and so on up to 11 for titleDesc.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true tells the base class the change matters and a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeVmQuickList((androidx.databinding.ObservableField<java.util.List<java.lang.String>>) object, fieldId);
            case 1 :
                return onChangeVmPaddingBottom((androidx.databinding.ObservableInt) object, fieldId);
            case 2 :
                return onChangeVmEditDesc((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeVmPicList((androidx.databinding.ObservableField<java.util.List<cn.jj.common.album.PhotoItem>>) object, fieldId);
            case 4 :
                return onChangeVmBackDesc((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeVmBtnBg((androidx.databinding.ObservableField<android.graphics.drawable.Drawable>) object, fieldId);
            case 6 :
                return onChangeVmRecordDesc((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeVmBg((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeVmRecordText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeVmHandupDesc((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeVmHintDesc((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 11 :
                return onChangeVmTitleDesc((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        // Ids outside 0 to 11 never mark anything dirty.
        return false;
    }
    /**
     * Only a whole-value change (BR._all, which ObservableField.set reports) marks the field
     * dirty; any other property id is ignored and returns false.
     */
    private boolean onChangeVmQuickList(androidx.databinding.ObservableField<java.util.List<java.lang.String>> VmQuickList, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x1 drives both the three quick-phrase texts and the visibility of their
                    // container.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule as above for each remaining field, each with its own bit: 0x2 paddingBottom, 0x4
     * editDesc, 0x8 picList, 0x10 backDesc, 0x20 btnBg, 0x40 recordDesc, 0x80 bg, 0x100
     * recordText, 0x200 handupDesc, 0x400 hintDesc, 0x800 titleDesc.
     */
    private boolean onChangeVmPaddingBottom(androidx.databinding.ObservableInt VmPaddingBottom, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmEditDesc(androidx.databinding.ObservableField<java.lang.String> VmEditDesc, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmPicList(androidx.databinding.ObservableField<java.util.List<cn.jj.common.album.PhotoItem>> VmPicList, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmBackDesc(androidx.databinding.ObservableField<java.lang.String> VmBackDesc, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmBtnBg(androidx.databinding.ObservableField<android.graphics.drawable.Drawable> VmBtnBg, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmRecordDesc(androidx.databinding.ObservableField<java.lang.String> VmRecordDesc, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmBg(androidx.databinding.ObservableField<java.lang.String> VmBg, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmRecordText(androidx.databinding.ObservableField<java.lang.String> VmRecordText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmHandupDesc(androidx.databinding.ObservableField<java.lang.String> VmHandupDesc, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmHintDesc(androidx.databinding.ObservableField<java.lang.String> VmHintDesc, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmTitleDesc(androidx.databinding.ObservableField<java.lang.String> VmTitleDesc, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * Applies all pending changes to the views in one pass, touching only the views whose bits are
     * set.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags under the lock means any change arriving during this pass
        // sets fresh bits and leads to another pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every value starts as null, 0 or false, so a missing view model or field clears the
        // matching view instead of leaving stale content.
        java.util.List<java.lang.String> vmQuickList = null;
        int vmQuickListSize = 0;
        java.lang.String vmQuickListGet2 = null;
        java.lang.String vmQuickListGet1 = null;
        cn.jj.module_feedback.FeedbackViewModel vm = mVm;
        java.lang.String vmBackDescGet = null;
        boolean vmQuickListSizeInt0VmQuickListSizeInt0J = false;
        cn.jj.module_feedback.FeedbackActivity.TouchListener touch = mTouch;
        java.lang.String vmRecordTextGet = null;
        int vmPaddingBottomGet = 0;
        java.lang.String vmTitleDescGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmHintDesc = null;
        androidx.databinding.ObservableField<java.lang.String> vmEditDesc = null;
        androidx.databinding.ObservableField<java.util.List<cn.jj.common.album.PhotoItem>> vmPicList = null;
        java.util.List<cn.jj.common.album.PhotoItem> vmPicListGet4 = null;
        androidx.databinding.ObservableField<java.util.List<java.lang.String>> vmQuickList1 = null;
        java.lang.String vmHandupDescGet = null;
        androidx.databinding.ObservableInt vmPaddingBottom = null;
        cn.jj.common.album.PhotoItem vmPicListGet3 = null;
        androidx.databinding.ObservableField<java.lang.String> vmBackDesc = null;
        java.lang.String vmBgGet = null;
        androidx.databinding.ObservableField<android.graphics.drawable.Drawable> vmBtnBg = null;
        java.lang.String vmRecordDescGet = null;
        android.graphics.drawable.Drawable vmBtnBgGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmBg = null;
        androidx.databinding.ObservableField<java.lang.String> vmRecordDesc = null;
        androidx.databinding.ObservableField<java.lang.String> vmHandupDesc = null;
        java.lang.String vmEditDescGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmTitleDesc = null;
        androidx.databinding.ObservableField<java.lang.String> vmRecordText = null;
        boolean vmQuickListSizeInt0VmQuickListSize = false;
        cn.jj.common.album.PhotoItem vmPicListGet2 = null;
        java.lang.String vmHintDescGet = null;
        java.lang.String vmQuickListGet3 = null;
        cn.jj.common.album.PhotoItem vmPicListGet1 = null;
        cn.jj.common.album.PhotoItem vmPicListGet0 = null;

        // 0x9fff covers the twelve field bits, the view-model bit and the full-rebind bit; a pass
        // caused only by touch (0x2000) or click (0x4000) skips all view-model reads.
        if ((dirtyFlags & 0x9fffL) != 0) {


            // Each mask is the field's own bit plus 0x1000 and 0x8000, so a field is re-read when
            // it changed, when the view model was replaced, or on a full rebind.
            if ((dirtyFlags & 0x9001L) != 0) {
                    // read vm.quickList
                    vmQuickList1 = null;
                // A null view model leaves the observable null, which also drops the old
                // registration below.
                if (vm != null) {
                    // read vm.quickList
                    vmQuickList1 = vm.quickList;
                }
                // Points listener slot 0 at the current quickList observable, detaching from any
                // earlier one, so later changes to it reach onFieldChange with id 0.
                updateRegistration(0, vmQuickList1);


                // A null observable or a null stored list keeps size 0, which hides the
                // quick-phrase container.
                if (vmQuickList1 != null) {
                    // read vm.quickList.get()
                    vmQuickList = vmQuickList1.get();
                }
                if((dirtyFlags & 0x9001L) != 0) {
                    if(vmQuickList != null) {
                        // read vm.quickList.size()
                        vmQuickListSize = vmQuickList.size();
                            // getFromList gives null past the end of the list, so fewer than
                            // three phrases leave the last keys empty.
                            // read vm.quickList[1]
                            vmQuickListGet2 = getFromList(vmQuickList, 1);
                            // read vm.quickList[0]
                            vmQuickListGet1 = getFromList(vmQuickList, 0);
                            // read vm.quickList[2]
                            vmQuickListGet3 = getFromList(vmQuickList, 2);
                    }
                    // For example a list of two phrases gives size 2, so the flag is true and the
                    // container is shown with the third button's text left empty.
                    vmQuickListSizeInt0VmQuickListSize = (vmQuickListSize) > (0);
                        // read (vm.quickList.size()) > (0) ? true : false
                        vmQuickListSizeInt0VmQuickListSizeInt0J = ((vmQuickListSizeInt0VmQuickListSize) ? (true) : (false));
                }
            }
            // Same read pattern for the remaining fields: pick the observable from the view model,
            // register it in its slot, then read its value if present.
            if ((dirtyFlags & 0x9002L) != 0) {

                    // read vm.paddingBottom
                    vmPaddingBottom = null;
                if (vm != null) {
                    // read vm.paddingBottom
                    vmPaddingBottom = vm.paddingBottom;
                }
                updateRegistration(1, vmPaddingBottom);


                if (vmPaddingBottom != null) {
                    // read vm.paddingBottom.get()
                    vmPaddingBottomGet = vmPaddingBottom.get();
                }
            }
            if ((dirtyFlags & 0x9004L) != 0) {

                    // read vm.editDesc
                    vmEditDesc = null;
                if (vm != null) {
                    // read vm.editDesc
                    vmEditDesc = vm.editDesc;
                }
                updateRegistration(2, vmEditDesc);


                if (vmEditDesc != null) {
                    // read vm.editDesc.get()
                    vmEditDescGet = vmEditDesc.get();
                }
            }
            if ((dirtyFlags & 0x9008L) != 0) {

                    // read vm.picList
                    vmPicList = null;
                if (vm != null) {
                    // read vm.picList
                    vmPicList = vm.picList;
                }
                updateRegistration(3, vmPicList);


                if (vmPicList != null) {
                    // read vm.picList.get()
                    vmPicListGet4 = vmPicList.get();
                }

                if((dirtyFlags & 0x9008L) != 0) {
                    if(vmPicListGet4 != null) {
                            // read vm.picList.get().get(3)
                            vmPicListGet3 = vmPicListGet4.get(3);
                            // read vm.picList.get().get(2)
                            vmPicListGet2 = vmPicListGet4.get(2);
                            // read vm.picList.get().get(1)
                            vmPicListGet1 = vmPicListGet4.get(1);
                            // read vm.picList.get().get(0)
                            vmPicListGet0 = vmPicListGet4.get(0);
                    }
                }
            }
            if ((dirtyFlags & 0x9010L) != 0) {

                    // read vm.backDesc
                    vmBackDesc = null;
                if (vm != null) {
                    // read vm.backDesc
                    vmBackDesc = vm.backDesc;
                }
                updateRegistration(4, vmBackDesc);


                if (vmBackDesc != null) {
                    // read vm.backDesc.get()
                    vmBackDescGet = vmBackDesc.get();
                }
            }
            if ((dirtyFlags & 0x9020L) != 0) {

                    // read vm.btnBg
                    vmBtnBg = null;
                if (vm != null) {
                    // read vm.btnBg
                    vmBtnBg = vm.btnBg;
                }
                updateRegistration(5, vmBtnBg);


                if (vmBtnBg != null) {
                    // read vm.btnBg.get()
                    vmBtnBgGet = vmBtnBg.get();
                }
            }
            if ((dirtyFlags & 0x9040L) != 0) {

                    // read vm.recordDesc
                    vmRecordDesc = null;
                if (vm != null) {
                    // read vm.recordDesc
                    vmRecordDesc = vm.recordDesc;
                }
                updateRegistration(6, vmRecordDesc);


                if (vmRecordDesc != null) {
                    // read vm.recordDesc.get()
                    vmRecordDescGet = vmRecordDesc.get();
                }
            }
            if ((dirtyFlags & 0x9080L) != 0) {

                    // read vm.bg
                    vmBg = null;
                if (vm != null) {
                    // read vm.bg
                    vmBg = vm.bg;
                }
                updateRegistration(7, vmBg);


                if (vmBg != null) {
                    // read vm.bg.get()
                    vmBgGet = vmBg.get();
                }
            }
            if ((dirtyFlags & 0x9100L) != 0) {

                    // read vm.recordText
                    vmRecordText = null;
                if (vm != null) {
                    // read vm.recordText
                    vmRecordText = vm.recordText;
                }
                updateRegistration(8, vmRecordText);


                if (vmRecordText != null) {
                    // read vm.recordText.get()
                    vmRecordTextGet = vmRecordText.get();
                }
            }
            if ((dirtyFlags & 0x9200L) != 0) {

                    // read vm.handupDesc
                    vmHandupDesc = null;
                if (vm != null) {
                    // read vm.handupDesc
                    vmHandupDesc = vm.handupDesc;
                }
                updateRegistration(9, vmHandupDesc);


                if (vmHandupDesc != null) {
                    // read vm.handupDesc.get()
                    vmHandupDescGet = vmHandupDesc.get();
                }
            }
            if ((dirtyFlags & 0x9400L) != 0) {

                    // read vm.hintDesc
                    vmHintDesc = null;
                if (vm != null) {
                    // read vm.hintDesc
                    vmHintDesc = vm.hintDesc;
                }
                updateRegistration(10, vmHintDesc);


                if (vmHintDesc != null) {
                    // read vm.hintDesc.get()
                    vmHintDescGet = vmHintDesc.get();
                }
            }
            if ((dirtyFlags & 0x9800L) != 0) {

                    // read vm.titleDesc
                    vmTitleDesc = null;
                if (vm != null) {
                    // read vm.titleDesc
                    vmTitleDesc = vm.titleDesc;
                }
                updateRegistration(11, vmTitleDesc);


                if (vmTitleDesc != null) {
                    // read vm.titleDesc.get()
                    vmTitleDescGet = vmTitleDesc.get();
                }
            }
        }
        // Each apply step below repeats its read mask, so a view is written only when the value it
        // depends on was recomputed in this pass.
        if ((dirtyFlags & 0x9400L) != 0) {

            this.fbEdit.setHint(vmHintDescGet);
        }
        if ((dirtyFlags & 0x9004L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fbEdit, vmEditDescGet);
        }
        // paddingBottom defaults to 0 when the view model or field is missing.
        if ((dirtyFlags & 0x9002L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setPaddingBottom(this.fbEdit, vmPaddingBottomGet);
        }
        // Listeners do not depend on data, so they are attached only on a full rebind, such as the
        // first pass after construction.
        if ((dirtyFlags & 0x8000L) != 0) {

            // Hooks the inverse listener into fbEdit so user edits flow back to vm.editDesc; the
            // other three text callbacks are left unset.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.fbEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, fbEditandroidTextAttrChanged);
            // The four images all share the pic action in _internalCallbackOnClick, though each
            // has its own source id.
            this.fbImg1.setOnClickListener(mCallback4);
            this.fbImg2.setOnClickListener(mCallback5);
            this.fbImg3.setOnClickListener(mCallback6);
            this.fbImg4.setOnClickListener(mCallback7);
            // The three quick buttons all use source ids that pass the tapped view to quickKey.
            this.fbQuick1.setOnClickListener(mCallback1);
            this.fbQuick2.setOnClickListener(mCallback2);
            this.fbQuick3.setOnClickListener(mCallback3);
            this.fbRecordBtn.setOnClickListener(mCallback8);
            this.fbReturnBtn.setOnClickListener(mCallback9);
            this.handupBtn.setOnClickListener(mCallback10);
        }
        // Image slots 1 to 4 show picList items 0 to 3 in order.
        if ((dirtyFlags & 0x9008L) != 0) {

            cn.jj.module_feedback.FeedbackBindingAdapter.setPhoto(this.fbImg1, vmPicListGet0);
            cn.jj.module_feedback.FeedbackBindingAdapter.setPhoto(this.fbImg2, vmPicListGet1);
            cn.jj.module_feedback.FeedbackBindingAdapter.setPhoto(this.fbImg3, vmPicListGet2);
            cn.jj.module_feedback.FeedbackBindingAdapter.setPhoto(this.fbImg4, vmPicListGet3);
        }
        // Button texts come from phrases 0, 1 and 2; the boolean computed above decides whether
        // the container is visible.
        if ((dirtyFlags & 0x9001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fbQuick1, vmQuickListGet1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fbQuick2, vmQuickListGet2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fbQuick3, vmQuickListGet3);
            cn.jj.module_feedback.FeedbackBindingAdapter.setVisible(this.fbQuickLl, vmQuickListSizeInt0VmQuickListSizeInt0J);
        }
        if ((dirtyFlags & 0x9040L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fbRecordText1, vmRecordDescGet);
        }
        if ((dirtyFlags & 0x9100L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fbRecordText2, vmRecordTextGet);
        }
        if ((dirtyFlags & 0x9010L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fbReturnText, vmBackDescGet);
        }
        if ((dirtyFlags & 0x9800L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fbTitle, vmTitleDescGet);
        }
        if ((dirtyFlags & 0x9020L) != 0) {

            // The handup button's background drawable and its text have separate bits (0x20 and
            // 0x200), so either can change without reapplying the other.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.handupBtn, vmBtnBgGet);
        }
        if ((dirtyFlags & 0x9200L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.handupBtn, vmHandupDescGet);
        }
        // Bit 0x80 drives the root view's background from vm.bg.
        if ((dirtyFlags & 0x9080L) != 0) {

            cn.jj.module_feedback.FeedbackBindingAdapter.setBg(this.mboundView0, vmBgGet);
        }
        // 0xa000 is the touch bit plus full rebind, so the root's touch listener is reapplied on
        // setTouch or invalidateAll, including with null.
        if ((dirtyFlags & 0xa000L) != 0) {
                // read FeedbackBindingAdapter.setTouchListener(mboundView0, touch)
                cn.jj.module_feedback.FeedbackBindingAdapter.setTouchListener(this.mboundView0, touch);
        }
    }
    /**
     * Receives every click from the ten wrappers, with sourceId saying which view was tapped; the
     * proxy is read at click time, so a later setClick takes effect at once.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        boolean vmNotNull = false;
        cn.jj.module_feedback.FeedbackActivity.ClickProxy click = mClick;
        // Despite its name this flag holds whether the click proxy is non-null; with no proxy
        // every click is ignored.
        vmNotNull = (click) != (null);
        switch(sourceId) {
            // Ids 1 to 3 are the quick-phrase buttons; passing the tapped view lets one quickKey
            // method tell them apart.
            case 1: {
                if (vmNotNull) {

                    click.quickKey(callbackArg_0);
                }
                break;
            }
            case 2: {
                if (vmNotNull) {

                    click.quickKey(callbackArg_0);
                }
                break;
            }
            case 3: {
                if (vmNotNull) {

                    click.quickKey(callbackArg_0);
                }
                break;
            }
            // Ids 4 to 7 are the four image views; pic receives no argument, so it cannot tell
            // from this call which image was tapped.
            case 4: {
                if (vmNotNull) {

                    click.pic();
                }
                break;
            }
            case 5: {
                if (vmNotNull) {

                    click.pic();
                }
                break;
            }
            case 6: {
                if (vmNotNull) {

                    click.pic();
                }
                break;
            }
            case 7: {
                if (vmNotNull) {

                    click.pic();
                }
                break;
            }
            // Id 8 is the record button.
            case 8: {
                if (vmNotNull) {

                    click.record();
                }
                break;
            }
            // Id 9 is the return button.
            case 9: {
                if (vmNotNull) {

                    click.back();
                }
                break;
            }
            // Id 10 is the handup button; any id outside 1 to 10 falls through the switch and does
            // nothing.
            case 10: {
                if (vmNotNull) {

                    click.handup();
                }
                break;
            }
        }
    }
}

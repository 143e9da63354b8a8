/*
 * Binds an exchange-targets settings screen to a ModelExchangeConfiguration. The constructor
 * places the inflated views into a 27-slot array. setConfig and setConfigHandler store their
 * variables and mark bits in mDirtyFlags, and executeBindings later reads those bits to refresh
 * only the affected radio groups and visibilities. Property notifications from the observed config
 * arrive through onFieldChange, which turns each field id into dirty bits. Checks in three radio
 * groups come back through _internalCallbackOnCheckedChanged and are forwarded to the handler with
 * the current config, while the included toolbar and throbber bindings are invalidated, given the
 * lifecycle owner and executed alongside this one.
 */
package com.teldatia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.RadioGroupBindingAdapter;

import com.teldatia.R;

/**
 * Implements the Listener interface so the three OnCheckedChangeListener wrappers built in the
 * constructor can call back into _internalCallbackOnCheckedChanged with their source ids 1 to 3.
 */
public class ExchangeTargetsBindingImpl extends ExchangeTargetsBinding implements com.teldatia.generated.callback.OnCheckedChangeListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The layout has 27 binding slots; each setIncludes call names the parent slot that holds
        // an included layout and the slot its binding occupies.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(27);
        // The throbber layout sits directly in the root view (slot 0), and its binding goes to
        // slot 12.
        sIncludes.setIncludes(0, 
            new String[] {"binding_throbber"},
            new int[] {12},
            new int[] {com.teldatia.R.layout.binding_throbber});
        // The toolbar layout sits inside slot 1, the view exposed as topLayout, and its binding
        // goes to slot 11.
        sIncludes.setIncludes(1, 
            new String[] {"binding_toolbar"},
            new int[] {11},
            new int[] {com.teldatia.R.layout.binding_toolbar});
        // Views that have an id but no binding expression are mapped from their resource id to
        // slots 13 to 26, so mapBindings can place them in the array handed to the super
        // constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.content_frame, 13);
        sViewsWithIds.put(R.id.main_layout, 14);
        sViewsWithIds.put(R.id.enable_exchange_targets_yes, 15);
        sViewsWithIds.put(R.id.enable_exchange_targets_no, 16);
        sViewsWithIds.put(R.id.allow_half_increments_yes, 17);
        sViewsWithIds.put(R.id.allow_half_increments_no, 18);
        sViewsWithIds.put(R.id.use_min_max_yes, 19);
        sViewsWithIds.put(R.id.use_min_max_no, 20);
        sViewsWithIds.put(R.id.target_type_meal, 21);
        sViewsWithIds.put(R.id.target_type_daily, 22);
        sViewsWithIds.put(R.id.recycler_view, 23);
        sViewsWithIds.put(R.id.target_total, 24);
        sViewsWithIds.put(R.id.meal_exchange_view, 25);
        sViewsWithIds.put(R.id.navBar, 26);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Shown only while the config is disabled; takes configDisabledVisibility.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView10;
    /**
     * Radio group whose checked button follows isEnabled() and which reports checks as source id
     * 1.
     */
    @NonNull
    private final info.hoang8f.android.segmented.SegmentedGroup mboundView2;
    /**
     * mboundView3, mboundView5 and mboundView7 all take configEnabledVisibility, so they appear
     * together only while isEnabled() is true.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    @NonNull
    private final android.widget.LinearLayout mboundView5;
    /**
     * Radio group whose checked button follows isUseRange() and which reports checks as source id
     * 2.
     */
    @NonNull
    private final info.hoang8f.android.segmented.SegmentedGroup mboundView6;
    @NonNull
    private final android.widget.LinearLayout mboundView7;
    /**
     * Target-type radio group: target_type_daily is checked when isTypeDailyGoal() is true and
     * target_type_meal otherwise; it reports checks as source id 3.
     */
    @NonNull
    private final android.widget.RadioGroup mboundView8;
    /**
     * Visible only when the config is enabled, uses a range and has a daily-goal type, as computed
     * in configDailyGoalVisibility.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView9;
    // listeners
    private final android.widget.RadioGroup.OnCheckedChangeListener mCallback25;
    private final android.widget.RadioGroup.OnCheckedChangeListener mCallback26;
    private final android.widget.RadioGroup.OnCheckedChangeListener mCallback27;

    /**
     * mapBindings walks the root view and fills a 27-element array using sIncludes and
     * sViewsWithIds; the private constructor then unpacks that array.
     */
    public ExchangeTargetsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private ExchangeTargetsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable local field ids, matching the three cases handled in
        // onFieldChange: 0 for the config, 1 for the toolbar binding and 2 for the throbber
        // binding.
        super(bindingComponent, root, 3
            , (android.widget.RadioButton) bindings[18]
            , (info.hoang8f.android.segmented.SegmentedGroup) bindings[4]
            , (android.widget.RadioButton) bindings[17]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.RadioButton) bindings[16]
            , (android.widget.RadioButton) bindings[15]
            , (android.widget.LinearLayout) bindings[14]
            , (com.teldatia.exchangetargets.MealExchangeView) bindings[25]
            , (com.teldatia.navbar.NavBar) bindings[26]
            , (androidx.recyclerview.widget.RecyclerView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.RadioButton) bindings[22]
            , (android.widget.RadioButton) bindings[21]
            , (com.teldatia.databinding.BindingThrobberBinding) bindings[12]
            , (com.teldatia.databinding.BindingToolbarBinding) bindings[11]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.RadioButton) bindings[20]
            , (android.widget.RadioButton) bindings[19]
            );
        // Clearing each bound view's tag removes the marker that mapBindings used to locate it.
        this.allowHalfIncrementsSegmented.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.LinearLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView2 = (info.hoang8f.android.segmented.SegmentedGroup) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (info.hoang8f.android.segmented.SegmentedGroup) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.RadioGroup) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.LinearLayout) bindings[9];
        this.mboundView9.setTag(null);
        setContainedBinding(this.throbberLayout);
        setContainedBinding(this.toolbarLayout);
        this.topLayout.setTag(null);
        // Tags the root with this binding so the binding can be retrieved from the view.
        setRootTag(root);
        // listeners
        mCallback25 = new com.teldatia.generated.callback.OnCheckedChangeListener(this, 1);
        // The integer is the source id passed back to _internalCallbackOnCheckedChanged: 1 for
        // mCallback25, 2 here and 3 for mCallback27.
        mCallback26 = new com.teldatia.generated.callback.OnCheckedChangeListener(this, 2);
        mCallback27 = new com.teldatia.generated.callback.OnCheckedChangeListener(this, 3);
        // Sets bit 0x100, so the first executeBindings pass fills every view and attaches the
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing: 0x100 is part of every top-level mask that
                // executeBindings tests, so this bit alone forces a full refresh.
                mDirtyFlags = 0x100L;
        }
        toolbarLayout.invalidateAll();
        throbberLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work if this binding has any dirty bit or if either included binding has
        // pending bindings.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbarLayout.hasPendingBindings()) {
            return true;
        }
        if (throbberLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Variable id 2 is the config and id 3 is the handler; any other id changes nothing and
        // returns false. A value of the wrong type fails with ClassCastException at the cast.
        boolean variableSet = true;
        if (2 == variableId) {
            setConfig((com.teldatia.jsonmapped.ModelExchangeConfiguration) variable);
        }
        else if (3 == variableId) {
            setConfigHandler((com.teldatia.exchangetargets.ExchangeConfigHandlers) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setConfig(@Nullable com.teldatia.jsonmapped.ModelExchangeConfiguration Config) {
        // Observes the new config as local field 0, so its property changes reach onFieldChange;
        // bit 0x1 then refreshes every config-driven binding.
        updateRegistration(0, Config);
        this.mConfig = Config;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setConfigHandler(@Nullable com.teldatia.exchangetargets.ExchangeConfigHandlers ConfigHandler) {
        this.mConfigHandler = ConfigHandler;
        synchronized(this) {
            // Bit 0x8 is never tested in executeBindings, because the handler is read only when a
            // radio group reports a check, so a new handler needs no view update.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included bindings receive the same lifecycle owner as this binding.
        toolbarLayout.setLifecycleOwner(lifecycleOwner);
        throbberLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by local field id. Returning false means no dirty bit was marked for that
        // change.
        switch (localFieldId) {
            case 0 :
                return onChangeConfig((com.teldatia.jsonmapped.ModelExchangeConfiguration) object, fieldId);
            case 1 :
                return onChangeToolbarLayout((com.teldatia.databinding.BindingToolbarBinding) object, fieldId);
            case 2 :
                return onChangeThrobberLayout((com.teldatia.databinding.BindingThrobberBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeConfig(com.teldatia.jsonmapped.ModelExchangeConfiguration Config, int fieldId) {
        // Field id 0 stands for all properties, so it marks bit 0x1, the same as a newly set
        // config.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x90L;
            }
            return true;
        }
        else if (fieldId == 22) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 21) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // Any other config field affects no binding on this screen.
        return false;
    }
    private boolean onChangeToolbarLayout(com.teldatia.databinding.BindingToolbarBinding ToolbarLayout, int fieldId) {
        // Bits 0x2 and 0x4 are only recorded; the included binding itself refreshes through
        // executeBindingsOn at the end of each pass.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeThrobberLayout(com.teldatia.databinding.BindingThrobberBinding ThrobberLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags in one locked step, so bits marked while views are being
        // updated are kept for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so the whole pass works with a single config reference.
        com.teldatia.jsonmapped.ModelExchangeConfiguration config = mConfig;
        // These defaults apply when config is null: the enable and range groups check their "no"
        // buttons, the target-type group checks meal, the enabled-only views are GONE,
        // mboundView10 is VISIBLE and mboundView9 is GONE.
        boolean configUseRange = false;
        int configUseRangeButton = 0;
        boolean configEnabled = false;
        int configEnabledVisibility = 0;
        int configEnabledButton = 0;
        int configDisabledVisibility = 0;
        boolean configAllowHalfIncrements = false;
        int configAllowHalfIncrementsButton = 0;
        boolean configTypeDailyGoal = false;
        int configTypeDailyGoalButton = 0;
        boolean configEnabledUseRange = false;
        boolean configEnabledUseRangeTypeDailyGoal = false;
        int configDailyGoalVisibility = 0;

        // bits above 0x100 record which branch of each conditional expression was taken
        if ((dirtyFlags & 0x1f1L) != 0) {


            // Mask 0x121 matches a replaced config, a change to field 22 or a full refresh.
            if ((dirtyFlags & 0x121L) != 0) {

                    if (config != null) {
                        configUseRange = config.isUseRange();
                    }
                if((dirtyFlags & 0x121L) != 0) {
                    if(configUseRange) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
                configUseRangeButton = ((configUseRange) ? (R.id.use_min_max_yes) : (R.id.use_min_max_no));
            }
            if ((dirtyFlags & 0x111L) != 0) {

                    if (config != null) {
                        configEnabled = config.isEnabled();
                    }
                if((dirtyFlags & 0x111L) != 0) {
                    if(configEnabled) {
                            dirtyFlags |= 0x40000L;
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                            dirtyFlags |= 0x800000L;
                    }
                }
                // Example: isEnabled() true gives VISIBLE and enable_exchange_targets_yes; false
                // gives GONE and enable_exchange_targets_no.
                configEnabledVisibility = ((configEnabled) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                configEnabledButton = ((configEnabled) ? (R.id.enable_exchange_targets_yes) : (R.id.enable_exchange_targets_no));
            }
            // isEnabled() is read again because this block can run on bit 0x40 or 0x80 alone. In
            // that case the 0x111 block above was skipped, and configEnabled would still hold its
            // default false.
            if ((dirtyFlags & 0x1e1L) != 0) {

                        if (config != null) {
                            configEnabled = config.isEnabled();
                        }
                        if((dirtyFlags & 0x1e1L) != 0) {
                            if(configEnabled) {
                                    dirtyFlags |= 0x1000L;
                            }
                            else {
                                    dirtyFlags |= 0x800L;
                            }
                        }

                        if((dirtyFlags & 0x181L) != 0) {
                            if(configEnabled) {
                                    dirtyFlags |= 0x400000L;
                            }
                            else {
                                    dirtyFlags |= 0x200000L;
                            }
                        }
                        if((dirtyFlags & 0x181L) != 0) {
                            // VISIBLE when isEnabled() is false, the opposite of
                            // configEnabledVisibility. It is recomputed under mask 0x181 so that
                            // mboundView10 can update on bit 0x80 alone.
                            configDisabledVisibility = ((configEnabled) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                        }
            }
            // allowHalfIncrements is read as a plain field, and only bit 0x1 or 0x100 selects this
            // block, so a notification about one specific field never refreshes this group.
            if ((dirtyFlags & 0x101L) != 0) {

                    if (config != null) {
                        configAllowHalfIncrements = config.allowHalfIncrements;
                    }
                if((dirtyFlags & 0x101L) != 0) {
                    if(configAllowHalfIncrements) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }
                configAllowHalfIncrementsButton = ((configAllowHalfIncrements) ? (R.id.allow_half_increments_yes) : (R.id.allow_half_increments_no));
            }
            if ((dirtyFlags & 0x141L) != 0) {

                    if (config != null) {
                        configTypeDailyGoal = config.isTypeDailyGoal();
                    }
                if((dirtyFlags & 0x141L) != 0) {
                    if(configTypeDailyGoal) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }
                configTypeDailyGoalButton = ((configTypeDailyGoal) ? (R.id.target_type_daily) : (R.id.target_type_meal));
            }
        }
        // Bit 0x1000 is set when isEnabled() was true in the daily-goal block. isUseRange() is
        // then needed even if the 0x121 block was skipped, for example when only field 21 changed.
        if ((dirtyFlags & 0x1000L) != 0) {

                if (config != null) {
                    configUseRange = config.isUseRange();
                }
            if ((dirtyFlags & 0x121L) != 0) {
                if(configUseRange) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
        }
        if ((dirtyFlags & 0x1e1L) != 0) {

                // Equal to configEnabled && configUseRange.
                configEnabledUseRange = ((configEnabled) ? (configUseRange) : (false));
            if((dirtyFlags & 0x1e1L) != 0) {
                if(configEnabledUseRange) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
        }
        // Bit 0x400 is set just above when the config is enabled and uses a range; only then is
        // isTypeDailyGoal() needed, again possibly without the 0x141 block having run.
        if ((dirtyFlags & 0x400L) != 0) {

                if (config != null) {
                    configTypeDailyGoal = config.isTypeDailyGoal();
                }
            if ((dirtyFlags & 0x141L) != 0) {
                if(configTypeDailyGoal) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
        }
        if ((dirtyFlags & 0x1e1L) != 0) {

                configEnabledUseRangeTypeDailyGoal = ((configEnabledUseRange) ? (configTypeDailyGoal) : (false));
            if((dirtyFlags & 0x1e1L) != 0) {
                if(configEnabledUseRangeTypeDailyGoal) {
                        dirtyFlags |= 0x4000000L;
                }
                else {
                        dirtyFlags |= 0x2000000L;
                }
            }
                // Example: enabled, range on and daily goal gives VISIBLE; if any of the three is
                // false, or config is null, the result is GONE.
                configDailyGoalVisibility = ((configEnabledUseRangeTypeDailyGoal) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // View updates run only after every value is computed, and each is guarded by the mask of
        // the values it uses.
        if ((dirtyFlags & 0x101L) != 0) {

            RadioGroupBindingAdapter.setCheckedButton(this.allowHalfIncrementsSegmented, configAllowHalfIncrementsButton);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            this.mboundView10.setVisibility(configDisabledVisibility);
        }
        if ((dirtyFlags & 0x111L) != 0) {

            RadioGroupBindingAdapter.setCheckedButton(this.mboundView2, configEnabledButton);
            this.mboundView3.setVisibility(configEnabledVisibility);
            this.mboundView5.setVisibility(configEnabledVisibility);
            this.mboundView7.setVisibility(configEnabledVisibility);
        }
        // Listeners are attached only on a full refresh, which the constructor triggers through
        // invalidateAll; they stay in place across later partial passes. No InverseBindingListener
        // is given, so checks are not written back into config by this binding.
        if ((dirtyFlags & 0x100L) != 0) {

            RadioGroupBindingAdapter.setListeners(this.mboundView2, mCallback25, (androidx.databinding.InverseBindingListener)null);
            RadioGroupBindingAdapter.setListeners(this.mboundView6, mCallback26, (androidx.databinding.InverseBindingListener)null);
            RadioGroupBindingAdapter.setListeners(this.mboundView8, mCallback27, (androidx.databinding.InverseBindingListener)null);
        }
        if ((dirtyFlags & 0x121L) != 0) {

            RadioGroupBindingAdapter.setCheckedButton(this.mboundView6, configUseRangeButton);
        }
        if ((dirtyFlags & 0x141L) != 0) {

            RadioGroupBindingAdapter.setCheckedButton(this.mboundView8, configTypeDailyGoalButton);
        }

        if ((dirtyFlags & 0x1e1L) != 0) {

            this.mboundView9.setVisibility(configDailyGoalVisibility);
        }
        // Both included bindings are executed on every pass, whatever bits were dirty.
        executeBindingsOn(toolbarLayout);
        executeBindingsOn(throbberLayout);
    }
    /**
     * Each of the three cases passes the group, the checked button id and the current config to
     * configHandler.onCheckChanged, and does nothing when no handler is set. Source ids other than
     * 1 to 3 are ignored.
     */
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId , android.widget.RadioGroup callbackArg_0, int callbackArg_1) {
        switch(sourceId) {
            case 1: {
                com.teldatia.exchangetargets.ExchangeConfigHandlers configHandler = mConfigHandler;
                // Both fields are read at call time, so the most recently set handler and config
                // are used; config may be null here.
                com.teldatia.jsonmapped.ModelExchangeConfiguration config = mConfig;
                // configHandler != null
                boolean configHandlerJavaLangObjectNull = false;



                configHandlerJavaLangObjectNull = (configHandler) != (null);
                if (configHandlerJavaLangObjectNull) {




                    configHandler.onCheckChanged(callbackArg_0, callbackArg_1, config);
                }
                break;
            }
            case 2: {
                com.teldatia.exchangetargets.ExchangeConfigHandlers configHandler = mConfigHandler;
                com.teldatia.jsonmapped.ModelExchangeConfiguration config = mConfig;
                // configHandler != null
                boolean configHandlerJavaLangObjectNull = false;



                configHandlerJavaLangObjectNull = (configHandler) != (null);
                if (configHandlerJavaLangObjectNull) {




                    configHandler.onCheckChanged(callbackArg_0, callbackArg_1, config);
                }
                break;
            }
            case 3: {
                com.teldatia.exchangetargets.ExchangeConfigHandlers configHandler = mConfigHandler;
                com.teldatia.jsonmapped.ModelExchangeConfiguration config = mConfig;
                // configHandler != null
                boolean configHandlerJavaLangObjectNull = false;



                configHandlerJavaLangObjectNull = (configHandler) != (null);
                if (configHandlerJavaLangObjectNull) {




                    configHandler.onCheckChanged(callbackArg_0, callbackArg_1, config);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

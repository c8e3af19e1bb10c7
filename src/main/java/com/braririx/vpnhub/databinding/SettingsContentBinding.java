/*
 * Binds the settings layout to a FavoritesFragment presenter and a NativeAdModel. Four row
 * containers get click listeners with ids 1 to 4, and onClick sends each id to one presenter
 * method: privacy, support, rate, invite. The ad model is handed to BindingAdapters.bindNativeAd
 * for the footer view. Setters mark dirty bits and request a rebind, and executeBindings takes and
 * clears the bits and refreshes only what they cover.
 */
package com.braririx.vpnhub.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.braririx.vpnhub.R;
import com.braririx.vpnhub.binding.BindingAdapters;
import com.braririx.vpnhub.ads.NativeAdModel;
import com.braririx.vpnhub.binding.callback.BindingClickListener;
import com.braririx.vpnhub.screens.favorites.FavoritesFragment;

public class SettingsContentBinding extends SettingsBinding implements BindingClickListener.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIdsMap;
    static {
        includedLayouts = null;
        viewIdsMap = new SparseIntArray();
        // The four untagged text views are looked up by id into slots 6 to 9 of the ten-slot array
        // from mapBindings.
        viewIdsMap.put(R.id.tvPrivacy, 6);
        viewIdsMap.put(R.id.tvSupport, 7);
        viewIdsMap.put(R.id.tvRate, 8);
        viewIdsMap.put(R.id.tvInvite, 9);
    }
    private final LinearLayout rootLayout;
    private final ConstraintLayout settingsPrivacy;
    private final ConstraintLayout settingsSupport;
    private final ConstraintLayout settingsRate;
    private final RelativeLayout settingsFooter;
    private final View.OnClickListener onThirdClick;
    private final View.OnClickListener onFourthClick;
    private final ConstraintLayout settingsInvite;
    private final View.OnClickListener onFirstClick;
    private final View.OnClickListener onSecondClick;


    private long dirtyFlags = -1L;


    public SettingsContentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includedLayouts, viewIdsMap));
    }
    private SettingsContentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the parameter order tvInvite, tvPrivacy, tvRate, tvSupport, so they
        // run 9, 6, 8, 7 rather than ascending.
        super(bindingComponent, root, 0
                , (TextView) bindings[9]
                , (TextView) bindings[6]
                , (TextView) bindings[8]
                , (TextView) bindings[7]
        );
        // Tagged views fill slots 0 to 5: the root, the four row containers and the footer that
        // hosts the native ad.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.settingsPrivacy = (ConstraintLayout) bindings[1];
        this.settingsPrivacy.setTag(null);
        this.settingsSupport = (ConstraintLayout) bindings[2];
        this.settingsSupport.setTag(null);
        this.settingsRate = (ConstraintLayout) bindings[3];
        this.settingsRate.setTag(null);
        this.settingsInvite = (ConstraintLayout) bindings[4];
        this.settingsInvite.setTag(null);
        this.settingsFooter = (RelativeLayout) bindings[5];
        this.settingsFooter.setTag(null);

        setRootTag(root);

        // Ids pair with rows in executeBindings: 1 privacy, 2 support, 3 rate, 4 invite. The order
        // in which the listeners are created here does not matter.
        this.onThirdClick = new BindingClickListener(this, 3);
        this.onFourthClick = new BindingClickListener(this, 4);
        this.onFirstClick = new BindingClickListener(this, 1);
        this.onSecondClick = new BindingClickListener(this, 2);

        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bits: 0x1 presenter, 0x4 view model, 0x8 full rebind.
                dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            return false;
    }

    @Override
    public void setViewModel(NativeAdModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setPresenter(FavoritesFragment presenter) {
        this.presenter = presenter;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    /**
     * Each case reads the presenter at click time and skips the call when it is null, so taps
     * before setPresenter do nothing.
     */
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        switch(sourceId) {
            case 1: {

                FavoritesFragment _presenter = this.presenter;

                boolean _presenterJavaLangObjectNull = false;



                _presenterJavaLangObjectNull = (_presenter) != (null);
                if (_presenterJavaLangObjectNull) {




                    _presenter.onPrivacyClick();
                }
                break;
            }
            case 2: {

                FavoritesFragment _presenter = this.presenter;

                boolean _presenterJavaLangObjectNull = false;



                _presenterJavaLangObjectNull = (_presenter) != (null);
                if (_presenterJavaLangObjectNull) {




                    _presenter.onSupportClick();
                }
                break;
            }
            case 3: {

                FavoritesFragment _presenter = this.presenter;

                boolean _presenterJavaLangObjectNull = false;



                _presenterJavaLangObjectNull = (_presenter) != (null);
                if (_presenterJavaLangObjectNull) {




                    _presenter.onRateClick();
                }
                break;
            }
            case 4: {

                FavoritesFragment _presenter = this.presenter;

                boolean _presenterJavaLangObjectNull = false;



                _presenterJavaLangObjectNull = (_presenter) != (null);
                if (_presenterJavaLangObjectNull) {




                    _presenter.onInviteClick();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a setter called mid-bind keeps its bit
        // for the next pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        NativeAdModel viewModel = this.viewModel;

        // Mask 0xc covers the view-model bit 0x4 and the full-rebind bit 0x8. For example,
        // setPresenter alone leaves flags 0x1, and 0x1 & 0xc = 0, so the footer is not rebound and
        // only the next click sees the new presenter.
        long flag_0 = (dirtyFlags & 0xcL);

        // Row listeners are attached only on the full rebind set by invalidateAll and then stay in
        // place.
        if ((dirtyFlags & 0x8L) != 0) {
            this.settingsPrivacy.setOnClickListener(onFirstClick);
            this.settingsSupport.setOnClickListener(onSecondClick);
            this.settingsRate.setOnClickListener(onThirdClick);
            this.settingsInvite.setOnClickListener(onFourthClick);
        }
        if ((flag_0) != 0) {
            // On the first full rebind this runs even if no view model has been set yet, passing
            // null.
            BindingAdapters.bindNativeAd(settingsFooter, viewModel);
        }
    }
}

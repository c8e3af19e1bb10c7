/*
 * Keeps a dirty-bit word that every setter and the observed state LiveData mark, and that
 * executeBindings copies, clears and tests against fixed masks, so a pass recomputes and reapplies
 * only the views a changed value feeds. The constructor casts ten slots from mapBindings into
 * fields and calls invalidateAll, whose full-refresh bit runs every branch once and attaches the
 * five click listeners. Clicks bypass the bits entirely and read handler or item when they arrive.
 */
package com.braririx.vpnhub.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.braririx.vpnhub.R;
import com.braririx.vpnhub.binding.BindingAdapters;
import com.braririx.vpnhub.ads.NativeAdModel;
import com.braririx.vpnhub.binding.callback.BindingClickListener;
import com.braririx.vpnhub.ui.screen_saver.ScreenSaverFragment;
import com.braririx.vpnhub.ui.screen_saver.ScreenSaverViewModel;

/**
 * Binds the screen saver layout. The item state drives the two rows, the playing flag drives the
 * controls and eye icon, and the ad model with playing drives the ad container. Five clicks go to
 * the handler or the item.
 */
public class ScreenSaverPageBindingImpl extends ScreenSaverPageBinding implements BindingClickListener.ClickCallback {


    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIdsMap;
    static {
        includedLayouts = null;
        // Views with these ids fill slots 8 and 9 of the bindings array, after the tagged views in
        // slots 0 to 7. The casts in the private constructor rely on this order.
        viewIdsMap = new SparseIntArray();
        viewIdsMap.put(R.id.ivPreview, 8);
        viewIdsMap.put(R.id.playerView, 9);
    }


    private final ImageView eyeIcon;
    private final LinearLayout firstRow;
    private final LinearLayout secondRow;
    private final RelativeLayout adContainer;
    private final View.OnClickListener onThirdClick;
    private final View.OnClickListener onFirstClick;
    private final Button actionButton;
    private final View.OnClickListener onFifthClick;
    private final View.OnClickListener onSecondClick;
    private final View.OnClickListener onFourthClick;


    /**
     * Dirty bits: 0x1 state value, 0x2 item, 0x4 playing, 0x8 handler, 0x10 ad model, 0x20 full
     * refresh.
     */
    private long dirtyFlags = -1L;

    public ScreenSaverPageBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The size 10 covers slots 0 to 9. A smaller size would break the index reads in the
        // private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includedLayouts, viewIdsMap));
    }
    private ScreenSaverPageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field: the state LiveData, registered in slot 0.
        super(bindingComponent, root, 1
                , (ImageView) bindings[8]
                , (com.google.android.exoplayer2.ui.PlayerView) bindings[9]
                , (RelativeLayout) bindings[0]
                , (RelativeLayout) bindings[1]
                , (View) bindings[2]
        );
        // Slots 3 to 7 are kept here, while slots 0, 1, 2, 8 and 9 went to the base class above.
        this.eyeIcon = (ImageView) bindings[3];
        this.eyeIcon.setTag(null);
        this.firstRow = (LinearLayout) bindings[4];
        this.firstRow.setTag(null);
        this.secondRow = (LinearLayout) bindings[5];
        this.secondRow.setTag(null);
        this.actionButton = (Button) bindings[6];
        this.actionButton.setTag(null);
        this.adContainer = (RelativeLayout) bindings[7];
        this.adContainer.setTag(null);
        // Views held by the base class came from tags too, and are cleared the same way. The
        // id-mapped slots 8 and 9 need no clearing.
        this.playerContainer.setTag(null);
        this.controlsContainer.setTag(null);
        this.overlay.setTag(null);

        // Stores this binding on the root view so the binding can be found from that view.
        setRootTag(root);

        // The id picks the branch in onClick: 1 overlay, 2 eye icon, 3 first row, 4 second row, 5
        // action button.
        this.onThirdClick = new BindingClickListener(this, 3);
        this.onFirstClick = new BindingClickListener(this, 1);
        this.onFifthClick = new BindingClickListener(this, 5);
        this.onSecondClick = new BindingClickListener(this, 2);
        this.onFourthClick = new BindingClickListener(this, 4);

        // The first pass then attaches the listeners and applies every visibility.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending until the next pass clears it, including 0x8, which no
            // pass tests.
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Only field id 0 marks the state bit. Other field ids return false and cause no rebind.
     */
    private boolean onChangeLiveData(androidx.lifecycle.MutableLiveData<Integer> liveData, int fieldId) {
            // Returning true makes ViewDataBinding request a rebind, and that pass sees 0x1 and
            // recomputes the rows.
            if (fieldId == 0) {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is part of every mask in executeBindings (0x23, 0x24, 0x34, 0x30), so this
                // bit alone refreshes everything.
                dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any slot other than 0 falls through and returns false.
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only observed field, and its object is the state LiveData.
                return onChangeLiveData((androidx.lifecycle.MutableLiveData<Integer>) object, fieldId);
        }
        return false;
    }

    @Override
    public void setViewModel(NativeAdModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x10 is in masks 0x34 and 0x30, so the ad container's visibility is recomputed and
            // the ad is bound again.
            dirtyFlags |= 0x10L;
        }
        // Property-change callbacks on this binding learn which variable changed through its id: 1
        // here, 3 for playing, 6 for handler and 9 for item.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setPlaying(java.lang.Boolean playing) {
        this.playing = playing;
        synchronized(this) {
            // 0x4 is in 0x24 and 0x34, so the eye icon, the controls and the ad container's
            // visibility are refreshed, but the ad is not bound again.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setHandler(ScreenSaverFragment handler) {
        this.handler = handler;
        synchronized(this) {
            // No mask in executeBindings contains 0x8, because the handler is only read when a
            // click arrives.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setItem(ScreenSaverViewModel item) {
        this.item = item;
        synchronized(this) {
            // 0x2 is only in 0x23, so a new item re-registers the state observer and redraws the
            // two rows.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // Each branch reads the field at click time, so a later setter takes effect without
        // rebinding. A null target makes the click do nothing.
        switch(sourceId) {
            // Id 1 is the overlay's listener.
            case 1: {

                ScreenSaverFragment _handler = this.handler;

                boolean _handlerJavaLangObjectNull = false;



                _handlerJavaLangObjectNull = (_handler) != (null);
                if (_handlerJavaLangObjectNull) {




                    _handler.launchLiveWallpaper();
                }
                break;
            }
            // Id 2 is the eye icon's listener.
            case 2: {

                ScreenSaverFragment _handler = this.handler;

                boolean _handlerJavaLangObjectNull = false;



                _handlerJavaLangObjectNull = (_handler) != (null);
                if (_handlerJavaLangObjectNull) {




                    _handler.toggleVisibility();
                }
                break;
            }
            // Ids 3 and 4, the first and second rows, both end in consumeClick.
            case 3: {

                ScreenSaverFragment _handler = this.handler;

                boolean _handlerJavaLangObjectNull = false;



                _handlerJavaLangObjectNull = (_handler) != (null);
                if (_handlerJavaLangObjectNull) {




                    _handler.consumeClick();
                }
                break;
            }
            case 4: {

                ScreenSaverFragment _handler = this.handler;

                boolean _handlerJavaLangObjectNull = false;



                _handlerJavaLangObjectNull = (_handler) != (null);
                if (_handlerJavaLangObjectNull) {




                    _handler.consumeClick();
                }
                break;
            }
            // Id 5, the action button, calls the item rather than the handler, so it does nothing
            // while no item is set.
            case 5: {

                ScreenSaverViewModel _item = this.item;

                boolean _itemJavaLangObjectNull = false;



                _itemJavaLangObjectNull = (_item) != (null);
                if (_itemJavaLangObjectNull) {




                    _item.load();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing under the lock means a setter that runs during this pass marks a
        // fresh bit for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Each field is read once, so the pass works on one set of values even if a setter runs
        // during it.
        ScreenSaverViewModel item = this.item;
        java.lang.Boolean playing = this.playing;
        NativeAdModel viewModel = this.viewModel;
        boolean viewModelNotNull = true;
        Drawable eyeDrawable = null;
        // Starts INVISIBLE and is raised to VISIBLE only when showAd is true.
        int adContainerVisibility = View.INVISIBLE;
        int controlsContainerVisibility = 0;
        // 0x23 means the state value changed (0x1), the item was replaced (0x2), or a full refresh
        // (0x20) is pending.
        int secondRowVisibility;
        int firstRowVisibility;

        if ((dirtyFlags & 0x23L) != 0) {
            LiveData stateLiveData;
            if (item != null) {
                stateLiveData = item.getState();
            } else {
                stateLiveData = null;
            }
            // Registering in slot 0 moves observation to the new item's state. With null, no state
            // is observed.
            updateLiveDataRegistration(0, stateLiveData);

            // A missing item, LiveData or value unboxes to 0, which shows the first row and hides
            // the second.
            int state = ViewDataBinding.safeUnbox(stateLiveData != null ? (Integer) stateLiveData.getValue() : null);

            // Example: state 2 makes the second row VISIBLE and the first INVISIBLE. State 3
            // matches neither test, so both rows are INVISIBLE.
            boolean stateIsTwo = state == 2;
            boolean stateIsZero = state == 0;
            // Bits 0x40 and above only record which way a condition went, and no mask in this
            // method tests them.
            if((dirtyFlags & 0x23L) != 0) {
                if(stateIsTwo) {
                    dirtyFlags |= 0x8000L;
                }
                else {
                    dirtyFlags |= 0x4000L;
                }
            }
            if((dirtyFlags & 0x23L) != 0) {
                if(stateIsZero) {
                    dirtyFlags |= 0x80L;
                }
                else {
                    dirtyFlags |= 0x40L;
                }
            }
            // the second row is shown in state 2, the first row in state 0
            secondRowVisibility = stateIsTwo ? View.VISIBLE : View.INVISIBLE;
            firstRowVisibility = stateIsZero ? View.VISIBLE : View.INVISIBLE;
        } else {
            // These zeros are never applied, because the setVisibility block below uses the same
            // 0x23 mask.
            firstRowVisibility = 0;
            secondRowVisibility = 0;
        }

        // 0x34 means playing (0x4), the ad model (0x10), or a full refresh changed.
        if ((dirtyFlags & 0x34L) != 0) {
            // A null playing value counts as false, which hides the controls and the ad container.
            boolean playingValue = ViewDataBinding.safeUnbox(playing);
            // viewModelNotNull starts true and is only cleared here, so it reflects this pass's ad
            // model.
            if (viewModel == null) {
                viewModelNotNull = false;
            }
            if((dirtyFlags & 0x24L) != 0) {
                if(playingValue) {
                    dirtyFlags |= 0x200L;
                    dirtyFlags |= 0x800L;
                }
                else {
                    dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x400L;
                }
            }
            if((dirtyFlags & 0x24L) != 0) {
                // Example: playing true gives ic_eye and VISIBLE controls. False or null gives
                // ic_eye_crossed and INVISIBLE controls.
                eyeDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(eyeIcon.getContext(),
                        playingValue ? R.drawable.ic_eye : R.drawable.ic_eye_crossed);
                controlsContainerVisibility = playingValue ? View.VISIBLE : View.INVISIBLE;
            } else {
                controlsContainerVisibility = 0;
            }
            // the ad container is shown only while playing with an ad model set
            boolean showAd = playingValue & viewModelNotNull;
            if((dirtyFlags & 0x34L) != 0) {
                if(showAd) {
                    dirtyFlags |= 0x2000L;
                }
                else {
                    dirtyFlags |= 0x1000L;
                }
            }
            // Example: playing true with an ad model set gives VISIBLE. If either is missing, the
            // INVISIBLE default stays.
            if (showAd) {
                adContainerVisibility = View.VISIBLE;
            }
        } else {
            // Unused: the matching setVisibility call is guarded by the same 0x34 mask.
            adContainerVisibility = 0;
        }
        // The listeners are final, so attaching them once on a full refresh is enough.
        if ((dirtyFlags & 0x20L) != 0) {
            eyeIcon.setOnClickListener(onSecondClick);
            firstRow.setOnClickListener(onThirdClick);
            secondRow.setOnClickListener(onFourthClick);
            actionButton.setOnClickListener(onFifthClick);
            overlay.setOnClickListener(onFirstClick);
        }
        // The drawable and the controls visibility both come from the 0x24 branch above, so they
        // are applied together.
        if ((dirtyFlags & 0x24L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(eyeIcon, eyeDrawable);
            this.controlsContainer.setVisibility(controlsContainerVisibility);
        }
        // Uses the same mask that computed both row values, so they are never applied before being
        // set.
        if ((dirtyFlags & 0x23L) != 0) {
            this.firstRow.setVisibility(firstRowVisibility);
            this.secondRow.setVisibility(secondRowVisibility);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            this.adContainer.setVisibility(adContainerVisibility);
        }
        // 0x30 means the ad model or a full refresh. A change to playing alone toggles visibility
        // but does not rebind the ad.
        if ((dirtyFlags & 0x30L) != 0) {
            // The ad model is passed even when null, and this runs on the first pass as well.
            BindingAdapters.bindNativeAd(adContainer, viewModel);
        }
    }
}

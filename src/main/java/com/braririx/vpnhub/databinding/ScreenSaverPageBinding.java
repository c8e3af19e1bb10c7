/*
 * Declares the screen saver page's fixed view references and four bound variables for
 * ScreenSaverPageBindingImpl, which owns the setters and the dirty tracking. The subclass reads
 * item for the row state and for the action button's load call, playing for the controls, the eye
 * icon and the ad, viewModel for the ad, and handler only when clicks arrive. Only viewModel,
 * playing, handler and item can change after construction.
 */
package com.braririx.vpnhub.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.braririx.vpnhub.ads.NativeAdModel;
import com.braririx.vpnhub.ui.screen_saver.ScreenSaverFragment;
import com.braririx.vpnhub.ui.screen_saver.ScreenSaverViewModel;

/**
 * Base for the screen saver binding. The view references are fixed at construction. Item, handler,
 * view model and playing are set only through the abstract setters in the subclass.
 */
public abstract class ScreenSaverPageBinding extends ViewDataBinding {
    public final ImageView thumbnailView;
    public final PlayerView playerView;
    public final RelativeLayout playerContainer;
    public final RelativeLayout controlsContainer;
    public final View overlay;

    /**
     * Its state LiveData is what the subclass observes in its single slot. Replacing the item
     * moves that observation to the new item's state.
     */
    protected ScreenSaverViewModel item;
    protected ScreenSaverFragment handler;
    /**
     * Holds the NativeAdModel that the subclass passes to the ad adapter and tests for null when
     * it decides the ad container's visibility.
     */
    protected NativeAdModel viewModel;
    /**
     * Null until setPlaying is called, so callers of getPlaying must handle null.
     */
    protected Boolean playing;

    protected ScreenSaverPageBinding(Object bindingComponent, View root, int localFieldCount, ImageView thumbnailView, PlayerView playerView, RelativeLayout playerContainer, RelativeLayout controlsContainer, View overlay) {
        // localFieldCount sets how many LiveData slots ViewDataBinding tracks. The subclass passes
        // 1.
        super(bindingComponent, root, localFieldCount);
        this.thumbnailView = thumbnailView;
        this.playerView = playerView;
        this.playerContainer = playerContainer;
        this.controlsContainer = controlsContainer;
        this.overlay = overlay;
    }

    public abstract void setViewModel(NativeAdModel viewModel);

    public Boolean getPlaying() {
        return playing;
    }

    public abstract void setPlaying(Boolean playing);

    public abstract void setHandler(ScreenSaverFragment handler);

    public abstract void setItem(ScreenSaverViewModel item);
}

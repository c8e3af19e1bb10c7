/*
 * Keeps the home screen's views in step with a HomeViewModel by observing its LiveData and
 * recording each change in one dirty-bit word. Setters and LiveData changes mark bits and request
 * a rebind. executeBindings then takes and clears the bits, reads only the LiveData whose mask is
 * hit, derives visibilities from the connection and loading values, and passes server and ad data
 * to BindingAdapters. Two click listeners are made in the constructor and attached on the first
 * full pass, and they forward taps to the HomeFragment listener.
 */
package com.braririx.vpnhub.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.braririx.vpnhub.R;
import com.braririx.vpnhub.binding.BindingAdapters;
import com.braririx.vpnhub.ads.NativeAdModel;
import com.braririx.vpnhub.binding.callback.BindingClickListener;
import com.braririx.vpnhub.model.Server;
import com.braririx.vpnhub.model.Status;
import com.braririx.vpnhub.proxy.HomeFragment;
import com.braririx.vpnhub.proxy.HomeViewModel;
import com.braririx.vpnhub.view.CustomSwitch;

/**
 * Home screen bound to four HomeViewModel LiveData values, observed as local fields 0 to 3: title,
 * connection state, loading and server. Dirty bits: 1 title, 2 state, 4 loading, 8 server, 16
 * view model, 32 listener, 64 ad item, 128 full rebind. Bits from 256 upward only record which
 * branch a condition took.
 */
public class HomeBindingImpl extends HomeBinding implements BindingClickListener.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts NO_INCLUDES = null;
    /**
     * Only these four views are found by id; every other slot in the 20-slot bindings array comes
     * from layout tags.
     */
    private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();


    static {
        // Slot 16, the ivTrack view, is what the constructor passes to the base class as its
        // ivLeftIcon argument.
        VIEW_ID_MAP.put(R.id.ivTrack, 16);
        VIEW_ID_MAP.put(R.id.cSwitch, 17);
        VIEW_ID_MAP.put(R.id.ivLoading, 18);
        VIEW_ID_MAP.put(R.id.tvPlusMinute, 19);

    }


    private final ConstraintLayout constraintRoot;
    private final ImageView ivLeftIcon;
    /**
     * Created once in the constructor and attached to rlDisconnect on the first full pass.
     * mCallback3 is attached to clickOverlay in the same way.
     */
    private final View.OnClickListener disconnectClickListener;
    private final RelativeLayout rlDisconnect;
    private final LinearLayout llConnecting;
    private final ProgressBar pbConnecting;
    private final RelativeLayout rlAds;
    private final ImageView ivFlag;
    private final ImageView ivLatency;
    private final ImageView ivFlagCountry;
    private final View viewSeparator;
    private final View.OnClickListener mCallback3;
    /**
     * Read and written only while holding the lock on this, by the setters, the change handlers,
     * invalidateAll and executeBindings.
     */
    private long mDirtyFlags;

    public HomeBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree once and fills a 20-slot array. The private constructor
        // then casts fixed indices out of it, so slot numbers and view types must agree with the
        // layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, NO_INCLUDES, VIEW_ID_MAP));
    }

    private HomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 4 must match the field ids 0 to 3 handled in onFieldChange.
        super(bindingComponent, root, 4, (CustomSwitch) bindings[17], (ImageView) bindings[6], (ImageView) bindings[18], (ImageView) bindings[16], (RelativeLayout) bindings[11], (TextView) bindings[19], (TextView) bindings[9], (TextView) bindings[7], (View) bindings[2], (View) bindings[3]);
        // Starts with every bit set, so hasPendingBindings reports work until invalidateAll
        // narrows the flags to bit 128 below.
        this.mDirtyFlags = -1L;
        // The layout tags were only needed by mapBindings to place views in the array, so each
        // tagged view's tag is cleared afterwards.
        this.trackImage.setTag(null);
        this.constraintRoot = (ConstraintLayout) bindings[0];
        this.constraintRoot.setTag(null);
        this.ivLeftIcon = (ImageView) bindings[1];
        this.ivLeftIcon.setTag(null);
        this.ivLatency = (ImageView) bindings[10];
        this.ivLatency.setTag(null);
        this.llConnecting = (LinearLayout) bindings[12];
        this.llConnecting.setTag(null);
        this.rlDisconnect = (RelativeLayout) bindings[13];
        this.rlDisconnect.setTag(null);
        this.pbConnecting = (ProgressBar) bindings[14];
        this.pbConnecting.setTag(null);
        this.rlAds = (RelativeLayout) bindings[15];
        this.rlAds.setTag(null);
        this.ivFlag = (ImageView) bindings[4];
        this.ivFlag.setTag(null);
        this.viewSeparator = (View) bindings[5];
        this.viewSeparator.setTag(null);
        this.ivFlagCountry = (ImageView) bindings[8];
        this.ivFlagCountry.setTag(null);
        this.containerLayout.setTag(null);
        this.latencyText.setTag(null);
        this.nameText.setTag(null);
        this.bottomLine.setTag(null);
        this.clickOverlay.setTag(null);
        // Stores this binding on the root view so the binding can be found from that view later.
        setRootTag(root);
        // Ids 1 and 2 are the sourceId values that onClick switches on.
        this.mCallback3 = new BindingClickListener(this, 1);
        this.disconnectClickListener = new BindingClickListener(this, 2);

        // Schedules the first pass. Until it runs, the views keep their layout defaults.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 128 alone satisfies every mask in executeBindings, so the first pass also
            // attaches the click listeners.
            this.mDirtyFlags = 128L;
        }
        // requestRebind schedules a pass instead of running one at once, so several setters called
        // in a row end in a single executeBindings.
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // No included layouts, so only this binding's own flags are checked.
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void setNativeAdModel(NativeAdModel nativeAdModel) {
        this.nativeAdModel = nativeAdModel;
        synchronized (this) {
            // Bit 64 only feeds the native ad binding, through mask 192.
            this.mDirtyFlags |= 64L;
        }

        // Property-change callbacks registered on this binding are told the variable changed by
        // its property id: 1 here, 6 for the listener and 9 for the view model.
        this.notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setListener(HomeFragment listener) {
        this.listener = listener;
        synchronized (this) {
            // onClick reads the listener when the click happens, so a listener set after binding
            // still takes effect.
            this.mDirtyFlags |= 32L;
        }

        this.notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setServerViewModel(HomeViewModel ServerViewModel) {
        this.serverViewModel = ServerViewModel;
        synchronized (this) {
            // Bit 16 is in all four LiveData masks (145, 146, 148, 152), so a new view model
            // re-registers every observer.
            this.mDirtyFlags |= 16L;
        }

        this.notifyPropertyChanged(9);
        super.requestRebind();
    }

    /**
     * Returning true tells ViewDataBinding that the slot's change marked a bit and a rebind is
     * needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each case must match the slot number used with updateLiveDataRegistration in
        // executeBindings.
        switch (localFieldId) {
            case 0:
                return this.onChangeTitle((MutableLiveData<String>) object, fieldId);
            case 1:
                return this.onChangeConnectionState((MutableLiveData<Integer>) object, fieldId);
            case 2:
                return this.onChangeLoading((MutableLiveData<Boolean>) object, fieldId);
            case 3:
                return this.onChangeServer((MutableLiveData<Server>) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeTitle(MutableLiveData<String> Title, int fieldId) {
        // fieldId 0 means the LiveData value itself changed. Any other id returns false, so
        // nothing is marked and no rebind is scheduled.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1L;
                }

                return true;
            default:
                return false;
        }
    }

    private boolean onChangeConnectionState(MutableLiveData<Integer> ConnectionState, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 2L;
                }

                return true;
            default:
                return false;
        }
    }

    private boolean onChangeLoading(MutableLiveData<Boolean> Loading, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 4L;
                }

                return true;
            default:
                return false;
        }
    }

    private boolean onChangeServer(MutableLiveData<Server> Server, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 8L;
                }

                return true;
            default:
                return false;
        }
    }


    @Override
    public final void onClick(int sourceId, View callbackArg0) {
        switch (sourceId) {
            // Id 1 belongs to the listener on clickOverlay, so a tap anywhere on that overlay
            // opens the server list.
            case 1:
                // With no listener set, the click is ignored.
                if (this.listener == null) return;
                this.listener.openServers();
                break;
            // Id 2 belongs to the listener on rlDisconnect.
            case 2:
                if (this.listener == null) return;
                this.listener.onConnectClick();
                break;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            // Snapshot and clear under the lock, so a change made during binding schedules another
            // pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // The fields are copied once, so the whole pass uses one consistent view model and ad item
        // even if a setter runs meanwhile.
        HomeViewModel serverViewModel = this.serverViewModel;
        NativeAdModel nativeAdModel = this.nativeAdModel;
        String title = null;
        boolean timeOver = false;

        LiveData<String> titleLiveData = null;

        LiveData<Integer> connectionState = null;

        LiveData<Boolean> loading = null;

        int connectionStateValue = 0;

        LiveData<Server> server = null;

        Server serverGetValue = null;

        // connected first means state 6 only. The later block guarded by 146 widens it to include
        // state 4, and only that widened value feeds the container and bottom line.
        boolean connected = false;
        int containerVisibility = 0;
        boolean loadingValue = false;
        int progressVisibility = 0;
        int connectingVisibility = 0;
        boolean notConnected = false;
        int latency = 0;
        String locale = null;
        int leftIconVisibility = 0;
        int trackImageVisibility = 0;

        // 159 is 128, 16, 8, 4, 2 and 1 combined. A change to only the listener or the ad item
        // skips every LiveData read.
        if ((dirtyFlags & 159L) != 0L) {


            // Mask 145 is hit when the title changed, the view model was replaced or a full rebind
            // is pending.
            if ((dirtyFlags & 145L) != 0L) {

                if (serverViewModel != null) {
                    titleLiveData = serverViewModel.getStatusText();
                }

                // Registering null drops the observer of a LiveData from an earlier view model.
                updateLiveDataRegistration(0, titleLiveData);

                // A registered LiveData that has no value yet still leaves title null.
                if (titleLiveData != null) {
                    title = titleLiveData.getValue();
                }
            }

            // Mask 146 is hit when the connection state changed, the view model was replaced or a
            // full rebind is pending.
            if ((dirtyFlags & 146L) != 0L) {

                if (serverViewModel != null) {
                    connectionState = serverViewModel.getStatus();
                }

                updateLiveDataRegistration(1, connectionState);
                // A null view model or value unboxes to 0, which matches neither 4 nor 6. The
                // track image stays visible, while the container, bottom line, left icon, flag and
                // separator are INVISIBLE.
                connectionStateValue = ViewDataBinding.safeUnbox(connectionState != null ? connectionState.getValue() : null);
                // Example: state 6 gives connected true, so the track image is INVISIBLE and the
                // left icon, flag and separator are VISIBLE. State 4 gives timeOver true and
                // connected false, so the track image stays VISIBLE and the left icon is
                // INVISIBLE.
                timeOver = connectionStateValue == (Status.TIME_OVER);
                connected = connectionStateValue == (Status.SUCCESS);
                // At this point notConnected is always the opposite of connected, because both
                // come from the same comparison with state 6.
                notConnected = connectionStateValue != (Status.SUCCESS);
                if ((dirtyFlags & 146L) != 0L) {
                    if (timeOver) {
                        dirtyFlags |= 524288L;
                    } else {
                        dirtyFlags |= 262144L;
                    }
                }

                if ((dirtyFlags & 146L) != 0L) {
                    if (connected) {
                        dirtyFlags |= 131072L;
                    } else {
                        dirtyFlags |= 65536L;
                    }
                }

                if ((dirtyFlags & 146L) != 0L) {
                    if (notConnected) {
                        dirtyFlags |= 512L;
                    } else {
                        dirtyFlags |= 256L;
                    }
                }

                // Left icon, flag and separator show only in state 6.
                if (connected) {
                    leftIconVisibility = View.VISIBLE;
                } else {
                    leftIconVisibility = View.INVISIBLE;
                }

                // The track image hides only in state 6.
                if (notConnected) {
                    trackImageVisibility = View.VISIBLE;
                } else {
                    trackImageVisibility = View.INVISIBLE;
                }
            }

            // Mask 148 is hit when loading changed, the view model was replaced or a full rebind
            // is pending.
            if ((dirtyFlags & 148L) != 0L) {

                if (serverViewModel != null) {
                    loading = serverViewModel.isLoading();
                }

                updateLiveDataRegistration(2, loading);
                // A null loading value unboxes to false.
                loadingValue = ViewDataBinding.safeUnbox(loading != null ? loading.getValue() : null);
                if ((dirtyFlags & 148L) != 0L) {
                    if (loadingValue) {
                        dirtyFlags |= 8192L;
                    } else {
                        dirtyFlags |= 4096L;
                    }

                    if (loadingValue) {
                        dirtyFlags |= 32768L;
                    } else {
                        dirtyFlags |= 16384L;
                    }
                }

                // The two loading-driven visibilities are opposites: the progress bar shows when
                // loading, and llConnecting shows when not.
                if (loadingValue) {
                    progressVisibility = View.VISIBLE;
                } else {
                    progressVisibility = View.INVISIBLE;
                }

                if (loadingValue) {
                    connectingVisibility = View.INVISIBLE;
                } else {
                    connectingVisibility = View.VISIBLE;
                }
            }

            // Mask 152 is hit when the server changed, the view model was replaced or a full
            // rebind is pending.
            if ((dirtyFlags & 152L) != 0L) {

                if (serverViewModel != null) {
                    server = serverViewModel.getServer();
                }

                updateLiveDataRegistration(3, server);

                if (server != null) {
                    serverGetValue = server.getValue();
                }

                // With no server value, latency stays 0 and locale stays null, and both are still
                // passed to the adapters below.
                if (serverGetValue != null) {
                    latency = serverGetValue.getLatency();
                    locale = serverGetValue.getLocale();
                }
            }
        }

        // Same mask as the connection block, so timeOver and connected always hold this pass's
        // values when they are read here.
        if ((dirtyFlags & 146L) != 0L) {

            // container and bottom line show in states 4 and 6
            if (timeOver) {
                // This must run after the left-icon visibility was computed. Folding state 4 into
                // the flag any earlier would also show the left icon, flag and separator in state
                // 4.
                connected = true;
            }

            if ((dirtyFlags & 146L) != 0L) {
                if (connected) {
                    dirtyFlags |= 2048L;
                } else {
                    dirtyFlags |= 1024L;
                }
            }

            // Example: state 4 has timeOver true and becomes VISIBLE here, state 6 is VISIBLE
            // directly, and state 0 or any other value is INVISIBLE.
            containerVisibility = connected ? View.VISIBLE : View.INVISIBLE;
        }


        if ((dirtyFlags & 146L) != 0L) {


            // Every value here is computed under the same mask, 146, so none of them is used
            // uncomputed.
            this.trackImage.setVisibility(trackImageVisibility);

            this.containerLayout.setVisibility(containerVisibility);
            this.bottomLine.setVisibility(containerVisibility);
            this.ivLeftIcon.setVisibility(leftIconVisibility);
            this.ivFlag.setVisibility(leftIconVisibility);
            this.viewSeparator.setVisibility(leftIconVisibility);
        }


        if ((dirtyFlags & 152L) != 0L) {


            // All three adapters run together, so a server change updates the latency icon, flag
            // and label in one pass. With no server they receive 0, null and null.
            BindingAdapters.setLatencyIcon(this.ivLatency, latency);

            BindingAdapters.setIcon(this.ivFlagCountry, locale);

            // Receives the whole Server, which is null when the view model or its value is null.
            BindingAdapters.setServerLabel(this.latencyText, serverGetValue);
        }

        // Both loading visibilities come from the 148 block, so they are applied as a pair and are
        // never out of step.
        if ((dirtyFlags & 148L) != 0L) {

            this.llConnecting.setVisibility(connectingVisibility);

            this.pbConnecting.setVisibility(progressVisibility);
        }

        // The listeners never change, so they are attached only on a full rebind.
        if ((dirtyFlags & 128L) != 0L) {

            this.rlDisconnect.setOnClickListener(this.disconnectClickListener);

            this.clickOverlay.setOnClickListener(this.mCallback3);
        }

        if ((dirtyFlags & 192L) != 0L) {


            // Runs when the ad item changes or on a full rebind, and passes the item even when it
            // is null.
            BindingAdapters.bindNativeAd(this.rlAds, nativeAdModel);
        }

        if ((dirtyFlags & 145L) != 0L) {


            // The title is null when there is no view model or no value.
            TextViewBindingAdapter.setText(this.nameText, title);
        }


    }
}

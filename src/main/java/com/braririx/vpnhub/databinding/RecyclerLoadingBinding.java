/*
 * Binds a layout made of a RelativeLayout root, a RecyclerView and an included
 * layout_loading_error binding to a BaseViewModel passed in through setAdapter. On each rebind the
 * adapter's state LiveData is observed as local field 0, the RecyclerView is shown only when that
 * state is 3 or 6 and made INVISIBLE otherwise, and the adapter is passed on as the included
 * binding's view model. Dirty bits drive the work: bit 1 comes from a state change, bit 2 from
 * setAdapter and bit 4 from invalidateAll. Every write to the flags is synchronized, and
 * executeBindings takes a copy and clears them before it binds.
 */
package com.braririx.vpnhub.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.braririx.vpnhub.R;
import com.braririx.vpnhub.base.viewmodel.BaseViewModel;

public class RecyclerLoadingBinding extends ServerListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final LoadingBinding mboundView1;
    private final RelativeLayout mboundView0;
    private long mDirtyFlags;

    static {
        // Three binding slots: 0 is the root, 1 the RecyclerView, and the include declared at
        // index 0 puts layout_loading_error's binding into slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[]{"layout_loading_error"}, new int[]{2},
                new int[]{R.layout.layout_loading_error});
        sViewsWithIds = null;
    }

    public RecyclerLoadingBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(
                bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private RecyclerLoadingBinding(DataBindingComponent bindingComponent, View root,
                                   Object[] bindings) {
        // A local field count of 1 reserves the single observed field, the state LiveData
        // registered under id 0.
        super(bindingComponent, root, 1
                , (RecyclerView) bindings[1]
        );
        // Starting from all bits set means the object counts as dirty before invalidateAll narrows
        // the flags to bit 4.
        this.mDirtyFlags = -1L;
        this.mboundView1 = (LoadingBinding) bindings[2];
        // Registering the included binding as contained ties its rebinds and lifecycle to this
        // binding.
        setContainedBinding(this.mboundView1);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Work is pending if this binding has dirty bits or the included loading binding still
            // has its own.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment rather than OR; bit 4 falls inside both masks 7 and 6, so the next
            // pass recomputes visibility and resets the included view model.
            mDirtyFlags = 4L;
        }
        mboundView1.invalidateAll();
        requestRebind();
    }

    @Override
    public void setAdapter(BaseViewModel Adapter) {
        this.adapter = Adapter;
        synchronized (this) {
            // Bit 2 matches mask 7 (visibility) and mask 6 (included view model), so a new adapter
            // refreshes both.
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarding the owner lets the included binding observe its own LiveData under the same
        // lifecycle.
        mboundView1.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Field 0 is the state LiveData that executeBindings registers, so only its
                // changes are handled here.
                return onChangeStateLiveData((MutableLiveData<Integer>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeStateLiveData(MutableLiveData<Integer> StateLiveData, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    // Bit 1 falls in mask 7 but not in mask 6, so a state change updates
                    // visibility without handing the view model to the included binding again.
                    mDirtyFlags |= 1L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copy and clear under the lock, so a change that arrives during binding sets new bits
            // and schedules a further pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BaseViewModel Adapter = this.adapter;
        int state = 0;
        boolean listVisible = false;
        int listVisibility = View.VISIBLE;
        boolean loaded = false;
        boolean ended = false;
        LiveData<Integer> adapterState = null;
        Integer adapterStateGetValue = null;

        if ((dirtyFlags & 7L) != 0) {

            if (Adapter != null) {
                // read adapter.getState()
                adapterState = Adapter.getState();
            }
            // Registration runs on every pass, so field 0 follows the current adapter's LiveData,
            // and it gets null when there is no adapter.
            updateLiveDataRegistration(0, adapterState);


            if (adapterState != null) {
                // read adapter.getState().getValue()
                adapterStateGetValue = adapterState.getValue();
            }


            // read ViewDataBinding.safeUnbox(adapter.getState().getValue())
            state = ViewDataBinding.safeUnbox(adapterStateGetValue);


            // read ViewDataBinding.safeUnbox(adapter.getState().getValue()) == 3
            loaded = (state) == (3);
            if ((dirtyFlags & 7L) != 0) {
                if (loaded) {
                    // Bits 64 and 32 exist only in the local copy and record which branch was
                    // taken; bit 32 enables the comparison with 6 below.
                    dirtyFlags |= 64L;
                } else {
                    dirtyFlags |= 32L;
                }
            }
        }

        // the state is only compared with 6 when it is not 3
        if ((dirtyFlags & 32L) != 0) {
            ended = (state) == (6);
        }

        if ((dirtyFlags & 7L) != 0) {
            // the list stays visible in states 3 and 6
            listVisible = loaded ? true : ended;
            if ((dirtyFlags & 7L) != 0) {
                if (listVisible) {
                    dirtyFlags |= 16L;
                } else {
                    dirtyFlags |= 8L;
                }
            }
            if (listVisible) {
                listVisibility = View.VISIBLE;
            } else {
                // Example: state 6 gives loaded false, sets bit 32, makes ended true and leaves
                // the list VISIBLE; state 2 makes it INVISIBLE, so it keeps its layout space.
                listVisibility = View.INVISIBLE;
            }
        }
        if ((dirtyFlags & 6L) != 0) {
            // The included binding gets the adapter only on adapter changes or full invalidation,
            // not on state changes.
            this.mboundView1.setViewModel(Adapter);
        }
        if ((dirtyFlags & 7L) != 0) {
            this.recyclerView.setVisibility(listVisibility);
        }
        // The included binding's pending bindings run within this same pass, right after this
        // binding's own.
        ViewDataBinding.executeBindingsOn(this.mboundView1);
    }


}

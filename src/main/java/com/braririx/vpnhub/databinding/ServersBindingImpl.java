/*
 * Binds the servers layout. Its only work is forwarding the activity and title into the included
 * toolbar binding; the ExpandableListView is simply handed to the base class. Setters mark dirty
 * bits under the lock and request a rebind. executeBindings copies only the values whose bits are
 * set, then flushes the toolbar binding in the same pass. Invalidation, pending checks and the
 * lifecycle owner are all passed to the toolbar, so both bindings stay in step.
 */
package com.braririx.vpnhub.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.braririx.vpnhub.R;

/**
 * Binds a layout whose root LinearLayout holds an included toolbar and an ExpandableListView. The
 * activity and title values are passed on to the toolbar's own binding.
 */
public class ServersBindingImpl extends ServersBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.braririx.vpnhub.databinding.ToolbarBinding mboundView1;

    static {
        // Three binding slots: 0 is the root, 1 is the included toolbar and 2 is the list found by
        // id.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(3);
        // The toolbar include sits inside slot 0, and its binding lands in slot 1.
        sIncludes.setIncludes(0, new String[]{"toolbar"}, new int[]{1}, new int[]{R.layout.toolbar});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.elv, 2);
    }

    public ServersBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ServersBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields: no LiveData or observable is watched, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0
                , (android.widget.ExpandableListView) bindings[2]
        );
        this.mboundView1 = (com.braririx.vpnhub.databinding.ToolbarBinding) bindings[1];
        setContainedBinding(this.mboundView1);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // This call must come after mboundView1 is assigned, because invalidateAll also
        // invalidates the toolbar binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x4 means refresh everything. 0x1 marks a changed activity and 0x2 a changed
            // title.
            mDirtyFlags = 4;
        }
        mboundView1.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the toolbar also counts, so a toolbar-only change still reports true.
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setActivity(@Nullable com.braririx.vpnhub.ui.servers.ServersActivity Activity) {
        // The value is stored before the bit is set, so the pass that the rebind triggers reads
        // the new activity.
        this.activity = Activity;
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(6);
            super.requestRebind();
    }

    @Override
    public void setTitle(@Nullable String title) {
        this.title = title;
        synchronized (this) {
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the toolbar binding shares this binding's lifecycle owner.
        mboundView1.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered for observation, so no field change can mark this binding dirty.
        return false;
    }

    // dirty flag
    private long mDirtyFlags = -1L;

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and cleared under the lock. A setter that runs during this pass sets
        // fresh bits and schedules another rebind, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both values are read after the flags are taken, so a pass applies at least the values
        // that were present when the bits were cleared.
        com.braririx.vpnhub.ui.servers.ServersActivity activity = this.activity;
        java.lang.String title = this.title;
        // Mask 5 is activity (0x1) plus full refresh (0x4).
        if ((dirtyFlags & 5) != 0) {
            // For example, after setActivity alone the flags are 0x1. Since 0x1 & 5 is 1, the
            // activity is sent; since 0x1 & 6 is 0, the title is skipped.
            this.mboundView1.setActivity(activity);
        }
        // Mask 6 is title (0x2) plus full refresh (0x4).
        if ((dirtyFlags & 6) != 0) {
            this.mboundView1.setTitle(title);
        }
        // Runs the toolbar's pending bindings now, so it shows the new values in this same pass.
        executeBindingsOn(mboundView1);
    }
}

// Stands in for the androidx data-binding runtime, which is not served as a usable artifact here.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

/**
 * Base of every generated binding. It finds the layout's views (mapBindings), keeps itself on the
 * root view under the app id "dataBinding", observes the LiveData its subclass registers, and runs
 * the subclass's executeBindings: at once through executePendingBindings, or later, on the main
 * looper, after requestRebind.
 */
public abstract class ViewDataBinding {

    private static final String BINDING_TAG_PREFIX = "binding_";

    /** The app's R.id.dataBinding, looked up by name once. */
    private static int sRootTagKey;

    private final View mRoot;
    private final LiveDataListener[] mLocalFieldObservers;
    /**
     * Rebinds are posted to this main-looper Handler, whereas androidx posts them as Choreographer
     * frame callbacks on API 16 and up.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Runnable mRebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                mPendingRebind = false;
            }
            // Unlike androidx, this pass runs even when the root is not attached to a window,
            // because androidx would wait for reattachment first.
            executePendingBindings();
        }
    };
    private boolean mPendingRebind;
    private boolean mIsExecutingPendingBindings;
    private boolean mInLiveDataRegisterObserver;
    private ViewDataBinding mContainingBinding;
    private LifecycleOwner mLifecycleOwner;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
        mLocalFieldObservers = new LiveDataListener[localFieldCount];
    }

    public abstract boolean hasPendingBindings();

    public abstract void invalidateAll();

    protected abstract void executeBindings();

    /** Returns true when the change of the observed field needs a rebind. */
    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    public View getRoot() {
        return mRoot;
    }

    public LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    /** LiveData registered by this binding is observed with this owner (none without one). */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        if (mLifecycleOwner == lifecycleOwner) {
            return;
        }
        // Unlike androidx, no observer is added to the owner's lifecycle, so pending bindings are
        // not run when the owner starts.
        mLifecycleOwner = lifecycleOwner;
        for (LiveDataListener listener : mLocalFieldObservers) {
            if (listener != null) {
                listener.observe(lifecycleOwner);
            }
        }
    }

    /** Property-change callbacks: nothing here registers one, so there is no one to tell. */
    public void notifyPropertyChanged(int fieldId) {
    }

    /**
     * Runs the pending bindings now. An included binding hands this to the binding that contains
     * it, which runs its own and then the included one's.
     */
    public void executePendingBindings() {
        if (mContainingBinding == null) {
            executeBindingsInternal();
        } else {
            mContainingBinding.executePendingBindings();
        }
    }

    private void executeBindingsInternal() {
        if (mIsExecutingPendingBindings) {
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        // This stub keeps no rebind callbacks, so nothing can halt or watch this pass as
        // androidx's OnRebindCallback can.
        mIsExecutingPendingBindings = true;
        try {
            executeBindings();
        } finally {
            mIsExecutingPendingBindings = false;
        }
    }

    protected static void executeBindingsOn(ViewDataBinding other) {
        other.executeBindingsInternal();
    }

    /** Schedules one pass of executePendingBindings on the main looper. */
    protected void requestRebind() {
        if (mContainingBinding != null) {
            mContainingBinding.requestRebind();
            return;
        }
        // androidx skips scheduling while its lifecycle owner is below STARTED, but this stub
        // always schedules.
        synchronized (this) {
            if (mPendingRebind) {
                return;
            }
            mPendingRebind = true;
        }
        mMainHandler.post(mRebindRunnable);
    }

    /** The included binding's rebind requests and pending-binding runs go through this one. */
    protected void setContainedBinding(ViewDataBinding included) {
        if (included != null) {
            included.mContainingBinding = this;
        }
    }

    /**
     * Observes the given LiveData in slot localFieldId instead of the one observed there before
     * (null observes nothing). Returns whether the slot changed.
     */
    protected boolean updateLiveDataRegistration(int localFieldId, LiveData<?> observable) {
        // Only LiveData slots exist here, whereas androidx also registers Observable,
        // ObservableList and ObservableMap fields.
        LiveDataListener listener = mLocalFieldObservers[localFieldId];
        if (listener == null) {
            if (observable == null) {
                return false;
            }
            listener = new LiveDataListener(this, localFieldId);
            mLocalFieldObservers[localFieldId] = listener;
        } else if (listener.target == observable) {
            return false;
        }
        // A LiveData with a value calls back at once when observed by a started owner; the caller
        // has just read that value, so the callback is ignored.
        mInLiveDataRegisterObserver = true;
        try {
            listener.setTarget(observable, mLifecycleOwner);
        } finally {
            mInLiveDataRegisterObserver = false;
        }
        return true;
    }

    private void handleFieldChange(int localFieldId, Object object, int fieldId) {
        if (mInLiveDataRegisterObserver) {
            return;
        }
        if (onFieldChange(localFieldId, object, fieldId)) {
            requestRebind();
        }
    }

    /** Marks the root view as bound by this binding, under the app's id "dataBinding". */
    protected void setRootTag(View view) {
        view.setTag(rootTagKey(view), this);
    }

    private static int rootTagKey(View view) {
        // The key is looked up by name in the app's package on first use, whereas androidx uses
        // its own library's R.id.dataBinding.
        if (sRootTagKey == 0) {
            sRootTagKey = view.getResources().getIdentifier("dataBinding", "id", view.getContext().getPackageName());
        }
        return sRootTagKey;
    }

    private static boolean isBound(View view) {
        return view.getTag(rootTagKey(view)) instanceof ViewDataBinding;
    }

    /**
     * androidx has safeUnbox overloads for every boxed type, but only Integer and Boolean exist
     * here.
     */
    public static int safeUnbox(Integer boxed) {
        return boxed == null ? 0 : boxed;
    }

    public static boolean safeUnbox(Boolean boxed) {
        return boxed != null && boxed;
    }

    /**
     * Walks the inflated layout from root, pre-order, and returns its views by binding index: the
     * root by its "layout/NAME_0" tag, others by their "binding_N" tag or else by their id in
     * viewsWithIds (the first view met wins). A direct child of a tagged view that is a declared
     * include is bound to its own binding, which takes the include's index, and is not walked.
     * Views that already carry a binding are skipped.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings, IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(bindingComponent, root, bindings, includes, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(DataBindingComponent bindingComponent, View view, Object[] bindings, IncludedLayouts includes, SparseIntArray viewsWithIds, boolean isRoot) {
        if (isBound(view)) {
            return;
        }
        Object objTag = view.getTag();
        String tag = objTag instanceof String ? (String) objTag : null;
        int boundIndex = -1;
        if (isRoot && tag != null && tag.startsWith("layout")) {
            boundIndex = Integer.parseInt(tag.substring(tag.lastIndexOf('_') + 1));
        } else if (tag != null && tag.startsWith(BINDING_TAG_PREFIX)) {
            boundIndex = Integer.parseInt(tag.substring(BINDING_TAG_PREFIX.length()));
        }
        if (boundIndex >= 0) {
            if (bindings[boundIndex] == null) {
                bindings[boundIndex] = view;
            }
        } else if (view.getId() > 0 && viewsWithIds != null) {
            int index = viewsWithIds.get(view.getId(), -1);
            if (index >= 0 && bindings[index] == null) {
                bindings[index] = view;
            }
        }
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        String[] includeNames = boundIndex >= 0 && includes != null ? includes.layouts[boundIndex] : null;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            int include = includeNames == null ? -1 : indexOfInclude(includeNames, child.getTag());
            if (include >= 0) {
                int index = includes.indexes[boundIndex][include];
                // Only this one child is bound here, whereas androidx also gathers the following
                // siblings of a merged include (tags ending _1, _2 and so on) into the same
                // binding.
                bindings[index] = DataBindingUtil.bind(bindingComponent, child, includes.layoutIds[boundIndex][include]);
            } else {
                mapBindings(bindingComponent, child, bindings, includes, viewsWithIds, false);
            }
        }
    }

    /** The position in names of the layout whose root carries tag ("layout/NAME_0"), or -1. */
    private static int indexOfInclude(String[] names, Object tag) {
        if (!(tag instanceof String)) {
            return -1;
        }
        String childTag = (String) tag;
        int slash = childTag.indexOf('/');
        if (!childTag.startsWith("layout") || !childTag.endsWith("_0") || slash < 0) {
            return -1;
        }
        String name = childTag.substring(slash + 1, childTag.length() - 2);
        for (int k = 0; k < names.length; k++) {
            if (name.equals(names[k])) {
                return k;
            }
        }
        return -1;
    }

    /** The data-binding layouts included by each bound view, by that view's binding index. */
    protected static class IncludedLayouts {
        public final String[][] layouts;
        public final int[][] indexes;
        public final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }

        public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            this.layouts[index] = layouts;
            this.indexes[index] = indexes;
            this.layoutIds[index] = layoutIds;
        }
    }

    /** Observes one slot's LiveData and reports each change to the binding. */
    private static final class LiveDataListener implements Observer<Object> {
        /**
         * Held strongly, unlike androidx's WeakReference-based listeners, so an observed LiveData
         * keeps the binding reachable while it observes.
         */
        private final ViewDataBinding binding;
        private final int localFieldId;
        LiveData<?> target;
        private LifecycleOwner owner;

        LiveDataListener(ViewDataBinding binding, int localFieldId) {
            this.binding = binding;
            this.localFieldId = localFieldId;
        }

        void setTarget(LiveData<?> newTarget, LifecycleOwner lifecycleOwner) {
            if (target != null) {
                target.removeObserver(this);
            }
            target = newTarget;
            owner = null;
            observe(lifecycleOwner);
        }

        @SuppressWarnings("unchecked")
        void observe(LifecycleOwner lifecycleOwner) {
            if (target == null) {
                owner = lifecycleOwner;
                return;
            }
            if (owner != null) {
                target.removeObserver(this);
            }
            owner = lifecycleOwner;
            if (owner != null) {
                ((LiveData<Object>) target).observe(owner, this);
            }
        }

        @Override
        public void onChanged(Object value) {
            binding.handleFieldChange(localFieldId, target, 0);
        }
    }
}

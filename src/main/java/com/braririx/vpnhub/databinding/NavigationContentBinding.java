/*
 * Binds a title string and a NavigationActivity to the navigation layout. setTitle and setActivity
 * store their value, mark a dirty bit and request a rebind. executeBindings then updates the title
 * text and, on a full rebind only, hooks the logo's click listener, which calls the activity's
 * onBackPressed.
 */
package com.braririx.vpnhub.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;
import com.braririx.vpnhub.R;
import com.braririx.vpnhub.binding.callback.BindingClickListener;
import com.braririx.vpnhub.ui.navigation.NavigationActivity;

public class NavigationContentBinding extends NavigationBinding implements BindingClickListener.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIdsMap;
    static {
        includedLayouts = null;
        viewIdsMap = new SparseIntArray();
        // Views without binding tags are found by id: the content container goes to slot 3 and the
        // tabs to slot 4 of the five-slot array.
        viewIdsMap.put(R.id.container, 3);
        viewIdsMap.put(R.id.tabs, 4);
    }
    private final LinearLayout containerLayout;
    private final View.OnClickListener onBackClick;
    private final TextView titleText;


    private long dirtyFlags = -1L;


    public NavigationContentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewIdsMap));
    }
    private NavigationContentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 3, 1 and 4 become the inherited container, logo and tabs fields; slots 0 and 2 are
        // kept in this class.
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[3]
                , (ImageView) bindings[1]
                , (TabLayout) bindings[4]
        );
        this.logo.setTag(null);
        this.containerLayout = (LinearLayout) bindings[0];
        this.containerLayout.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);

        setRootTag(root);

        this.onBackClick = new BindingClickListener(this, 1);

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
                // Bits: 0x1 activity, 0x2 title, 0x4 full rebind. Setting only 0x4 still covers
                // the title, since the title mask 0x6 includes it.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            return false;
    }

    @Override
    public void setActivity(NavigationActivity activity) {
        this.activity = activity;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setTitle(java.lang.String title) {
        this.title = title;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    /**
     * Only one listener exists, so sourceId is not checked. The activity is read at click time,
     * and a null one makes the tap do nothing.
     */
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {

        NavigationActivity _activity = this.activity;

        boolean _activityJavaLangObjectNull = false;



        _activityJavaLangObjectNull = (_activity) != (null);
        if (_activityJavaLangObjectNull) {




            _activity.onBackPressed();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String title = this.title;

        // The title refreshes on 0x2 or 0x4. For example, flags 0x1 from setActivity alone give
        // 0x1 & 0x6 = 0, so nothing is rebound and the new activity is simply picked up by the
        // next click.
        long flag_0 = (dirtyFlags & 0x6L);
        if ((dirtyFlags & 0x4L) != 0) {
            this.logo.setOnClickListener(onBackClick);
        }
        if (flag_0 != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, title);
        }
    }
}

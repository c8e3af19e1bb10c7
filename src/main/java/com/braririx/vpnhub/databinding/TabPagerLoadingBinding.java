/*
 * Binds a tab-pager layout with an included layout_loading_error binding to a BaseViewModel. On
 * each rebind the model's state LiveData is observed as local field 0, the content LinearLayout is
 * VISIBLE only when that state is 3 and INVISIBLE otherwise, and the model is passed to the
 * included binding. Dirty bit 1 comes from a state change, bit 2 from setViewModel and bit 4 from
 * invalidateAll. Every write to the flags is synchronized, and executeBindings copies and clears
 * them before binding.
 */
package com.braririx.vpnhub.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.braririx.vpnhub.R;
import com.braririx.vpnhub.base.viewmodel.BaseViewModel;

public class TabPagerLoadingBinding extends TabPagerBinding {
  private static final IncludedLayouts INCLUDES;

  private static final SparseIntArray VIEW_IDS;

  static {
    // Five slots: 0 root, 1 content layout, 2 the layout_loading_error binding included at index
    // 0, 3 tab strip, 4 pager.
    INCLUDES = new IncludedLayouts(5);
    INCLUDES.setIncludes(0, new String[] {"layout_loading_error"}, new int[] {2}, new int[] {R.layout.layout_loading_error});
    VIEW_IDS = new SparseIntArray();
    // The tab layout and pager are found by id and put into slots 3 and 4, which the constructor
    // casts.
    VIEW_IDS.put(R.id.stl, 3);
    VIEW_IDS.put(R.id.vp, 4);
  }

  private final RelativeLayout rootLayout;

  private final LinearLayout contentLayout;

  private final LoadingBinding loadingErrorBinding;

  /**
   * All bits start set; invalidateAll in the constructor then narrows them to bit 4.
   */
  private long dirtyFlags = -1;

  public TabPagerLoadingBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, INCLUDES, VIEW_IDS));
  }

  private TabPagerLoadingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local field is reserved, for the state LiveData.
    super(bindingComponent, root, 1
        , (SmartTabLayout) bindings[3]
        , (ViewPager) bindings[4]
        );
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.loadingErrorBinding = (LoadingBinding) bindings[2];
    // Making the included binding contained ties its rebinds and lifecycle to this binding.
    setContainedBinding(this.loadingErrorBinding);
    this.contentLayout = (LinearLayout) bindings[1];
    this.contentLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) return true;

    }
    if (loadingErrorBinding.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 4 lies inside masks 7 and 6, so the next pass recomputes visibility and the included
      // view model.
      dirtyFlags = 4;
    }
    loadingErrorBinding.invalidateAll();
    requestRebind();
  }

  @Override
  public void setViewModel(BaseViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized(this) {
      // Bit 2 lies inside both masks, so a new model refreshes visibility and the included
      // binding.
      dirtyFlags |= 0x2;
    }
    notifyPropertyChanged(9);
    super.requestRebind();
  }



  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // The included binding needs the owner too, to observe its own LiveData.
    loadingErrorBinding.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeStateLiveData((MutableLiveData<Integer>) object, fieldId);
    }
    return false;
  }

  private boolean onChangeStateLiveData(MutableLiveData<Integer> StateLiveData, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized (this) {
            // Bit 1 lies only in mask 7, so a state change updates visibility without setting the
            // included view model again.
            dirtyFlags |= 0x1;
          }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copy and clear under the lock, so changes made during binding schedule a new pass.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    int state = 0;
    int contentVisibility = 0;
    boolean loaded = false;
    Integer viewModelStateGetValue = null;
    LiveData<Integer> viewModelState = null;
    BaseViewModel viewModel = this.viewModel;

    if ((dirtyFlags & 0x7L) != 0) {


        if (viewModel != null) {
            // read viewModel.getState()
            viewModelState = viewModel.getState();
        }
        // Registering on every pass keeps field 0 on the current model's LiveData, and on null
        // when there is no model.
        updateLiveDataRegistration(0, viewModelState);


        if (viewModelState != null) {
            // read viewModel.getState().getValue()
            viewModelStateGetValue = viewModelState.getValue();
        }


        // read ViewDataBinding.safeUnbox(viewModel.getState().getValue())
        state = ViewDataBinding.safeUnbox(viewModelStateGetValue);


        // read ViewDataBinding.safeUnbox(viewModel.getState().getValue()) == 3
        loaded = (state) == (3);
        if ((dirtyFlags & 0x7L) != 0) {
            if (loaded) {
                // Bits 16 and 8 are set only in the local copy, after the stored flags have been
                // cleared.
                dirtyFlags |= 16L;
            } else {
                dirtyFlags |= 8L;
            }
        }


        // read ViewDataBinding.safeUnbox(viewModel.getState().getValue()) == 3 ? View.VISIBLE : View.INVISIBLE
        if (loaded) {
            contentVisibility = View.VISIBLE;
        } else {
            // Example: state 3 makes the content VISIBLE; state 6, or any value other than 3,
            // makes it INVISIBLE, which keeps its layout space.
            contentVisibility = View.INVISIBLE;
        }
    }
    if ((dirtyFlags & 0x6L) != 0) {
        // The included binding gets the model only on model changes or full invalidation.
        this.loadingErrorBinding.setViewModel(viewModel);
    }
    if ((dirtyFlags & 0x7L) != 0) {
        this.contentLayout.setVisibility(contentVisibility);
    }
    // The included binding's pending bindings are flushed in this same pass.
    ViewDataBinding.executeBindingsOn(loadingErrorBinding);
  }

}

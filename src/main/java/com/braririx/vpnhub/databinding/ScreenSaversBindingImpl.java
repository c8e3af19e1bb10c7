/*
 * Binds the screen saver list layout. It shows the pager only while the view model's status
 * LiveData holds 3, passes the view model into the included loading and error layout, and makes
 * the back button call the activity's onBackPressed. Setters and the status observer set dirty
 * bits under the object's lock and request a rebind. executeBindings later takes and clears those
 * bits, updates only the views they affect, and then flushes the included binding. Lifecycle
 * owner, invalidation and pending checks are passed on to the included binding, so the two
 * bindings behave as one.
 */
package com.braririx.vpnhub.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.viewpager2.widget.ViewPager2;

import com.braririx.vpnhub.R;
import com.braririx.vpnhub.base.viewmodel.BaseViewModel;
import com.braririx.vpnhub.binding.callback.BindingClickListener;
import com.braririx.vpnhub.ui.screen_saver.ScreenSaverListViewModel;

/**
 * Screen saver list binding: a pager, a back button and an included loading and error layout that
 * shares the view model. Dirty bits are 1 for status, 2 for the view model, 4 for the activity and
 * 8 for full invalidation.
 */
public class ScreenSaversBindingImpl
  extends ScreenSaversBinding
  implements BindingClickListener.ClickCallback
{
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  @NonNull
  private final ImageView backButton;
  /**
   * Starts at -1, which sets every bit, until the constructor's invalidateAll replaces it with 8.
   */
  private long dirtyFlags = -1L;
  @Nullable
  private final LoadingBinding loadingError;
  /**
   * Built once in the constructor with source id 1; onClick ignores the id, since the back button
   * is its only source.
   */
  @Nullable
  private final View.OnClickListener backClickListener;
  @NonNull
  private final ConstraintLayout rootLayout;
  
  static
  {
    ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(4);
    sIncludes = includes;
    // The included loading and error layout's binding is placed at slot 3.
    includes.setIncludes(0, new String[] { "layout_loading_error" }, new int[] { 3 }, new int[] { R.layout.layout_loading_error });
    sViewsWithIds = null;
  }
  
  public ScreenSaversBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root)
  {
    // Four slots: 0 root, 1 pager, 2 back button, 3 included loading and error binding.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  
  private ScreenSaversBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings)
  {
    // One local field is observed: slot 0, the status LiveData registered in executeBindings.
    super(bindingComponent, root, 1, (ViewPager2)bindings[1]);
    this.rootLayout = ((ConstraintLayout)bindings[0]);
    this.rootLayout.setTag(null);
    this.loadingError = (LoadingBinding)bindings[3];
    // Rebind requests from the included binding are routed through this one.
    setContainedBinding(this.loadingError);
    this.backButton = ((ImageView)bindings[2]);
    this.backButton.setTag(null);
    this.pager.setTag(null);
    setRootTag(root);
    this.backClickListener = new BindingClickListener(this, 1);
    // Sets the full-refresh bit so the first pass applies every view.
    invalidateAll();
  }
  
  /**
   * Only fieldId 0, a change of the LiveData's value itself, marks the status dirty; any other id
   * returns false, so no rebind follows.
   */
  private boolean onStatusChanged(androidx.lifecycle.MutableLiveData<Integer> status, int fieldId)
  {
    if (fieldId != 0) {
      return false;
    }
    synchronized (this)
    {
      this.dirtyFlags |= 1L;
      return true;
    }
  }
  
  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner)
  {
    super.setLifecycleOwner(lifecycleOwner);
    // The included layout gets the same owner, because it watches the same status.
    this.loadingError.setLifecycleOwner(lifecycleOwner);
  }
  
  @Override
  public void setActivity(@Nullable AppCompatActivity activity)
  {
    this.activity = activity;
    synchronized (this)
    {
      this.dirtyFlags |= 4L;
    }
    notifyPropertyChanged(6);
    super.requestRebind();
  }
  
  @Override
  public void setScreenSaverViewModel(@Nullable ScreenSaverListViewModel screenSaverViewModel)
  {
    this.screenSaverViewModel = screenSaverViewModel;
    synchronized (this)
    {
      this.dirtyFlags |= 2L;
    }
    notifyPropertyChanged(9);
    super.requestRebind();
  }
  
  @Override
  public final void onClick(int sourceId, View view)
  {
    // With no activity, a back tap does nothing.
    ComponentActivity activity = this.activity;
    if (activity != null) {
      activity.onBackPressed();
    }
  }
  
  @Override
  protected void executeBindings()
  {
    long flags;
    synchronized (this)
    {
      flags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    // The list view model is read through its base type, which supplies the status and is the type
    // the included layout takes.
    BaseViewModel viewModel = this.screenSaverViewModel;
    // 0 is VISIBLE, the value kept when the status is 3 or when no status-related bit is set.
    int pagerVisibility = 0;
    // 0xB means the status (1), the view model (2) or invalidation (8) changed. The activity bit
    // (4) does not affect the pager.
    if ((flags & 0xB) != 0L)
    {
      LiveData status;
      if (viewModel != null) {
        status = viewModel.getStatus();
      } else {
        status = null;
      }
      // Registering in slot 0 moves the observer to the current status LiveData, or drops it when
      // the model is null, so an old model's status no longer triggers rebinds.
      updateLiveDataRegistration(0, status);
      // the pager is only shown for status 3
      boolean showPager = ViewDataBinding.safeUnbox(status != null ? (Integer)status.getValue() : null) == 3;
      if ((flags & 0xB) != 0L)
      {
        if (showPager) {
          flags |= 0x20;
        } else {
          flags |= 0x10;
        }
      }
      if (!showPager) {
        // INVISIBLE, so the pager keeps its layout space.
        pagerVisibility = View.INVISIBLE;
      }
    }
    if ((flags & 0xA) != 0L) {
      // 0xA passes the model on only when the model changes or on invalidation. A status change
      // alone does not pass it, because the included layout watches the status itself.
      this.loadingError.setViewModel(viewModel);
    }
    if ((flags & 0x8) != 0L) {
      // The listener is attached only on a full refresh, since it is fixed at construction.
      this.backButton.setOnClickListener(this.backClickListener);
    }
    if ((flags & 0xB) != 0L) {
      this.pager.setVisibility(pagerVisibility);
    }
    // The included binding is flushed after its model is set above.
    ViewDataBinding.executeBindingsOn(this.loadingError);
  }
  
  @Override
  public boolean hasPendingBindings()
  {
    synchronized (this)
    {
      if (this.dirtyFlags != 0L) {
        return true;
      }
    }
    // Pending work in the included layout also counts as pending here.
    if (this.loadingError.hasPendingBindings()) {
      return true;
    }
    return false;
  }
  
  @Override
  public void invalidateAll()
  {
    synchronized (this)
    {
      // Assigned rather than ORed: a full pass covers every bit, so earlier pending bits need not
      // be kept.
      this.dirtyFlags = 8L;
    }
    // The included layout is invalidated too, so a full pass covers both bindings.
    this.loadingError.invalidateAll();
    requestRebind();
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    // Slot 0 is the only observed field, the status LiveData.
    if (localFieldId != 0) {
      return false;
    }
    return onStatusChanged((androidx.lifecycle.MutableLiveData)object, fieldId);
  }
}

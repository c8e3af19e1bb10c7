/*
 * Binds a loading screen in which the view model's status LiveData chooses between a progress bar
 * and the content, and a retry button calls the model's retry. Setters and the LiveData observer
 * each set a bit in dirtyFlags and ask for a rebind. executeBindings later takes and clears those
 * bits under the object lock and updates only the views the bits cover. invalidateAll sets the bit
 * that also attaches the click listener, and the constructor calls it so the first pass binds
 * everything.
 */
package com.braririx.vpnhub.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.braririx.vpnhub.base.viewmodel.BaseViewModel;
import com.braririx.vpnhub.binding.callback.BindingClickListener;

public class LoadingBindingImpl
  extends LoadingBinding
  implements BindingClickListener.ClickCallback
{
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;
  @NonNull
  private final LinearLayout contentLayout;
  /**
   * Bits: 1 means the status value changed, 2 the view model was replaced, 4 a full invalidation;
   * invalidateAll in the constructor overwrites the starting value.
   */
  private long dirtyFlags = -1L;
  @NonNull
  private final ProgressBar progressBar;
  @NonNull
  private final RelativeLayout rootLayout;
  @NonNull
  private final Button retryButton;
  @Nullable
  private final View.OnClickListener retryClickListener;
  
  public LoadingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root)
  {
    // mapBindings collects the four tagged views into an array by binding index, which the private
    // constructor unpacks.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  
  private LoadingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings)
  {
    // One local field slot, index 0, is reserved for observing the status LiveData.
    super(bindingComponent, root, 1);
    this.rootLayout = ((RelativeLayout)bindings[0]);
    this.rootLayout.setTag(null);
    this.contentLayout = ((LinearLayout)bindings[1]);
    this.contentLayout.setTag(null);
    this.retryButton = ((Button)bindings[2]);
    this.retryButton.setTag(null);
    this.progressBar = ((ProgressBar)bindings[3]);
    this.progressBar.setTag(null);
    setRootTag(root);
    // The id 1 comes back to onClick as sourceId; the retry button is the only view given this
    // listener.
    this.retryClickListener = new BindingClickListener(this, 1);
    invalidateAll();
  }
  
  private boolean onStatusChanged(androidx.lifecycle.MutableLiveData<Integer> status, int fieldId)
  {
    if (fieldId != 0) {
      return false;
    }
    // Setting bit 1 and returning true reports the change so a rebind is scheduled.
    synchronized (this)
    {
      this.dirtyFlags |= 1L;
      return true;
    }
  }
  
  @Override
  public void setViewModel(@Nullable BaseViewModel viewModel)
  {
    this.viewModel = viewModel;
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
    // The field is read at click time, so a model set after binding still gets the click, and a
    // null model makes the tap do nothing.
    BaseViewModel viewModel = this.viewModel;
    if (viewModel != null) {
      viewModel.retry();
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
    BaseViewModel viewModel = this.viewModel;
    int progressVisibility = 0;
    int contentVisibility = 0;
    if ((flags & 0x7) != 0L)
    {
      LiveData status;
      if (viewModel != null) {
        status = viewModel.getStatus();
      } else {
        status = null;
      }
      // Moves the slot 0 observer onto the current model's status LiveData, or drops it when the
      // model or its status is null.
      updateLiveDataRegistration(0, status);
      // A null LiveData or null value unboxes to 0; with no view model, for example, state is 0,
      // so the progress bar shows and the content is hidden.
      int state = ViewDataBinding.safeUnbox(status != null ? (Integer)status.getValue() : null);
      // status 2 shows the content, status 0 the progress bar
      boolean showContent = state == 2;
      boolean showProgress = state == 0;
      if ((flags & 0x7) != 0L)
      {
        if (showContent) {
          flags |= 0x40;
        } else {
          flags |= 0x20;
        }
      }
      if ((0x7 & flags) != 0L)
      {
        if (showProgress) {
          flags |= 0x10;
        } else {
          flags |= 0x8;
        }
      }
      // Any status other than 0 or 2 hides both the progress bar and the content.
      if (showProgress) {
        progressVisibility = View.VISIBLE;
      } else {
        progressVisibility = View.INVISIBLE;
      }
      if (showContent) {
        contentVisibility = View.VISIBLE;
      } else {
        contentVisibility = View.INVISIBLE;
      }
    }
    if ((flags & 0x7) != 0L)
    {
      this.contentLayout.setVisibility(contentVisibility);
      this.progressBar.setVisibility(progressVisibility);
    }
    // Only a full invalidation attaches the listener; status or model changes skip this.
    if ((flags & 0x4) != 0L) {
      this.retryButton.setOnClickListener(this.retryClickListener);
    }
  }
  
  @Override
  public boolean hasPendingBindings()
  {
    synchronized (this)
    {
      if (this.dirtyFlags != 0L) {
        return true;
      }
      return false;
    }
  }
  
  @Override
  public void invalidateAll()
  {
    synchronized (this)
    {
      this.dirtyFlags = 4L;
    }
    requestRebind();
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    if (localFieldId != 0) {
      return false;
    }
    return onStatusChanged((androidx.lifecycle.MutableLiveData)object, fieldId);
  }
}

/*
 * Binds a relaunch screen in which a native ad model fills a content layout and a tap on the image
 * asks the activity to show an ad or finish. Setters mark bits in dirtyFlags and request a rebind.
 * executeBindings clears the bits under the lock and attaches the click listener on a full
 * invalidation. It rebinds the ad and the scroll view's visibility when the model changed or on a
 * full invalidation. No LiveData or observable is watched, so onFieldChange never reports a
 * change.
 */
package com.braririx.vpnhub.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.braririx.vpnhub.R;
import com.braririx.vpnhub.binding.BindingAdapters;
import com.braririx.vpnhub.ads.NativeAdModel;
import com.braririx.vpnhub.binding.callback.BindingClickListener;
import com.braririx.vpnhub.ui.relaunch.RelaunchActivity;

public class RelaunchBindingImpl
  extends RelaunchBinding
  implements BindingClickListener.ClickCallback
{
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  @NonNull
  private final RelativeLayout contentLayout;
  /**
   * Bits: 1 means the activity changed, 2 the ad model, 4 a full invalidation.
   */
  private long dirtyFlags = -1L;
  @NonNull
  private final ImageView relaunchImage;
  @NonNull
  private final RelativeLayout rootLayout;
  @Nullable
  private final View.OnClickListener relaunchClickListener;
  
  static
  {
    SparseIntArray viewsWithIds = new SparseIntArray();
    sViewsWithIds = viewsWithIds;
    // The top image has no binding tag, so it is found by its view id and stored at binding index
    // 4.
    viewsWithIds.put(R.id.ivTop, 4);
  }
  
  public RelaunchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root)
  {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  
  private RelaunchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings)
  {
    // Index 1 is the scroll view kept by the base class, which is why its tag is cleared through
    // this.scrollView below.
    super(bindingComponent, root, 0, (ImageView)bindings[4], (ScrollView)bindings[1]);
    this.rootLayout = ((RelativeLayout)bindings[0]);
    this.rootLayout.setTag(null);
    this.relaunchImage = ((ImageView)bindings[2]);
    this.relaunchImage.setTag(null);
    this.contentLayout = ((RelativeLayout)bindings[3]);
    this.contentLayout.setTag(null);
    this.scrollView.setTag(null);
    setRootTag(root);
    this.relaunchClickListener = new BindingClickListener(this, 1);
    invalidateAll();
  }
  
  @Override
  public void setActivity(@Nullable RelaunchActivity activity)
  {
    this.activity = activity;
    synchronized (this)
    {
      this.dirtyFlags |= 1L;
    }
    notifyPropertyChanged(6);
    super.requestRebind();
  }
  
  @Override
  public void setViewModel(@Nullable NativeAdModel viewModel)
  {
    this.viewModel = viewModel;
    synchronized (this)
    {
      this.dirtyFlags |= 2L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }
  
  @Override
  public final void onClick(int sourceId, View view)
  {
    // The activity is read only at click time, so setting it needs no view update in
    // executeBindings.
    RelaunchActivity activity = this.activity;
    if (activity != null) {
      activity.showAdOrFinish();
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
    NativeAdModel viewModel = this.viewModel;
    // 0 equals View.VISIBLE, so with a non-null model the scroll view ends up visible.
    int visibility = 0;
    boolean noAd = false;
    // Bit 1 alone, an activity change, skips this block and the view updates below.
    if ((flags & 0x6) != 0L)
    {
      if (viewModel == null) {
        noAd = true;
      }
      if ((flags & 0x6) != 0L)
      {
        if (noAd) {
          flags |= 0x10;
        } else {
          flags |= 0x8;
        }
      }
      // the scroll view is hidden while there is no ad model
      if (noAd) {
        // INVISIBLE, so the scroll view keeps its layout space.
        visibility = View.INVISIBLE;
      }
    }
    if ((flags & 0x4) != 0L) {
      this.relaunchImage.setOnClickListener(this.relaunchClickListener);
    }
    if ((flags & 0x6) != 0L)
    {
      // Runs on every model change, including when the model becomes null.
      BindingAdapters.bindNativeAd(this.contentLayout, viewModel);
      this.scrollView.setVisibility(visibility);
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
    return false;
  }
}

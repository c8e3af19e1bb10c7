/*
 * Declares the relaunch screen's binding. It exposes the scroll view and keeps the activity and a
 * nullable native ad model, with abstract setters that a subclass implements to update the views
 * when either changes.
 */
package com.braririx.vpnhub.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.braririx.vpnhub.ads.NativeAdModel;
import com.braririx.vpnhub.ui.relaunch.RelaunchActivity;

public abstract class RelaunchBinding
  extends ViewDataBinding
{
  protected RelaunchActivity activity;
  @NonNull
  public final ScrollView scrollView;
  @Nullable
  protected NativeAdModel viewModel;
  
  protected RelaunchBinding(Object bindingComponent, View root, int localFieldCount, ImageView topImage, ScrollView scrollView)
  {
    super(bindingComponent, root, localFieldCount);
    this.scrollView = scrollView;
  }
  
  /**
   * Returns the model last set through setViewModel, or null before any is set.
   */
  @Nullable
  public NativeAdModel getViewModel()
  {
    return this.viewModel;
  }
  
  public abstract void setActivity(@Nullable RelaunchActivity activity);
  
  public abstract void setViewModel(@Nullable NativeAdModel viewModel);
}

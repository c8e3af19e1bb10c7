/*
 * Declares a loading-screen binding that holds a nullable view model; a concrete subclass decides
 * how that model drives the views once it is set through setViewModel.
 */
package com.braririx.vpnhub.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.braririx.vpnhub.base.viewmodel.BaseViewModel;

public abstract class LoadingBinding
  extends ViewDataBinding
{
  @Nullable
  protected BaseViewModel viewModel;
  
  protected LoadingBinding(Object bindingComponent, View root, int localFieldCount)
  {
    super(bindingComponent, root, localFieldCount);
  }
  
  public abstract void setViewModel(@Nullable BaseViewModel viewModel);
}

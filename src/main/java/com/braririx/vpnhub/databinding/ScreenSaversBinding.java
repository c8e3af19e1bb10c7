/*
 * Declares the abstract binding for the screen saver list layout. A subclass receives the pager
 * through the constructor and implements both setters, which store the activity and view model and
 * schedule a rebind.
 */
package com.braririx.vpnhub.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.braririx.vpnhub.ui.screen_saver.ScreenSaverListViewModel;

/**
 * Base for the screen saver list binding. It holds the activity, a pager that is always present
 * and an optional list view model.
 */
public abstract class ScreenSaversBinding
  extends ViewDataBinding
{
  protected AppCompatActivity activity;
  @NonNull
  public final ViewPager2 pager;
  @Nullable
  protected ScreenSaverListViewModel screenSaverViewModel;
  
  /**
   * localFieldCount is the number of observable slots the subclass watches;
   * ScreenSaversBindingImpl passes 1, for the status LiveData.
   */
  protected ScreenSaversBinding(Object bindingComponent, View root, int localFieldCount, ViewPager2 pager)
  {
    super(bindingComponent, root, localFieldCount);
    this.pager = pager;
  }
  
  public abstract void setActivity(@Nullable AppCompatActivity activity);
  
  public abstract void setScreenSaverViewModel(@Nullable ScreenSaverListViewModel screenSaverViewModel);
}

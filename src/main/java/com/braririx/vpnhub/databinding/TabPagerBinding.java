/*
 * Abstract binding base for a layout with a SmartTabLayout and a ViewPager that exposes both views
 * and holds a view model for subclasses to bind.
 */
package com.braririx.vpnhub.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.braririx.vpnhub.base.viewmodel.BaseViewModel;

public abstract class TabPagerBinding extends ViewDataBinding {
  public final SmartTabLayout tabLayout;

  public final ViewPager viewPager;

  protected BaseViewModel viewModel;

  protected TabPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SmartTabLayout tabLayout, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  /**
   * Implementations store the model and request a rebind.
   */
  public abstract void setViewModel(BaseViewModel viewModel);
}

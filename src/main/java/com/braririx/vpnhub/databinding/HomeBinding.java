/*
 * Declares the home screen's view references and the three bound values that HomeBindingImpl fills
 * in and reads. The constructor takes ten views but keeps only eight: ivLeftIcon and tvPlusMinute
 * are accepted and not stored, so a subclass that needs them keeps its own reference. The getters
 * return the stored fields directly, while every value is set through the subclass.
 */
package com.braririx.vpnhub.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.braririx.vpnhub.ads.NativeAdModel;
import com.braririx.vpnhub.proxy.HomeFragment;
import com.braririx.vpnhub.proxy.HomeViewModel;
import com.braririx.vpnhub.view.CustomSwitch;

/**
 * Base for the home screen binding. It exposes the screen's views and holds the item, listener
 * and view model that the subclass setters store before requesting a rebind.
 */
public abstract class HomeBinding extends ViewDataBinding {
  public final CustomSwitch switchView;

  public final ImageView trackImage;

  public final ImageView loadingImage;

  public final RelativeLayout containerLayout;

  public final TextView latencyText;

  public final TextView nameText;

  public final View bottomLine;

  public final View clickOverlay;

  /**
   * Read once per pass by the subclass's executeBindings and handed to the ad adapter, even when
   * null.
   */
  protected NativeAdModel nativeAdModel;

  /**
   * Has no getter here. The subclass reads it only when a click arrives.
   */
  protected HomeFragment listener;

  protected HomeViewModel serverViewModel;

  protected HomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomSwitch switchView, ImageView trackImage, ImageView ivLoading, ImageView ivLeftIcon,
      RelativeLayout containerLayout, TextView tvPlusMinute, TextView latencyText, TextView nameText,
      View bottomLine, View clickOverlay) {
    // _localFieldCount tells ViewDataBinding how many observed slots to keep for LiveData
    // registrations.
    super(_bindingComponent, _root, _localFieldCount);
    this.switchView = switchView;
    this.trackImage = trackImage;
    // The view passed as ivLoading is exposed under the name loadingImage.
    this.loadingImage = ivLoading;
    this.containerLayout = containerLayout;
    this.latencyText = latencyText;
    this.nameText = nameText;
    this.bottomLine = bottomLine;
    this.clickOverlay = clickOverlay;
  }

  /**
   * Setters are abstract so the implementation can mark its own dirty bit for each value before
   * rebinding.
   */
  public abstract void setNativeAdModel(NativeAdModel nativeAdModel);

  public NativeAdModel getNativeAdModel() {
    return nativeAdModel;
  }

  public abstract void setListener(HomeFragment listener);

  public abstract void setServerViewModel(HomeViewModel serverViewModel);

  public HomeViewModel getServerViewModel() {
    return serverViewModel;
  }
}

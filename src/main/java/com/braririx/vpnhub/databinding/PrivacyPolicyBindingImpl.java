/*
 * Binds a privacy-policy screen made of a web view under an included toolbar, forwarding this
 * binding's activity and title to the toolbar binding. Setters mark bits in dirtyFlags.
 * executeBindings passes the changed values to the toolbar and loads the page only on a full
 * invalidation. It then runs the toolbar's own pending bindings in the same pass. invalidateAll,
 * hasPendingBindings and setLifecycleOwner each reach into the toolbar as well, so the two
 * bindings stay in step.
 */
package com.braririx.vpnhub.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.braririx.vpnhub.R;
import com.braririx.vpnhub.binding.BindingAdapters;
import com.braririx.vpnhub.ui.pp.PPActivity;

public class PrivacyPolicyBindingImpl
  extends PrivacyPolicyBinding
{
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  /**
   * Bits: 1 means the activity changed, 2 the title, 4 a full invalidation.
   */
  private long dirtyFlags = -1L;
  @NonNull
  private final LinearLayout rootLayout;
  @Nullable
  private final ToolbarBinding toolbar;
  @NonNull
  private final WebView webView;
  
  static
  {
    ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(3);
    sIncludes = includes;
    // The toolbar layout is included in the view at binding index 0, and its binding lands at
    // index 2 of the mapped array.
    includes.setIncludes(0, new String[] {"toolbar"}, new int[] {2}, new int[] {R.layout.toolbar});
    sViewsWithIds = null;
  }
  
  public PrivacyPolicyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root)
  {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  
  private PrivacyPolicyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings)
  {
    super(bindingComponent, root, 0);
    this.toolbar = (ToolbarBinding)bindings[2];
    setContainedBinding(this.toolbar);
    this.rootLayout = ((LinearLayout)bindings[0]);
    this.rootLayout.setTag(null);
    this.webView = ((WebView)bindings[1]);
    this.webView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  
  @Override
  public void setActivity(@Nullable PPActivity activity)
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
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner)
  {
    super.setLifecycleOwner(lifecycleOwner);
    // Passed on so the included toolbar binding shares this binding's lifecycle owner.
    this.toolbar.setLifecycleOwner(lifecycleOwner);
  }
  
  @Override
  public void setTitle(@Nullable String title)
  {
    this.title = title;
    synchronized (this)
    {
      this.dirtyFlags |= 2L;
    }
    notifyPropertyChanged(15);
    super.requestRebind();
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
    PPActivity activity = this.activity;
    String title = this.title;
    if ((flags & 0x5) != 0L) {
      this.toolbar.setActivity(activity);
    }
    if ((flags & 0x6) != 0L) {
      this.toolbar.setTitle(title);
    }
    if ((flags & 0x4) != 0L) {
      // The fixed address is loaded only under bit 4, so setting the activity or title never
      // reloads the page.
      BindingAdapters.loadLink(this.webView, "https://docs.example/privacy-policy");
    }
    // Runs the toolbar's pending bindings right away, after its activity and title were set above,
    // so both update in this same pass.
    ViewDataBinding.executeBindingsOn(this.toolbar);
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
    // Pending work in the toolbar counts as pending work here too.
    if (this.toolbar.hasPendingBindings()) {
      return true;
    }
    return false;
  }
  
  @Override
  public void invalidateAll()
  {
    synchronized (this)
    {
      this.dirtyFlags = 4L;
    }
    this.toolbar.invalidateAll();
    requestRebind();
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    return false;
  }
}

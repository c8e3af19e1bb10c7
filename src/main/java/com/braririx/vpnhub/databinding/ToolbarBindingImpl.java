/*
 * Binds a toolbar with a back button and a title text. The title is written to the text view
 * during executeBindings, and a tap on the back button calls onBackPressed on the activity set
 * here. Setters mark bits in dirtyFlags and request a rebind, and executeBindings clears them
 * under the lock and applies only the parts whose bits are set.
 */
package com.braririx.vpnhub.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.braririx.vpnhub.binding.callback.BindingClickListener;

public class ToolbarBindingImpl
  extends ToolbarBinding
  implements BindingClickListener.ClickCallback
{
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;
  /**
   * Bits: 1 means the activity changed, 2 the title, 4 a full invalidation.
   */
  private long dirtyFlags = -1L;
  @Nullable
  private final View.OnClickListener backClickListener;
  @NonNull
  private final RelativeLayout rootLayout;
  @NonNull
  private final TextView titleText;
  
  public ToolbarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root)
  {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  
  private ToolbarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings)
  {
    // Binding index 1 is the back button, kept in the base class field, so its tag is cleared
    // through this.backButton.
    super(bindingComponent, root, 0, (ImageView)bindings[1]);
    this.backButton.setTag(null);
    this.rootLayout = ((RelativeLayout)bindings[0]);
    this.rootLayout.setTag(null);
    this.titleText = ((TextView)bindings[2]);
    this.titleText.setTag(null);
    setRootTag(root);
    this.backClickListener = new BindingClickListener(this, 1);
    invalidateAll();
  }
  
  @Override
  public void setActivity(@Nullable AppCompatActivity activity)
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
  public void setTitle(@Nullable String title)
  {
    this.title = title;
    synchronized (this)
    {
      this.dirtyFlags |= 2L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }
  
  @Override
  public final void onClick(int sourceId, View view)
  {
    // The activity is read at click time, so setActivity causes no view work, and a null activity
    // makes the tap do nothing.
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
    String title = this.title;
    if ((flags & 0x4) != 0L) {
      // Attached once per full invalidation; later setter calls never reattach it.
      this.backButton.setOnClickListener(this.backClickListener);
    }
    if ((flags & 0x6) != 0L) {
      // A title change or a full invalidation rewrites the text, a null title included.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, title);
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

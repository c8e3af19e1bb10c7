/*
 * Binds one server row. The server object drives the flag, the "city - id" text, the signal icon
 * and the selected mark, while a tap on the row passes the separately set id and latency to the
 * selection listener. Each setter marks its own bit in dirtyFlags and requests a rebind.
 * executeBindings clears the bits under the lock and updates the views only for a server change or
 * a full invalidation. The listener, id and latency are read at click time, so changing only those
 * triggers a pass that touches no view.
 */
package com.braririx.vpnhub.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.braririx.vpnhub.binding.BindingAdapters;
import com.braririx.vpnhub.binding.callback.BindingClickListener;
import com.braririx.vpnhub.model.Server;
import com.braririx.vpnhub.ui.servers.ServerActionListener;

public class ServerItemBindingImpl
  extends ServerItemBinding
  implements BindingClickListener.ClickCallback
{
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;
  @NonNull
  private final ImageView flagImage;
  /**
   * Bits: 1 means the listener changed, 2 the server id, 4 the latency, 8 the server, and 16 a
   * full invalidation, which is what invalidateAll sets.
   */
  private long dirtyFlags = -1L;
  @NonNull
  private final TextView infoText;
  @Nullable
  private final View.OnClickListener rootClickListener;
  @NonNull
  private final ImageView selectedIcon;
  @NonNull
  private final ImageView signalIcon;
  
  public ServerItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root)
  {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  
  private ServerItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings)
  {
    super(bindingComponent, root, 0, (LinearLayout)bindings[0]);
    this.rootLayout.setTag(null);
    this.flagImage = ((ImageView)bindings[1]);
    this.flagImage.setTag(null);
    this.infoText = ((TextView)bindings[2]);
    this.infoText.setTag(null);
    this.signalIcon = ((ImageView)bindings[3]);
    this.signalIcon.setTag(null);
    this.selectedIcon = ((ImageView)bindings[4]);
    this.selectedIcon.setTag(null);
    setRootTag(root);
    this.rootClickListener = new BindingClickListener(this, 1);
    invalidateAll();
  }
  
  @Override
  public void setLatency(@Nullable Integer latency)
  {
    this.latency = latency;
    synchronized (this)
    {
      this.dirtyFlags |= 4L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }
  
  @Override
  public void setServer(@Nullable Server server)
  {
    this.server = server;
    synchronized (this)
    {
      this.dirtyFlags |= 8L;
    }
    notifyPropertyChanged(12);
    super.requestRebind();
  }
  
  @Override
  public void setServerId(@Nullable Integer serverId)
  {
    this.serverId = serverId;
    synchronized (this)
    {
      this.dirtyFlags |= 2L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }
  
  @Override
  public void setSelectionListener(@Nullable ServerActionListener selectionListener)
  {
    this.selectionListener = selectionListener;
    synchronized (this)
    {
      this.dirtyFlags |= 1L;
    }
    notifyPropertyChanged(6);
    super.requestRebind();
  }
  
  @Override
  public final void onClick(int sourceId, View view)
  {
    ServerActionListener listener = this.selectionListener;
    // Either value may be null if its setter was never called or was given null, and both are
    // passed on unchanged.
    Integer serverId = this.serverId;
    Integer latency = this.latency;
    if (listener != null) {
      // This latency is the one set through setLatency, not the server's own latency that picks
      // the signal icon.
      listener.onServerSelected(serverId, latency);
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
    Server server = this.server;
    String city = null;
    int id = 0;
    int latency = 0;
    String locale = null;
    // Keeps only bits 8 and 16, the two cases that change the row's views.
    long serverFlags = flags & 0x18;
    boolean selected;
    String info;
    if (serverFlags != 0L)
    {
      if (server != null)
      {
        selected = server.isSelected();
        id = server.getId();
        latency = server.getLatency();
        city = server.getCity();
        locale = server.getLocale();
      }
      else
      {
        // With a null server the id and latency stay 0 and the city and locale stay null.
        selected = false;
      }
      // String concatenation prints null as text: a server with city Paris and id 7 gives "Paris -
      // 7", and a null server gives "null - 0".
      info = city + " - " + id;
    }
    else
    {
      info = null;
      selected = false;
    }
    if ((flags & 0x10) != 0L) {
      // The row click listener is attached only on a full invalidation.
      this.rootLayout.setOnClickListener(this.rootClickListener);
    }
    if (serverFlags != 0L)
    {
      BindingAdapters.setIcon(this.flagImage, locale);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoText, info);
      BindingAdapters.setLatencyIcon(this.signalIcon, latency);
      BindingAdapters.setSelectedIcon(this.selectedIcon, selected);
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
      this.dirtyFlags = 16L;
    }
    requestRebind();
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    return false;
  }
}

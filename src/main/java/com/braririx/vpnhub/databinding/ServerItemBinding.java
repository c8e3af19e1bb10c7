/*
 * Declares the binding for one server row. The row's root layout is public, and four variables are
 * held for a subclass whose setters update the row: the server, its id, a latency and a selection
 * listener.
 */
package com.braririx.vpnhub.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.braririx.vpnhub.model.Server;
import com.braririx.vpnhub.ui.servers.ServerActionListener;

public abstract class ServerItemBinding
  extends ViewDataBinding
{
  @NonNull
  public final LinearLayout rootLayout;
  /**
   * The latency and id are kept apart from the server object, and the subclass hands them to the
   * selection listener on a click.
   */
  protected Integer latency;
  protected Server server;
  protected Integer serverId;
  protected ServerActionListener selectionListener;
  
  protected ServerItemBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout rootLayout)
  {
    super(bindingComponent, root, localFieldCount);
    this.rootLayout = rootLayout;
  }
  
  public abstract void setLatency(@Nullable Integer latency);
  
  public abstract void setServer(@Nullable Server server);
  
  public abstract void setServerId(@Nullable Integer serverId);
  
  public abstract void setSelectionListener(@Nullable ServerActionListener selectionListener);
}

/*
 * Declares the servers screen's binding. It exposes the expandable server list and keeps the
 * activity and a nullable title, with abstract setters that a subclass implements to rebind them.
 */
package com.braririx.vpnhub.databinding;

import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.braririx.vpnhub.ui.servers.ServersActivity;

public abstract class ServersBinding
  extends ViewDataBinding
{
  protected ServersActivity activity;
  @NonNull
  public final ExpandableListView serversList;
  @Nullable
  protected String title;
  
  protected ServersBinding(Object bindingComponent, View root, int localFieldCount, ExpandableListView serversList)
  {
    super(bindingComponent, root, localFieldCount);
    this.serversList = serversList;
  }
  
  public abstract void setActivity(@Nullable ServersActivity activity);
  
  public abstract void setTitle(@Nullable String title);
}

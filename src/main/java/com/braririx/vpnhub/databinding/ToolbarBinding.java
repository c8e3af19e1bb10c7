/*
 * Declares a toolbar binding that exposes the back button and keeps the activity and a nullable
 * title; a subclass implements the setters that push them into the views.
 */
package com.braririx.vpnhub.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.ViewDataBinding;

public abstract class ToolbarBinding
  extends ViewDataBinding
{
  @NonNull
  public final ImageView backButton;
  protected AppCompatActivity activity;
  @Nullable
  protected String title;
  
  protected ToolbarBinding(Object bindingComponent, View root, int localFieldCount, ImageView backButton)
  {
    super(bindingComponent, root, localFieldCount);
    this.backButton = backButton;
  }
  
  public abstract void setActivity(@Nullable AppCompatActivity activity);
  
  public abstract void setTitle(@Nullable String title);
}

package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The constructor takes contentContainer first and actionIcon third, an order that differs from
 * the field order.
 */
public abstract class MainListBinding extends ViewDataBinding {

  public static final int NONE = 0;

  @NonNull
  public final AppCompatImageView actionIcon;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ImageView infoIcon;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView statusIcon;

  /**
   * Callers must pass contentContainer, iconImage, actionIcon, statusIcon, infoIcon, then
   * recyclerView.
   */
  public MainListBinding(Object _bindingComponent, View _root, FrameLayout contentContainer,
      ImageView iconImage, AppCompatImageView actionIcon, ImageView statusIcon,
      ImageView infoIcon, RecyclerView recyclerView) {
    super(0, _root, _bindingComponent);
    this.contentContainer = contentContainer;
    this.iconImage = iconImage;
    this.actionIcon = actionIcon;
    this.statusIcon = statusIcon;
    this.infoIcon = infoIcon;
    this.recyclerView = recyclerView;
  }
}

/*
 * Exposes the views of a downloaded-history list screen: a content frame, several icons and a
 * RecyclerView, two of them also reachable through second names. inflate builds it from
 * fragment_downloaded_history with DataBindingUtil, and the constructor fixes every field once.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.all.social.video.downloader.R;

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

  /** Same view as recyclerView (@id/rvList). */
  @NonNull
  public final RecyclerView rvList;

  /** Same view as actionIcon (@id/ivMore). */
  @NonNull
  public final AppCompatImageView ivMore;

  public static MainListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The result is cast to MainListBinding, so the layout must be registered to that binding
    // class or a ClassCastException follows.
    return DataBindingUtil.inflate(inflater, R.layout.fragment_downloaded_history, root,
        attachToRoot);
  }

  /**
   * Arguments are matched by position in this order, which differs from the field order above.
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
    // Both aliases copy the same references, so rvList == recyclerView and ivMore == actionIcon
    // always hold.
    this.rvList = recyclerView;
    this.ivMore = actionIcon;
  }
}

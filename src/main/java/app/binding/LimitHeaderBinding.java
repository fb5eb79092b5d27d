/*
 * Exposes the views of a reach-limit dialog: a close icon, free-download and go-VIP buttons, a
 * divider view and a description text. inflate builds it from dialog_reach_limit through
 * DataBindingUtil, which looks up the binding class registered for that layout.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import com.all.social.video.downloader.R;

public abstract class LimitHeaderBinding extends ViewDataBinding {

  public static final int NONE = 0;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final LinearLayout freeDownloadButton;

  @NonNull
  public final View headerDivider;

  @NonNull
  public final LinearLayout goVipButton;

  @NonNull
  public final TextView descriptionText;

  /**
   * Parameter order starts with headerDivider and differs from the field order, so callers must
   * match it by position.
   */
  public LimitHeaderBinding(Object _bindingComponent, View _root, View headerDivider,
      ImageView closeButton, LinearLayout freeDownloadButton, LinearLayout goVipButton,
      TextView descriptionText) {
    super(0, _root, _bindingComponent);
    this.headerDivider = headerDivider;
    this.closeButton = closeButton;
    this.freeDownloadButton = freeDownloadButton;
    this.goVipButton = goVipButton;
    this.descriptionText = descriptionText;
  }

  public static LimitHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A layout bound to another binding class fails the implicit cast to LimitHeaderBinding with a
    // ClassCastException.
    return DataBindingUtil.inflate(inflater, R.layout.dialog_reach_limit, root, attachToRoot);
  }
}

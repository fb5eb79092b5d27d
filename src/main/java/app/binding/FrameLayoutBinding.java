/*
 * Exposes a single frame, adContainer, fixed once by the constructor; the super call observes no
 * fields.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FrameLayoutBinding extends ViewDataBinding {

  @NonNull
  public final FrameLayout adContainer;

  public FrameLayoutBinding(Object _bindingComponent, View _root, FrameLayout adContainer) {
    super(0, _root, _bindingComponent);
    this.adContainer = adContainer;
  }
}

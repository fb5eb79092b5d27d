/*
 * Exposes an ad dialog's cancel and exit buttons and the frame that holds a native ad, each fixed
 * once by the constructor from views the subclass finds.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DialogAdBinding extends ViewDataBinding {

  public static final int NONE = 0;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnExit;

  @NonNull
  public final FrameLayout nativeAdContainer;

  public DialogAdBinding(Object _bindingComponent, View _root, Button btnCancel, Button btnExit,
      FrameLayout nativeAdContainer) {
    // Zero observed fields, since the layout binds no variables.
    super(0, _root, _bindingComponent);
    this.btnCancel = btnCancel;
    this.btnExit = btnExit;
    this.nativeAdContainer = nativeAdContainer;
  }
}

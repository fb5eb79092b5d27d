package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class LoginTopBarBinding extends ViewDataBinding {

  /** The @id/loginTopBar bar inside layout_login_topbar; LoginActivity shows it. */
  public View headerView;

  /**
   * The first super argument is 0 here, as in most bindings in this package; WebViewBinding passes
   * 1.
   */
  public LoginTopBarBinding(Object _bindingComponent, View _root) {
    super(0, _root, _bindingComponent);
  }
}

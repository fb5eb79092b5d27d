/*
 * Exposes a web view screen: a close icon, the root ConstraintLayout, an included login top bar
 * binding, a progress bar and a proxy for a stub holding the web view. The super call reserves one
 * observed field slot.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public abstract class WebViewBinding extends ViewDataBinding {

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final LoginTopBarBinding loginTopBar;

  @NonNull
  public final MaterialProgressBar progressBar;

  /**
   * Wraps a ViewStub; the proxy's binding stays null until the stub inflates, which the subclass
   * checks for.
   */
  @NonNull
  public final androidx.databinding.ViewStubProxy stubWebView;

  public WebViewBinding(Object _bindingComponent, View _root, ImageView btnClose,
      ConstraintLayout root, LoginTopBarBinding loginTopBar, MaterialProgressBar progressBar,
      androidx.databinding.ViewStubProxy stubWebView) {
    super(1, _root, _bindingComponent);
    this.btnClose = btnClose;
    this.root = root;
    this.loginTopBar = loginTopBar;
    this.progressBar = progressBar;
    this.stubWebView = stubWebView;
  }
}

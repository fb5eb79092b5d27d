/*
 * Exposes five text views of a file layout, named for delete, info, open in browser, play and
 * share, each set once by the constructor from views the subclass finds; no variables are
 * observed, so the super call passes zero fields.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FileInfoBinding extends ViewDataBinding {

  public static final int NONE = 0;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvOpenInBrowser;

  @NonNull
  public final TextView tvPlay;

  @NonNull
  public final TextView tvShare;

  public FileInfoBinding(Object _bindingComponent, View _root, TextView tvDelete, TextView tvInfo,
      TextView tvOpenInBrowser, TextView tvPlay, TextView tvShare) {
    super(0, _root, _bindingComponent);
    this.tvDelete = tvDelete;
    this.tvInfo = tvInfo;
    this.tvOpenInBrowser = tvOpenInBrowser;
    this.tvPlay = tvPlay;
    this.tvShare = tvShare;
  }
}

/*
 * Exposes a rename button and six text views for a file's name, path, size, duration, quality and
 * resolution, each fixed once by the constructor; the subclass passes in the views it finds.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FileRenameBinding extends ViewDataBinding {

  public static final int NONE = 0;

  @NonNull
  public final ImageButton btnRename;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvFileQuality;

  @NonNull
  public final TextView tvFileResolution;

  @NonNull
  public final TextView tvFileSize;

  @NonNull
  public final TextView tvPath;

  /**
   * Views are matched by position only, so swapping two TextView arguments still compiles but
   * binds the wrong view to a field.
   */
  public FileRenameBinding(Object _bindingComponent, View _root, ImageButton btnRename,
      TextView tvDuration, TextView tvFileName, TextView tvFileQuality, TextView tvFileResolution,
      TextView tvFileSize, TextView tvPath) {
    // Zero observed fields, as no variables are bound.
    super(0, _root, _bindingComponent);
    this.btnRename = btnRename;
    this.tvDuration = tvDuration;
    this.tvFileName = tvFileName;
    this.tvFileQuality = tvFileQuality;
    this.tvFileResolution = tvFileResolution;
    this.tvFileSize = tvFileSize;
    this.tvPath = tvPath;
  }
}

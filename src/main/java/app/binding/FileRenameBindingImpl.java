/*
 * Finds the rename button and file detail text views in an inflated scrolling layout and passes
 * them to FileRenameBinding. The public constructor maps views by id into a ten-slot array. The
 * private one casts slots to fields, tags the root with this binding and requests a first pass,
 * which only clears the dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.all.social.video.downloader.R;

public final class FileRenameBindingImpl extends FileRenameBinding {

  /**
   * Slot 0 is the root; nine ids take slots 1 to 9, hence an array of 10.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
        sViewsWithIds.put(R.id.btnRename, 1);
        sViewsWithIds.put(R.id.tvFileName, 2);
        sViewsWithIds.put(R.id.tvCap, 3);
        sViewsWithIds.put(R.id.tvCaption, 4);
        sViewsWithIds.put(R.id.tvPath, 5);
        sViewsWithIds.put(R.id.tvFileSize, 6);
        sViewsWithIds.put(R.id.tvDuration, 7);
        sViewsWithIds.put(R.id.tvFileQuality, 8);
        sViewsWithIds.put(R.id.tvFileResolution, 9);
    }

  public long mDirtyFlags = -1L;

  public FileRenameBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
  }

  // Takes the views mapped once from the layout before the super constructor runs.
  private FileRenameBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots 3 and 4 (tvCap, tvCaption) are mapped but not kept; the rest go btnRename 1,
    // tvDuration 7, tvFileName 2, tvFileQuality 8, tvFileResolution 9, tvFileSize 6, tvPath 5.
    super(bindingComponent, root,  ((ImageButton) bindings[1]), ((TextView) bindings[7]), ((TextView) bindings[2]), ((TextView) bindings[8]), ((TextView) bindings[9]), ((TextView) bindings[6]), ((TextView) bindings[5]));
    this.mDirtyFlags = -1L;
    // The layout root must be a ScrollView or this cast throws.
    final ScrollView bindingLayoutRoot = (ScrollView) bindings[0];
    bindingLayoutRoot.setTag(null);

    root.setTag(R.id.dataBinding, this);
    this.invalidateAll();
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0L;
    }
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }


  @Override
  public final void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    this.requestRebind();
  }
}

/*
 * Finds the five text views in an inflated layout and passes them to FileInfoBinding. The public
 * constructor maps views by id into an array. The private one casts slots to fields, tags the root
 * with this binding and requests a first pass, which only clears the dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.all.social.video.downloader.R;

public final class FileInfoBindingImpl extends FileInfoBinding {

  /**
   * Slot 0 is the root and the ids take slots 1 to 5, so mapBindings is asked for 6 entries.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
        sViewsWithIds.put(R.id.tvPlay, 1);
        sViewsWithIds.put(R.id.tvInfo, 2);
        sViewsWithIds.put(R.id.tvOpenInBrowser, 3);
        sViewsWithIds.put(R.id.tvShare, 4);
        sViewsWithIds.put(R.id.tvDelete, 5);
    }

  public long mDirtyFlags = -1L;

  public FileInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  // Takes the views mapped once from the layout before the super constructor runs.
  private FileInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The super order differs from slot order: tvDelete is slot 5, tvInfo 2, tvOpenInBrowser 3,
    // tvPlay 1 and tvShare 4.
    super(bindingComponent, root,  ((TextView) bindings[5]), ((TextView) bindings[2]), ((TextView) bindings[3]), ((TextView) bindings[1]), ((TextView) bindings[4]));
    this.mDirtyFlags = -1L;
    final LinearLayout bindingLayoutRoot = (LinearLayout) bindings[0];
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

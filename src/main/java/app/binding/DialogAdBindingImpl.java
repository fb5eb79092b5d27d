/*
 * Finds the ad dialog's views in an inflated layout and hands them to DialogAdBinding. The public
 * constructor maps views by id into an array. The private one casts slots to the typed fields,
 * tags the root with this binding and requests a first pass. With no variables bound, each pass
 * only clears the dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.all.social.video.downloader.R;

public final class DialogAdBindingImpl extends DialogAdBinding {

  /**
   * Maps a view id to its array slot; slot 0 is the root, so slots 1 to 5 need an array of 6.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.gap_title, 2);
        sViewsWithIds.put(R.id.native_ad_no_bkg, 3);
        sViewsWithIds.put(R.id.btn_exit, 4);
        sViewsWithIds.put(R.id.btn_cancel, 5);
    }

  public long mDirtyFlags = -1L;

  public DialogAdBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  // Takes the views mapped once from the layout before the super constructor runs.
  private DialogAdBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots 5, 4 and 3 are btn_cancel, btn_exit and native_ad_no_bkg, in the order the super
    // parameters expect.
    super(bindingComponent, root,  ((Button) bindings[5]), ((Button) bindings[4]), ((FrameLayout) bindings[3]));
    this.mDirtyFlags = -1L;
    final ConstraintLayout bindingLayoutRoot = (ConstraintLayout) bindings[0];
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

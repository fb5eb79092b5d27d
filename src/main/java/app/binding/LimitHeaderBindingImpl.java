/*
 * Finds the reach-limit dialog's views in an inflated layout and passes them to
 * LimitHeaderBinding. The public constructor maps views by id into an eleven-slot array. The
 * private one casts five slots to fields, tags the root with this binding and requests a first
 * pass, which only clears the dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.all.social.video.downloader.R;

public final class LimitHeaderBindingImpl extends LimitHeaderBinding {

  /**
   * Slot 0 is the root and ten ids take slots 1 to 10, so mapBindings needs 11 entries; slots 1,
   * 3, 4, 6 and 10 are found but not kept.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
        sViewsWithIds.put(R.id.bg_download_limit_header, 1);
        sViewsWithIds.put(R.id.bg_download_limit_header_1, 2);
        sViewsWithIds.put(R.id.bg_download_limit_header_2, 3);
        sViewsWithIds.put(R.id.bg_download_limit_header_3, 4);
        sViewsWithIds.put(R.id.btn_close, 5);
        sViewsWithIds.put(R.id.tv_title, 6);
        sViewsWithIds.put(R.id.tv_desc, 7);
        sViewsWithIds.put(R.id.btn_go_vip, 8);
        sViewsWithIds.put(R.id.btn_free_download, 9);
        sViewsWithIds.put(R.id.tvSearchCaption, 10);
    }

  public long mDirtyFlags = -1L;

  public LimitHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
  }

  // Takes the views mapped once from the layout before the super constructor runs.
  private LimitHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // By slot: headerDivider is 2 (bg_download_limit_header_1), closeButton 5 (btn_close),
    // freeDownloadButton 9, goVipButton 8, descriptionText 7 (tv_desc).
    super(bindingComponent, root,  ((View) bindings[2]), ((ImageView) bindings[5]), ((LinearLayout) bindings[9]), ((LinearLayout) bindings[8]), ((TextView) bindings[7]));
    this.mDirtyFlags = -1L;
    // The root must be a ConstraintLayout or this cast throws.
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

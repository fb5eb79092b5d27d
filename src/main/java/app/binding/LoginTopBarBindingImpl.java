/*
 * Finds the login top bar in an inflated layout and stores it as headerView. The public
 * constructor maps four ids into a five-slot array. The private one keeps only slot 1, tags the
 * root with this binding and requests a first pass, which only clears the dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.all.social.video.downloader.R;

public final class LoginTopBarBindingImpl extends LoginTopBarBinding {

  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
        sViewsWithIds.put(R.id.loginTopBar, 1);
        sViewsWithIds.put(R.id.tvDescLoginFb, 2);
        sViewsWithIds.put(R.id.tvWebSite, 3);
        sViewsWithIds.put(R.id.ivLock, 4);
    }

  public long mDirtyFlags = -1L;

  public LoginTopBarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  // Takes the views mapped once from the layout before the super constructor runs.
  private LoginTopBarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root);
    // headerView is not a super parameter, so it is set after the super call; slots 2 to 4
    // (tvDescLoginFb, tvWebSite, ivLock) are mapped but not kept.
    this.headerView = (View) bindings[1];

    this.mDirtyFlags = -1L;
    // The root must be a LinearLayout or this cast throws.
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

/*
 * Binds a layout whose root is itself the ad frame: with one slot and no id map, mapBindings
 * returns only the root, which becomes adContainer. The constructor clears that view's tag, stores
 * this binding on it and requests a first pass, which only clears the dirty flag.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.all.social.video.downloader.R;

public final class FrameLayoutBindingImpl extends FrameLayoutBinding {

  public long mDirtyFlags = -1L;

  public FrameLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Casting slot 0 to FrameLayout requires the layout root to be a FrameLayout.
    super(bindingComponent, root,  ((FrameLayout) ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null)[0]));
    this.mDirtyFlags = -1L;
    this.adContainer.setTag(null);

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

package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.all.social.video.downloader.R;

public final class FrameLayoutBindingImpl extends FrameLayoutBinding {

  /**
   * All bits are set until n clears them.
   */
  public long mDirtyFlags = -1L;

  public FrameLayoutBindingImpl(androidx.databinding.b_2 bindingComponent, @NonNull View root) {
    // There is no id map. This is a one-slot array holding only the root, which also serves as
    // adContainer.
    super(bindingComponent, root,  ((FrameLayout) ViewDataBinding.u(bindingComponent, root, 1, null, null)[0]));
    this.mDirtyFlags = -1L;
    // This clears the root's tag, because adContainer is the same view as slot 0.
    this.adContainer.setTag(null);

    root.setTag(R.id.dataBinding, this);
    this.s();
  }

  @Override
  public final void n() {
    synchronized(this) {
        mDirtyFlags = 0L;
    }
  }

  @Override
  public final boolean q() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }


  @Override
  public final void s() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    this.v();
  }
}

package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.all.social.video.downloader.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class WebViewBindingImpl extends WebViewBinding {

  public static final ViewDataBinding.c_2 sIncludes;

  public static final SparseIntArray sViewsWithIds;

  static {
        // The included layout_login_topbar fills slot 1 with its own binding, which is why the
        // constructor casts bindings[1] to LoginTopBarBinding.
        String[] includedLayouts0 = {"layout_login_topbar"};
        int[] includedIds0 = {1};
        int[] layoutIds0 = {R.layout.layout_login_topbar};
        sIncludes = new ViewDataBinding.c_2();
        sIncludes.a[0] = includedLayouts0;
        sIncludes.b[0] = includedIds0;
        sIncludes.c[0] = layoutIds0;

        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btnClose, 2);
        sViewsWithIds.put(R.id.stubWebView, 3);
        sViewsWithIds.put(R.id.progressBar, 4);
    }

  public long mDirtyFlags = -1L;

  public WebViewBindingImpl(androidx.databinding.b_2 bindingComponent, @NonNull View root) {
    // Size 5 covers slot 0 for the root, slot 1 for the include and slots 2 to 4 from the id map.
    this(bindingComponent, root, ViewDataBinding.u(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  // Takes the views mapped once from the layout before the super constructor runs.
  private WebViewBindingImpl(androidx.databinding.b_2 bindingComponent, View root, Object[] bindings) {
    // The slots are 0 root, 1 top bar, 2 close button, 3 view stub and 4 progress bar. The stub is
    // wrapped once here.
    super(bindingComponent, root,  ((ImageView) bindings[2]), ((ConstraintLayout) bindings[0]), ((LoginTopBarBinding) bindings[1]), ((MaterialProgressBar) bindings[4]), new androidx.databinding.e_2((ViewStub) bindings[3]));
    this.mDirtyFlags = -1L;
    this.root.setTag(null);
    // Only this line null-checks the include; n, q, s and w below call loginTopBar directly.
    if (this.loginTopBar != null) {
        this.loginTopBar.z = this;
    }
    this.stubWebView.e = this;

    root.setTag(R.id.dataBinding, this);
    this.s();
  }

  @Override
  public final void n() {
    synchronized(this) {
        mDirtyFlags = 0L;
    }
    this.loginTopBar.o();
    if (this.stubWebView.b != null) {
        this.stubWebView.b.o();
    }
  }

  @Override
  public final boolean q() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Also dirty when the included top bar reports dirty. The stub's binding is not checked.
    if (this.loginTopBar.q()) {
        return true;
    }
    return false;
  }


  @Override
  public final void s() {
    synchronized(this) {
        // Uses bit 0x2 where the other bindings use 0x1, and calls s on the top bar before v.
        mDirtyFlags = 0x2L;
    }
    this.loginTopBar.s();
    this.v();
  }

  @Override
  public final void w(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    // Hands the same owner to the included top bar after the base call.
    super.w(lifecycleOwner);
    this.loginTopBar.w(lifecycleOwner);
  }
}

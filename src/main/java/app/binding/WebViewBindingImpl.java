/*
 * Binds the web view screen, with the login top bar layout as a nested binding and the web view
 * stub behind a proxy. The constructor maps views into a five-slot array, links both nested parts
 * back to this binding and requests a first pass. Binding passes, pending checks, invalidation and
 * the lifecycle owner are all forwarded to the top bar binding, and passes also run the stub's
 * binding once it exists.
 */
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

  public static final ViewDataBinding.IncludedLayouts sIncludes;

  public static final SparseIntArray sViewsWithIds;

  static {
        // Entry 0 describes includes under slot 0, the root: layout_login_topbar is bound into
        // slot 1, so bindings[1] holds a LoginTopBarBinding rather than a view.
        String[] includedLayouts0 = {"layout_login_topbar"};
        int[] includedIds0 = {1};
        int[] layoutIds0 = {R.layout.layout_login_topbar};
        sIncludes = new ViewDataBinding.IncludedLayouts();
        sIncludes.layouts[0] = includedLayouts0;
        sIncludes.indexes[0] = includedIds0;
        sIncludes.layoutIds[0] = layoutIds0;

        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btnClose, 2);
        sViewsWithIds.put(R.id.stubWebView, 3);
        sViewsWithIds.put(R.id.progressBar, 4);
    }

  public long mDirtyFlags = -1L;

  public WebViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  // Takes the views mapped once from the layout before the super constructor runs.
  private WebViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root,  ((ImageView) bindings[2]), ((ConstraintLayout) bindings[0]), ((LoginTopBarBinding) bindings[1]), ((MaterialProgressBar) bindings[4]), new androidx.databinding.ViewStubProxy((ViewStub) bindings[3]));
    this.mDirtyFlags = -1L;
    // this.root is the ConstraintLayout field from slot 0; the parameter root further down
    // receives the binding tag.
    this.root.setTag(null);
    if (this.loginTopBar != null) {
        this.loginTopBar.mContainingBinding = this;
    }
    this.stubWebView.mContainingBinding = this;

    root.setTag(R.id.dataBinding, this);
    this.invalidateAll();
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0L;
    }
    this.loginTopBar.executeBindingsInternal();
    // The stub's binding is null until the stub is inflated, hence the check.
    if (this.stubWebView.mViewDataBinding != null) {
        this.stubWebView.mViewDataBinding.executeBindingsInternal();
    }
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (this.loginTopBar.hasPendingBindings()) {
        return true;
    }
    return false;
  }


  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // The super call reserves one observed field, so this uses 0x2, the bit above it, where
        // the zero-field bindings use 0x1.
        mDirtyFlags = 0x2L;
    }
    this.loginTopBar.invalidateAll();
    this.requestRebind();
  }

  @Override
  public final void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    this.loginTopBar.setLifecycleOwner(lifecycleOwner);
  }
}

// Stand-in for androidx.databinding.ViewStubProxy (databinding-runtime, not served): mViewStub is
// the ViewStub until inflated, mViewDataBinding the binding of the inflated layout (null when the
// layout has none), mRoot the inflated root, mContainingBinding the binding that holds the stub.
package androidx.databinding;

import android.view.View;
import android.view.ViewStub;

public class ViewStubProxy {
  public ViewStub mViewStub;
  public ViewDataBinding mViewDataBinding;
  public View mRoot;
  public ViewDataBinding mContainingBinding;

  public ViewStubProxy(ViewStub viewStub) {
    mViewStub = viewStub;
    mViewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
      @Override
      public void onInflate(ViewStub stub, View inflated) {
        mRoot = inflated;
        try {
          mViewDataBinding = DataBindingUtil.bind(mContainingBinding != null ? mContainingBinding.mBindingComponent : null, inflated,
              stub.getLayoutResource());
        } catch (RuntimeException notABindingLayout) {
          mViewDataBinding = null;
        }
        mViewStub = null;
      }
    });
  }

  public ViewStub getViewStub() {
    return mViewStub;
  }

  public ViewDataBinding getBinding() {
    return mViewDataBinding;
  }

  public View getRoot() {
    return mRoot;
  }

  public boolean isInflated() {
    return mRoot != null;
  }
}

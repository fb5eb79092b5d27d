// Stand-in for androidx.databinding.ViewStubProxy (databinding-runtime, not served), under its
// shrunk name: a = the ViewStub until inflated, b = binding of the inflated layout (null when the
// layout has none), c = inflated root, e = containing binding.
package androidx.databinding;

import android.view.View;
import android.view.ViewStub;

public class e_2 {
  public ViewStub a;
  public ViewDataBinding b;
  public View c;
  public ViewDataBinding e;

  public e_2(ViewStub viewStub) {
    a = viewStub;
    a.setOnInflateListener(new ViewStub.OnInflateListener() {
      @Override
      public void onInflate(ViewStub stub, View inflated) {
        c = inflated;
        try {
          b = DataBindingUtil.bind(e != null ? e.mBindingComponent : null, inflated,
              stub.getLayoutResource());
        } catch (RuntimeException notABindingLayout) {
          b = null;
        }
        a = null;
      }
    });
  }

  public ViewStub getViewStub() {
    return a;
  }

  public ViewDataBinding getBinding() {
    return b;
  }

  public View getRoot() {
    return c;
  }

  public boolean isInflated() {
    return c != null;
  }
}

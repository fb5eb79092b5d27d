// Stand-in for androidx.databinding.ViewDataBinding (databinding-runtime, not served). The app's
// bindings call it under two names: the real ones (mapBindings, executeBindings,
// hasPendingBindings, invalidateAll, requestRebind) and the shrunk ones (u, n, q, s, v, w, o, r,
// fields t = root and z = containing binding, c_2 = IncludedLayouts). Each shrunk method is the
// same member as its real name. Bindings run at once when requested (no frame callback).
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

public abstract class ViewDataBinding {

  /** The root view of the layout (real name mRoot). */
  public final View t;

  /** The binding of the layout that includes this one, if any (real name mContainingBinding). */
  public ViewDataBinding z;

  protected final DataBindingComponent mBindingComponent;

  private LifecycleOwner mLifecycleOwner;

  private boolean mIsExecutingPendingBindings;

  protected ViewDataBinding(int localFieldCount, View root, Object bindingComponent) {
    this.t = root;
    this.mBindingComponent = (DataBindingComponent) bindingComponent;
  }

  public View getRoot() {
    return t;
  }

  // Each pair below is one member: a binding overrides one of the two names.

  public void executeBindings() {
    n();
  }

  public void n() {
  }

  public boolean hasPendingBindings() {
    return q();
  }

  public boolean q() {
    return false;
  }

  public void invalidateAll() {
    s();
  }

  public void s() {
    requestRebind();
  }

  public void v() {
    requestRebind();
  }

  protected void requestRebind() {
    if (z != null) {
      z.requestRebind();
    } else {
      executePendingBindings();
    }
  }

  public void executePendingBindings() {
    if (z == null) {
      o();
    } else {
      z.executePendingBindings();
    }
  }

  /** Runs this binding's own pending bindings (real name executeBindingsInternal). */
  public void o() {
    if (mIsExecutingPendingBindings) {
      return;
    }
    if (!hasPendingBindings()) {
      return;
    }
    mIsExecutingPendingBindings = true;
    try {
      executeBindings();
    } finally {
      mIsExecutingPendingBindings = false;
    }
  }

  public LifecycleOwner getLifecycleOwner() {
    return mLifecycleOwner;
  }

  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    w(lifecycleOwner);
  }

  public void w(LifecycleOwner lifecycleOwner) {
    mLifecycleOwner = lifecycleOwner;
  }

  public void unbind() {
    z = null;
  }

  /** Inflates a layout and builds its binding (real name inflateInternal). */
  public static ViewDataBinding r(LayoutInflater inflater, int layoutId, ViewGroup parent,
      boolean attachToParent, Object bindingComponent) {
    return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
        (DataBindingComponent) bindingComponent);
  }

  public static Object[] u(DataBindingComponent bindingComponent, View root, int numBindings,
      c_2 includes, SparseIntArray viewsWithIds) {
    return mapBindings(bindingComponent, root, numBindings, includes, viewsWithIds);
  }

  /**
   * Walks the layout once and returns its views by slot: slot 0 is the root, views tagged
   * "binding_N" go to slot N, views whose id is in viewsWithIds go to the mapped slot, and the
   * root of an included layout (tagged "layout/NAME_0" as the data binding compiler does) gets
   * the binding of that layout at the slot named in includes.
   */
  protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root,
      int numBindings, c_2 includes, SparseIntArray viewsWithIds) {
    Object[] bindings = new Object[numBindings];
    bindings[0] = root;
    mapBindings(bindingComponent, root, bindings, includes, viewsWithIds, true);
    return bindings;
  }

  private static void mapBindings(DataBindingComponent bindingComponent, View view,
      Object[] bindings, c_2 includes, SparseIntArray viewsWithIds, boolean isRoot) {
    Object tag = view.getTag();
    if (!isRoot && tag instanceof String && ((String) tag).startsWith("layout/")) {
      String name = (String) tag;
      name = name.substring("layout/".length(), name.lastIndexOf('_'));
      if (includes != null) {
        for (int i = 0; i < includes.a.length; i++) {
          String[] layouts = includes.a[i];
          if (layouts == null) {
            continue;
          }
          for (int j = 0; j < layouts.length; j++) {
            if (layouts[j].equals(name)) {
              int index = includes.b[i][j];
              if (bindings[index] == null) {
                bindings[index] = DataBindingUtil.bind(bindingComponent, view, includes.c[i][j]);
              }
              // The included layout's views belong to its own binding.
              return;
            }
          }
        }
      }
    } else if (tag instanceof String && ((String) tag).startsWith("binding_")) {
      int index = Integer.parseInt(((String) tag).substring("binding_".length()));
      if (index < bindings.length && bindings[index] == null) {
        bindings[index] = view;
      }
    }
    int id = view.getId();
    if (!isRoot && id != View.NO_ID && viewsWithIds != null) {
      int index = viewsWithIds.get(id, -1);
      if (index >= 0 && bindings[index] == null) {
        bindings[index] = view;
      }
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        mapBindings(bindingComponent, group.getChildAt(i), bindings, includes, viewsWithIds,
            false);
      }
    }
  }

  /** Included layouts by the slot of the view that holds them (real name IncludedLayouts). */
  public static class c_2 {
    public final String[][] a;
    public final int[][] b;
    public final int[][] c;

    public c_2() {
      this(1);
    }

    public c_2(int bindingCount) {
      a = new String[bindingCount][];
      b = new int[bindingCount][];
      c = new int[bindingCount][];
    }
  }
}

// Stand-in for androidx.databinding.ViewDataBinding (databinding-runtime, not served): the members
// the app's bindings call or override. Bindings run at once when requested (no frame callback).
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

public abstract class ViewDataBinding {

  /** The root view of the layout. */
  private final View mRoot;

  /** The binding of the layout that includes this one, if any. */
  public ViewDataBinding mContainingBinding;

  protected final DataBindingComponent mBindingComponent;

  private LifecycleOwner mLifecycleOwner;

  private boolean mIsExecutingPendingBindings;

  protected ViewDataBinding(int localFieldCount, View root, Object bindingComponent) {
    this.mRoot = root;
    this.mBindingComponent = (DataBindingComponent) bindingComponent;
  }

  public View getRoot() {
    return mRoot;
  }

  public void executeBindings() {
  }

  public boolean hasPendingBindings() {
    return false;
  }

  public void invalidateAll() {
    requestRebind();
  }

  protected void requestRebind() {
    if (mContainingBinding != null) {
      mContainingBinding.requestRebind();
    } else {
      executePendingBindings();
    }
  }

  public void executePendingBindings() {
    if (mContainingBinding == null) {
      executeBindingsInternal();
    } else {
      mContainingBinding.executePendingBindings();
    }
  }

  /** Runs this binding's own pending bindings. */
  public void executeBindingsInternal() {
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
    mLifecycleOwner = lifecycleOwner;
  }

  public void unbind() {
    mContainingBinding = null;
  }

  /** Inflates a layout and builds its binding. */
  public static ViewDataBinding inflateInternal(LayoutInflater inflater, int layoutId, ViewGroup parent,
      boolean attachToParent, Object bindingComponent) {
    return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
        (DataBindingComponent) bindingComponent);
  }

  /**
   * Walks the layout once and returns its views by slot: slot 0 is the root, views tagged
   * "binding_N" go to slot N, views whose id is in viewsWithIds go to the mapped slot, and the
   * root of an included layout (tagged "layout/NAME_0" as the data binding compiler does) gets
   * the binding of that layout at the slot named in includes.
   */
  public static Object[] mapBindings(DataBindingComponent bindingComponent, View root,
      int numBindings, IncludedLayouts includes, SparseIntArray viewsWithIds) {
    Object[] bindings = new Object[numBindings];
    bindings[0] = root;
    mapBindings(bindingComponent, root, bindings, includes, viewsWithIds, true);
    return bindings;
  }

  private static void mapBindings(DataBindingComponent bindingComponent, View view,
      Object[] bindings, IncludedLayouts includes, SparseIntArray viewsWithIds, boolean isRoot) {
    Object tag = view.getTag();
    if (!isRoot && tag instanceof String && ((String) tag).startsWith("layout/")) {
      String name = (String) tag;
      name = name.substring("layout/".length(), name.lastIndexOf('_'));
      if (includes != null) {
        for (int i = 0; i < includes.layouts.length; i++) {
          String[] layouts = includes.layouts[i];
          if (layouts == null) {
            continue;
          }
          for (int j = 0; j < layouts.length; j++) {
            if (layouts[j].equals(name)) {
              int index = includes.indexes[i][j];
              if (bindings[index] == null) {
                bindings[index] = DataBindingUtil.bind(bindingComponent, view, includes.layoutIds[i][j]);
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

  /** Included layouts by the slot of the view that holds them. */
  public static class IncludedLayouts {
    public final String[][] layouts;
    public final int[][] indexes;
    public final int[][] layoutIds;

    public IncludedLayouts() {
      this(1);
    }

    public IncludedLayouts(int bindingCount) {
      layouts = new String[bindingCount][];
      indexes = new int[bindingCount][];
      layoutIds = new int[bindingCount][];
    }
  }
}

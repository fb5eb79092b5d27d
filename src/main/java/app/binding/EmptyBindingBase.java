/*
 * A minimal ViewDataBinding base with no view fields; its constructor forwards only the component
 * object, the root view and a zero constant.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class EmptyBindingBase extends ViewDataBinding {
	public static final int bindingFlags;

	static {
		bindingFlags = 0;
	}

	public EmptyBindingBase(Object sourceObj, View rootView) {
		super(bindingFlags, rootView, sourceObj);
	}
}

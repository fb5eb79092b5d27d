package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base for layouts that expose a single TextView, stored as text.
 */
public abstract class TextOnlyBindingBase extends ViewDataBinding {
	public static final int bindingFlags;

	@NonNull
	public final TextView text;

	static {
		bindingFlags = 0;
	}

	public TextOnlyBindingBase(Object sourceObj, View rootView,
			TextView text) {
		super(bindingFlags, rootView, sourceObj);
		this.text = text;
	}
}

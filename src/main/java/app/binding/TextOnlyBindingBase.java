/*
 * Keeps one TextView as the final text field. It also inflates R.layout.fragment_loading through
 * DataBindingUtil and returns the resulting binding as this type.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import com.all.social.video.downloader.R;

public abstract class TextOnlyBindingBase extends ViewDataBinding {
	public static final int bindingFlags;

	@NonNull
	public final TextView text;

	static {
		bindingFlags = 0;
	}

	public TextOnlyBindingBase(Object sourceObj, View rootView,
			TextView text) {
		// The superclass is initialised before text is assigned, since the super call must come
		// first in a constructor.
		super(bindingFlags, rootView, sourceObj);
		this.text = text;
	}

	public static TextOnlyBindingBase inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot) {
		return DataBindingUtil.inflate(inflater, R.layout.fragment_loading, root, attachToRoot);
	}
}

/*
 * Gives a typed inflate entry point for the progress dialog layout, built on DataBindingUtil.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.all.social.video.downloader.R;

/**
 * Binding of dialog_indicator_progress, the spinner that IndicatorProgressDialogFragment shows.
 * ProgressBinding is its implementation.
 */
public abstract class IndicatorProgressDialogBinding extends EmptyBindingBase {

	/**
	 * Both arguments go to the base unchanged; in the mapper, sourceObj is the
	 * DataBindingComponent.
	 */
	public IndicatorProgressDialogBinding(Object sourceObj, View rootView) {
		super(sourceObj, rootView);
	}

	/**
	 * When attachToRoot is true, the inflated view is added to root; otherwise root only provides
	 * layout parameters.
	 */
	public static IndicatorProgressDialogBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot) {
		// The result type is inferred here, so this works only while the mapper returns a subtype
		// for this layout id.
		return DataBindingUtil.inflate(inflater, R.layout.dialog_indicator_progress, root,
				attachToRoot);
	}
}

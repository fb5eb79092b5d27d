/*
 * Binds a ConstraintLayout-rooted loading view. Of its four id-mapped views, only the description
 * text is passed to TextOnlyBindingBase, where it becomes the text field. The root is tagged, the
 * binding registers itself, and invalidateAll requests the first rebind; executeBindings merely
 * clears dirtyFlags, since nothing is bound.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.all.social.video.downloader.R;

public final class LoadingBinding extends TextOnlyBindingBase {
	// View id -> index in the array returned by mapBindings.
	public static final SparseIntArray viewIndexMap;
	public long dirtyFlags;

	static {
		viewIndexMap = new SparseIntArray();
		viewIndexMap.put(R.id.appIcon, 1);
		// Index 2 is the TextView that ends up as text. appIcon, progressIndicator and
		// tv_loading_progress fill slots 1, 3 and 4 without being kept.
		viewIndexMap.put(R.id.tv_loading_desc, 2);
		viewIndexMap.put(R.id.progressIndicator, 3);
		viewIndexMap.put(R.id.tv_loading_progress, 4);
	}


	public LoadingBinding(DataBindingComponent bindingComponent,
			@NonNull View view) {
		// The array size 5 covers indices 0 to 4.
		this(
				bindingComponent, view,
				ViewDataBinding.mapBindings(
						bindingComponent,
						view,
						5,
						null, viewIndexMap));
	}

	private LoadingBinding(DataBindingComponent bindingComponent,
			View view, Object[] bindings) {
		super(bindingComponent, view, (TextView) bindings[2]);
		dirtyFlags = -1;
		((ConstraintLayout) bindings[0]).setTag(null);
		view.setTag(R.id.dataBinding, this);
		invalidateAll();
	}

	@Override
	public final void executeBindings() {
		synchronized (this) {
			dirtyFlags = 0L;
		}
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized (this) {
			if (dirtyFlags != 0L) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final void invalidateAll() {
		synchronized (this) {
			dirtyFlags = 1L;
		}
		requestRebind();
	}
}

/*
 * Binds a layout whose root is a RelativeLayout holding a progressBar. Unlike the other bindings
 * here, it passes no views to its superclass, only the component object and the root. mapBindings
 * still runs so the root can be cleared of its tag, and the pending-rebind bookkeeping through
 * dirtyFlags matches the other classes.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.all.social.video.downloader.R;

public final class ProgressBinding extends IndicatorProgressDialogBinding {
	// View id -> index in the array returned by mapBindings.
	public static final SparseIntArray viewIndexMap;
	public long dirtyFlags;

	static {
		viewIndexMap = new SparseIntArray();
		viewIndexMap.put(R.id.progressBar, 1);
	}


	public ProgressBinding(DataBindingComponent bindingComponent,
			@NonNull View view) {
		// Two slots: the root in slot 0 and progressBar in slot 1, which is collected but not
		// stored.
		this(
				bindingComponent, view,
				ViewDataBinding.mapBindings(
						bindingComponent,
						view,
						2,
						null,
						viewIndexMap));
	}

	private ProgressBinding(DataBindingComponent bindingComponent,
			View view, Object[] bindings) {
		super(bindingComponent, view);
		dirtyFlags = -1;
		((RelativeLayout) bindings[0]).setTag(null);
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

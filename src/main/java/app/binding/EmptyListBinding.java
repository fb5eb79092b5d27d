/*
 * Binds a ConstraintLayout-rooted list screen with seven id-mapped views and hands the banner
 * container, back image and RecyclerView to EmptyListBindingBase. The constructors run in order:
 * mapBindings collects the views, the base stores three of them, then the root is tagged and a
 * first rebind is requested. After that, dirtyFlags alone tracks whether executeBindings still has
 * to run.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.all.social.video.downloader.R;

public final class EmptyListBinding extends EmptyListBindingBase {
	// View id -> index in the array returned by mapBindings.
	public static final SparseIntArray viewIndexMap;
	public long dirtyFlags;

	static {
		viewIndexMap = new SparseIntArray();
		viewIndexMap.put(R.id.list, 1);
		// This entry uses the platform id android.R.id.empty rather than an app id.
		viewIndexMap.put(android.R.id.empty, 2);
		viewIndexMap.put(R.id.clHeader, 3);
		viewIndexMap.put(R.id.groupActionBar, 4);
		viewIndexMap.put(R.id.ivBack, 5);
		viewIndexMap.put(R.id.tvTitle, 6);
		viewIndexMap.put(R.id.bannerAdLayout, 7);
	}


	public EmptyListBinding(DataBindingComponent bindingComponent,
			@NonNull View view) {
		// The size 8 is one past the top index, 7; slot 0 is reserved for the root.
		this(
				bindingComponent, view,
				ViewDataBinding.mapBindings(
						bindingComponent,
						view,
						8,
						null, viewIndexMap));
	}

	private EmptyListBinding(DataBindingComponent bindingComponent,
			View view, Object[] bindings) {
		// Slot 7 is the banner layout, 5 the back image and 1 the list. Slots 2, 3, 4 and 6 are
		// collected but dropped.
		super(
				bindingComponent, view,
				(FrameLayout) bindings[7],
				(ImageView) bindings[5],
				(RecyclerView) bindings[1]);
		// The -1 is overwritten with 1 by invalidateAll at the end of this constructor.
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
			// Reads the flag under the same lock that invalidateAll and executeBindings use to
			// write it.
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

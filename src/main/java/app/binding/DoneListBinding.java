/*
 * Binds a layout whose root is a ConstraintLayout. The public constructor collects the id-mapped
 * views into an array, and the private one hands three of them to ListBindingBase and registers
 * the binding on the root. No variables are bound, so dirtyFlags only records whether a rebind is
 * pending between invalidateAll and executeBindings.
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

public final class DoneListBinding extends ListBindingBase {
	// View id -> index in the array returned by mapBindings.
	public static final SparseIntArray viewIndexMap;
	/**
	 * Nonzero means a rebind is pending. It is set to -1 first, and invalidateAll at the end of
	 * construction replaces that with 1.
	 */
	public long dirtyFlags;

	static {
		// Indices run from 1 to 5, because mapBindings puts the root view in slot 0.
		viewIndexMap = new SparseIntArray();
		viewIndexMap.put(R.id.groupActionBar, 1);
		viewIndexMap.put(R.id.tvTitle, 2);
		viewIndexMap.put(R.id.ivDone, 3);
		viewIndexMap.put(R.id.list, 4);
		viewIndexMap.put(R.id.bannerAdLayout, 5);
	}


	public DoneListBinding(DataBindingComponent bindingComponent,
			@NonNull View view) {
		// The array size 6 is one past the largest index in viewIndexMap (5). An id absent from
		// the layout leaves its slot null.
		this(
				bindingComponent, view,
				ViewDataBinding.mapBindings(
						bindingComponent,
						view,
						6,
						null, viewIndexMap));
	}

	private DoneListBinding(DataBindingComponent bindingComponent,
			View view, Object[] bindings) {
		// Only slots 5, 3 and 4 are kept; slots 1 and 2 are filled but not passed on. A view of
		// another type in a kept slot fails its cast here.
		super(
				bindingComponent, view,
				(FrameLayout) bindings[5],
				(ImageView) bindings[3],
				(RecyclerView) bindings[4]);
		dirtyFlags = -1;
		((ConstraintLayout) bindings[0]).setTag(null);
		// Lets the binding be retrieved later from its root view.
		view.setTag(R.id.dataBinding, this);
		invalidateAll();
	}

	@Override
	public final void executeBindings() {
		synchronized (this) {
			// With nothing bound, executing only marks the binding clean.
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

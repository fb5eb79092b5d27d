/*
 * Binds a ConstraintLayout-rooted screen with nine id-mapped views and passes six of them to
 * MainListBinding. In the public constructor, mapBindings walks the view tree; the private
 * constructor then casts the array slots, tags the root and calls invalidateAll. Later,
 * executeBindings resets dirtyFlags to zero, and hasPendingBindings reports whether it is nonzero.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.all.social.video.downloader.R;

public final class MainScreenBinding extends MainListBinding {
	// View id -> index in the array returned by mapBindings.
	public static final SparseIntArray viewIndexMap;
	public long dirtyFlags;

	static {
		viewIndexMap = new SparseIntArray();
		viewIndexMap.put(R.id.clHeader, 1);
		viewIndexMap.put(R.id.groupActionBar, 2);
		viewIndexMap.put(R.id.ivBack, 3);
		viewIndexMap.put(R.id.tvTitle, 4);
		viewIndexMap.put(R.id.ivRemoveAds, 5);
		viewIndexMap.put(R.id.ivTutorial, 6);
		viewIndexMap.put(R.id.ivMore, 7);
		viewIndexMap.put(R.id.rvList, 8);
		viewIndexMap.put(R.id.bannerAdLayout, 9);
	}


	public MainScreenBinding(DataBindingComponent bindingComponent,
			@NonNull View view) {
		this(
				bindingComponent, view,
				ViewDataBinding.mapBindings(
						bindingComponent,
						view,
						10,
						null, viewIndexMap));
	}

	private MainScreenBinding(DataBindingComponent bindingComponent,
			View view, Object[] bindings) {
		// Arguments go in the superclass's order, not index order: banner 9, back 3, more 7 (which
		// must be an AppCompatImageView), remove-ads 5, tutorial 6, list 8. Slots 1, 2 and 4 are
		// not used.
		super(
				bindingComponent, view,
				(FrameLayout) bindings[9],
				(ImageView) bindings[3],
				(AppCompatImageView) bindings[7],
				(ImageView) bindings[5],
				(ImageView) bindings[6],
				(RecyclerView) bindings[8]);
		dirtyFlags = -1;
		((ConstraintLayout) bindings[0]).setTag(null);
		view.setTag(R.id.dataBinding, this);
		// Sets dirtyFlags to 1 and schedules the rebind, so the binding starts out pending.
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

/*
 * Builds the binding for a ConstraintLayout-rooted screen with fourteen id-mapped views.
 * mapBindings fills an array in the public constructor, and the private constructor passes eleven
 * of those views to DownloadScreenBindingBase in that constructor's parameter order. It then tags
 * the root and schedules a first rebind. With no bound variables, the only state is dirtyFlags,
 * which invalidateAll sets and executeBindings clears.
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
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.video.downloader.view.URLInputView;

public final class DownloadScreenBinding extends DownloadScreenBindingBase {
	// View id -> index in the array returned by mapBindings.
	public static final SparseIntArray viewIndexMap;
	public long dirtyFlags;

	static {
		// Slots 1, 2 and 8 (groupActionBar, tvTitle, contentRoot) get indices but are never passed
		// to the base class.
		viewIndexMap = new SparseIntArray();
		viewIndexMap.put(R.id.groupActionBar, 1);
		viewIndexMap.put(R.id.tvTitle, 2);
		viewIndexMap.put(R.id.ivDownload, 3);
		viewIndexMap.put(R.id.ivRemoveAds, 4);
		viewIndexMap.put(R.id.ivTutorial, 5);
		viewIndexMap.put(R.id.ivLoginFbStatus, 6);
		viewIndexMap.put(R.id.ivSettings, 7);
		viewIndexMap.put(R.id.contentRoot, 8);
		viewIndexMap.put(R.id.urlInputView, 9);
		viewIndexMap.put(R.id.rvList, 10);
		viewIndexMap.put(R.id.bannerAdLayout, 11);
		viewIndexMap.put(R.id.tutorial_mask_bg, 12);
		viewIndexMap.put(R.id.fabDownload, 13);
		viewIndexMap.put(R.id.fabPasteLink, 14);
	}


	public DownloadScreenBinding(DataBindingComponent bindingComponent,
			@NonNull View view) {
		// The size 15 is the largest index, 14, plus one for the root in slot 0.
		this(
				bindingComponent, view,
				ViewDataBinding.mapBindings(
						bindingComponent,
						view,
						15,
						null, viewIndexMap));
	}

	private DownloadScreenBinding(DataBindingComponent bindingComponent,
			View view, Object[] bindings) {
		// Arguments follow the base constructor's order, not index order. For example,
		// bindings[13] and bindings[14] become fabDownload and fabPasteLink, and slots 3, 6, 4, 7
		// and 5 fill ivDownload, ivLoginFbStatus, ivRemoveAds, ivSettings and ivTutorial.
		super(
				bindingComponent, view,
				(FrameLayout) bindings[11],
				(ExtendedFloatingActionButton) bindings[13],
				(ExtendedFloatingActionButton) bindings[14],
				(ImageView) bindings[3],
				(ImageView) bindings[6],
				(ImageView) bindings[4],
				(ImageView) bindings[7],
				(ImageView) bindings[5],
				(RecyclerView) bindings[10],
				(FrameLayout) bindings[12],
				(URLInputView) bindings[9]);
		dirtyFlags = -1;
		((ConstraintLayout) bindings[0]).setTag(null);
		// Registers this binding on the root view so it can be found from there.
		view.setTag(R.id.dataBinding, this);
		invalidateAll();
	}

	@Override
	public final void executeBindings() {
		synchronized (this) {
			// Nothing is bound, so this only clears the pending flag.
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
			// The flag is written under the lock, and requestRebind is called after the lock is
			// released.
			dirtyFlags = 1L;
		}
		requestRebind();
	}
}

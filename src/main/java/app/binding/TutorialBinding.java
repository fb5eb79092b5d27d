/*
 * Binds a ConstraintLayout-rooted tutorial page with a skip button, a ViewPager2, an action button
 * and a dots indicator, all four of which reach TutorialBindingBase. The public constructor
 * collects them with mapBindings. The private one casts each slot, tags the root and requests the
 * first rebind; after that, dirtyFlags alone says whether executeBindings is due.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.all.social.video.downloader.R;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

public final class TutorialBinding extends TutorialBindingBase {
	// View id -> index in the array returned by mapBindings.
	public static final SparseIntArray viewIndexMap;
	public long dirtyFlags;

	static {
		viewIndexMap = new SparseIntArray();
		viewIndexMap.put(R.id.btnSkipTut, 1);
		viewIndexMap.put(R.id.vpTutorial, 2);
		viewIndexMap.put(R.id.btnTutAction, 3);
		viewIndexMap.put(R.id.dots_indicator, 4);
	}


	public TutorialBinding(DataBindingComponent bindingComponent,
			@NonNull View view) {
		// Size 5: the root in slot 0 plus the four mapped views.
		this(
				bindingComponent, view,
				ViewDataBinding.mapBindings(
						bindingComponent,
						view,
						5,
						null, viewIndexMap));
	}

	private TutorialBinding(DataBindingComponent bindingComponent,
			View view, Object[] bindings) {
		// The order differs from index order: slot 1 is skip, 3 the action button, 4 the indicator
		// and 2 the pager. Each slot must hold the cast type, or construction throws.
		super(
				bindingComponent, view,
				(AppCompatTextView) bindings[1],
				(AppCompatTextView) bindings[3],
				(DotsIndicator) bindings[4],
				(ViewPager2) bindings[2]);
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

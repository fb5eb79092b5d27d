/*
 * An abstract binding base that keeps a screen's banner container, done image and list as final
 * fields, set once in the constructor. It has no inflate helper, so instances come only from a
 * subclass such as DoneListBinding.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListBindingBase extends ViewDataBinding {
	public static final int bindingFlags;

	@NonNull
	public final FrameLayout bannerAdLayout;

	@NonNull
	public final ImageView ivDone;

	@NonNull
	public final RecyclerView list;

	static {
		bindingFlags = 0;
	}

	public ListBindingBase(Object sourceObj, View rootView,
			FrameLayout bannerAdLayout, ImageView ivDone,
			RecyclerView list) {
		super(bindingFlags, rootView, sourceObj);
		this.bannerAdLayout = bannerAdLayout;
		this.ivDone = ivDone;
		this.list = list;
	}
}

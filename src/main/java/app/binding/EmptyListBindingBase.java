/*
 * Stores the banner container, back image and list of one screen as final fields. It also inflates
 * R.layout.fragment_settings through data binding.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import com.all.social.video.downloader.R;

public abstract class EmptyListBindingBase extends ViewDataBinding {
	/**
	 * A zero constant, passed first to the ViewDataBinding constructor.
	 */
	public static final int bindingFlags;

	@NonNull
	public final FrameLayout bannerAdLayout;

	@NonNull
	public final ImageView ivBack;

	@NonNull
	public final RecyclerView list;

	static {
		bindingFlags = 0;
	}

	public EmptyListBindingBase(Object sourceObj, View rootView,
			FrameLayout bannerAdLayout, ImageView ivBack,
			RecyclerView list) {
		super(bindingFlags, rootView, sourceObj);
		this.bannerAdLayout = bannerAdLayout;
		this.ivBack = ivBack;
		this.list = list;
	}

	public static EmptyListBindingBase inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot) {
		// Returns whatever binding DataBindingUtil creates for the layout, cast to this type; a
		// binding of an unrelated class would fail that cast.
		return DataBindingUtil.inflate(inflater, R.layout.fragment_settings, root, attachToRoot);
	}
}

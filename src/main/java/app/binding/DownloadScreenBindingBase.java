/*
 * Holds typed references to eleven views of one screen and offers a static inflate that produces a
 * binding for R.layout.fragment_home. A subclass supplies the views it has already located in the
 * inflated tree. The base only stores them in final fields, so they cannot be reassigned after
 * construction.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.video.downloader.view.URLInputView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import com.all.social.video.downloader.R;

public abstract class DownloadScreenBindingBase extends
		ViewDataBinding {
	/**
	 * A constant zero, handed to the ViewDataBinding constructor together with the root view and
	 * the component object.
	 */
	public static final int bindingFlags;

	@NonNull
	public final FrameLayout bannerAdLayout;

	@NonNull
	public final ExtendedFloatingActionButton fabDownload;

	@NonNull
	public final ExtendedFloatingActionButton fabPasteLink;

	@NonNull
	public final ImageView ivDownload;

	@NonNull
	public final ImageView ivLoginFbStatus;

	@NonNull
	public final ImageView ivRemoveAds;

	@NonNull
	public final ImageView ivSettings;

	@NonNull
	public final ImageView ivTutorial;

	@NonNull
	public final RecyclerView rvList;

	@NonNull
	public final FrameLayout tutorialMaskBg;

	@NonNull
	public final URLInputView urlInputView;

	static {
		bindingFlags = 0;
	}

	public DownloadScreenBindingBase(Object sourceObj,
			View rootView,
			FrameLayout bannerAdLayout,
			ExtendedFloatingActionButton fabDownload,
			ExtendedFloatingActionButton fabPasteLink,
			ImageView ivDownload,
			ImageView ivLoginFbStatus,
			ImageView ivRemoveAds,
			ImageView ivSettings,
			ImageView ivTutorial,
			RecyclerView rvList,
			FrameLayout tutorialMaskBg,
			URLInputView urlInputView) {
		// The superclass is set up first; the assignments below then copy each argument into its
		// matching field.
		super(bindingFlags, rootView, sourceObj);
		this.bannerAdLayout = bannerAdLayout;
		this.fabDownload = fabDownload;
		this.fabPasteLink = fabPasteLink;
		this.ivDownload = ivDownload;
		this.ivLoginFbStatus = ivLoginFbStatus;
		this.ivRemoveAds = ivRemoveAds;
		this.ivSettings = ivSettings;
		this.ivTutorial = ivTutorial;
		this.rvList = rvList;
		this.tutorialMaskBg = tutorialMaskBg;
		this.urlInputView = urlInputView;
	}

	/**
	 * DataBindingUtil.inflate inflates the layout and returns the binding created for it, cast to
	 * this type. When root is null, attachToRoot has no effect and no parent layout params are
	 * applied.
	 */
	public static DownloadScreenBindingBase inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot) {
		return DataBindingUtil.inflate(inflater, R.layout.fragment_home, root, attachToRoot);
	}
}

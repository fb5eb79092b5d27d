/*
 * Stores the tutorial screen's skip and action text views, dots indicator and ViewPager2 in final
 * fields. It also inflates R.layout.fragment_tutorial to obtain a binding of this type. The fields
 * are assigned once, from constructor arguments supplied by a subclass.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import com.all.social.video.downloader.R;

public abstract class TutorialBindingBase extends ViewDataBinding {
	public static final int bindingFlags;

	@NonNull
	public final AppCompatTextView btnSkipTut;

	@NonNull
	public final AppCompatTextView btnTutAction;

	@NonNull
	public final DotsIndicator dotsIndicator;

	@NonNull
	public final ViewPager2 vpTutorial;

	static {
		bindingFlags = 0;
	}

	public TutorialBindingBase(Object sourceObj, View rootView,
			AppCompatTextView btnSkipTut,
			AppCompatTextView btnTutAction,
			DotsIndicator dotsIndicator,
			ViewPager2 vpTutorial) {
		super(bindingFlags, rootView, sourceObj);
		this.btnSkipTut = btnSkipTut;
		this.btnTutAction = btnTutAction;
		this.dotsIndicator = dotsIndicator;
		this.vpTutorial = vpTutorial;
	}

	/**
	 * If root is null, the inflated view gets no layout params from a parent and attachToRoot has
	 * no effect. With a non-null root and attachToRoot true, the view is added to root.
	 */
	public static TutorialBindingBase inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot) {
		return DataBindingUtil.inflate(inflater, R.layout.fragment_tutorial, root, attachToRoot);
	}
}

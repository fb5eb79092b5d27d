/*
 * Binds the activity_main layout: the constructor looks up the container frame in the given view
 * and tags that view with this binding, so the binding can be found again from the view.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.all.social.video.downloader.R;

/**
 * Binding of activity_main: its root, @id/container, holds MainActivity's fragments.
 */
public final class ActivityMainBinding extends ViewDataBinding {

  @NonNull
  public final FrameLayout container;

  public ActivityMainBinding(DataBindingComponent bindingComponent, @NonNull View view) {
    super(0, view, bindingComponent);
    container = (FrameLayout) view.findViewById(R.id.container);
    view.setTag(R.id.dataBinding, this);
  }
}

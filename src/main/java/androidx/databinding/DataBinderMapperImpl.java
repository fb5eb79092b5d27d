/*
 * Turns a layout resource id into its binding object. The id is compared with each known layout in
 * turn, and the first match builds its binding from the given component and root view. Any other
 * id falls through to null. To give a new layout a binding, add a branch here that creates a class
 * with a (component, view) constructor.
 */
package androidx.databinding;

import android.view.View;

import app.binding.DialogAdBindingImpl;
import app.binding.DoneListBinding;
import app.binding.DownloadScreenBinding;
import app.binding.EmptyListBinding;
import app.binding.FileInfoBindingImpl;
import app.binding.FileRenameBindingImpl;
import app.binding.LimitHeaderBindingImpl;
import app.binding.LoadingBinding;
import app.binding.LoginTopBarBindingImpl;
import app.binding.MainScreenBinding;
import app.binding.ProgressBinding;
import app.binding.ShopBindingImpl;
import app.binding.TutorialBinding;
import app.binding.WebViewBindingImpl;

import com.all.social.video.downloader.R;

import databinding.ActivityMainBinding;

/**
 * The app's layout-to-binding map, found by DataBindingUtil by this name (the data binding
 * compiler generates this class in a real build). A layout not listed here has no binding.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * The component is passed unchanged into the binding constructor, and view is the
   * already-inflated root of that layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // R.layout values are ints compared by value, and the chain stops at the first equal one, so
    // each branch returns a fresh binding bound to this view.
    if (layoutId == R.layout.activity_main) {
      return new ActivityMainBinding(component, view);
    } else if (layoutId == R.layout.activity_login) {
      return new WebViewBindingImpl(component, view);
    } else if (layoutId == R.layout.layout_login_topbar) {
      return new LoginTopBarBindingImpl(component, view);
    } else if (layoutId == R.layout.dialog_shop) {
      return new ShopBindingImpl(component, view);
    } else if (layoutId == R.layout.dialog_media_file_operation) {
      return new FileInfoBindingImpl(component, view);
    } else if (layoutId == R.layout.dialog_media_info_detail) {
      return new FileRenameBindingImpl(component, view);
    } else if (layoutId == R.layout.popup_confirm_quit_app) {
      return new DialogAdBindingImpl(component, view);
    } else if (layoutId == R.layout.dialog_reach_limit) {
      return new LimitHeaderBindingImpl(component, view);
    } else if (layoutId == R.layout.dialog_indicator_progress) {
      // IndicatorProgressDialogBinding.inflate asks DataBindingUtil for this layout, and
      // DataBindingUtil comes here for the object it returns.
      return new ProgressBinding(component, view);
    } else if (layoutId == R.layout.fragment_select_language) {
      return new DoneListBinding(component, view);
    } else if (layoutId == R.layout.fragment_home) {
      return new DownloadScreenBinding(component, view);
    } else if (layoutId == R.layout.fragment_settings) {
      return new EmptyListBinding(component, view);
    } else if (layoutId == R.layout.fragment_downloaded_history) {
      return new MainScreenBinding(component, view);
    } else if (layoutId == R.layout.fragment_loading) {
      return new LoadingBinding(component, view);
    } else if (layoutId == R.layout.fragment_tutorial) {
      return new TutorialBinding(component, view);
    }
    // Any unlisted id, including 0, gives null, so DataBindingUtil hands null back for that layout
    // instead of throwing.
    return null;
  }
}

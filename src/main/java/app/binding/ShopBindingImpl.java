/*
 * Finds the shop screen's views in an inflated scrolling layout and passes them to ShopBinding.
 * The public constructor fills a 22-slot array from tagged views and an id map. The private one
 * casts twelve slots to fields, clears the tags of slots 0 to 4, stores this binding on the root
 * and requests a first pass, which only clears the dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public final class ShopBindingImpl extends ShopBinding {

  /**
   * Ids take slots 5 to 21; slot 0 is the root and slots 1 to 4 are not in this map, so they are
   * filled from the layout's own binding tags, which is why 22 entries are asked for.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
        sViewsWithIds.put(com.all.social.video.downloader.R.id.shop_feature_1, 5);
        sViewsWithIds.put(com.all.social.video.downloader.R.id.shop_feature_3, 6);
        sViewsWithIds.put(com.all.social.video.downloader.R.id.shop_feature_2, 7);
        sViewsWithIds.put(com.all.social.video.downloader.R.id.shop_feature_4, 8);
        sViewsWithIds.put(com.all.social.video.downloader.R.id.layout_shop_free_trial, 9);
        sViewsWithIds.put(com.all.social.video.downloader.R.id.btn_shop_item_1, 10);
        sViewsWithIds.put(com.all.social.video.downloader.R.id.btn_shop_item_2, 11);
        sViewsWithIds.put(com.all.social.video.downloader.R.id.iap_term_content, 12);
        sViewsWithIds.put(com.all.social.video.downloader.R.id.tv_subs_term, 13);
        sViewsWithIds.put(com.all.social.video.downloader.R.id.layout_terms_privacy, 14);
        sViewsWithIds.put(com.all.social.video.downloader.R.id.tv_terms_and_conditions, 15);
        sViewsWithIds.put(com.all.social.video.downloader.R.id.tv_privacy_policy, 16);
        sViewsWithIds.put(com.all.social.video.downloader.R.id.tv_term_of_iap, 17);
        sViewsWithIds.put(com.all.social.video.downloader.R.id.iap_header_1, 18);
        sViewsWithIds.put(com.all.social.video.downloader.R.id.btn_close, 19);
        sViewsWithIds.put(com.all.social.video.downloader.R.id.iap_content_title, 20);
        sViewsWithIds.put(com.all.social.video.downloader.R.id.iap_content_feature, 21);
    }

  public long mDirtyFlags = -1L;

  public ShopBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 22, null, sViewsWithIds));
  }

  // Takes the views mapped once from the layout before the super constructor runs.
  private ShopBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Feature slots are not in feature order: feature1 is slot 5, feature2 slot 7, feature3 slot
    // 6, feature4 slot 8; the purchase buttons are 10 and 11, closeButton 19, and the texts 16, 17
    // and 15.
    super(bindingComponent, root,  ((ImageView) bindings[19]), ((View) bindings[10]), ((View) bindings[11]), ((ConstraintLayout) bindings[1]), ((View) bindings[9]), ((View) bindings[5]), ((View) bindings[7]), ((View) bindings[6]), ((View) bindings[8]), ((TextView) bindings[16]), ((TextView) bindings[17]), ((TextView) bindings[15]));
    this.mDirtyFlags = -1L;
    this.shopContainer.setTag(null);
    // This root cast and the three LinearLayout casts after it require those view types at slots
    // 0, 2, 3 and 4, or they throw.
    final ScrollView bindingLayoutRoot = (ScrollView) bindings[0];
    bindingLayoutRoot.setTag(null);
    ((LinearLayout) bindings[2]).setTag(null);
    ((LinearLayout) bindings[3]).setTag(null);
    ((LinearLayout) bindings[4]).setTag(null);

    // A keyed tag, so it does not clash with the plain tags just cleared.
    root.setTag(com.all.social.video.downloader.R.id.dataBinding, this);
    this.invalidateAll();
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0L;
    }
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }


  @Override
  public final void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    this.requestRebind();
  }
}

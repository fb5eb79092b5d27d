/*
 * Exposes the views of a shop screen: a close icon, two purchase buttons, a free-trial area, four
 * feature views, the container and three policy and terms texts. The subclass finds the views and
 * the constructor fixes each field once; no variables are observed.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ShopBinding extends ViewDataBinding {

  public static final int NONE = 0;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final View feature1;

  @NonNull
  public final View feature2;

  @NonNull
  public final View feature3;

  @NonNull
  public final View feature4;

  /**
   * freeTrialLayout and the purchase and feature views are typed View, so callers must cast to use
   * subtype methods.
   */
  @NonNull
  public final View freeTrialLayout;

  @NonNull
  public final ConstraintLayout shopContainer;

  @NonNull
  public final View purchaseButton1;

  @NonNull
  public final View purchaseButton2;

  @NonNull
  public final TextView privacyPolicyText;

  @NonNull
  public final TextView termOfIapText;

  @NonNull
  public final TextView termsAndConditionsText;

  /**
   * Twelve views are matched by position, in an order unlike the field order: closeButton first,
   * shopContainer fourth, the texts last.
   */
  public ShopBinding(Object _bindingComponent, View _root, ImageView closeButton,
      View purchaseButton1, View purchaseButton2, ConstraintLayout shopContainer,
      View freeTrialLayout, View feature1, View feature2, View feature3, View feature4,
      TextView privacyPolicyText, TextView termOfIapText, TextView termsAndConditionsText) {
    super(0, _root, _bindingComponent);
    this.closeButton = closeButton;
    this.feature1 = feature1;
    this.feature2 = feature2;
    this.feature3 = feature3;
    this.feature4 = feature4;
    this.freeTrialLayout = freeTrialLayout;
    this.shopContainer = shopContainer;
    this.purchaseButton1 = purchaseButton1;
    this.purchaseButton2 = purchaseButton2;
    this.privacyPolicyText = privacyPolicyText;
    this.termOfIapText = termOfIapText;
    this.termsAndConditionsText = termsAndConditionsText;
  }
}

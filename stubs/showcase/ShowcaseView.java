// Stands in for MaterialShowcaseView (library code the app keeps in its own packages, not
// served): a full-window overlay in the mask colour with a hole around the target view, added
// to the activity's window after a delay. A tap on the target goes through to it when the target
// is touchable; a tap dismisses the overlay when enabled.
package showcase;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import kotlin.Unit;
import shapes.CircleShape;
import shapes.Shape;
import targets.Target;

public class ShowcaseView extends FrameLayout implements View.OnTouchListener {
  public boolean useFadeAnimation = true;

  private Target target;
  private Shape shape;
  private AnimationFactory animationFactory;
  private int shapePadding;
  private long delayMillis = 0;
  private long fadeDurationMillis = 300;
  private int maskColour = Color.parseColor("#dd335075");
  private boolean dismissOnTouch;
  private boolean targetTouchable;
  private boolean dismissOnTargetTouch;
  private boolean renderOverNav;
  private boolean wasDismissed;
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final Paint erasePaint = new Paint();

  public ShowcaseView(Context context) {
    super(context);
    shapePadding = (int) (10 * context.getResources().getDisplayMetrics().density);
    erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    erasePaint.setAntiAlias(true);
    setWillNotDraw(false);
    setVisibility(INVISIBLE);
    setOnTouchListener(this);
  }

  public Target getTarget() { return target; }

  public Shape getShape() { return shape; }

  public AnimationFactory getAnimationFactory() { return animationFactory; }

  public int getShapePadding() { return shapePadding; }

  public void setDelay(int delay) { delayMillis = delay; }

  public void setFadeDuration(int duration) { fadeDurationMillis = duration; }

  public void enableDismissOnTouch() { dismissOnTouch = true; }

  public void setMaskColour(int colour) { maskColour = colour; }

  public void setTarget(Target target) { this.target = target; }

  public void enableTargetTouchable() { targetTouchable = true; }

  public void enableDismissOnTargetTouch() { dismissOnTargetTouch = true; }

  /**
   * The flag is only stored in this stub; MaterialShowcaseView uses it to decide whether the
   * overlay reaches under the navigation bar.
   */
  public void renderOverNavigationBar() { renderOverNav = true; }

  public void setShape(Shape shape) { this.shape = shape; }

  public void setAnimationFactory(AnimationFactory factory) { animationFactory = factory; }

  public void show(Activity activity) {
    if (shape == null) shape = new CircleShape(target);
    ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
    root.addView(this, new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    handler.postDelayed(() -> {
      if (wasDismissed) return;
      setVisibility(VISIBLE);
      if (animationFactory != null) {
        animationFactory.animateIn(this, fadeDurationMillis, () -> Unit.INSTANCE);
      } else {
        invalidate();
      }
    }, delayMillis);
  }

  /**
   * No dismiss listener is told anything here, unlike MaterialShowcaseView, whose hide notifies
   * its showcase listeners.
   */
  public void hide() {
    wasDismissed = true;
    handler.removeCallbacksAndMessages(null);
    if (animationFactory != null && getVisibility() == VISIBLE) {
      animationFactory.animateOut(this, fadeDurationMillis, () -> {
        removeFromWindow();
        return Unit.INSTANCE;
      });
    } else {
      removeFromWindow();
    }
  }

  private void removeFromWindow() {
    if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Only the mask and the hole are drawn. MaterialShowcaseView also lays out its title, content
    // and dismiss text, and this stub has no fields for them.
    if (getWidth() <= 0 || getHeight() <= 0) return;
    Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
    Canvas overlay = new Canvas(bitmap);
    overlay.drawColor(maskColour);
    if (target != null && shape != null) {
      Point point = target.getPoint();
      int[] location = new int[2];
      getLocationInWindow(location);
      shape.draw(overlay, erasePaint, point.x - location[0], point.y - location[1]);
    }
    canvas.drawBitmap(bitmap, 0f, 0f, null);
    bitmap.recycle();
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    Rect bounds = target != null ? target.getBounds() : null;
    boolean onTarget = bounds != null && bounds.contains((int) event.getRawX(), (int) event.getRawY());
    if (onTarget && dismissOnTargetTouch && event.getAction() == MotionEvent.ACTION_UP) hide();
    if (onTarget && targetTouchable) return false;
    if (dismissOnTouch && event.getAction() == MotionEvent.ACTION_UP) hide();
    return true;
  }
}

/*
 * Holds a MaterialButton's styling state (shape, insets, stroke, tints, corner radius, check
 * flags) and applies shape and stroke changes to individual layers of its background. Each
 * accessor finds its layer inside rippleLayer by index and returns null while rippleLayer is unset
 * or has too few layers, so setShapeAppearance and updateColors do nothing until it is assigned.
 * On Lollipop and later, the fill and stroke shapes sit one level deeper, inside an InsetDrawable
 * that wraps a LayerDrawable.
 */
package app.materialbutton;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;

import com.google.android.material.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.Shapeable;

public class MaterialButtonHelper {

  /**
   * Selects which layer nesting getFillDrawable expects.
   */
  public static final boolean IS_LOLLIPOP = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

  public final MaterialButton button;

  public ShapeAppearanceModel shapeAppearance;

  public int insetLeft;
  public int insetTop;
  public int insetRight;
  public int insetBottom;

  public int strokeWidth;
  public PorterDuff.Mode tintMode;
  public ColorStateList backgroundTint;
  public ColorStateList strokeColor;
  public ColorStateList rippleColor;

  public int cornerRadius;

  public boolean checked = false;

  public boolean toggled = false;

  public boolean checkable = false;

  public boolean pressed;

  public LayerDrawable rippleLayer;

  public Drawable fillDrawable;

  public MaterialButtonHelper(
      MaterialButton button, ShapeAppearanceModel shapeAppearance) {
    this.button = button;
    this.shapeAppearance = shapeAppearance;
  }

  public void setShapeAppearance(ShapeAppearanceModel shapeAppearance) {
    this.shapeAppearance = shapeAppearance;
    // The null checks let this run before the layered background exists; the model is still stored
    // for later use.
    if (getBackgroundDrawable() != null) {
      getBackgroundDrawable().setShapeAppearanceModel(shapeAppearance);
    }
    if (getStrokeDrawable() != null) {
      getStrokeDrawable().setShapeAppearanceModel(shapeAppearance);
    }

    if (getRippleDrawable() != null) {
      getRippleDrawable().setShapeAppearanceModel(shapeAppearance);
    }
  }

  /**
   * The flag picks the index. False gives layer 1 (the background fill) and true gives layer 0
   * (the stroke overlay). For example, on Lollipop getFillDrawable(true) returns layer 0 of the
   * LayerDrawable inside the InsetDrawable at rippleLayer's layer 0.
   */
  public final MaterialShapeDrawable getFillDrawable(boolean getForegroundDrawable) {
    if (rippleLayer == null || rippleLayer.getNumberOfLayers() <= 0) {
      return null;
    }
    // LayerDrawable has changed between API levels so we need to get the correct layer here.
    MaterialShapeDrawable fillDrawable;
    if (IS_LOLLIPOP) {
      fillDrawable =
          (MaterialShapeDrawable)
              ((LayerDrawable) ((InsetDrawable) rippleLayer.getDrawable(0)).getDrawable())
                  .getDrawable(!getForegroundDrawable ? 1 : 0);
    } else {
      fillDrawable = (MaterialShapeDrawable) rippleLayer.getDrawable(!getForegroundDrawable ? 1 : 0);
    }
    return fillDrawable;
  }

  public Shapeable getRippleDrawable() {
    // With exactly two layers the ripple shape is layer 1, and with three or more it is layer 2.
    // Fewer than two layers gives null.
    if (rippleLayer != null && rippleLayer.getNumberOfLayers() > 1) {
      if (rippleLayer.getNumberOfLayers() > 2) {
        return (Shapeable) rippleLayer.getDrawable(2);
      }
      return (Shapeable) rippleLayer.getDrawable(1);
    }
    return null;
  }

  public MaterialShapeDrawable getBackgroundDrawable() {
    return getFillDrawable(false);
  }

  public final MaterialShapeDrawable getStrokeDrawable() {
    return getFillDrawable(true);
  }

  /** Updates the strokes of the background and stroke layers. */
  public final void updateColors() {
    MaterialShapeDrawable background = getBackgroundDrawable();
    MaterialShapeDrawable strokeBackground = getStrokeDrawable();

    if (background != null) {
      background.setStroke(strokeWidth, strokeColor);

      // The stroke layer takes the same width, but its color is colorSurface while checked and
      // transparent otherwise, so its stroke shows only in the checked state.
      if (strokeBackground != null) {
        int finalStrokeColor =
            checked ? MaterialColors.getColor(button, R.attr.colorSurface) : Color.TRANSPARENT;
        strokeBackground.setStroke(strokeWidth, finalStrokeColor);
      }
    }
  }
}

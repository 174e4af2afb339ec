/*
 * Checks MaterialButtonHelper's handling of its drawable layers under Robolectric. Each test hands
 * the helper a hand-built layer stack whose stroke and background shapes are kept as fields. It
 * then calls setShapeAppearance or updateColors and asserts on those same objects. setUp must run
 * first, since the themed button it builds is what the helper and the colorSurface lookup read
 * from.
 */
package app.materialbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;

import com.google.android.material.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaterialButtonHelperTest {
  MaterialButton button;
  MaterialShapeDrawable stroke;
  MaterialShapeDrawable background;
  MaterialShapeDrawable ripple;
  MaterialButtonHelper helper;

  @Before
  public void setUp() {
    Activity activity = Robolectric.buildActivity(Activity.class).get();
    // The theme is set before the button is created, since the button reads theme attributes from
    // this context when it is built and again when colorSurface is looked up.
    activity.setTheme(com.welmero.infotech.videoplayer.R.style.AppTheme);
    button = new MaterialButton(activity);
    stroke = new MaterialShapeDrawable();
    background = new MaterialShapeDrawable();
    ripple = new MaterialShapeDrawable();
    helper = new MaterialButtonHelper(button, new ShapeAppearanceModel());
  }

  /**
   * Builds the nesting the helper reads: layer 0 is an inset around a two-layer stack with stroke
   * at index 0 and background at index 1, followed by any extra layers. So layers(ripple) puts
   * ripple at index 1, and layers() leaves no second layer at all.
   */
  LayerDrawable layers(Drawable... extra) {
    Drawable[] all = new Drawable[extra.length + 1];
    all[0] = new InsetDrawable(new LayerDrawable(new Drawable[] {stroke, background}), 0);
    System.arraycopy(extra, 0, all, 1, extra.length);
    return new LayerDrawable(all);
  }

  @Test
  public void shapeGoesToEveryLayerThatExists() {
    helper.rippleLayer = layers(ripple);
    // getFillDrawable(false) yields the inner background and true yields the stroke, matching the
    // order set in layers.
    assertSame(background, helper.getFillDrawable(false));
    assertSame(stroke, helper.getFillDrawable(true));

    ShapeAppearanceModel model = ShapeAppearanceModel.builder().setAllCornerSizes(12f).build();
    helper.setShapeAppearance(model);
    assertSame(model, background.getShapeAppearanceModel());
    assertSame(model, stroke.getShapeAppearanceModel());
    assertSame(model, ripple.getShapeAppearanceModel());

    // With no layer after the inset, the new shape still reaches background but ripple keeps the
    // earlier model, so the helper only touches a ripple layer that is present.
    helper.rippleLayer = layers();
    ShapeAppearanceModel second = new ShapeAppearanceModel();
    helper.setShapeAppearance(second);
    assertSame(second, background.getShapeAppearanceModel());
    assertSame(model, ripple.getShapeAppearanceModel());
  }

  @Test
  public void strokeLayerDrawsSurfaceColorOnlyWhileChecked() {
    helper.rippleLayer = layers(ripple);
    helper.strokeWidth = 3;
    helper.strokeColor = ColorStateList.valueOf(Color.RED);

    helper.checked = true;
    helper.updateColors();
    // While checked, the background takes the configured width 3 and the red stroke, and the
    // stroke layer draws colorSurface; once unchecked, the stroke layer turns transparent.
    assertEquals(3f, background.getStrokeWidth(), 0f);
    assertEquals(Color.RED, background.getStrokeColor().getDefaultColor());
    assertEquals(MaterialColors.getColor(button, R.attr.colorSurface),
        stroke.getStrokeColor().getDefaultColor());

    helper.checked = false;
    helper.updateColors();
    assertEquals(Color.TRANSPARENT, stroke.getStrokeColor().getDefaultColor());
  }
}

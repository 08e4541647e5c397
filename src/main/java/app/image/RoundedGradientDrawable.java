/*
 * Subclasses GradientDrawable to keep local copies of the fill color and corner radii as they are
 * set, so they can be read back later. Each setter records the value, then forwards it to the
 * superclass. setCornerRadius fills all eight radii with one value, while setCornerRadii stores
 * the caller's array itself and leaves cornerRadius unchanged.
 */
package app.image;

import android.graphics.drawable.GradientDrawable;
import android.os.Build;

/**
 * GradientDrawable that keeps track of its color and corner radii.
 */
public final class RoundedGradientDrawable extends GradientDrawable {
  public float[] cornerRadii;
  public float cornerRadius;
  public int color;

  {
    // Start with all eight corner radii at zero.
    float[] cornerRadii = new float[8];
    for (int i = 0; i < 8; i++) {
      cornerRadii[i] = 0f;
    }
    this.cornerRadii = cornerRadii;
  }

  public RoundedGradientDrawable() {
    super();
  }

  public RoundedGradientDrawable(Orientation orientation, int[] colors) {
    super(orientation, colors);
  }

  @Override
  public float[] getCornerRadii() {
    return cornerRadii;
  }

  @Override
  public float getCornerRadius() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      return super.getCornerRadius();
    }
    // Below API 24, return the locally stored radius.
    return cornerRadius;
  }

  @Override
  public void setColor(int argb) {
    color = argb;
    super.setColor(argb);
  }

  @Override
  public void setCornerRadii(float[] radii) {
    // A null array is still passed to the superclass but leaves the cached array as it was.
    if (radii != null) {
      cornerRadii = radii;
    }
    super.setCornerRadii(radii);
  }

  @Override
  public void setCornerRadius(float radius) {
    // The eight entries hold an x and a y radius for each of the four corners; a radius of 12f
    // gives eight 12f values.
    float[] radii = new float[8];
    for (int i = 0, len = radii.length; i < len; i++) {
      radii[i] = radius;
    }
    cornerRadii = radii;
    cornerRadius = radius;
    super.setCornerRadius(radius);
  }
}

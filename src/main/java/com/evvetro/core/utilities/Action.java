/*
 * Describes one entry with a label, an icon given as a resource id, a Bitmap or a Drawable, state
 * flags and layout parameters held in a ParameterList. The setters return the same object, so
 * calls can be chained after construction. getDrawable turns whichever icon source was given into
 * a Drawable and dims it when the entry is disabled, and the is… methods read the parameter flags.
 */
package com.evvetro.core.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

public class Action {
  public Enum<?> tag;
  public String text;
  /**
   * A drawable resource id, or ICON_NONE for no icon, or ICON_BITMAP when the bmp or drawable
   * field supplies the image.
   */
  public int icon;
  public boolean nonPressable = false;
  public boolean disabled = false;
  public boolean pressed = false;
  public View customControl = null;
  public boolean customControlFill = false;
  /**
   * Taken from the static counter, so the first Action built gets 0, the next 1, and so on.
   */
  public int id;
  public boolean priority = true;

  public static final int ICON_NONE = 0;
  public static final int ICON_BITMAP = -1;

  public enum Param {
    SHOW_TEXT, OVERFLOW, BIND_LEFT, BIND_RIGHT, NEW_ROW
  }

  public static final int ALPHA_DISABLED = 100;

  /**
   * The bitmap and drawable constructors keep this list, built from null with no flag storage, so
   * every is… check returns false until newRow stores a flag.
   */
  private ParameterList<Param> mParams = new ParameterList<Param>(null);
  private static int counter = 0;

  private Bitmap bmp;
  private Drawable drawable;

  public Action(Enum<?> tag, String text, int icon) {
    this.text = text;
    this.icon = icon;
    // An empty array rather than null makes the list size its flag array up front, with every
    // Param false.
    this.mParams = new ParameterList<Param>(new Param[]{});
    this.id = counter++;
    this.tag = tag;
  }

  public Action(Enum<?> tag, String text, int icon, Param... params) {
    this.text = text;
    this.icon = icon;
    this.mParams = new ParameterList<Param>(params);
    this.id = counter++;
    this.tag = tag;
  }

  public Action(Enum<?> tag, String text, Bitmap bmp) {
    this.text = text;
    this.icon = ICON_BITMAP;
    this.bmp = bmp;
    this.id = counter++;
    this.tag = tag;
  }

  public Action(Enum<?> tag, String text, Drawable drawable) {
    this.text = text;
    this.icon = ICON_BITMAP;
    this.drawable = drawable;
    this.id = counter++;
    this.tag = tag;
  }

  public Action setNonPressable() {
    this.nonPressable = true;
    return this;
  }

  public Action setPriority(boolean priority) {
    this.priority = priority;
    return this;
  }

  public Action setDisabled() {
    this.disabled = true;
    return this;
  }

  public Action setEnabled(boolean enabled) {
    this.disabled = !enabled;
    return this;
  }

  public Action setPressed(boolean pressed) {
    this.pressed = pressed;
    return this;
  }

  public Action newRow() {
    mParams.set(Param.NEW_ROW, true);
    return this;
  }

  /**
   * The entry is also marked non-pressable, because the supplied view stands in for it.
   */
  public Action customControl(View customControl, boolean fill) {
    this.customControl = customControl;
    this.customControlFill = fill;
    this.nonPressable = true;
    return this;
  }

  /**
   * When icon is ICON_BITMAP, a stored Bitmap is wrapped in a new BitmapDrawable on each call, or
   * else the stored Drawable is returned, which may be null. When icon is ICON_NONE, the result is
   * null.
   */
  public Drawable getDrawable(Context con) {
    Drawable drawable = null;
    if (this.icon == Action.ICON_BITMAP) {
      drawable = (this.bmp != null ?  new BitmapDrawable(con.getResources(), this.bmp) : this.drawable);
    }
    else {
      if (this.icon != Action.ICON_NONE) {
        // A disabled icon is decoded into its own bitmap copy, so the alpha change below stays
        // with that one drawable.
        drawable = (this.disabled ?
            Tools.getMutableDrawable(con, this.icon) : con.getResources().getDrawable(this.icon));
        // The alpha of 100 on the 0–255 scale leaves the icon at about 40% opacity.
        if (this.disabled) drawable.setAlpha(Action.ALPHA_DISABLED);
      }
    }
    return drawable;
  }

  public boolean isShowingText() {
    // An action with ICON_NONE always reports text as shown, whether or not SHOW_TEXT was given.
    return this.mParams.has(Param.SHOW_TEXT) || this.icon == Action.ICON_NONE;
  }

  public boolean isOverflow() {
    return this.mParams.has(Param.OVERFLOW);
  }

  public boolean isBoundLeft() {
    return this.mParams.has(Param.BIND_LEFT);
  }

  public boolean isBoundRight() {
    return this.mParams.has(Param.BIND_RIGHT);
  }

  public boolean isNewRow() {
    return this.mParams.has(Param.NEW_ROW);
  }
}

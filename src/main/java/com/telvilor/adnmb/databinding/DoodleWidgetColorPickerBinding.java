/*
 * Binds the doodle_widget_color_picker layout to twenty typed fields: seventeen ColorView fields
 * and three Slider fields. Unlike the detached bindings, this one has no standalone root. inflate
 * adds the layout's views straight into a caller-supplied parent, and bind then searches that
 * parent for them, so the parent itself serves as the root. bind does one lookup per field in a
 * fixed order and throws on the first miss, so a constructed instance always has every field set.
 */
package com.telvilor.adnmb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvilor.adnmb.R;
import com.telvilor.adnmb.doodle.ColorView;
import com.telvilor.adnmb.doodle.Slider;

public final class DoodleWidgetColorPickerBinding implements ViewBinding {
  /**
   * Kept as a plain View with no cast, because it is whatever view the caller gave to bind.
   * Through inflate, that is the caller's parent ViewGroup.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ColorView amber;

  @NonNull
  public final ColorView blue;

  /**
   * blueSlider, greenSlider and redSlider are the only Slider fields. The other seventeen child
   * fields are all ColorView.
   */
  @NonNull
  public final Slider blueSlider;

  @NonNull
  public final ColorView colorBrick;

  @NonNull
  public final ColorView cyan;

  @NonNull
  public final ColorView deepOrange;

  @NonNull
  public final ColorView deepPurple;

  @NonNull
  public final ColorView green;

  @NonNull
  public final Slider greenSlider;

  @NonNull
  public final ColorView indigo;

  @NonNull
  public final ColorView lightBlue;

  @NonNull
  public final ColorView lightGreen;

  @NonNull
  public final ColorView lime;

  @NonNull
  public final ColorView orange;

  @NonNull
  public final ColorView pink;

  @NonNull
  public final ColorView purple;

  @NonNull
  public final ColorView red;

  @NonNull
  public final Slider redSlider;

  @NonNull
  public final ColorView teal;

  @NonNull
  public final ColorView yellow;

  private DoodleWidgetColorPickerBinding(@NonNull View rootView, @NonNull ColorView amber,
      @NonNull ColorView blue, @NonNull Slider blueSlider, @NonNull ColorView colorBrick,
      @NonNull ColorView cyan, @NonNull ColorView deepOrange, @NonNull ColorView deepPurple,
      @NonNull ColorView green, @NonNull Slider greenSlider, @NonNull ColorView indigo,
      @NonNull ColorView lightBlue, @NonNull ColorView lightGreen, @NonNull ColorView lime,
      @NonNull ColorView orange, @NonNull ColorView pink, @NonNull ColorView purple,
      @NonNull ColorView red, @NonNull Slider redSlider, @NonNull ColorView teal,
      @NonNull ColorView yellow) {
    this.rootView = rootView;
    this.amber = amber;
    this.blue = blue;
    this.blueSlider = blueSlider;
    this.colorBrick = colorBrick;
    this.cyan = cyan;
    this.deepOrange = deepOrange;
    this.deepPurple = deepPurple;
    this.green = green;
    this.greenSlider = greenSlider;
    this.indigo = indigo;
    this.lightBlue = lightBlue;
    this.lightGreen = lightGreen;
    this.lime = lime;
    this.orange = orange;
    this.pink = pink;
    this.purple = purple;
    this.red = red;
    this.redSlider = redSlider;
    this.teal = teal;
    this.yellow = yellow;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Uses the two-argument LayoutInflater.inflate, which attaches the inflated views to parent
   * because parent is non-null. It then binds parent itself rather than the view that inflate
   * returns, so the lookups run under the caller's ViewGroup.
   */
  @NonNull
  public static DoodleWidgetColorPickerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check exists because @NonNull does not stop a null argument at run time.
    // Without it, a null parent would fail later, with a less direct error.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.doodle_widget_color_picker, parent);
    // The lookups return the first match under parent. If parent already holds views with these
    // ids, for example after a second inflate into it, the earlier ones are bound.
    return bind(parent);
  }

  @NonNull
  public static DoodleWidgetColorPickerBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id for the error message.
    int id;
    missingId: {
      // Lookups run in alphabetical order of the ids, amber through yellow. If both amber and
      // yellow are missing, id still holds R.id.amber when the block is left, so only amber is
      // reported.
      id = R.id.amber;
      ColorView amber = ViewBindings.findChildViewById(rootView, id);
      if (amber == null) {
        break missingId;
      }

      id = R.id.blue;
      ColorView blue = ViewBindings.findChildViewById(rootView, id);
      if (blue == null) {
        break missingId;
      }

      id = R.id.blue_slider;
      Slider blueSlider = ViewBindings.findChildViewById(rootView, id);
      if (blueSlider == null) {
        break missingId;
      }

      id = R.id.color_brick;
      ColorView colorBrick = ViewBindings.findChildViewById(rootView, id);
      if (colorBrick == null) {
        break missingId;
      }

      id = R.id.cyan;
      ColorView cyan = ViewBindings.findChildViewById(rootView, id);
      if (cyan == null) {
        break missingId;
      }

      id = R.id.deep_orange;
      ColorView deepOrange = ViewBindings.findChildViewById(rootView, id);
      if (deepOrange == null) {
        break missingId;
      }

      id = R.id.deep_purple;
      ColorView deepPurple = ViewBindings.findChildViewById(rootView, id);
      if (deepPurple == null) {
        break missingId;
      }

      id = R.id.green;
      ColorView green = ViewBindings.findChildViewById(rootView, id);
      if (green == null) {
        break missingId;
      }

      id = R.id.green_slider;
      Slider greenSlider = ViewBindings.findChildViewById(rootView, id);
      if (greenSlider == null) {
        break missingId;
      }

      id = R.id.indigo;
      ColorView indigo = ViewBindings.findChildViewById(rootView, id);
      if (indigo == null) {
        break missingId;
      }

      id = R.id.light_blue;
      ColorView lightBlue = ViewBindings.findChildViewById(rootView, id);
      if (lightBlue == null) {
        break missingId;
      }

      id = R.id.light_green;
      ColorView lightGreen = ViewBindings.findChildViewById(rootView, id);
      if (lightGreen == null) {
        break missingId;
      }

      id = R.id.lime;
      ColorView lime = ViewBindings.findChildViewById(rootView, id);
      if (lime == null) {
        break missingId;
      }

      id = R.id.orange;
      ColorView orange = ViewBindings.findChildViewById(rootView, id);
      if (orange == null) {
        break missingId;
      }

      id = R.id.pink;
      ColorView pink = ViewBindings.findChildViewById(rootView, id);
      if (pink == null) {
        break missingId;
      }

      id = R.id.purple;
      ColorView purple = ViewBindings.findChildViewById(rootView, id);
      if (purple == null) {
        break missingId;
      }

      id = R.id.red;
      ColorView red = ViewBindings.findChildViewById(rootView, id);
      if (red == null) {
        break missingId;
      }

      id = R.id.red_slider;
      Slider redSlider = ViewBindings.findChildViewById(rootView, id);
      if (redSlider == null) {
        break missingId;
      }

      id = R.id.teal;
      ColorView teal = ViewBindings.findChildViewById(rootView, id);
      if (teal == null) {
        break missingId;
      }

      id = R.id.yellow;
      ColorView yellow = ViewBindings.findChildViewById(rootView, id);
      if (yellow == null) {
        break missingId;
      }

      // Reached only after all twenty lookups succeed. The argument order must match the
      // constructor's parameter list exactly, since many arguments share the ColorView type and a
      // swap would still compile.
      return new DoodleWidgetColorPickerBinding(rootView, amber, blue, blueSlider, colorBrick, cyan,
          deepOrange, deepPurple, green, greenSlider, indigo, lightBlue, lightGreen, lime, orange,
          pink, purple, red, redSlider, teal, yellow);
    }
    // The id name is resolved through rootView's Resources, which here are those of the caller's
    // parent. A missing red_slider, for instance, yields a message ending in its full
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

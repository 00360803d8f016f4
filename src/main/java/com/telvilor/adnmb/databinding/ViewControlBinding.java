/*
 * Gives typed access to the view_control layout: its LinearLayout root and thirteen TextViews
 * looked up by id. inflate creates the layout, optionally attaches it to a parent and passes the
 * root to bind. bind checks every id in turn and either returns a fully populated binding or
 * throws when one is absent, so no field of a returned instance is null. The binding holds no
 * other state and registers no listeners; callers wire up the text views themselves.
 */
package com.telvilor.adnmb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvilor.adnmb.R;

public final class ViewControlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView chooseQrcdeFromGallery;

  @NonNull
  public final TextView closeFlashlight;

  @NonNull
  public final TextView hiddenRect;

  @NonNull
  public final TextView openFlashlight;

  @NonNull
  public final TextView scanBarcode;

  @NonNull
  public final TextView scanQrcode;

  @NonNull
  public final TextView showRect;

  @NonNull
  public final TextView startPreview;

  @NonNull
  public final TextView startSpot;

  @NonNull
  public final TextView startSpotShowrect;

  @NonNull
  public final TextView stopPreview;

  @NonNull
  public final TextView stopSpot;

  @NonNull
  public final TextView stopSpotHiddenrect;

  /**
   * Private, so every instance comes out of bind after all thirteen lookups succeed, which is what
   * keeps the public fields non-null.
   */
  private ViewControlBinding(@NonNull LinearLayout rootView,
      @NonNull TextView chooseQrcdeFromGallery, @NonNull TextView closeFlashlight,
      @NonNull TextView hiddenRect, @NonNull TextView openFlashlight, @NonNull TextView scanBarcode,
      @NonNull TextView scanQrcode, @NonNull TextView showRect, @NonNull TextView startPreview,
      @NonNull TextView startSpot, @NonNull TextView startSpotShowrect,
      @NonNull TextView stopPreview, @NonNull TextView stopSpot,
      @NonNull TextView stopSpotHiddenrect) {
    this.rootView = rootView;
    this.chooseQrcdeFromGallery = chooseQrcdeFromGallery;
    this.closeFlashlight = closeFlashlight;
    this.hiddenRect = hiddenRect;
    this.openFlashlight = openFlashlight;
    this.scanBarcode = scanBarcode;
    this.scanQrcode = scanQrcode;
    this.showRect = showRect;
    this.startPreview = startPreview;
    this.startSpot = startSpot;
    this.startSpotShowrect = startSpotShowrect;
    this.stopPreview = stopPreview;
    this.stopSpot = stopSpot;
    this.stopSpotHiddenrect = stopSpotHiddenrect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's XML layout params are not resolved against any
   * container and the view is left unattached.
   */
  @NonNull
  public static ViewControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is handled here instead of by the inflater; passing parent still lets it build
    // layout params, and a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewControlBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is a single exit for any missing view: each lookup stores its id first,
    // and a null result breaks out with id still naming that view.
    missingId: {
      // Lookups run in alphabetical order of field name; if several views are missing, only the
      // first in this order is reported.
      id = R.id.choose_qrcde_from_gallery;
      TextView chooseQrcdeFromGallery = ViewBindings.findChildViewById(rootView, id);
      if (chooseQrcdeFromGallery == null) {
        break missingId;
      }

      id = R.id.close_flashlight;
      TextView closeFlashlight = ViewBindings.findChildViewById(rootView, id);
      if (closeFlashlight == null) {
        break missingId;
      }

      id = R.id.hidden_rect;
      TextView hiddenRect = ViewBindings.findChildViewById(rootView, id);
      if (hiddenRect == null) {
        break missingId;
      }

      id = R.id.open_flashlight;
      TextView openFlashlight = ViewBindings.findChildViewById(rootView, id);
      if (openFlashlight == null) {
        break missingId;
      }

      id = R.id.scan_barcode;
      TextView scanBarcode = ViewBindings.findChildViewById(rootView, id);
      if (scanBarcode == null) {
        break missingId;
      }

      id = R.id.scan_qrcode;
      TextView scanQrcode = ViewBindings.findChildViewById(rootView, id);
      if (scanQrcode == null) {
        break missingId;
      }

      id = R.id.show_rect;
      TextView showRect = ViewBindings.findChildViewById(rootView, id);
      if (showRect == null) {
        break missingId;
      }

      id = R.id.start_preview;
      TextView startPreview = ViewBindings.findChildViewById(rootView, id);
      if (startPreview == null) {
        break missingId;
      }

      id = R.id.start_spot;
      TextView startSpot = ViewBindings.findChildViewById(rootView, id);
      if (startSpot == null) {
        break missingId;
      }

      id = R.id.start_spot_showrect;
      TextView startSpotShowrect = ViewBindings.findChildViewById(rootView, id);
      if (startSpotShowrect == null) {
        break missingId;
      }

      id = R.id.stop_preview;
      TextView stopPreview = ViewBindings.findChildViewById(rootView, id);
      if (stopPreview == null) {
        break missingId;
      }

      id = R.id.stop_spot;
      TextView stopSpot = ViewBindings.findChildViewById(rootView, id);
      if (stopSpot == null) {
        break missingId;
      }

      id = R.id.stop_spot_hiddenrect;
      TextView stopSpotHiddenrect = ViewBindings.findChildViewById(rootView, id);
      if (stopSpotHiddenrect == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if bind is given a root of a
      // different view type.
      return new ViewControlBinding((LinearLayout) rootView, chooseQrcdeFromGallery, closeFlashlight,
          hiddenRect, openFlashlight, scanBarcode, scanQrcode, showRect, startPreview, startSpot,
          startSpotShowrect, stopPreview, stopSpot, stopSpotHiddenrect);
    }
    // getResourceName gives the package-qualified name, for example
    // com.telvilor.adnmb:id/scan_qrcode, which goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

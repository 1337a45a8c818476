/*
 * Binds the view_badge layout: a ConstraintLayout root with an ImageView (badge_bg) and a TextView
 * (badge_txt). Both inflate overloads inflate the layout and then call bind, which resolves both
 * children by id. When either child is missing, bind throws a NullPointerException carrying the
 * full resource name of that id instead of returning a binding.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;

public final class ViewBadgeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView badgeBg;

  @NonNull
  public final TextView badgeTxt;

  private ViewBadgeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView badgeBg,
      @NonNull TextView badgeTxt) {
    this.rootView = rootView;
    this.badgeBg = badgeBg;
    this.badgeTxt = badgeTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout_ attributes are not turned into layout params until a
    // caller adds the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout root because attachToRoot is false, and bind relies on that.
    // attachToParent true needs a non-null parent for the following addView.
    View root = inflater.inflate(R.layout.view_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBadgeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // badge_bg is checked before badge_txt, so when both are missing the error names badge_bg.
      id = R.id.badge_bg;
      // The generic lookup is cast on assignment, so a view with this id that is not an ImageView
      // throws ClassCastException instead of returning null.
      ImageView badgeBg = ViewBindings.findChildViewById(rootView, id);
      if (badgeBg == null) {
        break missingId;
      }

      id = R.id.badge_txt;
      TextView badgeTxt = ViewBindings.findChildViewById(rootView, id);
      if (badgeTxt == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ViewBadgeBinding((ConstraintLayout) rootView, badgeBg, badgeTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

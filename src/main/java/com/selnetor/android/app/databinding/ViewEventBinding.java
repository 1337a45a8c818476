/*
 * Holds typed references to the views of the view_event layout, so callers reach the title,
 * description, image and action, skip and close buttons without their own lookups. Either inflate
 * overload inflates the layout and hands its root to bind. bind can also wrap a root that was
 * inflated elsewhere. It resolves each child ID in a fixed order and builds an immutable binding.
 * Seven children must exist or bind throws; the bottom layer, button separator, top borderline and
 * top layer may be absent and then stay null.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;

public final class ViewEventBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the view it is given to ConstraintLayout, so a layout with any
   * other root class fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout eventBody;

  /**
   * Nullable: bind stores whatever the lookup returns without checking it, so callers must test
   * this and the other Nullable fields before use.
   */
  @Nullable
  public final LinearLayout eventBottomLayer;

  @NonNull
  public final Button eventBtnAction;

  @NonNull
  public final ImageButton eventBtnClose;

  @Nullable
  public final View eventBtnSeperator;

  @NonNull
  public final Button eventBtnSkip;

  @NonNull
  public final TextView eventDesc;

  @NonNull
  public final ImageView eventImage;

  @NonNull
  public final TextView eventTitle;

  @Nullable
  public final View eventTopBorderline;

  @Nullable
  public final LinearLayout eventTopLayer;

  private ViewEventBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout eventBody,
      @Nullable LinearLayout eventBottomLayer, @NonNull Button eventBtnAction,
      @NonNull ImageButton eventBtnClose, @Nullable View eventBtnSeperator,
      @NonNull Button eventBtnSkip, @NonNull TextView eventDesc, @NonNull ImageView eventImage,
      @NonNull TextView eventTitle, @Nullable View eventTopBorderline,
      @Nullable LinearLayout eventTopLayer) {
    this.rootView = rootView;
    this.eventBody = eventBody;
    this.eventBottomLayer = eventBottomLayer;
    this.eventBtnAction = eventBtnAction;
    this.eventBtnClose = eventBtnClose;
    this.eventBtnSeperator = eventBtnSeperator;
    this.eventBtnSkip = eventBtnSkip;
    this.eventDesc = eventDesc;
    this.eventImage = eventImage;
    this.eventTitle = eventTitle;
    this.eventTopBorderline = eventTopBorderline;
    this.eventTopLayer = eventTopLayer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEventBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is not attached and gets no layout params derived from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater returns the layout root rather than the parent,
    // which is what bind needs. A given parent still supplies layout params, and the manual
    // addView below restores attaching when asked.
    View root = inflater.inflate(R.layout.view_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEventBinding bind(@NonNull View rootView) {
    int id;
    // Each ID is stored in id before its lookup, so breaking out of this block leaves id naming
    // the first required view that was missing. For example, a layout lacking event_btn_action
    // breaks at that check with id equal to R.id.event_btn_action.
    missingId: {
      id = R.id.event_body;
      ConstraintLayout eventBody = ViewBindings.findChildViewById(rootView, id);
      if (eventBody == null) {
        break missingId;
      }

      // Optional child with no null check; a null here flows into the constructor and the public
      // field.
      id = R.id.event_bottom_layer;
      LinearLayout eventBottomLayer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.event_btn_action;
      Button eventBtnAction = ViewBindings.findChildViewById(rootView, id);
      if (eventBtnAction == null) {
        break missingId;
      }

      id = R.id.event_btn_close;
      ImageButton eventBtnClose = ViewBindings.findChildViewById(rootView, id);
      if (eventBtnClose == null) {
        break missingId;
      }

      id = R.id.event_btn_seperator;
      View eventBtnSeperator = ViewBindings.findChildViewById(rootView, id);

      id = R.id.event_btn_skip;
      Button eventBtnSkip = ViewBindings.findChildViewById(rootView, id);
      if (eventBtnSkip == null) {
        break missingId;
      }

      id = R.id.event_desc;
      TextView eventDesc = ViewBindings.findChildViewById(rootView, id);
      if (eventDesc == null) {
        break missingId;
      }

      id = R.id.event_image;
      ImageView eventImage = ViewBindings.findChildViewById(rootView, id);
      if (eventImage == null) {
        break missingId;
      }

      id = R.id.event_title;
      TextView eventTitle = ViewBindings.findChildViewById(rootView, id);
      if (eventTitle == null) {
        break missingId;
      }

      id = R.id.event_top_borderline;
      View eventTopBorderline = ViewBindings.findChildViewById(rootView, id);

      id = R.id.event_top_layer;
      LinearLayout eventTopLayer = ViewBindings.findChildViewById(rootView, id);

      return new ViewEventBinding((ConstraintLayout) rootView, eventBody, eventBottomLayer,
          eventBtnAction, eventBtnClose, eventBtnSeperator, eventBtnSkip, eventDesc, eventImage,
          eventTitle, eventTopBorderline, eventTopLayer);
    }
    // Maps the failing ID back to its resource name so the exception message says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the view_title_bar layout to a back ImageButton, a FAQ Button and two TextViews under a
 * RelativeLayout root rather than a ConstraintLayout. Both inflate overloads funnel into bind, the
 * single place that checks the children exist and constructs the object. getRoot returns the
 * RelativeLayout type, so callers get it without a cast.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;

public final class ViewTitleBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton titleBarBackBtn;

  @NonNull
  public final TextView titleBarDevTxt;

  @NonNull
  public final Button titleBarFaqBtn;

  @NonNull
  public final TextView titleBarText;

  private ViewTitleBarBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton titleBarBackBtn, @NonNull TextView titleBarDevTxt,
      @NonNull Button titleBarFaqBtn, @NonNull TextView titleBarText) {
    this.rootView = rootView;
    this.titleBarBackBtn = titleBarBackBtn;
    this.titleBarDevTxt = titleBarDevTxt;
    this.titleBarFaqBtn = titleBarFaqBtn;
    this.titleBarText = titleBarText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout parameters here. Adding the view
    // happens in the next step, so bind always receives the inflated root itself.
    View root = inflater.inflate(R.layout.view_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTitleBarBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run back button, dev text, FAQ button, then title text. The first missing view ends
    // the search, and the exception names only that id.
    missingId: {
      id = R.id.title_bar_back_btn;
      ImageButton titleBarBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (titleBarBackBtn == null) {
        break missingId;
      }

      id = R.id.title_bar_dev_txt;
      TextView titleBarDevTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleBarDevTxt == null) {
        break missingId;
      }

      id = R.id.title_bar_faq_btn;
      Button titleBarFaqBtn = ViewBindings.findChildViewById(rootView, id);
      if (titleBarFaqBtn == null) {
        break missingId;
      }

      id = R.id.title_bar_text;
      TextView titleBarText = ViewBindings.findChildViewById(rootView, id);
      if (titleBarText == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException at this cast.
      return new ViewTitleBarBinding((RelativeLayout) rootView, titleBarBackBtn, titleBarDevTxt,
          titleBarFaqBtn, titleBarText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

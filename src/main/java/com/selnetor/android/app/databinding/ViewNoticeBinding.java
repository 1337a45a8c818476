/*
 * Binds the view_notice layout, rooted in a RelativeLayout, to its single SelneTorWebView child.
 * inflate creates the tree and bind finds the child by id, returning the binding or throwing with
 * the id's resource name when the child is absent.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;
import com.selnetor.views.SelneTorWebView;

public final class ViewNoticeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootRelativeLayout;

  @NonNull
  public final SelneTorWebView noticeWebview;

  private ViewNoticeBinding(@NonNull RelativeLayout rootRelativeLayout,
      @NonNull SelneTorWebView noticeWebview) {
    this.rootRelativeLayout = rootRelativeLayout;
    this.noticeWebview = noticeWebview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootRelativeLayout;
  }

  @NonNull
  public static ViewNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent set to true assumes parent is non-null, since addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.view_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNoticeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // With one lookup, the only id this block can report is notice_webview.
    missingId: {
      id = R.id.notice_webview;
      // A view at this id that is not a SelneTorWebView makes the typed assignment throw
      // ClassCastException instead of reaching the missing-view path.
      SelneTorWebView noticeWebview = ViewBindings.findChildViewById(rootView, id);
      if (noticeWebview == null) {
        break missingId;
      }

      // The layout's root must be a RelativeLayout for this cast.
      return new ViewNoticeBinding((RelativeLayout) rootView, noticeWebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of one view_comment_item layout: four text views and a
 * delete image button inside a ConstraintLayout. The inflate overloads create the tree and
 * delegate to bind. bind looks the five children up by id in a fixed order and throws as soon as
 * one is absent, so a returned binding has every field filled.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;

public final class ViewCommentItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView commentItemContent;

  @NonNull
  public final TextView commentItemDate;

  @NonNull
  public final ImageButton commentItemDelete;

  @NonNull
  public final TextView commentItemName;

  @NonNull
  public final TextView commentItemNotice;

  private ViewCommentItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView commentItemContent, @NonNull TextView commentItemDate,
      @NonNull ImageButton commentItemDelete, @NonNull TextView commentItemName,
      @NonNull TextView commentItemNotice) {
    this.rootView = rootView;
    this.commentItemContent = commentItemContent;
    this.commentItemDate = commentItemDate;
    this.commentItemDelete = commentItemDelete;
    this.commentItemName = commentItemName;
    this.commentItemNotice = commentItemNotice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCommentItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form for the case with no parent: the root comes back detached, and any layout params
    // it needs are left to whoever adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCommentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true, so the inflater returns the
    // root itself rather than the parent, and bind receives the layout's own root.
    View root = inflater.inflate(R.layout.view_comment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCommentItemBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by its resource name.
    int id;
    // The labeled block replaces a chain of nested ifs. Each failed lookup breaks out to the
    // shared error path below, and a full pass returns from inside the block.
    missingId: {
      id = R.id.comment_item_content;
      TextView commentItemContent = ViewBindings.findChildViewById(rootView, id);
      if (commentItemContent == null) {
        break missingId;
      }

      id = R.id.comment_item_date;
      TextView commentItemDate = ViewBindings.findChildViewById(rootView, id);
      if (commentItemDate == null) {
        break missingId;
      }

      id = R.id.comment_item_delete;
      // The lookup is generic, so the result is cast to ImageButton at this assignment; a view of
      // another type under this id throws ClassCastException instead of reaching the error path.
      ImageButton commentItemDelete = ViewBindings.findChildViewById(rootView, id);
      if (commentItemDelete == null) {
        break missingId;
      }

      id = R.id.comment_item_name;
      TextView commentItemName = ViewBindings.findChildViewById(rootView, id);
      if (commentItemName == null) {
        break missingId;
      }

      id = R.id.comment_item_notice;
      TextView commentItemNotice = ViewBindings.findChildViewById(rootView, id);
      if (commentItemNotice == null) {
        break missingId;
      }

      return new ViewCommentItemBinding((ConstraintLayout) rootView, commentItemContent,
          commentItemDate, commentItemDelete, commentItemName, commentItemNotice);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

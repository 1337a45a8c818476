/*
 * Binds the activity_comment layout to typed fields: the send and close buttons, the count, notice
 * and text-count labels, the empty-list placeholder, the input field and its container, the
 * comment RecyclerView, the SwipeRefreshLayout, the title, the top bar and a nested indicator
 * binding. bind looks the views up in a fixed order and stops at the first one missing with a
 * NullPointerException carrying its resource name. The inflate overloads inflate the layout and
 * pass the root to bind.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;

public final class ActivityCommentBinding implements ViewBinding {
  /**
   * Root of the inflated layout, cast from the view given to bind; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button commentBtnSend;

  @NonNull
  public final ImageButton commentClose;

  @NonNull
  public final TextView commentCount;

  @NonNull
  public final TextView commentDefaultNotice;

  @NonNull
  public final LinearLayout commentEmptyList;

  @NonNull
  public final EditText commentInput;

  @NonNull
  public final ConstraintLayout commentInputLayer;

  @NonNull
  public final RecyclerView commentList;

  @NonNull
  public final SwipeRefreshLayout commentRefresh;

  @NonNull
  public final TextView commentTextCount;

  @NonNull
  public final TextView commentTitle;

  @NonNull
  public final ConstraintLayout commentTop;

  /**
   * Nested binding made by ViewIndicatorBinding.bind from the included view, so the indicator's
   * own children are reached through this field rather than as direct fields here.
   */
  @NonNull
  public final ViewIndicatorBinding indicatorLayer;

  /**
   * Private, so instances come only from bind, which has already checked each argument against
   * null.
   */
  private ActivityCommentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button commentBtnSend, @NonNull ImageButton commentClose,
      @NonNull TextView commentCount, @NonNull TextView commentDefaultNotice,
      @NonNull LinearLayout commentEmptyList, @NonNull EditText commentInput,
      @NonNull ConstraintLayout commentInputLayer, @NonNull RecyclerView commentList,
      @NonNull SwipeRefreshLayout commentRefresh, @NonNull TextView commentTextCount,
      @NonNull TextView commentTitle, @NonNull ConstraintLayout commentTop,
      @NonNull ViewIndicatorBinding indicatorLayer) {
    this.rootView = rootView;
    this.commentBtnSend = commentBtnSend;
    this.commentClose = commentClose;
    this.commentCount = commentCount;
    this.commentDefaultNotice = commentDefaultNotice;
    this.commentEmptyList = commentEmptyList;
    this.commentInput = commentInput;
    this.commentInputLayer = commentInputLayer;
    this.commentList = commentList;
    this.commentRefresh = commentRefresh;
    this.commentTextCount = commentTextCount;
    this.commentTitle = commentTitle;
    this.commentTop = commentTop;
    this.indicatorLayer = indicatorLayer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the root is inflated without layout params generated
    // by a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so that adding is done by the next step; attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommentBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each successful lookup falls through to the next, and any null breaks out to
    // the error path with id still holding the id that failed.
    missingId: {
      id = R.id.comment_btn_send;
      Button commentBtnSend = ViewBindings.findChildViewById(rootView, id);
      if (commentBtnSend == null) {
        break missingId;
      }

      id = R.id.comment_close;
      ImageButton commentClose = ViewBindings.findChildViewById(rootView, id);
      if (commentClose == null) {
        break missingId;
      }

      id = R.id.comment_count;
      TextView commentCount = ViewBindings.findChildViewById(rootView, id);
      if (commentCount == null) {
        break missingId;
      }

      id = R.id.comment_default_notice;
      TextView commentDefaultNotice = ViewBindings.findChildViewById(rootView, id);
      if (commentDefaultNotice == null) {
        break missingId;
      }

      id = R.id.comment_empty_list;
      LinearLayout commentEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (commentEmptyList == null) {
        break missingId;
      }

      id = R.id.comment_input;
      EditText commentInput = ViewBindings.findChildViewById(rootView, id);
      if (commentInput == null) {
        break missingId;
      }

      id = R.id.comment_input_layer;
      ConstraintLayout commentInputLayer = ViewBindings.findChildViewById(rootView, id);
      if (commentInputLayer == null) {
        break missingId;
      }

      id = R.id.comment_list;
      RecyclerView commentList = ViewBindings.findChildViewById(rootView, id);
      if (commentList == null) {
        break missingId;
      }

      id = R.id.comment_refresh;
      SwipeRefreshLayout commentRefresh = ViewBindings.findChildViewById(rootView, id);
      if (commentRefresh == null) {
        break missingId;
      }

      id = R.id.comment_text_count;
      TextView commentTextCount = ViewBindings.findChildViewById(rootView, id);
      if (commentTextCount == null) {
        break missingId;
      }

      id = R.id.comment_title;
      TextView commentTitle = ViewBindings.findChildViewById(rootView, id);
      if (commentTitle == null) {
        break missingId;
      }

      id = R.id.comment_top;
      ConstraintLayout commentTop = ViewBindings.findChildViewById(rootView, id);
      if (commentTop == null) {
        break missingId;
      }

      // The same indicatorLayer id is used by the intro, login and main layouts, and here too the
      // found view is wrapped in its own binding rather than stored as is.
      id = R.id.indicatorLayer;
      View indicatorLayer = ViewBindings.findChildViewById(rootView, id);
      if (indicatorLayer == null) {
        break missingId;
      }
      ViewIndicatorBinding binding_indicatorLayer = ViewIndicatorBinding.bind(indicatorLayer);

      // Only reached when all thirteen lookups succeeded, so no field of the new binding is null.
      return new ActivityCommentBinding((ConstraintLayout) rootView, commentBtnSend, commentClose,
          commentCount, commentDefaultNotice, commentEmptyList, commentInput, commentInputLayer,
          commentList, commentRefresh, commentTextCount, commentTitle, commentTop,
          binding_indicatorLayer);
    }
    // getResourceName converts the failing numeric id into its resource name; for example, a
    // layout lacking comment_title yields a message ending in that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

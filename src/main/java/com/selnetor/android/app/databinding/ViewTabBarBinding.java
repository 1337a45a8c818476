/*
 * Binds the view_tab_bar layout: its root ConstraintLayout, an ImageButton, a RecyclerView and two
 * ImageView page arrows, exposed as final fields. Callers either inflate a new tree or pass an
 * existing root to bind. Both routes end in bind, which looks the four children up in a fixed
 * order and constructs the binding only once every one is found.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;

public final class ViewTabBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton tabBarBtnExpend;

  @NonNull
  public final RecyclerView tabBarMenuList;

  @NonNull
  public final ImageView tabBarNextPage;

  @NonNull
  public final ImageView tabBarPrevPage;

  private ViewTabBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton tabBarBtnExpend, @NonNull RecyclerView tabBarMenuList,
      @NonNull ImageView tabBarNextPage, @NonNull ImageView tabBarPrevPage) {
    this.rootView = rootView;
    this.tabBarBtnExpend = tabBarBtnExpend;
    this.tabBarMenuList = tabBarMenuList;
    this.tabBarNextPage = tabBarNextPage;
    this.tabBarPrevPage = tabBarPrevPage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTabBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTabBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding afterwards means bind always receives the inflated
    // root, not the parent that an attached inflate would return.
    View root = inflater.inflate(R.layout.view_tab_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTabBarBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump straight to the error path. id holds the last
    // id tried, so if tab_bar_menu_list is absent the message names it and the two later lookups
    // never run.
    missingId: {
      id = R.id.tab_bar_btn_expend;
      ImageButton tabBarBtnExpend = ViewBindings.findChildViewById(rootView, id);
      if (tabBarBtnExpend == null) {
        break missingId;
      }

      id = R.id.tab_bar_menu_list;
      RecyclerView tabBarMenuList = ViewBindings.findChildViewById(rootView, id);
      if (tabBarMenuList == null) {
        break missingId;
      }

      id = R.id.tab_bar_next_page;
      ImageView tabBarNextPage = ViewBindings.findChildViewById(rootView, id);
      if (tabBarNextPage == null) {
        break missingId;
      }

      id = R.id.tab_bar_prev_page;
      ImageView tabBarPrevPage = ViewBindings.findChildViewById(rootView, id);
      if (tabBarPrevPage == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new ViewTabBarBinding((ConstraintLayout) rootView, tabBarBtnExpend, tabBarMenuList,
          tabBarNextPage, tabBarPrevPage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

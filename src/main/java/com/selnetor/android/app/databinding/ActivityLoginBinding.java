/*
 * Binds the activity_login layout to typed fields: the indicator and splash includes as nested
 * bindings, the login, Facebook-login, search-password and sign-in buttons, a check box, two
 * InputTextView inputs and an optional center container. bind walks the ids in order and throws a
 * NullPointerException naming the first missing required view; loginCenterPoint is the one view
 * allowed to be absent. The inflate overloads inflate the layout and hand its root to bind.
 */
package com.selnetor.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnetor.android.app.R;
import com.selnetor.views.InputTextView;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Kept as a plain View because bind stores the root without a cast, so this layout may have any
   * root type.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ViewIndicatorBinding indicatorLayer;

  @NonNull
  public final Button loginBtn;

  /**
   * Nullable, unlike the other fields: it holds null whenever the inflated layout has no
   * login_center_point, so callers must check it before use.
   */
  @Nullable
  public final LinearLayout loginCenterPoint;

  @NonNull
  public final CheckBox loginCheckBox;

  @NonNull
  public final Button loginFbBtn;

  @NonNull
  public final InputTextView loginInputId;

  @NonNull
  public final InputTextView loginInputPw;

  @NonNull
  public final Button loginSearchPw;

  @NonNull
  public final Button loginSigninBtn;

  /**
   * Nested binding over the included splash view, built by ViewSplashBinding.bind.
   */
  @NonNull
  public final ViewSplashBinding splashLayer;

  private ActivityLoginBinding(@NonNull View rootView,
      @NonNull ViewIndicatorBinding indicatorLayer, @NonNull Button loginBtn,
      @Nullable LinearLayout loginCenterPoint, @NonNull CheckBox loginCheckBox,
      @NonNull Button loginFbBtn, @NonNull InputTextView loginInputId,
      @NonNull InputTextView loginInputPw, @NonNull Button loginSearchPw,
      @NonNull Button loginSigninBtn, @NonNull ViewSplashBinding splashLayer) {
    this.rootView = rootView;
    this.indicatorLayer = indicatorLayer;
    this.loginBtn = loginBtn;
    this.loginCenterPoint = loginCenterPoint;
    this.loginCheckBox = loginCheckBox;
    this.loginFbBtn = loginFbBtn;
    this.loginInputId = loginInputId;
    this.loginInputPw = loginInputPw;
    this.loginSearchPw = loginSearchPw;
    this.loginSigninBtn = loginSigninBtn;
    this.splashLayer = splashLayer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // With attachToParent true, parent must be non-null or addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // Each required lookup records its id before searching so a break names the missing view in
    // the error message.
    missingId: {
      id = R.id.indicatorLayer;
      View indicatorLayer = ViewBindings.findChildViewById(rootView, id);
      if (indicatorLayer == null) {
        break missingId;
      }
      ViewIndicatorBinding binding_indicatorLayer = ViewIndicatorBinding.bind(indicatorLayer);

      id = R.id.login_btn;
      Button loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.login_center_point;
      // No null check here, so a missing login_center_point is not an error; id is overwritten by
      // the next step, which means this id can never appear in the message.
      LinearLayout loginCenterPoint = ViewBindings.findChildViewById(rootView, id);

      id = R.id.login_check_box;
      CheckBox loginCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (loginCheckBox == null) {
        break missingId;
      }

      id = R.id.login_fb_btn;
      Button loginFbBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginFbBtn == null) {
        break missingId;
      }

      id = R.id.login_input_id;
      InputTextView loginInputId = ViewBindings.findChildViewById(rootView, id);
      if (loginInputId == null) {
        break missingId;
      }

      id = R.id.login_input_pw;
      InputTextView loginInputPw = ViewBindings.findChildViewById(rootView, id);
      if (loginInputPw == null) {
        break missingId;
      }

      id = R.id.login_search_pw;
      Button loginSearchPw = ViewBindings.findChildViewById(rootView, id);
      if (loginSearchPw == null) {
        break missingId;
      }

      id = R.id.login_signin_btn;
      Button loginSigninBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginSigninBtn == null) {
        break missingId;
      }

      id = R.id.splashLayer;
      View splashLayer = ViewBindings.findChildViewById(rootView, id);
      if (splashLayer == null) {
        break missingId;
      }
      // Last lookup; only after it succeeds is the binding created, with loginCenterPoint as the
      // sole field that may be null.
      ViewSplashBinding binding_splashLayer = ViewSplashBinding.bind(splashLayer);

      // rootView is passed as is rather than cast, matching the View type of the field.
      return new ActivityLoginBinding(rootView, binding_indicatorLayer, loginBtn, loginCenterPoint,
          loginCheckBox, loginFbBtn, loginInputId, loginInputPw, loginSearchPw, loginSigninBtn,
          binding_splashLayer);
    }
    // Reached only by a break from a required lookup; getResourceName turns that id into its name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

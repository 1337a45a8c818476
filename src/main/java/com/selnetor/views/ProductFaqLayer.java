/*
 * Places a SelneTorWebView inside the inflated FAQ layout and loads pages into it. Alert, confirm,
 * URL and link-action callbacks from the web view go to the listener set on this layer, which must
 * be set before a page raises any of them. File choosing is refused and native-function calls are
 * ignored.
 */
package com.selnetor.views;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selnetor.android.app.R;

public class ProductFaqLayer extends ConstraintLayout {
	
	private LinearLayout content_layout = null;

	private SelneTorWebView webView = null;

	public SelneTorWebView.OnWebViewListener listener = null;
	
	public ProductFaqLayer(Context context) {
		super(context);
		
		initView();
	}
	
	public ProductFaqLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initView();
	}
	
	public ProductFaqLayer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		initView();
	}

	private void initView() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.view_product_faq, this, false);
		addView(view);

		content_layout = view.findViewById(R.id.view_product_faq_content);

		// Created in code rather than in the layout and sized to fill the content container.
		webView= new SelneTorWebView(getContext());
		webView.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));
		content_layout.addView(webView);

		webView.setOnWebViewListener(new SelneTorWebView.OnWebViewListener() {
			@Override
			public void onShowAlert(String title, String message, DialogInterface.OnClickListener listener) {
				// Uses the outer field: the parameter has the same name and would otherwise hide
				// it.
				ProductFaqLayer.this.listener.onShowAlert(title, message, listener);
			}

			@Override
			public void onShowConfirm(String title, String message, String btnOkText, DialogInterface.OnClickListener listener) {
				ProductFaqLayer.this.listener.onShowConfirm(title, message, btnOkText, listener);
			}

			@Override
			public boolean onShowFileChoooser(ValueCallback filePathCallback) {
				// Returning false tells the web view that no chooser was opened.
				return false;
			}

			@Override
			public void onOpenUrl(String url, boolean disableTitle) {
				ProductFaqLayer.this.listener.onOpenUrl(url, disableTitle);
			}

			@Override
			public void onLinkTypeAction(String action) {
				ProductFaqLayer.this.listener.onLinkTypeAction(action);
			}

			@Override
			public void onNativeFunc(String action) {

			}
		});
	}

	/**
	 * name, values and the encryption flag go straight to loadPageView.
	 */
	public void loadPage(String name, ContentValues values, boolean encryption) {
		if(webView == null)
			return;

		webView.loadPageView(name, values, encryption);
	}
	
	public void setOnWebViewListener(SelneTorWebView.OnWebViewListener l) {
		listener = l;
	}
}

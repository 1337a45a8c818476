/*
 * Lists purchasable products and runs purchases through the shared BillingManager. onCreate builds
 * the views and, when StaticVars reports a billing item list, connects billingListener. A
 * successful connection requests the products, which arrive in callbackItemList and are copied
 * into billingAdapter on the main thread. One adapter click (onClick) opens a product's page in an
 * embedded web view that hides the list; the other (onClickItem) starts a purchase whose outcome
 * comes back through callbackPurchase. Close and back first dismiss the indicator or the web view,
 * then detach the listener and finish with RESULT_OK.
 */
package com.selnetor.android.activity;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnetor.android.app.R;
import com.selnetor.billing.BillingAdapter;
import com.selnetor.billing.BillingCallbackListener;
import com.selnetor.billing.BillingItemInfo;
import com.selnetor.billing.BillingManager;
import com.selnetor.util.StaticVars;
import com.selnetor.views.SelneTorWebView;

import java.util.ArrayList;
import java.util.Iterator;

public class PurchaseActivity extends BaseActivity
        implements BillingAdapter.OnClickEventListener {

    ImageButton closeButton = null;
    /**
     * closeActivity sets this to null, and callbackConnected then drops late connection results;
     * onClickItem fetches the singleton again if it is null.
     */
    BillingManager billingManager = null;
    RecyclerView productList = null;
    BillingAdapter billingAdapter = null;
    LinearLayout webViewContainer = null;
    SelneTorWebView webView = null;
    TextView emptyView = null;
    /**
     * Main-thread handler created in onCreate; callbackPurchase posts through it so the popup is
     * built on the UI thread.
     */
    Handler handler = null;


    private BillingCallbackListener billingListener = new BillingCallbackListener("purchase") {
        @Override
        public void callbackConnected(boolean z) {
            super.callbackConnected(z);
            // A connection result that arrives after closeActivity has released the manager is
            // ignored.
            if (billingManager == null) {
                return;
            }
            if (z) {
                billingManager.requestProductList();
            } else if (!isFinishing()) {
                showPopup("", getResources().getString(R.string.dialog_billing_failed_connect), getResources().getString(R.string.btn_ok), null);
            }
        }


        @Override
        public void callbackItemList(ArrayList<BillingItemInfo> itemList) {
            super.callbackItemList(itemList);
            // The indicator is hidden even when the activity is finishing, and before that check.
            showIndicator(false);
            if (isFinishing()) {
                return;
            }

            if (billingAdapter != null) {
                // The list callback may arrive off the main thread, so the adapter update is
                // posted to the main looper.
                new Handler(Looper.getMainLooper()).post(() -> {
                    showProductList(itemList);
                });
            }
        }


        @Override
        public void callbackPurchase(int stateCode, String errorMsg) {
            super.callbackPurchase(stateCode, errorMsg);
            if (isFinishing()) {
                return;
            }

            // The error popup is posted for any stateCode; only errorMsg is used.
            handler.post(() -> {
                showPurchaseError(errorMsg);
            });
        }


        @Override
        public void callbackShowIndicator(boolean z) {
            super.callbackShowIndicator(z);
            if (isFinishing()) {
                return;
            }
            // While verification runs the indicator shows the verify text; hiding it passes an
            // empty label.
            showIndicator(z, z ? getResources().getString(R.string.indicator_verify_text) : "");
        }

        private void showPurchaseError(String errorMsg) {

            showIndicator(false);
            //상품 구매
            showPopup("", errorMsg, getResources().getString(R.string.btn_ok), null);
        }

        private void showProductList(ArrayList<BillingItemInfo> itemList) {

            // The adapter is cleared first, so each callback replaces the list. A null itemList
            // leaves it empty, which shows the empty view.
            billingAdapter.clear();
            if (itemList != null) {
                Iterator<BillingItemInfo> it = itemList.iterator();
                while (it.hasNext()) {
                    billingAdapter.addChild(it.next());
                }
            }
            billingAdapter.notifyDataSetChanged();
            updateListVisibility();
        }
    };


    private void initView() {
        webViewContainer = (LinearLayout) findViewById(R.id.purchase_webview);
        webView = new SelneTorWebView(this);
        // -1 by -1 is MATCH_PARENT in both directions, so the web view fills its container. The
        // container starts hidden until a product page is opened.
        webView.setLayoutParams(new ConstraintLayout.LayoutParams(-1, -1));
        webViewContainer.addView(webView);
        webViewContainer.setVisibility(View.GONE);

        //닫기
        closeButton = (ImageButton) findViewById(R.id.purchase_btn_close);
        closeButton.setOnClickListener(view -> {
            onCloseClicked(view);
        });

        //상품 목록
        billingAdapter = new BillingAdapter(this);
        billingAdapter.setOnClickEventListener(this);

        productList = (RecyclerView) findViewById(R.id.purchase_list_view);
        productList.setHasFixedSize(true);
        productList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        productList.setAdapter(billingAdapter);

        emptyView = (TextView) findViewById(R.id.purchase_empty);
    }


    private void startBilling() {

        // Without a billing item list in StaticVars no connection is made, the indicator never
        // shows and the list stays empty.
        if (!StaticVars.isBillingItemList()) {
            return;
        }

        showIndicator(true);
        connectBilling(billingListener);
    }

    /**
     * Close first backs out of an open product page to the list, and only closes the activity when
     * no page is showing.
     */
    private void onCloseClicked(View view) {
        if (webViewContainer.getVisibility() == View.VISIBLE) {
            webViewContainer.setVisibility(View.GONE);
            productList.setVisibility(View.VISIBLE);
        } else {
            closeActivity();
        }
    }


    private void closeActivity() {
        if (billingManager != null) {
            // Detaching the listener stops callbacks from the singleton manager reaching this
            // finishing activity.
            billingManager.removeBillingStateListener(billingListener);
        }
        billingManager = null;
        // -1 is Activity.RESULT_OK, so the caller always gets an OK result, whether or not a
        // purchase was made.
        setResult(-1);
        overridePendingTransition(0, R.anim.drag_fade_out);
        finish();
    }


    private void updateListVisibility() {

        // Exactly one of the list and the empty view is visible, depending on whether the adapter
        // holds any item.
        if (billingAdapter.getItemCount() > 0) {
            productList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            productList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onBackPressed() {
        // Back peels off one layer at a time: the indicator, then an open product page, and only
        // then the activity.
        if (indicatorVisible) {
            showIndicator(false);
        } else if (webViewContainer.getVisibility() == View.VISIBLE) {
            webViewContainer.setVisibility(View.GONE);
            productList.setVisibility(View.VISIBLE);
        } else {
            closeActivity();
        }
    }


    @Override // com.selnetor.billing.BillingAdapter.OnClickEventListener
    public void onClick(String str) {
        // The list is hidden while the product page shows; onCloseClicked and onBackPressed
        // restore it.
        webViewContainer.setVisibility(View.VISIBLE);
        productList.setVisibility(View.GONE);
        ContentValues contentParams = new ContentValues();
        contentParams.put("code", str);
        contentParams.put("platform", "and");
        webView.loadPageView("https://www.sample-host.example/app/member/get_product_info", contentParams, true);
    }


    @Override // com.selnetor.billing.BillingAdapter.OnClickEventListener
    public void onClickItem(int i, String str) {

        // The manager may have been set to null by closeActivity, so it is fetched from the
        // singleton again before the purchase call.
        if (billingManager == null) {
            billingManager = BillingManager.getInstance();
        }
        billingManager.procPurchase(str);
    }


    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_purchase);
        // The handler and manager are set before startBilling, because the billing callbacks use
        // both.
        handler = new Handler(Looper.getMainLooper());
        billingManager = BillingManager.getInstance();
        initView();
        startBilling();
    }
}

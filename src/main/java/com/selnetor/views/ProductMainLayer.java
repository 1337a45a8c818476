/*
 * Shows the product list that the server returns for the signed-in member, with pull-to-refresh
 * and a connection-failure panel whose button retries. getProductInfo reuses
 * StaticVars.productList when it holds entries; otherwise it posts the member, device and app data
 * through WebClient. handleResponse refills the shared banner, interstitial, billing and product
 * lists, and refreshProductList copies the products into the adapter. The host learns of start,
 * errors, completion and selection only through OnCallbackProductInfoListener, which must be set
 * before loading, refreshing or touching, since several paths call it unchecked.
 */
package com.selnetor.views;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selnetor.android.activity.IntroActivity;
import com.selnetor.android.activity.LoginActivity;
import com.selnetor.android.app.R;
import com.selnetor.billing.BillingItemInfo;
import com.selnetor.framework.network.HttpResponseData;
import com.selnetor.framework.network.WebClient;
import com.selnetor.framework.player.playitems.PlayerItemQueue;
import com.selnetor.framework.radio.manager.RadioPlayerManager;
import com.selnetor.framework.util.CommonUtil;
import com.selnetor.framework.util.LOG;
import com.selnetor.framework.util.PreferenceManager;
import com.selnetor.models.ProductAdapter;
import com.selnetor.structures.BannerInfo;
import com.selnetor.structures.EventInfo;
import com.selnetor.structures.ProductInfo;
import com.selnetor.util.JsonParser;
import com.selnetor.util.StaticVars;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductMainLayer extends RelativeLayout implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener{
	private PreferenceManager preferenceManager = null;
	private SwipeRefreshLayout swipeRefreshLayout = null;
	private RecyclerView recyclerView = null;
	/**
	 * Made visible when the adapter ends up empty or the server answers result_code 0; its button
	 * calls onClick, which retries the load.
	 */
	private ConstraintLayout connectFailView = null;
	private ProductAdapter adapter = null;
	
	/**
	 * onGetRunning is polled to block touch interception, pull-to-refresh and retry while a load
	 * is in progress; onRunning and onRefresh(true) announce the start of a load.
	 */
	public interface OnCallbackProductInfoListener{
		void onClickItem(ProductInfo info);
		void onExistUpdate(String message);
		void onError(String errorString, DialogInterface.OnClickListener clickListener);
		void onRefresh(boolean value);
		void onComplete();
		void onShowBanner();
		void onUpdateNoti(boolean is_exist_noti);
		void onUpdatePurchase(boolean is_purchase);
		void onRunning();
		boolean onGetRunning();
	}
	public OnCallbackProductInfoListener callbackListener = null;
	
	public ProductMainLayer(@NonNull Context context){
		super(context);
		initView();
	}

	public ProductMainLayer(@NonNull Context context, @Nullable AttributeSet attrs){
		super(context, attrs);
		initView();
	}
	
	/**
	 * The context is cast to Activity here and in later calls, so this view only works when
	 * inflated inside an Activity.
	 */
	private void initView(){
		preferenceManager = PreferenceManager.getInstance(getContext());

		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mainLayer =  mInflater.inflate(R.layout.view_product_main_contents, this, false);
		addView(mainLayer);

		boolean is_horizontal = true;
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.layer_swipe_refresh);
		swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.default_dark_red));

		recyclerView = (RecyclerView)findViewById(R.id.product_list);
		recyclerView.setHasFixedSize(true);
		// Only a requested sensor-landscape orientation gives a horizontal list; any other value,
		// including fixed landscape, falls to vertical, and the adapter gets the same flag.
		if(((Activity)getContext()).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
			recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
		else{
			is_horizontal = false;
			recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
		}
		adapter = new ProductAdapter(getContext(), is_horizontal);
		adapter.setOnItemClickListener(new ProductAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				if(callbackListener == null)
					return;

				// Deselects every cached product before marking the tapped one, so a previous
				// choice does not stay flagged when the host reads isSelected.
				for(ProductInfo tempInfo : StaticVars.productList){
					if(tempInfo.isSelected == true)
						tempInfo.isSelected = false;
				}
				ProductInfo info = adapter.getItem(position);
				info.isSelected = true;
				callbackListener.onClickItem(info);
			}
		});
		recyclerView.setAdapter(adapter);
		recyclerView.setLongClickable(false);
		connectFailView = (ConstraintLayout)findViewById(R.id.view_connect_fail);
		swipeRefreshLayout.setOnRefreshListener(this);
		connectFailView.findViewById(R.id.connect_fail_btn).setOnClickListener(this);
	}

	public void SetOnCallbackProductInfoListener(OnCallbackProductInfoListener info_listener){
		callbackListener = info_listener;
	}

	/**
	 * A non-empty cache short-circuits to refreshProductList with no request; onRefresh clears the
	 * cache first to force a network load.
	 */
	public void getProductInfo(){
		if((StaticVars.productList != null && StaticVars.productList.size() > 0)){
			refreshProductList();
			return;
		}

		// When the swipe spinner is already showing, the host gets onRefresh(true); a first load
		// or a retry instead gets onRunning.
		if(swipeRefreshLayout.isRefreshing()){
			callbackListener.onRefresh(true);
		}else
			callbackListener.onRunning();

		String mId = preferenceManager.getString("mid");
		String deviceId = CommonUtil.getDeviceId(getContext());
		// Without a device id no request is sent: shared lists and the player are reset,
		// IntroActivity is started and this Activity finishes.
		if(deviceId == null || deviceId.isEmpty() || deviceId.equals("")){
			StaticVars.productList.clear();
			StaticVars.clearBannerList(false);
			RadioPlayerManager.getInstance().releasePlayer();
			PlayerItemQueue.getInstance().clear();
			getContext().startActivity(new Intent(getContext(), IntroActivity.class));
			((Activity)getContext()).finish();
			return;
		}

		String appVersion = CommonUtil.getAppVersion(getContext());
		String appToken = preferenceManager.getString("app_token");
		String resVer = preferenceManager.getString("res_ver");
		// The notice data is stored per member, so for mid "abc" the key read is
		// "abc_notice_data".
		String notiData = preferenceManager.getString(String.format("%s_notice_data", mId));
		String url = String.format("%s/member/get_lecture_info", "https://www.lecture-app.example/app");
		ContentValues values = new ContentValues();
		values.put("mid", mId);
		values.put("device_id", deviceId);
		values.put("app_token", appToken);
		values.put("platform", "and");
		values.put("app_ver", appVersion);
		values.put("res_ver", resVer);
		values.put("notice_data", notiData);
		WebClient client = new WebClient(getContext(), url, values, null, 
			true, response -> handleResponse(response));
		client.execute();
	}

	/**
	 * Only a 2xx status is parsed; result_code -1 and 0 are handled and return before any shared
	 * list changes, while any other code fills the lists.
	 */
	private void handleResponse(HttpResponseData response){
		if(response.statusCode >= 200 && response.statusCode < 300){
			JsonParser parser = new JsonParser();
			HashMap<String, Object> resp = parser.parseResult(response.body);
			if(resp == null || resp.isEmpty()){
				stopRefreshing();
				if(callbackListener != null)
					callbackListener.onError("json parser error : resp is null", null);
				return;
			}

			// For -1 the host shows the message with a button that signs out: it empties the
			// caches and the player, removes the saved login keys and opens LoginActivity; with no
			// listener only the spinner stops.
			if((int)resp.get("result_code") == -1){
				if(callbackListener != null){
					callbackListener.onError(resp.get("result_msg").toString(), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

							StaticVars.productList.clear();
							StaticVars.clearBannerList(false);
							RadioPlayerManager.getInstance().releasePlayer();
							PlayerItemQueue.getInstance().clear();
							preferenceManager.clearData(getContext(), "is_auto_login");
							preferenceManager.clearData(getContext(), "mid");
							preferenceManager.clearData(getContext(), "app_token");
							preferenceManager.clearData(getContext(), "auth_type");							

							Intent intent = new Intent(getContext(), LoginActivity.class);
							getContext().startActivity(intent);
							((Activity)getContext()).finish();
						}
					});
				}
				stopRefreshing();
				return;
			}

			// Code 0 shows the failure panel and reports the message but leaves the adapter
			// untouched, so onComplete is not sent on this path.
			if((int)resp.get("result_code") == 0){
				LOG.d("lecture", resp.get("result_msg").toString());
				connectFailView.setVisibility(View.VISIBLE);
				stopRefreshing();
				if(callbackListener != null)
					callbackListener.onError(resp.get("result_msg").toString(), null);
				return;
			}

			// An update notice returns before any list changes and without stopping the spinner or
			// calling onComplete.
			if(resp.containsKey("is_update") && (boolean)resp.get("is_update") == true){
            	callbackListener.onExistUpdate(resp.get("result_msg").toString());
				return;
			}

			// Banners are cleared on every successful answer, so a response without banner_list
			// leaves none.
			StaticVars.clearBannerList(false);
			if(resp.containsKey("banner_list")){
				ArrayList<BannerInfo> temp = (ArrayList<BannerInfo>) resp.get("banner_list");
				if(temp.size() > 0){
					for(BannerInfo banner : temp)
						StaticVars.addBannerInfo(banner);
				}
			}

			StaticVars.clearInterstitialList(false);
			if(resp.containsKey("interstitial_list")){
				ArrayList<EventInfo> temp = (ArrayList<EventInfo>)resp.get("interstitial_list");
				LOG.d("interstitialbanner", "interstitail size: " + temp.size());
				if(temp.size() > 0){
					for(EventInfo banner : temp)
						StaticVars.addInterstitialInfo(banner);
					LOG.d("interstitialbanner", "interstitail size: " + StaticVars.interstitialList.size());
				}
			}else{
				StaticVars.clearInterstitialList(false);
			}

			if(resp.containsKey("is_exist_noti")){
				if(callbackListener != null)
					callbackListener.onUpdateNoti((boolean)resp.get("is_exist_noti"));
			}

			if(resp.containsKey("is_purchase")){
				if(callbackListener != null)
					callbackListener.onUpdatePurchase((boolean)resp.get("is_purchase"));
			}

			// Billing items are replaced when inapp_list is present and emptied when it is absent.
			if(resp.containsKey("inapp_list")){
				StaticVars.clearBillingItemInfoList();
				ArrayList<BillingItemInfo> temp = (ArrayList<BillingItemInfo>)resp.get("inapp_list");
				for (BillingItemInfo threeMonthItem: temp){
					StaticVars.addBillingItemInfo(threeMonthItem);
				}
			}else {
				StaticVars.clearBillingItemInfoList();
			}

			// product_list must be present; the cache is cleared only when the new list holds at
			// least one entry, so an empty list keeps the previous products, which are then shown
			// again.
			ArrayList<ProductInfo> temp = (ArrayList<ProductInfo>)resp.get("product_list");
			if(temp.size() > 0 && StaticVars.productList != null)
				StaticVars.productList.clear();
			for(ProductInfo info : temp) 
				StaticVars.addProductInfo(info);
			refreshProductList();
		}else{
			// A non-2xx status reports a message built from the status and then redraws whatever
			// is cached, which shows the failure panel if the cache is empty.
			String err = CommonUtil.getConnectErrorMsg(getContext(), response.statusCode, response.message);
			if(callbackListener != null)
            	callbackListener.onError(err, null);
			refreshProductList();
        }
		
	}

	/**
	 * Rebuilds the adapter from the shared list, toggles the failure panel by the result count,
	 * then tells the host to finish loading and show banners before stopping the spinner.
	 */
	private void refreshProductList(){
		if(adapter.getItemCount() > 0)
			adapter.clear();
		for(ProductInfo savedInfo : StaticVars.productList){
			adapter.addChild(savedInfo);
		}

		if(adapter.getItemCount() == 0)
			connectFailView.setVisibility(View.VISIBLE);
		else
			connectFailView.setVisibility(View.GONE);
		callbackListener.onComplete();
		callbackListener.onShowBanner();
		stopRefreshing();
	}

	/**
	 * Stops only a spinner that is running, so onRefresh(false) is sent just when a pull was in
	 * progress.
	 */
	private void stopRefreshing(){
		if(!swipeRefreshLayout.isRefreshing()) return;
		swipeRefreshLayout.setRefreshing(false);
		callbackListener.onRefresh(false);
	}
	
	@Override	
	public boolean onInterceptTouchEvent(MotionEvent ev){
    	if(callbackListener.onGetRunning()) return false;
        return super.onInterceptTouchEvent(ev);
    }
	
	@Override
	public void onRefresh(){
		if(adapter.getItemCount() == 0 || callbackListener.onGetRunning()){
			stopRefreshing();
			return;
		}

		StaticVars.productList.clear();
		getProductInfo();
	}

	@Override
	public void onClick(View view){
		if(callbackListener.onGetRunning()) return;
		getProductInfo();   	
	}
}

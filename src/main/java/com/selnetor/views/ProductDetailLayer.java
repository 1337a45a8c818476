/*
 * A list screen for the detail entries of the product currently flagged as selected in
 * StaticVars.productList. getProductDetailInfo posts a request, onDetailResponse checks the reply
 * and updateAdapter rebuilds the ListView adapter from detail_lecture_info_list. Row taps come
 * back from ProductDetailAdapter: a play fills the shared PlayerItemQueue, and
 * updateProductDetailInfo reports the played entry, whose reply onUpdateResponse writes into both
 * the list and the adapter. Every outcome is reported through the listener, which has to be set
 * before any request, refresh or click, because most paths call it without a null check.
 */
package com.selnetor.views;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selnetor.android.activity.LoginActivity;
import com.selnetor.android.app.R;
import com.selnetor.framework.network.HttpResponseData;
import com.selnetor.framework.network.WebClient;
import com.selnetor.framework.player.enums.MovieType;
import com.selnetor.framework.player.enums.ThumbnailType;
import com.selnetor.framework.player.playitems.PlayerItem;
import com.selnetor.framework.player.playitems.PlayerItemQueue;
import com.selnetor.framework.radio.manager.RadioPlayerManager;
import com.selnetor.framework.util.LOG;
import com.selnetor.framework.util.PreferenceManager;
import com.selnetor.models.ProductDetailAdapter;
import com.selnetor.structures.ProductDetailInfo;
import com.selnetor.structures.ProductInfo;
import com.selnetor.util.CommonUtil;
import com.selnetor.util.JsonParser;
import com.selnetor.util.StaticVars;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductDetailLayer extends RelativeLayout implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, ProductDetailAdapter.OnCallbackProductDetailItemClickListener {
	
	/**
	 * Host callbacks: onRunning or onRefresh(true) marks the start of a request; onSuccess,
	 * onError or onExistUpdate marks its end.
	 */
	public interface OnCallbackProductDetailListener {
		public void onRunning();
		public void onSuccess();
		public void onRefresh(boolean show);
		public void onExistUpdate(String release_date);
		public void onError(String msg, DialogInterface.OnClickListener listener);
		public void onDownload(int position, int state, ProductDetailInfo info);
		public void onPlayMovie(ProductDetailInfo info);
		public void onShowConfirm(String title, String msg, String ok_title, DialogInterface.OnClickListener listener);
	}
	
	private ListView product_list_view = null;
	private SwipeRefreshLayout swipe_refresh_layout = null;
	private ConstraintLayout connect_fail_layout = null;
	
	/**
	 * Entries of the selected product; cleared before each fetch and then replaced by the list
	 * parsed from the reply, so callers of getProductDetailList hold the live reference.
	 */
	private ArrayList<ProductDetailInfo> detail_lecture_info_list = null;
	
	/**
	 * Rebuilt on every updateAdapter call and stays null until the first one, which the edit-mode
	 * and progress methods check.
	 */
	private ProductDetailAdapter adapter = null;
	
	public OnCallbackProductDetailListener listener = null;
	
	public ProductDetailLayer(Context context) {
		super(context);
		
		initViews();
	}
	
	public ProductDetailLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initViews();
	}
	
	public ProductDetailLayer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		initViews();
	}
	
	/**
	 * Notifies the listener only when a swipe refresh is active, so onRefresh(false) is sent at
	 * most once per refresh even though several paths call this.
	 */
	private void stopRefresh() {
		if(!swipe_refresh_layout.isRefreshing())
			return;

		swipe_refresh_layout.setRefreshing(false);
		listener.onRefresh(false);
	}
	
	/**
	 * Shared by all three constructors; the swipe layout and the retry button are wired to this
	 * view, so a pull or a retry tap both lead to getProductDetailInfo.
	 */
	private void initViews() {
		
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.view_product_detail_contents, this, false);
		addView(view);
		
		detail_lecture_info_list = new ArrayList<>();
		
		swipe_refresh_layout = findViewById(R.id.layer_swipe_refresh);
		swipe_refresh_layout.setColorSchemeColors(getResources().getColor(R.color.default_dark_red));
		
		product_list_view = findViewById(R.id.product_detail_list);
		connect_fail_layout = findViewById(R.id.view_connect_fail);

		swipe_refresh_layout.setOnRefreshListener(this);
		
		connect_fail_layout.findViewById(R.id.connect_fail_btn).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		getProductDetailInfo();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	
	/**
	 * Sets the refreshing flag before fetching so getProductDetailInfo reports onRefresh(true)
	 * instead of onRunning.
	 */
	@Override
	public void onRefresh() {
		swipe_refresh_layout.setRefreshing(true);
		getProductDetailInfo();
	}
	
	public void setOnCallbackProductDetailListener(OnCallbackProductDetailListener l) {
		listener = l;
	}
	
	@Override
	public void showConfirm(String title, String msg, String ok_title, DialogInterface.OnClickListener l) {
		listener.onShowConfirm(title, msg, ok_title, l);
	}
	
	/**
	 * Empties the old adapter before building a new one for the selected product's course_idx and
	 * filling it from detail_lecture_info_list.
	 */
	private void updateAdapter() {
		adapter = (ProductDetailAdapter) product_list_view.getAdapter();
		if(adapter != null) {
			adapter.clear();
			adapter.notifyDataSetChanged();
		}
		
		ProductInfo info = getSelectedProductInfo();
		if(info != null) {
			adapter = new ProductDetailAdapter(getContext(), info.course_idx);
			adapter.setOnCallbackProductDetailItemClickListener(this);
			for(ProductDetailInfo detail_info : detail_lecture_info_list) {
				adapter.addChild(detail_info);
			}
		}
		
		product_list_view.setAdapter(adapter);
		
		// An empty list shows the connect-fail view with its retry button; for example, after a
		// failed request the list is still empty from the clear in getProductDetailInfo, so the
		// count is 0 and the view appears.
		if(adapter.getCount() == 0) {
			connect_fail_layout.setVisibility(View.VISIBLE);
		} else {
			connect_fail_layout.setVisibility(View.GONE);
		}
		
		listener.onSuccess();
		stopRefresh();
	}
	
	/*****************
	 * 서버 콜백
	 *****************/
	private void onDetailResponse(HttpResponseData rd) {
		// Any status outside 200–299 is treated as a transport error; e.g. 404 gets a message from
		// CommonUtil.
		if(rd.statusCode < 200 || rd.statusCode >= 300) {
			LOG.d("lecture detail", String.format("error : %s[%d]", rd.message, rd.statusCode));
			String msg = CommonUtil.getConnectErrorMsg(getContext(), rd.statusCode, rd.message);

			stopRefresh();
			listener.onError(msg, null);

			// Rebuilding with the list that was cleared before the request leaves an empty
			// adapter, which brings up the connect-fail view.
			updateAdapter();
			
			return;
		}
		
		// The checks run in this order: an empty parse, then result_code -1, then result_code 0,
		// then is_update; detail rows are read only if every check passes.
		HashMap<String, Object> result = new JsonParser().parseResult(rd.body);
		if(result == null || result.isEmpty()) {
			LOG.d("lecture detail", "error : parse error");
			connect_fail_layout.setVisibility(View.VISIBLE);
			
			stopRefresh();
			listener.onError("오류가 발생하였습니다. 잠시 후 다시 시도해주세요.", null);
			return;
		}
		
		// A result_code of -1 gives an error whose dialog button clears the product and banner
		// lists, the player, the queue and the saved login keys, then opens LoginActivity and
		// finishes the host activity.
		if(((Integer) result.get("result_code")).intValue() == -1) {
			LOG.d("lecture detail", "error : " + result.get("result_msg").toString());

			stopRefresh();
			listener.onError(result.get("result_msg").toString(), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					StaticVars.productList.clear();
					StaticVars.clearBannerList(false);
					RadioPlayerManager.getInstance().releasePlayer();
					PlayerItemQueue.getInstance().clear();

					PreferenceManager manager = PreferenceManager.getInstance(getContext());
					manager.clearData(getContext(), "is_auto_login");
					manager.clearData(getContext(), "mid");
					manager.clearData(getContext(), "app_token");
					manager.clearData(getContext(), "auth_type");

					Intent intent = new Intent(getContext(), LoginActivity.class);
					getContext().startActivity(intent);
					((Activity) getContext()).finish();
				}
			});
			return;
		} else if(((Integer) result.get("result_code")).intValue() == 0) {
			LOG.d("lecture detail", "error : " + result.get("result_msg").toString());
			connect_fail_layout.setVisibility(View.VISIBLE);

			stopRefresh();
			listener.onError(result.get("result_msg").toString(), null);
			return;
		}
		
		/*
		  	=== 업데이트 리턴 정보 ===
		  		resut_msg: 업데이트 해야 할 내용(메세지), error 일 경우 내용
		  		is_update: 업데이트 여부(true or false )
		 */
		if(result.containsKey("is_update")) {
			// When an update is flagged, result_msg is passed to onExistUpdate and the list is
			// left as it is.
			boolean is_update = ((Boolean) result.get("is_update")).booleanValue();
			if(is_update) {
				listener.onExistUpdate(result.get("result_msg").toString());
				return;
			}
		}
		
		// Success...
		if(result.containsKey("detail_lecture_info")) {
			// Without this key the list stays empty and the adapter shows the connect-fail view.
			detail_lecture_info_list =  (ArrayList<ProductDetailInfo>) result.get("detail_lecture_info");
		}

		updateAdapter();
	}
	
	/**
	 * position is the index of the entry just played, as passed by onClickPlay; the reply's
	 * totalCount goes to entry 0 and its rating to that entry.
	 */
	private void onUpdateResponse(int position, HttpResponseData rd) {
		if(rd.statusCode < 200 || rd.statusCode >= 300) {
			String msg = CommonUtil.getConnectErrorMsg(getContext(), rd.statusCode, rd.message);
			listener.onError(msg, null);
			return;
		}
		
		HashMap<String, Object> result = new JsonParser().parseResult(rd.body);
		if(result == null || result.isEmpty()) {
			listener.onError("internal server error", null);
			return;
		} else if(((Integer) result.get("result_code")).intValue() == 0) {
			listener.onError(result.get("result_msg").toString(), null);
			return;
		}
		
		if(adapter == null) {
			listener.onError("Product Adapter is null", null);
			return;
		}
		
		if(detail_lecture_info_list.size() > 0 && result.containsKey("update_detail_lecture_info")) {
			ProductDetailInfo info = (ProductDetailInfo) result.get("update_detail_lecture_info");
			
			detail_lecture_info_list.get(0).totalCount = info.totalCount;
			detail_lecture_info_list.get(position).rating = info.rating;
			
			// Removing position before 0 keeps the index valid, since removing 0 first would move
			// every later row down by one; the rows are then added back at 0 first and then at
			// position.
			adapter.removeChild(position);
			adapter.removeChild(0);
			
			adapter.addChild(detail_lecture_info_list.get(0), 0);
			adapter.addChild(detail_lecture_info_list.get(position), position);
		}
		
		// Runs even when the reply has no update key, so the list redraws and onSuccess is sent.
		adapter.notifyDataSetChanged();
		
		listener.onSuccess();
	}
	
	/**
	 * Scans the whole list, so the last entry with isSelected set wins; null when none is
	 * selected.
	 */
	private ProductInfo getSelectedProductInfo() {
		ProductInfo info = null;
		
		for(ProductInfo pi : StaticVars.productList) {
			if(pi.isSelected)
				info = pi;
		}
		
		return info;
	}
	
	/**
	 * Also called by the retry button; reports an error and sends nothing when no product is
	 * selected.
	 */
	public void getProductDetailInfo() {
		ProductInfo info = getSelectedProductInfo();
		
		if(info == null) {
			listener.onError("강의 정보를 찾을 수 없습니다.", null);
			return;
		}
		
		if(detail_lecture_info_list.size() > 0)
			detail_lecture_info_list.clear();
		
		// Tells a pull refresh apart from a plain load, so the host can choose which indicator to
		// show.
		if(swipe_refresh_layout.isRefreshing()) {
			listener.onRefresh(true);
		} else {
			listener.onRunning();
		}
		
		Context context = getContext();

		PreferenceManager manager = PreferenceManager.getInstance(context);
		String mid = manager.getString("mid");
		String app_token = manager.getString("app_token");
		String res_ver = manager.getString("res_ver");
		String device_id = com.selnetor.framework.util.CommonUtil.getDeviceId(context);
		String app_ver = com.selnetor.framework.util.CommonUtil.getAppVersion(getContext());

		String url = String.format("%s/member/get_detail_lecture_info", "https://www.learnhub.example/app");
		
		ContentValues values = new ContentValues();
		values.put("mid", mid);
		values.put("device_id", device_id);
		values.put("app_token", app_token);
		values.put("order_idx", info.order_idx);
		values.put("movie_code", info.code);
		values.put("platform", "and");
		values.put("app_ver", app_ver);
		values.put("res_ver", res_ver);

		// The reply comes back through onDetailResponse, which does all later list and view
		// updates.
		WebClient client = new WebClient(context, url, values, null, true);
		client.setOnCompleteListener((HttpResponseData data) -> {
			onDetailResponse(data);
		});
		client.execute();
	}
	
	public ArrayList<ProductDetailInfo> getProductDetailList() {
		return detail_lecture_info_list;
	}
	
	/**
	 * Unlike getSelectedProductInfo, this stops at the first selected product.
	 */
	public void updateProductDetailInfo(int position) {
		ProductInfo product_info = null;
		ProductInfo selected_info = null;
		for(ProductInfo info : StaticVars.productList) {
			if(info.isSelected) {
				selected_info = info;
				break;
			}
		}
		
		product_info = selected_info;
		ProductDetailInfo info = detail_lecture_info_list.get(position);
		
		if(product_info == null || info == null) {
			listener.onError("강의 정보를 찾을 수 없습니다.", null);
			return;
		}
		
		if(listener != null)
			listener.onRunning();
		
		PreferenceManager manager = PreferenceManager.getInstance(getContext());
		
		String url = String.format("%s/member/update_detail_lecture_info", "https://www.learnhub.example/app");
		
		String mid = manager.getString("mid");
		String app_token = manager.getString("app_token");
		
		ContentValues values = new ContentValues();
		values.put("mid", mid);
		values.put("platform", "and");
		
		values.put("app_token", app_token);
		values.put("order_idx", product_info.order_idx);
		
		// Only the entry's category is sent; the reply is applied at the same position by
		// onUpdateResponse.
		values.put("movie_data", info.category);
		
		WebClient client = new WebClient(getContext(), url, values, null, true, (HttpResponseData data) -> {
			onUpdateResponse(position, data);
		});
		client.execute();
	}
	
	/**
	 * Builds the playback queue, starting from the tapped entry, out of the entries with a nonzero
	 * rank whose totalCount is at least the start entry's.
	 */
	@Override
	public void onClickPlay(int position) {
		LOG.d("lecture_detail", "onclick play : " + position);

		PlayerItemQueue queue = PlayerItemQueue.getInstance();
		// The queue is cleared before the bounds check, so an out-of-range tap still leaves it
		// empty.
		queue.clear();
		
		if(position < 0 || detail_lecture_info_list.size() <= position)
			return;
		
		ProductDetailInfo info = detail_lecture_info_list.get(position);
		
		// Row 0 is resolved to the first ranked entry with the same totalCount; e.g. if row 0 has
		// totalCount 3, the ranked entry with totalCount 3 becomes the start.
		if(position == 0) {
			for(ProductDetailInfo detailInfo : detail_lecture_info_list) {
				if(detailInfo.rank == 0)
					continue;
				
				if(info.totalCount == detailInfo.totalCount) {
					info = detailInfo;
					break;
				}
			}
		}
		
		for(ProductDetailInfo detailInfo : detail_lecture_info_list) {
			if(detailInfo.rank == 0)
				continue;
			
			// With ranked totalCounts 1, 2, 3 and a start of 2, only the entries with 2 and 3 are
			// queued, in list order.
			if(detailInfo.totalCount < info.totalCount)
				continue;
			
			String title = String.format(getContext().getResources().getString(R.string.title_player_movie),
										detailInfo.rank, detailInfo.runtime);
			
			PlayerItem item = new PlayerItem();
			// rating is parsed as a whole number and times 1000 gives the start position; e.g.
			// "90" gives 90000.
			item.setUserId(PreferenceManager.getInstance(getContext()).getString("mid"))
				.setCid(detailInfo.genre).setExtraData(detailInfo.category).setTitle(title)
				.setMovieType(MovieType.STREAM).setContentUrl(detailInfo.thumbnailUrl)
				.setThumbType(ThumbnailType.WEB).setThumbnailUrl(detailInfo.posterUrl)
				.setBookmarkUrl(detailInfo.shareUrl).setSecuriyUrl(detailInfo.detailUrl)
				.setPoisition(Long.parseLong(detailInfo.rating) * 1000);
			
			queue.addItem(item);
		}
		
		listener.onPlayMovie(info);

		// Only an index above 0 is reported to the server, so a play that resolves to row 0 sends
		// no update.
		int played = detail_lecture_info_list.indexOf(info);
		if(played > 0)
			updateProductDetailInfo(played);
	}
	
	@Override
	public void onClickDownload(int position, int state) {
		LOG.d("lecture_detail", "onclick play : " + position);
		
		listener.onError("다운로드가 불가능합니다.", null);
	}
	
	public boolean isEditMode() {
		return false;
	}
	
	/**
	 * Returns false before the first adapter exists, and the flag is not stored here.
	 */
	public boolean setEditMode(boolean is_edit) {
		if(adapter == null)
			return false;
		
		adapter.setEditMode(is_edit);
		adapter.notifyDataSetChanged();
		
		return true;
	}
	
	public void setNotifyChanged() {
		if(adapter != null)
			adapter.notifyDataSetChanged();
	}

	/**
	 * current is an adapter row; the stored seek changes only for the selected product's order_idx
	 * and only when the value differs.
	 */
	public void setBtnProgress(String order_idx, int current, int total) {
		if(adapter == null)
			return;
		
		ProductInfo selected = getSelectedProductInfo();
		if(selected == null || !order_idx.equals(selected.order_idx))
			return;
		
		if(current < 0 || current >= adapter.getCount())
			return;
		
		ProductDetailInfo info = adapter.getItem(current);
		if(info == null || info.selected_seek == total)
			return;
		
		if(product_list_view == null)
			return;
		
		info.selected_seek = total;
		
		View child = product_list_view.getChildAt(current - product_list_view.getFirstVisiblePosition());
	}
	
	/**
	 * Redraws the list only when the status of the row for the selected order actually changes.
	 */
	public void setButtonStatus(String order_idx, int current, int status) {
		ProductInfo selected = getSelectedProductInfo();
		if(adapter == null || selected == null || !order_idx.equals(selected.order_idx))
			return;

		LOG.d("detaillecture", String.format("down btn click [%d] : %d - total : %d", current, status, product_list_view.getCount())) ;

		ProductDetailInfo info = adapter.getItem(current);
		if(info == null)
			return;
		
		if(info.button_status == status)
			return;
		
		info.button_status = status;
		adapter.notifyDataSetChanged();
	}
}

/*
 * Converts a JSON response string into a HashMap of named values, building typed structures from
 * the arrays and objects it recognises. parseResult walks the top-level keys. Arrays go to
 * parseJsonArray, which picks a list parser by key and returns the result under an output key that
 * may differ from the input key. Three object keys are built into LoginInfo, a ProductDetailInfo
 * or a BoardContentInfo, and every other non-container value is stored as it is. Each field is
 * copied only when its key exists and its runtime class name matches the expected type, so a value
 * of the wrong type leaves the structure's default. getContent reads typed values back out of the
 * returned map.
 */
package com.selnetor.util;

import com.selnetor.billing.BillingItemInfo;
import com.selnetor.framework.radio.struct.CommentInfo;
import com.selnetor.framework.radio.struct.CommentsInfo;
import com.selnetor.framework.radio.struct.RadioPlayInfo;
import com.selnetor.framework.util.LOG;
import com.selnetor.structures.BannerInfo;
import com.selnetor.structures.BoardContentInfo;
import com.selnetor.structures.EventInfo;
import com.selnetor.structures.LoginInfo;
import com.selnetor.structures.ProductDetailInfo;
import com.selnetor.structures.ProductInfo;
import com.selnetor.structures.TabMenuInfo;
import com.selnetor.structures.TabTitleInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
	/**
	 * Pairs the output key chosen by parseJsonArray with the parsed value, which is an ArrayList
	 * or a String[], so that parseResult can store the value under the renamed key.
	 */
	public class Tuple {
		public String name = "";
		public Object value = null;

		public Tuple(String name, Object value) {
			this.name = name;
			this.value = value;
		}
	}

	// Checks the runtime type of a JSON value by its class name.
	private boolean classNameContains(Object o, String name) {
		if (o == null) {
			return false;
		}
		// Matches a substring of the fully qualified class name, so "java.lang.Integer" passes an
		// "Integer" check. A number that org.json parsed as a Long or Double fails that check, and
		// a numeric string such as "5" fails it too, so in either case the field keeps its
		// default.
		return o.getClass().getName().contains(name);
	}

	/**
	 * Builds one BannerInfo per array element and keeps the elements in array order. The result is
	 * empty for an empty array and also after any JSONException, so callers cannot tell a failed
	 * parse from an empty list.
	 */
	private ArrayList<BannerInfo> parseBannerList(JSONArray jsonArr) {
		ArrayList<BannerInfo> result = new ArrayList<BannerInfo>();
		try {
			for (int i = 0; i < jsonArr.length(); i++) {
				// Each element is fetched through getString and parsed again into its own
				// JSONObject. An element that does not parse as an object throws here, and the
				// catch then discards the whole list.
				JSONObject revJsonObj = new JSONObject(jsonArr.getString(i));
				BannerInfo bi = new BannerInfo();
				if (revJsonObj.has("text") && classNameContains(revJsonObj.get("text"), "String")) {
					bi.text = revJsonObj.getString("text");
				}
				if (revJsonObj.has("sub_text") && classNameContains(revJsonObj.get("sub_text"), "String")) {
					bi.subText = revJsonObj.getString("sub_text");
				}
				if (revJsonObj.has("text_color") && classNameContains(revJsonObj.get("text_color"), "String")) {
					bi.textColor = revJsonObj.getString("text_color");
				}
				if (revJsonObj.has("sub_text_color") && classNameContains(revJsonObj.get("sub_text_color"), "String")) {
					bi.subTextColor = revJsonObj.getString("sub_text_color");
				}
				if (revJsonObj.has("img") && classNameContains(revJsonObj.get("img"), "String")) {
					bi.imageName = revJsonObj.getString("img");
				}
				// type must be a JSON integer. A quoted "1" is a String, so it fails the check and
				// bi.type keeps its default.
				if (revJsonObj.has("type") && classNameContains(revJsonObj.get("type"), "Integer")) {
					bi.type = revJsonObj.getInt("type");
				}
				if (revJsonObj.has("is_live") && classNameContains(revJsonObj.get("is_live"), "Boolean")) {
					bi.isLive = revJsonObj.getBoolean("is_live");
				}
				if (revJsonObj.has("priority") && classNameContains(revJsonObj.get("priority"), "Integer")) {
					revJsonObj.getInt("priority");
				}
				if (revJsonObj.has("link_url") && classNameContains(revJsonObj.get("link_url"), "String")) {
					bi.linkUrl = revJsonObj.getString("link_url");
				}
				result.add(bi);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Clearing the list drops the entries parsed before the failing element, so the result
			// is either the full list or an empty one and never partial.
			result.clear();
		}
		return result;
	}

	/**
	 * Fills one BoardContentInfo from the board_content_info object by dispatching on each key and
	 * on the value's runtime type. Unknown keys are ignored. Any JSONException turns the whole
	 * result into null. A NumberFormatException from a nested parseInt is not caught here and
	 * reaches parseResult's catch instead.
	 */
	private BoardContentInfo parseBoardContent(JSONObject revJsonObj) {
		try {
			if (revJsonObj == null || revJsonObj.keys() == null) {
				return null;
			}
			BoardContentInfo info = new BoardContentInfo();
			Iterator<String> iter = revJsonObj.keys();
			while (iter.hasNext()) {
				String key = iter.next();
				LOG.d("st_parse_board_content", "key :" + key + " / typeof : " + revJsonObj.get(key).getClass().getName());
				// The array test has to come before the object test and the scalar branch, because
				// the getJSONArray call below assumes it. board_list_array is recognised but
				// produces nothing.
				if (classNameContains(revJsonObj.get(key), "JSONArray")) {
					JSONArray jsonArr = revJsonObj.getJSONArray(key);
					if (key.equals("board_list_array")) {
						// board_list_array is not parsed
					} else if (key.equals("video_list_array")) {
						// parseJsonArray keeps the names video_list_array and radio_array as
						// output keys, so t.value is the list itself. A null tuple leaves
						// info.products or info.radioPlays untouched.
						Tuple t = parseJsonArray(key, jsonArr);
						if (t == null || t.value == null)
							continue;

						// The cast is unchecked. It holds because parseJsonArray routes
						// video_list_array to parseProductDetailList and radio_array to
						// parseRadioPlayList.
						info.products = (ArrayList<ProductDetailInfo>) t.value;
					} else if (key.equals("radio_array")) {
						Tuple t = parseJsonArray(key, jsonArr);
						if (t == null || t.value == null)
							continue;

						info.radioPlays = (ArrayList<RadioPlayInfo>) t.value;
					}
				} else if (classNameContains(revJsonObj.get(key), "JSONObject")) {
					// The nested object is rebuilt from its text form, which gives each branch
					// below its own JSONObject to read from.
					JSONObject jsonObj = new JSONObject(revJsonObj.get(key).toString());

					if (key.equals("tap_title_info")) {
						// TapTitle
						TabTitleInfo ti = new TabTitleInfo();
						if (jsonObj.has("title") && classNameContains(jsonObj.get("title"), "String")) {
							ti.title = jsonObj.getString("title");
						}
						if (jsonObj.has("desc") && classNameContains(jsonObj.get("desc"), "String")) {
							ti.subTitle = jsonObj.getString("desc");
						}
						info.tabTitle = ti;
					} else if (key.equals("radio_play_info")) {
						info.radioPlay = parseRadioPlay(jsonObj);
					} else if (key.equals("video_play_info")) {
						// Passes -1 as the fallback rank because this single object has no array
						// position. A video_play_info without an integer "index" therefore gets
						// rank -1.
						info.product = parseProductDetail(-1, jsonObj);
					}
					LOG.d("jsonparser", "key: " + key + " ==> " + jsonObj.toString());
				} else {
					// Scalar keys are matched by name and by type. page and video_group need JSON
					// integers, is_my_content needs a boolean, and the two category keys need
					// strings. A value of any other type is skipped.
					if (key.equals("page") && classNameContains(revJsonObj.get("page"), "Integer")) {
						info.page = revJsonObj.getInt("page");
					} else if (key.equals("is_last_page") && classNameContains(revJsonObj.get("is_last_page"), "Boolean")) {
						boolean isLastPage = revJsonObj.getBoolean("is_last_page");
					} else if (key.equals("is_my_content") && classNameContains(revJsonObj.get("is_my_content"), "Boolean")) {
						info.isLoaded = revJsonObj.getBoolean("is_my_content");
					} else if (key.equals("video_group") && classNameContains(revJsonObj.get("video_group"), "Integer")) {
						info.offset = revJsonObj.getInt("video_group");
					} else if (key.equals("video_category") && classNameContains(revJsonObj.get("video_category"), "String")) {
						String value = revJsonObj.getString("video_category");
						LOG.d("st_parser", "video category: " + value);
						// The pipes are escaped because split takes a regex, where a bare | would
						// mean alternation. For example " News||Music " is trimmed to
						// "News||Music" and then split into ["News", "Music"]. video_sub_category
						// below is split the same way into tabUrls.
						String[] categories = value.trim().split("\\|\\|");
						info.tabNames = categories;
					} else if (key.equals("video_sub_category") && classNameContains(revJsonObj.get("video_sub_category"), "String")) {
						info.tabUrls = revJsonObj.getString("video_sub_category").trim().split("\\|\\|");
					}
				}
			}
			return info;
		} catch (JSONException e) {
			e.printStackTrace();
			// Returning null puts a null value under board_content_info in parseResult's map. The
			// key is still present.
			return null;
		}
	}

	/**
	 * Builds one CommentInfo per element in array order, reading the numeric fields from strings.
	 * Empty input gives an empty list, and a JSONException gives an empty list as well.
	 */
	private ArrayList<CommentInfo> parseCommentList(JSONArray jsonArr) {
		ArrayList<CommentInfo> result = new ArrayList<CommentInfo>();
		try {
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject revJsonObj = new JSONObject(jsonArr.getString(i));
				CommentInfo info = new CommentInfo();

				if (revJsonObj.has("idx") && classNameContains(revJsonObj.get("idx"), "String")) {
					// idx, ri_idx and comment_type arrive as strings and are converted with
					// parseInt. A non-numeric value throws NumberFormatException, which the
					// JSONException catch below does not handle, so it propagates to the caller.
					info.level = Integer.parseInt(revJsonObj.getString("idx"));
				}
				if (revJsonObj.has("ri_idx") && classNameContains(revJsonObj.get("ri_idx"), "String")) {
					info.replyCount = Integer.parseInt(revJsonObj.getString("ri_idx"));
				}
				if (revJsonObj.has("comment_type") && classNameContains(revJsonObj.get("comment_type"), "String")) {
					info.status = Integer.parseInt(revJsonObj.getString("comment_type"));
				}
				if (revJsonObj.has("grp") && classNameContains(revJsonObj.get("grp"), "String")) {
					Integer.parseInt(revJsonObj.getString("grp"));
				}
				if (revJsonObj.has("seq") && classNameContains(revJsonObj.get("seq"), "String")) {
					Integer.parseInt(revJsonObj.getString("seq"));
				}
				if (revJsonObj.has("depth") && classNameContains(revJsonObj.get("depth"), "String")) {
					Integer.parseInt(revJsonObj.getString("depth"));
				}
				if (revJsonObj.has("re_index") && classNameContains(revJsonObj.get("re_index"), "String")) {
					Integer.parseInt(revJsonObj.getString("re_index"));
				}
				if (revJsonObj.has("member_id") && classNameContains(revJsonObj.get("member_id"), "String")) {
					revJsonObj.getString("member_id");
				}
				if (revJsonObj.has("write_id") && classNameContains(revJsonObj.get("write_id"), "String")) {
					revJsonObj.getString("write_id");
				}
				if (revJsonObj.has("write_name") && classNameContains(revJsonObj.get("write_name"), "String")) {
					info.content = revJsonObj.getString("write_name");
				}
				if (revJsonObj.has("target_id") && classNameContains(revJsonObj.get("target_id"), "String")) {
					revJsonObj.getString("target_id");
				}
				if (revJsonObj.has("comment") && classNameContains(revJsonObj.get("comment"), "String")) {
					info.author = revJsonObj.getString("comment");
				}
				if (revJsonObj.has("create_date") && classNameContains(revJsonObj.get("create_date"), "String")) {
					revJsonObj.getString("create_date");
				}
				if (revJsonObj.has("update_date") && classNameContains(revJsonObj.get("update_date"), "String")) {
					revJsonObj.getString("update_date");
				}
				if (revJsonObj.has("date_str") && classNameContains(revJsonObj.get("date_str"), "String")) {
					info.writeDate = revJsonObj.getString("date_str");
				}
				if (revJsonObj.has("is_deletable") && classNameContains(revJsonObj.get("is_deletable"), "Boolean")) {
					info.deleted = revJsonObj.getBoolean("is_deletable");
				}

				result.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result.clear();
		}
		return result;
	}

	/**
	 * Delegates each element to parseProductDetail and passes the element's position as the
	 * fallback rank. For example, the third element gets rank 2 unless it carries its own integer
	 * "index".
	 */
	private ArrayList<ProductDetailInfo> parseProductDetailList(JSONArray jsonArr) {
		ArrayList<ProductDetailInfo> result = new ArrayList<ProductDetailInfo>();
		try {
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject revJsonObj = new JSONObject(jsonArr.getString(i));
				ProductDetailInfo pdi = parseProductDetail(i, revJsonObj);
				result.add(pdi);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result.clear();
		}
		return result;
	}

	/**
	 * Unlike the other list parsers, this one returns null rather than an empty list on a
	 * JSONException. parseJsonArray then returns null, and parseResult leaves inapp_list out of
	 * the map altogether.
	 */
	private ArrayList<BillingItemInfo> parseBillingItemList(JSONArray jsonArr) {
		try {
			ArrayList<BillingItemInfo> result = new ArrayList<BillingItemInfo>();
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject revJsonObj = new JSONObject(jsonArr.getString(i));
				BillingItemInfo bii = new BillingItemInfo();
				if (revJsonObj.has("idx") && classNameContains(revJsonObj.get("idx"), "String")) {
					// idx is a numeric string. A non-numeric value throws NumberFormatException,
					// which is not a JSONException, so it escapes this method rather than taking
					// the null path below.
					bii.setIndex(Integer.parseInt(revJsonObj.getString("idx")));
				}
				if (revJsonObj.has("title") && classNameContains(revJsonObj.get("title"), "String")) {
					bii.setTitle(revJsonObj.getString("title"));
				}
				if (revJsonObj.has("desc") && classNameContains(revJsonObj.get("desc"), "String")) {
					bii.setDesc(revJsonObj.getString("desc"));
				}
				if (revJsonObj.has("price") && classNameContains(revJsonObj.get("price"), "String")) {
					bii.setPrice(revJsonObj.getString("price"));
				}
				if (revJsonObj.has("product_id") && classNameContains(revJsonObj.get("product_id"), "String")) {
					bii.setSku(revJsonObj.getString("product_id"));
				}
				if (revJsonObj.has("duration") && classNameContains(revJsonObj.get("duration"), "String")) {
					bii.setDuration(revJsonObj.getString("duration"));
				}

				result.add(bii);
			}
			return result;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Builds one EventInfo per element, copying ranking, identifiers, texts and color strings by
	 * key. The list is empty on empty input or on any JSONException, and its size is logged in
	 * both cases.
	 */
	private ArrayList<EventInfo> parseEventList(JSONArray jsonArr) {
		ArrayList<EventInfo> result = new ArrayList<EventInfo>();
		try {
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject revJsonObj = new JSONObject(jsonArr.getString(i));
				EventInfo ei = new EventInfo();

				if (revJsonObj.has("priority") && classNameContains(revJsonObj.get("priority"), "Integer")) {
					ei.rank = revJsonObj.getInt("priority");
				}
				if (revJsonObj.has("skip_duration") && classNameContains(revJsonObj.get("skip_duration"), "Integer")) {
					ei.skipDuration = revJsonObj.getInt("skip_duration");
				}
				if (revJsonObj.has("banner_id") && classNameContains(revJsonObj.get("banner_id"), "String")) {
					ei.eventId = revJsonObj.getString("banner_id");
				}
				if (revJsonObj.has("title") && classNameContains(revJsonObj.get("title"), "String")) {
					ei.title = revJsonObj.getString("title");
				}
				if (revJsonObj.has("sub_title") && classNameContains(revJsonObj.get("sub_title"), "String")) {
					ei.description = revJsonObj.getString("sub_title");
				}
				if (revJsonObj.has("event_img") && classNameContains(revJsonObj.get("event_img"), "String")) {
					ei.imageName = revJsonObj.getString("event_img");
				}
				if (revJsonObj.has("link_url") && classNameContains(revJsonObj.get("link_url"), "String")) {
					ei.eventUrl = revJsonObj.getString("link_url");
				}
				if (revJsonObj.has("action_text") && classNameContains(revJsonObj.get("action_text"), "String")) {
					ei.actionText = revJsonObj.getString("action_text");
				}
				if (revJsonObj.has("skip_text") && classNameContains(revJsonObj.get("skip_text"), "String")) {
					ei.skipText = revJsonObj.getString("skip_text");
				}
				if (revJsonObj.has("action_color") && classNameContains(revJsonObj.get("action_color"), "String")) {
					ei.actionBgColor = revJsonObj.getString("action_color");
				}
				if (revJsonObj.has("skip_color") && classNameContains(revJsonObj.get("skip_color"), "String")) {
					ei.skipBgColor = revJsonObj.getString("skip_color");
				}
				if (revJsonObj.has("action_font_color") && classNameContains(revJsonObj.get("action_font_color"), "String")) {
					ei.actionTextColor = revJsonObj.getString("action_font_color");
				}
				if (revJsonObj.has("skip_font_color") && classNameContains(revJsonObj.get("skip_font_color"), "String")) {
					ei.skipTextColor = revJsonObj.getString("skip_font_color");
				}
				if (revJsonObj.has("main_layer_bg") && classNameContains(revJsonObj.get("main_layer_bg"), "String")) {
					ei.bodyBgColor = revJsonObj.getString("main_layer_bg");
				}
				if (revJsonObj.has("top_layer_bg") && classNameContains(revJsonObj.get("top_layer_bg"), "String")) {
					ei.topBgColor = revJsonObj.getString("top_layer_bg");
				}
				if (revJsonObj.has("close_btn_color") && classNameContains(revJsonObj.get("close_btn_color"), "String")) {
					ei.closeColor = revJsonObj.getString("close_btn_color");
				}

				result.add(ei);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result.clear();
		}

		LOG.d("st_parse", "interstitial_list: " + result.size());
		return result;
	}

	/**
	 * Dispatches an array to its parser by key and renames the key for the result map. For
	 * example, banner_info becomes banner_list, lecture_info becomes product_list and resource
	 * becomes res_info. Both detail_lecture_info and video_list_array go to parseProductDetailList
	 * and keep their own names.
	 */
	private Tuple parseJsonArray(String key, JSONArray jsonArr) {
		LOG.d("st_parse", "parseJsonArray [" + key + "] " + jsonArr.length());

		Object result = null;
		String parsedKey = "";

		// A key that matches no case leaves parsedKey empty, and the check below then turns that
		// into a null return.
		switch (key) {
		case "banner_info":
			result = parseBannerList(jsonArr);
			parsedKey = "banner_list";
			break;
		case "tabmenu_list":
			result = parseTabMenuList(jsonArr);
			parsedKey = "tabmenu_info";
			break;
		case "comment_list":
			result = parseCommentList(jsonArr);
			parsedKey = "comment_list";
			break;
		case "lecture_info":
			result = parseLectureList(jsonArr);
			parsedKey = "product_list";
			break;
		case "resource":
			result = parseResourceList(jsonArr);
			parsedKey = "res_info";
			break;
		case "inapp_list":
			result = parseBillingItemList(jsonArr);
			parsedKey = "inapp_list";
			break;
		case "interstitial_info":
			result = parseEventList(jsonArr);
			parsedKey = "interstitial_list";
			break;
		case "detail_lecture_info":
			result = parseProductDetailList(jsonArr);
			parsedKey = "detail_lecture_info";
			break;
		case "video_list_array":
			result = parseProductDetailList(jsonArr);
			parsedKey = "video_list_array";
			break;
		case "radio_array":
			result = parseRadioPlayList(jsonArr);
			parsedKey = "radio_array";
			break;
		}

		// A null return tells every caller to skip the key. That happens for unrecognised keys and
		// when parseBillingItemList fails. Empty lists still come back as a tuple.
		if (!parsedKey.isEmpty() && result != null) {
			LOG.d("st_parse", "complete parse: " + parsedKey + " ==> " + (result != null ? "object is not null" : "object is null"));
			return new Tuple(parsedKey, result);
		} else {
			return null;
		}
	}

	/**
	 * Builds one ProductInfo per element in array order. The list is empty on empty input or on
	 * any JSONException, and the resulting size is logged.
	 */
	private ArrayList<ProductInfo> parseLectureList(JSONArray jsonArr) {
		ArrayList<ProductInfo> result = new ArrayList<ProductInfo>();
		try {
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject revJsonObj = new JSONObject(jsonArr.getString(i));
				ProductInfo itemInfo = new ProductInfo();

				// course_idx is the element's position in the array, not a server value. The first
				// lecture gets 0, the second 1, and so on.
				itemInfo.course_idx = i;
				if (revJsonObj.has("type") && classNameContains(revJsonObj.get("type"), "Integer")) {
					itemInfo.type = revJsonObj.getInt("type");
				}
				if (revJsonObj.has("order_idx") && classNameContains(revJsonObj.get("order_idx"), "String")) {
					itemInfo.order_idx = revJsonObj.getString("order_idx");
				}
				if (revJsonObj.has("name") && classNameContains(revJsonObj.get("name"), "String")) {
					itemInfo.title = revJsonObj.getString("name");
				}
				if (revJsonObj.has("sub_name") && classNameContains(revJsonObj.get("sub_name"), "String")) {
					itemInfo.subTitle = revJsonObj.getString("sub_name");
				}
				if (revJsonObj.has("idx") && classNameContains(revJsonObj.get("idx"), "String")) {
					itemInfo.code = revJsonObj.getString("idx");
				}
				if (revJsonObj.has("is_purchase") && classNameContains(revJsonObj.get("is_purchase"), "Boolean")) {
					itemInfo.isPurchased = revJsonObj.getBoolean("is_purchase");
				}
				if (revJsonObj.has("link_url") && classNameContains(revJsonObj.get("link_url"), "String")) {
					revJsonObj.getString("link_url");
				}
				if (revJsonObj.has("start_date") && classNameContains(revJsonObj.get("start_date"), "String")) {
					revJsonObj.getString("start_date");
				}
				if (revJsonObj.has("expire_date") && classNameContains(revJsonObj.get("expire_date"), "String")) {
					itemInfo.period = revJsonObj.getString("expire_date");
				}

				if (itemInfo.isPurchased) {
					if (revJsonObj.has("image") && classNameContains(revJsonObj.get("image"), "String")) {
						revJsonObj.getString("image");
					}
				} else {
					if (revJsonObj.has("image_off") && classNameContains(revJsonObj.get("image_off"), "String")) {
						revJsonObj.getString("image_off");
					}
				}

				result.add(itemInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result.clear();
		}

		LOG.d("st_parse", "parseLectureList: " + result.size());

		return result;
	}

	/**
	 * Fills a ProductDetailInfo from one object, mapping each server key onto a fixed field. This
	 * method lets JSONException propagate, so each caller decides what a failure means:
	 * parseProductDetailList empties its list and parseBoardContent returns null.
	 */
	private ProductDetailInfo parseProductDetail(int index, JSONObject revJsonObj) throws JSONException {
		ProductDetailInfo itemInfo = new ProductDetailInfo();
		// The server's integer "index" takes precedence. Otherwise the caller's position is used,
		// or -1 when the object is not part of an array.
		if (revJsonObj.has("index") && classNameContains(revJsonObj.get("index"), "Integer")) {
			itemInfo.rank = revJsonObj.getInt("index");
		} else {
			itemInfo.rank = index;
		}

		if (revJsonObj.has("movie_item_idx") && classNameContains(revJsonObj.get("movie_item_idx"), "Integer")) {
			itemInfo.totalCount = revJsonObj.getInt("movie_item_idx");
		}
		if (revJsonObj.has("code") && classNameContains(revJsonObj.get("code"), "String")) {
			itemInfo.subtitle = revJsonObj.getString("code");
		}
		if (revJsonObj.has("content_id") && classNameContains(revJsonObj.get("content_id"), "String")) {
			itemInfo.genre = revJsonObj.getString("content_id");
		}
		if (revJsonObj.has("title") && classNameContains(revJsonObj.get("title"), "String")) {
			itemInfo.runtime = revJsonObj.getString("title");
		}
		if (revJsonObj.has("sub_title") && classNameContains(revJsonObj.get("sub_title"), "String")) {
			itemInfo.director = revJsonObj.getString("sub_title");
		}
		if (revJsonObj.has("desc") && classNameContains(revJsonObj.get("desc"), "String")) {
			itemInfo.actors = revJsonObj.getString("desc");
		}
		if (revJsonObj.has("is_movie_item") && classNameContains(revJsonObj.get("is_movie_item"), "Boolean")) {
			itemInfo.isSelected = revJsonObj.getBoolean("is_movie_item");
		}
		if (revJsonObj.has("length") && classNameContains(revJsonObj.get("length"), "String")) {
			itemInfo.releaseDate = revJsonObj.getString("length");
		}
		if (revJsonObj.has("current_play_sec") && classNameContains(revJsonObj.get("current_play_sec"), "String")) {
			itemInfo.rating = revJsonObj.getString("current_play_sec");
		}
		if (revJsonObj.has("image") && classNameContains(revJsonObj.get("image"), "String")) {
			itemInfo.summary = revJsonObj.getString("image");
		}
		if (revJsonObj.has("movie_data") && classNameContains(revJsonObj.get("movie_data"), "String")) {
			itemInfo.category = revJsonObj.getString("movie_data").trim();
		}
		if (revJsonObj.has("start_date") && classNameContains(revJsonObj.get("start_date"), "String")) {
			// start_date and expire_date both write to author. Because expire_date is read second,
			// it wins whenever both keys are present.
			itemInfo.author = revJsonObj.getString("start_date");
		}
		if (revJsonObj.has("expire_date") && classNameContains(revJsonObj.get("expire_date"), "String")) {
			itemInfo.author = revJsonObj.getString("expire_date");
		}
		if (revJsonObj.has("stream_url") && classNameContains(revJsonObj.get("stream_url"), "String")) {
			itemInfo.thumbnailUrl = revJsonObj.getString("stream_url").trim();
		}
		if (revJsonObj.has("thumb_url") && classNameContains(revJsonObj.get("thumb_url"), "String")) {
			itemInfo.posterUrl = revJsonObj.getString("thumb_url").trim();
		}
		if (revJsonObj.has("bookmark_url") && classNameContains(revJsonObj.get("bookmark_url"), "String")) {
			itemInfo.shareUrl = revJsonObj.getString("bookmark_url").trim();
		}
		if (revJsonObj.has("security_url") && classNameContains(revJsonObj.get("security_url"), "String")) {
			itemInfo.detailUrl = revJsonObj.getString("security_url").trim();
		}
		if (revJsonObj.has("server_ip") && classNameContains(revJsonObj.get("server_ip"), "String")) {
			revJsonObj.getString("server_ip").trim();
		}
		if (revJsonObj.has("is_able_download") && classNameContains(revJsonObj.get("is_able_download"), "Boolean")) {
			revJsonObj.getBoolean("is_able_download");
		}
		if (revJsonObj.has("image_url") && classNameContains(revJsonObj.get("image_url"), "String")) {
			itemInfo.title = revJsonObj.getString("image_url").trim();
		}
		if (revJsonObj.has("group") && classNameContains(revJsonObj.get("group"), "String")) {
			revJsonObj.getString("group");
		}
		if (revJsonObj.has("category") && classNameContains(revJsonObj.get("category"), "String")) {
			revJsonObj.getString("category");
		}
		if (revJsonObj.has("sub_category") && classNameContains(revJsonObj.get("sub_category"), "String")) {
			revJsonObj.getString("sub_category");
		}
		if (revJsonObj.has("is_new") && classNameContains(revJsonObj.get("is_new"), "Boolean")) {
			itemInfo.isFavorite = revJsonObj.getBoolean("is_new");
		}
		// comment_info must be a nested object. Its text is reparsed and then read into a
		// CommentsInfo with a total count, a page, an end-of-pages flag and a comment list.
		if (revJsonObj.has("comment_info") && classNameContains(revJsonObj.get("comment_info"), "JSONObject")) {
			JSONObject commentJsonObject = new JSONObject(revJsonObj.getString("comment_info"));
			CommentsInfo pci = new CommentsInfo();

			if (commentJsonObject.has("comment_count") && classNameContains(commentJsonObject.get("comment_count"), "String")) {
				// comment_count is a numeric string. parseInt throws NumberFormatException on
				// anything else, and that exception is not covered by the JSONException that this
				// method declares.
				pci.totalCount = Integer.parseInt(commentJsonObject.getString("comment_count"));
			}
			if (commentJsonObject.has("page") && classNameContains(commentJsonObject.get("page"), "Integer")) {
				pci.page = commentJsonObject.getInt("page");
			}
			if (commentJsonObject.has("page_end") && classNameContains(commentJsonObject.get("page_end"), "Boolean")) {
				pci.pageEnd = commentJsonObject.getBoolean("page_end");
			}
			if (commentJsonObject.has("comment_list") && classNameContains(commentJsonObject.get("comment_list"), "JSONArray")) {
				// Reuses the same comment_list dispatch as the top level, so the nested comments
				// are parsed by parseCommentList. A null tuple leaves pci.comments at its default.
				Tuple t = parseJsonArray("comment_list", commentJsonObject.getJSONArray("comment_list"));
				if (t != null && t.value != null) {
					pci.comments = (ArrayList<CommentInfo>) t.value;

					LOG.d("st_parse", "comment_list: " + pci.comments.size());
				}
			}

			LOG.d("st_parse", "comment_info: " + revJsonObj.get("comment_info"));

			itemInfo.comments = pci;
		}

		if (revJsonObj.has("is_webplayer") && classNameContains(revJsonObj.get("is_webplayer"), "Boolean")) {
			itemInfo.isAdult = revJsonObj.getBoolean("is_webplayer");
		}
		return itemInfo;
	}

	/**
	 * Delegates each element to parseRadioPlay. A JSONException from any element empties the whole
	 * list.
	 */
	private ArrayList<RadioPlayInfo> parseRadioPlayList(JSONArray jsonArr) {
		ArrayList<RadioPlayInfo> result = new ArrayList<RadioPlayInfo>();
		try {
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject revJsonObj = new JSONObject(jsonArr.getString(i));
				RadioPlayInfo pdi = parseRadioPlay(revJsonObj);
				result.add(pdi);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result.clear();
		}
		return result;
	}

	/**
	 * Fills a RadioPlayInfo from one object. This method lets JSONException propagate, and
	 * parseInt on idx or rb_idx can also throw NumberFormatException for non-numeric strings. It
	 * is shared by parseRadioPlayList and by the radio_play_info key in parseBoardContent.
	 */
	private RadioPlayInfo parseRadioPlay(JSONObject revJsonObj) throws JSONException {
		RadioPlayInfo rpi = new RadioPlayInfo();

		if (revJsonObj.has("idx") && classNameContains(revJsonObj.get("idx"), "String")) {
			rpi.index = Integer.parseInt(revJsonObj.getString("idx"));
		}

		if (revJsonObj.has("rb_idx") && classNameContains(revJsonObj.get("rb_idx"), "String")) {
			rpi.rbIdx = Integer.parseInt(revJsonObj.getString("rb_idx"));
		}
		if (revJsonObj.has("name") && classNameContains(revJsonObj.get("name"), "String")) {
			rpi.title = revJsonObj.getString("name");
		}
		if (revJsonObj.has("artist") && classNameContains(revJsonObj.get("artist"), "String")) {
			rpi.artist = revJsonObj.getString("artist");
		}
		if (revJsonObj.has("background") && classNameContains(revJsonObj.get("background"), "String")) {
			revJsonObj.getString("background");
		}
		if (revJsonObj.has("thumbnail") && classNameContains(revJsonObj.get("thumbnail"), "String")) {
			rpi.thumbnail = revJsonObj.getString("thumbnail");
		}
		if (revJsonObj.has("last_play_sec") && classNameContains(revJsonObj.get("last_play_sec"), "String")) {
			rpi.startTime = revJsonObj.getString("last_play_sec");
		}
		if (revJsonObj.has("length") && classNameContains(revJsonObj.get("length"), "String")) {
			rpi.duration = revJsonObj.getString("length");
		}
		if (revJsonObj.has("radio_time") && classNameContains(revJsonObj.get("radio_time"), "Strig")) {
			revJsonObj.getString("radio_time");
		}
		if (revJsonObj.has("url") && classNameContains(revJsonObj.get("url"), "String")) {
			rpi.mediaPath = revJsonObj.getString("url");
		}
		if (revJsonObj.has("expire_date") && classNameContains(revJsonObj.get("expire_date"), "String")) {
			revJsonObj.getString("expire_date");
		}
		if (revJsonObj.has("create_date_str") && classNameContains(revJsonObj.get("create_date_str"), "String")) {
			revJsonObj.getString("create_date_str");
		}
		if (revJsonObj.has("is_new") && classNameContains(revJsonObj.get("is_new"), "Boolean")) {
			rpi.isBadge = revJsonObj.getBoolean("is_new");
		}
		if (revJsonObj.has("is_resume") && classNameContains(revJsonObj.get("is_resume"), "Boolean")) {
			rpi.isResumeItem = revJsonObj.getBoolean("is_resume");
		}
		if (revJsonObj.has("category_idx") && classNameContains(revJsonObj.get("category_idx"), "String")) {
			// category index is not stored
		}
		if (revJsonObj.has("sub_category_idx") && classNameContains(revJsonObj.get("sub_category_idx"), "String")) {
			// sub category index is not stored
		}
		// The comment_info handling here follows the same steps as in parseProductDetail, and the
		// result is stored in rpi.comments.
		if (revJsonObj.has("comment_info") && classNameContains(revJsonObj.get("comment_info"), "JSONObject")) {
			JSONObject commentJsonObject = new JSONObject(revJsonObj.getString("comment_info"));
			CommentsInfo pci = new CommentsInfo();

			if (commentJsonObject.has("comment_count") && classNameContains(commentJsonObject.get("comment_count"), "String")) {
				pci.totalCount = Integer.parseInt(commentJsonObject.getString("comment_count"));
			}
			if (commentJsonObject.has("page") && classNameContains(commentJsonObject.get("page"), "Integer")) {
				pci.page = commentJsonObject.getInt("page");
			}
			if (commentJsonObject.has("page_end") && classNameContains(commentJsonObject.get("page_end"), "Boolean")) {
				pci.pageEnd = commentJsonObject.getBoolean("page_end");
			}
			if (commentJsonObject.has("comment_list") && classNameContains(commentJsonObject.get("comment_list"), "JSONArray")) {
				Tuple t = parseJsonArray("comment_list", commentJsonObject.getJSONArray("comment_list"));
				if (t != null && t.value != null) {
					pci.comments = (ArrayList<CommentInfo>) t.value;

					LOG.d("st_parse", "comment_list: " + pci.comments.size());
				}
			}

			LOG.d("st_parse", "comment_info: " + revJsonObj.get("comment_info"));

			rpi.comments = pci;
		}

		return rpi;
	}

	/**
	 * Copies every element of the array as a string, in order, into a fixed-size array.
	 */
	private String[] parseResourceList(JSONArray jsonArr) {
		// The array is sized before the loop runs. If getString fails partway, the slots from the
		// failing index onward stay null and the partly filled array is still returned.
		String[] result = new String[jsonArr.length()];
		try {
			for (int i = 0; i < jsonArr.length(); i++) {
				result[i] = jsonArr.getString(i);
			}

			LOG.d("st_parse", "parseResourceList: " + jsonArr.length());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Builds one TabMenuInfo per element, copying its index, order, name, URL and two flags. The
	 * list is empty on empty input or on any JSONException.
	 */
	private ArrayList<TabMenuInfo> parseTabMenuList(JSONArray jsonArr) {
		ArrayList<TabMenuInfo> result = new ArrayList<TabMenuInfo>();
		try {
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject revJsonObj = new JSONObject(jsonArr.getString(i));
				TabMenuInfo mi = new TabMenuInfo();
				if (revJsonObj.has("index") && classNameContains(revJsonObj.get("index"), "Integer")) {
					mi.index = revJsonObj.getInt("index");
				}
				if (revJsonObj.has("order") && classNameContains(revJsonObj.get("order"), "Integer")) {
					mi.order = revJsonObj.getInt("order");
				}
				if (revJsonObj.has("name") && classNameContains(revJsonObj.get("name"), "String")) {
					mi.title = revJsonObj.getString("name");
				}
				if (revJsonObj.has("url") && classNameContains(revJsonObj.get("url"), "String")) {
					mi.url = revJsonObj.getString("url");
				}
				if (revJsonObj.has("is_mobile_show") && classNameContains(revJsonObj.get("is_mobile_show"), "Boolean")) {
					mi.isShow = revJsonObj.getBoolean("is_mobile_show");
				}
				if (revJsonObj.has("is_new") && classNameContains(revJsonObj.get("is_new"), "Boolean")) {
					mi.isBadge = revJsonObj.getBoolean("is_new");
				}
				if (revJsonObj.has("link_type") && classNameContains(revJsonObj.get("link_type"), "String")) {
					mi.description = revJsonObj.getString("link_type");
				}
				result.add(mi);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result.clear();
		}
		return result;
	}

	/**
	 * Parses a whole response string into a map keyed by output names. It returns null when the
	 * text is not a JSON object, when data is null, or when any exception escapes a nested parser.
	 * For example, a non-numeric idx inside a comment list discards the entire response.
	 */
	public HashMap<String, Object> parseResult(String data) {
		// The response may carry login tokens, so only its size is logged.
		LOG.d("http", "resp length :" + (data != null ? data.length() : 0));
		try {
			// The constructor throws when data is null or malformed. The broad catch below takes
			// that exception and returns null.
			JSONObject revJsonObj = new JSONObject(data);
			if (revJsonObj.keys() == null)
				return null;

			HashMap<String, Object> result = new HashMap<String, Object>();
			Iterator<String> iter = revJsonObj.keys();
			while (iter.hasNext()) {
				String key = iter.next();
				LOG.d("st_parse", "key :" + key + " / typeof : " + revJsonObj.get(key).getClass().getName());
				// Array values are stored under the tuple's output key, not the response key. For
				// example, a banner_info array lands under banner_list.
				if (classNameContains(revJsonObj.get(key), "JSONArray")) {
					JSONArray jsonArr = revJsonObj.getJSONArray(key);
					Tuple t = parseJsonArray(key, jsonArr);
					if (t == null || t.value == null)
						continue;

					result.put(t.name, t.value);
					LOG.d("st_parse", "result: " + t.name + " / " + result.size());
				} else if (classNameContains(revJsonObj.get(key), "JSONObject")) {
					// Only login_info, update_detail_lecture_info and board_content_info are
					// converted. An object under any other key is neither parsed nor stored.
					if (key.equals("login_info")) {
						JSONObject jsonObj = new JSONObject(revJsonObj.get(key).toString());
						LoginInfo li = new LoginInfo();
						if (jsonObj.has("mid") && classNameContains(jsonObj.get("mid"), "String")) {
							li.mid = jsonObj.getString("mid");
						}
						if (jsonObj.has("app_token") && classNameContains(jsonObj.get("app_token"), "String")) {
							li.appToken = jsonObj.getString("app_token");
						}
						if (jsonObj.has("auth_type") && classNameContains(jsonObj.get("auth_type"), "String")) {
							li.authType = jsonObj.getString("auth_type");
						}
						result.put("login_info", li);
					} else if (key.equals("update_detail_lecture_info")) {
						JSONObject jsonObj = new JSONObject(revJsonObj.get(key).toString());
						ProductDetailInfo pdi = new ProductDetailInfo();
						if (jsonObj.has("index") && classNameContains(jsonObj.get("index"), "Integer")) {
							pdi.rank = jsonObj.getInt("index");
						}
						if (jsonObj.has("movie_idx") && classNameContains(jsonObj.get("movie_idx"), "Integer")) {
							pdi.totalCount = jsonObj.getInt("movie_idx");
						}
						if (jsonObj.has("current_play_sec") && classNameContains(jsonObj.get("current_play_sec"), "String")) {
							pdi.rating = jsonObj.getString("current_play_sec");
						}
						result.put("update_detail_lecture_info", pdi);
					} else if (key.equals("board_content_info")) {
						// parseBoardContent can return null, so this key can be present in the map
						// with a null value.
						result.put("board_content_info", parseBoardContent(new JSONObject(revJsonObj.get(key).toString())));
					}
				} else {
					// Numbers, strings and booleans are stored unchanged under the response key.
					// getContent later checks their runtime type.
					result.put(key, revJsonObj.get(key));
				}
			}

			LOG.d("st_parse", "parse complete : " + result.size());
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only after an exception, so the caller receives null rather than a partly filled
		// map.
		return null;
	}

	/**
	 * Set lazily in getInstance under the class lock and never replaced after that.
	 */
	private static JsonParser instance;

	// Shared instance for the player and radio callers; parseResult keeps no state between calls.
	public static synchronized JsonParser getInstance() {
		if (instance == null) {
			instance = new JsonParser();
		}
		return instance;
	}

	// Returns the value of the first key present whose type matches typeName ("Integer", "String",
	// "Boolean"), else 0, "" or false for those types so callers can cast and unbox it.
	public Object getContent(HashMap<String, Object> map, String typeName, String... keys) {
		// Keys are tried in the given order and the first one whose value has a matching class
		// name wins. For example, with keys ("page", "p") and typeName "Integer", a String under
		// page is skipped and an Integer 3 under p is returned.
		if (map != null) {
			for (String key : keys) {
				if (map.containsKey(key) && classNameContains(map.get(key), typeName)) {
					return map.get(key);
				}
			}
		}
		if ("Integer".equals(typeName)) {
			return 0;
		} else if ("Boolean".equals(typeName)) {
			return false;
		} else if ("String".equals(typeName)) {
			return "";
		}
		// Any other typeName, for example "Double", gets null instead of a default, so a caller
		// that casts and unboxes the result would need one of the three known type names.
		return null;
	}
}

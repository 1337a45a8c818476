/*
 * A drop-down chooser: the button opens a PopupWindow holding a ListView of strings built by
 * setList. Choosing a row sets the button text and reports the view's tag and the row index to
 * OnCallbackListener. setList must run before the button is clicked, and the tag must be an
 * Integer because it is cast. showing and the button's selected state follow the popup, both
 * cleared by the dismiss listener.
 */
package com.selnetor.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selnetor.android.app.R;

import java.util.ArrayList;

public class SelectBox extends ConstraintLayout implements View.OnClickListener{
	private Button button = null;
	/**
	 * True from the click that opens the popup until a row is picked or the popup is dismissed.
	 */
	private boolean showing = false;
	private PopupWindow popupWindow = null;
	
	public interface OnCallbackListener{
		void onSelectedItem(int tag, int position);
	}
	public OnCallbackListener callbackListener = null;

	public SelectBox(Context context) {
		super(context);
		initView();
	}
	public SelectBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public SelectBox(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		initView();
	}
	
	public void initView(){
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		View selectBox = mInflater.inflate(R.layout.view_selectbox, this, false);
		addView(selectBox);
		button = (Button)selectBox.findViewById(R.id.selectbox_btn);
		button.setOnClickListener(this);
	}
	
	public boolean isShow(){
		return showing;
	}
	
	@Override
	public void onClick(View view) {
		showing = true;
		button.setSelected(true);
		popupWindow.showAsDropDown(this);
	}
	
	/**
	 * Only clears the highlight; passing true leaves it as it is.
	 */
	public void setHighlightView(boolean highlightView){
		if(!highlightView)
			button.setSelected(false);
	}
	
	/**
	 * Each call builds a new popup; a null array returns early and keeps the previous popup. The
	 * width is in pixels and the height wraps the rows.
	 */
	public void setList(String items[], int width){
		if(items == null) return;
		
		popupWindow = new PopupWindow(this);
		
		final CustomAdapter adapter = new CustomAdapter();
		for(String item : items){
			adapter.addChild(item);
		}
		
		ListView listView = new ListView(getContext());
		listView.setBackgroundColor(Color.TRANSPARENT);
		listView.setAdapter(adapter);
		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				popupWindow.dismiss();
				button.setSelected(false);
				showing = false;
				button.setText(adapter.getItem(position).toString());
				callbackListener.onSelectedItem((int)getTag(), position);
			}
		});
		
		popupWindow.setWidth(width);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Being focusable with a background drawable lets a touch outside or the back key dismiss
		// the popup, which runs the dismiss listener below.
		popupWindow.setFocusable(true);
		popupWindow.setContentView(listView);
		popupWindow.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.shape_select_menu_border));
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				showing = false;
				button.setSelected(false);
			}
		});
	}
	
	public void setOnCallbackListener(OnCallbackListener listener){
		callbackListener = listener;
	}
	
	/**
	 * Holds the row strings in the order given to setList; positions double as ids.
	 */
	private class CustomAdapter extends BaseAdapter{
		ArrayList<String> items = new ArrayList<String>();
		
		public CustomAdapter(){}
		
		public void addChild(String item){
			this.items.add(item);
		}
		
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater temp = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View listView = temp.inflate(R.layout.view_selectbox_menu, null);
			TextView text = (TextView)listView.findViewById(R.id.selectbox_menu_title);
			View line = listView.findViewById(R.id.selectbox_menu_seperator);
			text.setText(getItem(position).toString());
			line.setVisibility(position == (getCount() - 1) ? View.GONE : View.VISIBLE);
			
			return listView;
		}
		
	}
	
}

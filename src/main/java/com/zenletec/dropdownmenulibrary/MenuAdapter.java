/*
 * Adapter for a plain string list that highlights one selected row with its own background and
 * text colours, and can centre or left-align the text. The area listeners change items and
 * selection. Because setItems does not call notifyDataSetChanged, callers follow it with
 * setSelectedPosition, which does.
 */
package com.zenletec.dropdownmenulibrary;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class MenuAdapter extends BaseAdapter{

	private String[] items;
	private Context context;
	/**
	 * Starts at 0, so the first row is highlighted until changed. It is not range-checked.
	 */
	private int selectedPosition;
	private int alignment;
	private int normalBackColor=Color.parseColor("#f4f4f4");
	private int selectedBackColor=Color.parseColor("#ffffff");
	private int selectedTextColor=Color.parseColor("#66c1e9");
	private int normalTextColor=Color.parseColor("#333333");

	public MenuAdapter(Context context,String[] items) {
		this.items = items;
		this.context = context;
	}
	
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		notifyDataSetChanged();
	}
	
	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setItems(String[] items){
		this.items=items;
	}

	public void setBackColors(int selectedBackColor,int normalBackColor){
		this.selectedBackColor=selectedBackColor;
		this.normalBackColor=normalBackColor;
	}

	public void setAlignment(int alignment){
		this.alignment=alignment;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Null items show as an empty list, so getView is not asked for any row.
		return items == null ? 0 : items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are reused: the holder kept in the tag spares another TextView lookup. Every style
		// below is set again because a reused row may still carry another row's highlight.
		if(convertView == null) {
			convertView = View.inflate(context, R.layout.item_address, null);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.textview);
			// 将holder存在tag中
			convertView.setTag(holder);
		}else {
			// 从tag中把ViewHolder取出
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView.setText(items[position]);

		//alignment为0时文字靠左，否则居中
		if (alignment==0) {
			holder.textView.setGravity(Gravity.LEFT);
		}else {
			holder.textView.setGravity(Gravity.CENTER);
		}
		//选中的就高亮，没选中的就用普通颜色
		if (position==selectedPosition) {
			convertView.setBackgroundColor(selectedBackColor);
			holder.textView.setTextColor(selectedTextColor);
		}else {
			convertView.setBackgroundColor(normalBackColor);
			holder.textView.setTextColor(normalTextColor);
		}
		return convertView;
	}

	class ViewHolder{
		TextView textView;
	}
}

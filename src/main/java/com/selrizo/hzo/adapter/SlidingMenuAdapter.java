/*
 * Supplies the rows of a menu list from the string array slidingMenus, read once in the
 * constructor. Each row shows one title, and rows 0 and 1 get their own background colors.
 */
package com.selrizo.hzo.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrizo.hzo.R;

public class SlidingMenuAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Its length is the row count, and positions index it directly.
	 */
	private String[] menuTitles;
	private Resources resources;
	
	public SlidingMenuAdapter(Context context) {
		this.context = context;
		menuTitles = context.getResources().getStringArray(
				R.array.slidingMenus);
		resources = context.getResources();
	}
	
	@Override
	public int getCount() {
		return  menuTitles.length;
	}

	@Override
	public Object getItem(int position) {
		return menuTitles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuItemHolder holder = null;
		if (convertView == null) {
			// Inflated against the parent without attaching, so the parent's layout params apply.
			convertView = LayoutInflater.from(context).inflate(R.layout.acitivity_sort_item, parent, false);
			holder = new MenuItemHolder(convertView);
			// Stored as the plain view tag and read back when the view is recycled.
			convertView.setTag(holder);
		} else {
			holder = (MenuItemHolder) convertView.getTag();
		}
		holder.bind(position);
		// Rows 0 and 1 have their own background. Other rows get the layout's, also when recycled.
		if(position == 0){
			convertView.setBackgroundColor(resources.getColor(R.color.very_dark_gray));
		}else if(position == 1){
			convertView.setBackgroundColor(resources.getColor(R.color.pure_yellow));
		}else{
			convertView.setBackgroundColor(resources.getColor(R.color.menu_item));
		}
		return convertView;
	}
	
	private class MenuItemHolder {
		private TextView titleView;
		private LinearLayout itemLayout;
		
		MenuItemHolder(View itemView) {
			titleView = itemView.findViewById(R.id.sort_title);
			itemLayout = itemView.findViewById(R.id.left_item);
		}
		
		void bind(int position) {
			setTitle(this, position);
		}
		
		/**
		 * The position must be within menuTitles, or the array access throws.
		 */
		private void setTitle(MenuItemHolder holder, int position) {
			titleView.setText(menuTitles[position]);
		}
	}

}

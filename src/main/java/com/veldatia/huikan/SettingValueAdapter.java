/*
 * List adapter for setting rows. Each item is a SelectionCursor, and its row shows the entry at
 * the cursor's current index. Rows with more than one entry get left and right arrow drawables.
 * Views are recycled through SettingValueViewHolder.
 */
package com.veldatia.huikan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldatia.huikan.model.SelectionCursor;

import java.util.List;

public class SettingValueAdapter extends BaseAdapter {
	
	/**
	 * A raw list; getView casts every item to SelectionCursor, so items of another type throw
	 * ClassCastException.
	 */
	private List items;
	private Context context;
	
	public SettingValueAdapter(Context context, List items) {
		super();
		this.context = context;
		this.items = items;
	}	
	
	@Override
	public int getCount() {
		int size = 0;
		if (items != null) {
			size = items.size();
		}
		return size;
	}

	@Override
	public Object getItem(int position) {
		if (items == null) {
			return null;
		}
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SettingValueViewHolder tag = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.p_setting_value_item, null);
			tag = new SettingValueViewHolder(this);
			tag.label = (TextView) convertView.findViewById(R.id.psvi_text);
			// Text size is set only when a row is inflated; recycled rows keep it.
			tag.label.setTextSize(AppConfig.textSizeMiddle);
			convertView.setTag(tag);
		} else {
			tag = (SettingValueViewHolder) convertView.getTag();
		}
		tag.label.setText(((SelectionCursor)items.get(position)).getEntries()[((SelectionCursor)items.get(position)).getIndex()]);
		// Example: entries of length 2 with index 1 show the second entry with arrows; a single
		// entry gets no drawables.
		if(((SelectionCursor)items.get(position)).getEntries().length > 1) {
			tag.label.setCompoundDrawablePadding(30);
			tag.label.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.p_setting_value_left_normal, 0, R.drawable.p_setting_value_right_normal, 0);
		} else {
			// Cleared so that a recycled row that had arrows loses them.
			tag.label.setCompoundDrawables(null, null, null, null);
		}
		return convertView;
	}
}

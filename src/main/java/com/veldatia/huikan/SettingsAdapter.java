/*
 * Shows a fixed array of label strings, one text row each, with no selection highlight. Rows are
 * reused through a SettingHolder kept in the view's tag.
 */
package com.veldatia.huikan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class SettingsAdapter extends BaseAdapter {

	private Context context;
	private String[] labels;
	
	public SettingsAdapter(Context pContext, String[] pLabels)
	{
		this.context = pContext;
		this.labels = pLabels;
	}
	
	@Override
	public int getCount() {
		// A null array counts as zero rows. So getView, which indexes the array directly, is never
		// asked for a row.
		return labels != null ? labels.length : 0;
	}

	@Override
	public Object getItem(int position) {
		// The item is the label string itself; the id is simply its position.
		return labels != null ? labels[position] : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SettingHolder holder = null;
		
		if(convertView == null)
		{
			convertView = LayoutInflater.from(this.context).inflate(R.layout.p_setting_key_item, null);
			
			holder = new SettingHolder(this);
			holder.labelView = (TextView)convertView.findViewById(R.id.pski_text);
			holder.labelView.setTextSize(AppConfig.textSizeMiddle);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (SettingHolder)convertView.getTag();
		}
		
		holder.labelView.setText(labels[position]);
		
		return convertView;
	}

}

/*
 * Shows a list of DateItem rows, with the title on top and the weekday in smaller text below. The
 * row at selectedIndex is drawn in yellow and every other row in white. Selection is by position
 * and starts at 0, so the first row is highlighted until it is changed. Rows are reused through a
 * DateHolder kept in each view's tag.
 */
package com.veldatia.huikan;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldatia.huikan.model.DateItem;

import java.util.List;

public class DateAdapter extends BaseAdapter {

	Context context;
	List items;
	int selectedIndex = 0;
	
	public DateAdapter(Context pContext, List pItems)
	{
		this.context = pContext;
		this.items = pItems;
	}
	
	/**
	 * This only stores the index. The adapter does not redraw rows itself, so visible rows update
	 * only when the list draws them again.
	 */
	public void setSelectedIndex(int pIndex){
		this.selectedIndex = pIndex;
	}
	
	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DateHolder tHolder = null;

		if(convertView == null)
		{
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.p_huibolist_date_item, null);
			
			tHolder = new DateHolder(this);
			
			tHolder.primaryView = (TextView)convertView.findViewById(R.id.phldi_tv1);
			tHolder.secondaryView = (TextView)convertView.findViewById(R.id.phldi_tv2);
			
			tHolder.primaryView.setTextSize(AppConfig.textSizeMiddle);
			// The weekday line uses the smallest configured text size, under the title's middle
			// size.
			tHolder.secondaryView.setTextSize(AppConfig.textSizeSuperSmall);
			
			convertView.setTag(tHolder);
		}
		else
		{
			tHolder = (DateHolder)convertView.getTag();
		}
		
		// Colors are set on both branches, because a reused row still has the previous row's
		// color.
		if(selectedIndex == position)
		{
			tHolder.primaryView.setTextColor(Color.YELLOW);
			tHolder.secondaryView.setTextColor(Color.YELLOW);
		}
		else
		{
			tHolder.primaryView.setTextColor(Color.WHITE);
			tHolder.secondaryView.setTextColor(Color.WHITE);
		}
		
		tHolder.primaryView.setText(((DateItem)items.get(position)).getTitle());
		tHolder.secondaryView.setText(((DateItem)items.get(position)).getWeekday());

		return convertView;
	}


	
	
}

/*
 * Shows a list of ProgramItem rows: the show time in small text, then the title in middle-size
 * text. The row at selectedIndex is yellow and the rest are white. Rows are reused through a
 * ProgramHolder kept in each view's tag, and inflated only when no view is passed in.
 */
package com.veldatia.huikan;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldatia.huikan.model.ProgramItem;

import java.util.List;

public class ProgramAdapter extends BaseAdapter {
	Context context;
	List items;
	/**
	 * -1 matches no position, so no row is highlighted until setSelectedIndex is called.
	 */
	int selectedIndex = -1;
	
	public ProgramAdapter(Context pContext, List pItems)
	{
		this.context = pContext;
		this.items = pItems;
	}
	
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
		ProgramHolder tHolder = null;

		if(convertView == null)
		{
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.p_huibolist_epg_item, null);
			
			tHolder = new ProgramHolder(this);
			
			tHolder.primaryView = (TextView)convertView.findViewById(R.id.phlei_tv1);
			tHolder.secondaryView = (TextView)convertView.findViewById(R.id.phlei_tv2);
			
			tHolder.primaryView.setTextSize(AppConfig.textSizeSmall);
			tHolder.secondaryView.setTextSize(AppConfig.textSizeMiddle);

			convertView.setTag(tHolder);
		}
		else
		{
			tHolder = (ProgramHolder)convertView.getTag();
		}

		// Both colors are set every time, because a reused row keeps whatever color it had last.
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
		// Joining with an empty string makes a null show time appear as the text "null".
		tHolder.primaryView.setText(((ProgramItem)items.get(position)).getShowTime() + "");
		tHolder.secondaryView.setText(((ProgramItem)items.get(position)).getTitle());

		return convertView;
	}


}

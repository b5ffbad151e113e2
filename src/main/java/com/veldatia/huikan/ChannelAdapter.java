/*
 * Shows a list of ChannelItem rows, each with its channel number and name, and highlights the
 * selected channel in yellow and all other rows in white. The selection is kept as a channel
 * number, not as a row position. So it stays with a channel even if rows move. Row views are
 * reused: each one carries a ChannelHolder in its tag, so the inner text views are looked up only
 * once.
 */
package com.veldatia.huikan;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldatia.huikan.model.ChannelItem;

import java.util.List;

public class ChannelAdapter extends BaseAdapter {

	Context context;
	List items;
	int selectedNumber = 0;
	
	public ChannelAdapter(Context pContext, List pItems, int defIndex)
	{
		this.context = pContext;
		this.items = pItems;

		// defIndex must be a valid index into a non-null list. Every row whose number matches is
		// highlighted, so two items with the same number light up together.
		selectedNumber = ((ChannelItem) pItems.get(defIndex)).getNumber();
	}
	
	/**
	 * This only stores the number. Rows already on screen keep their old colors until the list
	 * draws them again.
	 */
	public void setSelectedPosition(int pos){
		selectedNumber = ((ChannelItem) items.get(pos)).getNumber();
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
		ChannelHolder tHolder = null;

		// A new row is inflated and its views are cached in a holder. A reused row gets its holder
		// back from the tag instead.
		if(convertView == null)
		{
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.p_huibolist_channel_item, null);
			
			tHolder = new ChannelHolder(this);
			
			tHolder.numberView = (TextView)convertView.findViewById(R.id.phlti_tv1);
			tHolder.nameView = (TextView)convertView.findViewById(R.id.phlti_tv2);
			
			tHolder.numberView.setBackgroundResource(R.drawable.selector_channel_num_bg);
			
			tHolder.numberView.setTextSize(AppConfig.textSizeMiddle);
			tHolder.nameView.setTextSize(AppConfig.textSizeMiddle);

			convertView.setTag(tHolder);
		}
		else
		{
			tHolder = (ChannelHolder)convertView.getTag();
		}

		// Both branches set a color, because a reused row still has the color of the item it
		// showed before.
		if(selectedNumber == ((ChannelItem)items.get(position)).getNumber())
		{
			tHolder.numberView.setTextColor(Color.YELLOW);
			tHolder.nameView.setTextColor(Color.YELLOW);
		}
		else
		{
			tHolder.numberView.setTextColor(Color.WHITE);
			tHolder.nameView.setTextColor(Color.WHITE);
		}
		// The empty string turns the int into text. Passing the bare int to setText would make
		// Android treat it as a string resource id.
		tHolder.numberView.setText(((ChannelItem)items.get(position)).getNumber() + "");
		tHolder.nameView.setText(((ChannelItem)items.get(position)).getName());

		return convertView;
	}


	
	
}

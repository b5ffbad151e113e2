/*
 * Caches one channel row's number and name views, so reused rows skip view lookups.
 */
package com.veldatia.huikan;

import android.widget.TextView;

class ChannelHolder {

	final ChannelAdapter adapter;
	TextView numberView;
	TextView nameView;
	
	ChannelHolder(ChannelAdapter pAdapter){
		this.adapter = pAdapter;
	}
}

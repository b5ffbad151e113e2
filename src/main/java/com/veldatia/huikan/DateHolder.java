/*
 * Caches a date row's title and weekday views for reuse.
 */
package com.veldatia.huikan;

import android.widget.TextView;

class DateHolder {

	final DateAdapter owner;
	TextView primaryView;
	TextView secondaryView;
	
	DateHolder(DateAdapter pOwner){
		this.owner = pOwner;
	}
}

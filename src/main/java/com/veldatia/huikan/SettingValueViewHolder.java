/*
 * Holds the label of one recycled setting row so getView avoids findViewById.
 */
package com.veldatia.huikan;

import android.widget.TextView;

class SettingValueViewHolder {
	final SettingValueAdapter adapter;
	TextView label;

	SettingValueViewHolder(SettingValueAdapter adapter) {
		this.adapter = adapter;
	}
}

/*
 * Caches a settings row's single label view for reuse.
 */
package com.veldatia.huikan;

import android.widget.TextView;

class SettingHolder {

	final SettingsAdapter owner;
	TextView labelView;
	
	SettingHolder(SettingsAdapter pOwner){
		this.owner = pOwner;
	}
}

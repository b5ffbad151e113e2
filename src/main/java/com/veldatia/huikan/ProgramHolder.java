/*
 * Caches a program row's time and title views for reuse.
 */
package com.veldatia.huikan;

import android.widget.TextView;

class ProgramHolder {

	final ProgramAdapter owner;
	TextView primaryView;
	TextView secondaryView;
	
	ProgramHolder(ProgramAdapter pOwner){
		this.owner = pOwner;
	}
}

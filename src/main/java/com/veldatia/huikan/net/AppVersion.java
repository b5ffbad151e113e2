/*
 * Returns the version code of the named installed package, or 0 when the package manager lookup
 * throws for any reason.
 */
package com.veldatia.huikan.net;

import android.content.Context;
import android.content.pm.PackageInfo;

public class AppVersion {

	public static int getVersionCode(Context context, String packageName) {
		int version = 0;
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					packageName, 0);
			version = info.versionCode;
		} catch (Exception e) {
		}
		return version;
	}

}

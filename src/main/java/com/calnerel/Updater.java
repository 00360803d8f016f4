/*
 * Stores a caller-supplied app id in the shared Params, checking it and logging an error when the
 * stored id fails validation.
 */
package com.calnerel;

import com.calnerel.config.Params;
import com.calnerel.f.Checker;
import com.calnerel.f.PLog;

/**
 * Updater SDK API
 */

public class Updater {

	public static void setAppId(String appId){
		Params.appId = Checker.check(appId);

		if(!Checker.checkAppId()){
			PLog.e("CalneRel", "Please config correct AppId");
		}
	}
}

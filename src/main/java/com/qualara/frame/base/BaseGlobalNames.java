/*
 * Holds the application version string and mode code as mutable properties, each reachable through
 * public fields and through accessors.
 */
package com.qualara.frame.base;

/**
 * 应用的全局参数
 */
public class BaseGlobalNames {

	public String appVersion;
	public int appMode;// BaseCodeNames.APPMODE

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public int getAppMode() {
		return appMode;
	}

	public void setAppMode(int appMode) {
		this.appMode = appMode;
	}
}

/*
 * Holds framework-wide names; the constructor sets the inherited appVersion and the classpath path
 * of the startup configuration read by ServletContextLoader.
 */
package com.qualara.frame.global;

import com.qualara.frame.base.BaseGlobalNames;

public class SesframeGlobalNames extends BaseGlobalNames {
	
	public String SCLoaderCfg;
	
	public SesframeGlobalNames(){
		this.appVersion = "3.00.00";
		this.SCLoaderCfg = "config/SCLoaderCfg.xml";
	}

	public String getSCLoaderCfg() {
		return SCLoaderCfg;
	}

	public void setSCLoaderCfg(String sCLoaderCfg) {
		SCLoaderCfg = sCLoaderCfg;
	}
	
	
}

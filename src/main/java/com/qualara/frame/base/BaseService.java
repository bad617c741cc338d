/*
 * Base for service beans. It gives out sessions from the injected SessionManager. Once injection
 * is done, it scans its runtime class into AppCache when absent, then swaps its @AutoProxy
 * interface fields for proxies.
 */
package com.qualara.frame.base;

import com.qualara.common.db.Session;
import com.qualara.common.db.SessionManager;
import com.qualara.common.exception.FrameException;
import com.qualara.frame.bean.BeanScanner;
import com.qualara.frame.cache.AppCache;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;

public class BaseService{

	@Autowired
	protected SessionManager sessionManager;
	@Autowired
	private BaseAutoProxyHandler baseAutoProxyHandler;

	public Session getSession() throws FrameException {
		return sessionManager.getSession();
	}

	public Session getSession(String databaseName) throws FrameException {
		return sessionManager.getSession(databaseName);
	}
	
	@SuppressWarnings("rawtypes")
    @PostConstruct
	private void initialize() throws FrameException{
		Class cls = this.getClass();
		// The order matters: autoProxy reads the descriptor this scan caches.
		if(!AppCache.hasBeanDescriptor(cls)){
			BeanScanner.scan(cls);
		}
		baseAutoProxyHandler.autoProxy(this);
	}
}

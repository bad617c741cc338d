/*
 * Hands the Spring ApplicationContext to other beans by delegating to
 * ApplicationContextNativeLoader, which Spring fills through ApplicationContextAware;
 * ServletContextLoader uses it to find beans by class.
 */
package com.qualara.frame.common.spring;

import com.qualara.frame.common.spring.priv.ApplicationContextNativeLoader;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * 系统上下文获取器
 */
@Component
@Scope("singleton")
public class ApplicationContextGetter {
	
	@Autowired
	private ApplicationContextNativeLoader applicationContextNativeLoader;

	public ApplicationContext getApplicationContext() {
		return applicationContextNativeLoader.getApplicationContext();
	}
}

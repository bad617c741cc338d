/*
 * Keeps the ApplicationContext that Spring passes in, for later lookups.
 */
package com.qualara.frame.common.spring.priv;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("singleton")
public class ApplicationContextNativeLoader implements ApplicationContextAware {
	private ApplicationContext applicationContext;

	/**
	 * Spring calls this while creating the bean; until then the getter returns null, and since the
	 * bean is a singleton one context is kept.
	 */
	public void setApplicationContext(ApplicationContext ac)
			throws BeansException {
		applicationContext = ac;
	}

	public ApplicationContext getApplicationContext() {
		return applicationContext;
	}
}

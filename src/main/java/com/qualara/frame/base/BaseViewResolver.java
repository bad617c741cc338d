/*
 * Resolves view names exactly as InternalResourceViewResolver does; the override only delegates to
 * the superclass and adds no behavior.
 */
package com.qualara.frame.base;

import java.util.Locale;

import org.springframework.web.servlet.View;
import org.springframework.web.servlet.view.InternalResourceViewResolver;

public class BaseViewResolver extends InternalResourceViewResolver{

	@Override
	public View resolveViewName(String viewName, Locale locale) throws Exception {
        return super.resolveViewName(viewName, locale);
	}

}

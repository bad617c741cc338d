/*
 * Print object whose init keeps the first parameter as "title" in a one-entry map; fillTemplate
 * produces nothing.
 */
package com.qualara.frame.app;

import com.qualara.frame.common.print.PrintObject;

import java.util.Collections;

import org.springframework.stereotype.Component;

@Component
public class ItemPrintObject extends PrintObject {

	@Override
	protected void init(Object... params) {
		setSingleDataMap(Collections.singletonMap("title", params[0]));
	}

	@Override
	protected Object fillTemplate() {
		return null;
	}
}

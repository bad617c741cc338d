/*
 * Registers date parsing for commons-beanutils conversions to java.util.Date. The registration
 * lives in ConvertUtils' shared registry, so it affects every later conversion.
 */
package com.qualara.frame.base;

import java.util.Date;

import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.converters.DateConverter;

public class ConvertRegisterHelper {

	// 注册"yyyy-MM-dd HH:mm:ss"和"yyyy-MM-dd"格式字符串到java.util.Date的转换
	public static void registerConverters() {
		// A null default makes the converter return null instead of throwing when input cannot be
		// converted.
		DateConverter dateConverter = new DateConverter(null);
		// The patterns are tried in order, so a full timestamp is matched before the date-only
		// form.
		dateConverter.setPatterns(new String[] { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" });
		ConvertUtils.register(dateConverter, Date.class);
	}
}

/*
 * Output formats a PrintObject can be set to produce.
 */
package com.qualara.frame.common.print;

public enum ReportShowType {
	PDF,
	HTML,
	XLS,
	XML,
	RTF,
	CSV,
	TXT
}

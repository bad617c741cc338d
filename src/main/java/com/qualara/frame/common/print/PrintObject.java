/*
 * Abstract base for printable reports: each holds a template Blob, the output format, a parameter
 * map and a map of named row lists, each row a column-to-value map. Subclasses load these in init,
 * which PrintObjectFactory calls with the caller's arguments, and then produce the filled template
 * in fillTemplate.
 */
package com.qualara.frame.common.print;

import com.qualara.common.exception.FrameException;

import java.sql.Blob;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class PrintObject {
	
	/**
	 * Raw template content; only subclasses can read or replace it.
	 */
	private Blob templateBlob;
	/**
	 * 打印格式
	 */
	private ReportShowType reportShowType;
	/**
	 * 单数据集合[参数]
	 */
	private Map<String, Object> singleDataMap;
	/**
	 * 多数据集合
	 */
	private Map<String,List<HashMap<String,Object>>>  multiTableDataMap;
	
	protected Blob getTemplateBlobm(){
		return this.templateBlob;
	}
	protected void setTemplateBlob(Blob templateBlob){
		this.templateBlob = templateBlob;
	}
	
	public ReportShowType getReportShowType() {
		return reportShowType;
	}
	public void setReportShowType(ReportShowType reportShowType) {
		this.reportShowType = reportShowType;
	}
	public Map<String, Object> getSingleDataMap() {
		return singleDataMap;
	}
	public void setSingleDataMap(Map<String, Object> singleDataMap) {
		this.singleDataMap = singleDataMap;
	}
	public Map<String, List<HashMap<String, Object>>> getMultiTableDataMap() {
		return multiTableDataMap;
	}
	public void setMultiTableDataMap(Map<String, List<HashMap<String, Object>>> multiTableDataMap) {
		this.multiTableDataMap = multiTableDataMap;
	}
	


	/**
	 * 初始化打印对象
	 * @throws FrameException
	 */
	protected abstract void init(Object... params) throws FrameException;
	
	/**
	 * 填充模板,返回打印模板
	 */
	protected abstract Object fillTemplate() throws FrameException;
}

/*
 * Base for Spring MVC controllers. It maps thrown exceptions to the "error" view with a message
 * request attribute, and after injection prepares its @AutoProxy fields like the service base
 * classes. Spring picks the handler whose exception type is closest to the thrown one, so the
 * catch-all handler only sees what the typed ones miss. Outside PRODUCT mode the full stack trace
 * is printed and shown on the page; in PRODUCT mode only the message is shown. Converters are
 * registered once, when the class is first initialized.
 */
package com.qualara.frame.base;

import com.qualara.base.BaseException;
import com.qualara.common.exception.AppException;
import com.qualara.common.exception.BusinessException;
import com.qualara.common.exception.FrameException;
import com.qualara.frame.bean.BeanScanner;
import com.qualara.frame.cache.AppCache;
import com.qualara.frame.global.SesframeGlobalNames;

import java.io.PrintWriter;
import java.io.StringWriter;

import javax.annotation.PostConstruct;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.context.support.WebApplicationObjectSupport;

public class BaseController extends WebApplicationObjectSupport {

	/**
	 * Named after the runtime subclass, so log lines show the concrete controller.
	 */
	Logger logger = Logger.getLogger(this.getClass());
	@Autowired
	private SesframeGlobalNames globalNames;
	@Autowired
	private BaseAutoProxyHandler baseAutoProxyHandler;
	private final String errorJsp = "error";

	static {
		ConvertRegisterHelper.registerConverters();
	}

	// 统一异常处理
	@ExceptionHandler(BusinessException.class)
	public String expBusiException(BusinessException ex, HttpServletRequest request) {
		// Business errors are shown as their message in every mode and are never logged.
		if (globalNames.appMode != BaseCodeNames.APPMODE.PRODUCT)
			ex.printStackTrace();
		request.setAttribute("message", ex.getMessage());
		return errorJsp;
	}
	
	@ExceptionHandler(AppException.class)
	public String expAppException(AppException ex, HttpServletRequest request) {
		String expStr = getExpStackTrace(ex);
		if (globalNames.appMode != BaseCodeNames.APPMODE.PRODUCT)
			ex.printStackTrace();
		// Example: with appMode DEVELOP (1) the page gets the whole trace, and with PRODUCT (3)
		// only getMessage().
		request.setAttribute("message", globalNames.appMode != BaseCodeNames.APPMODE.PRODUCT ? expStr : ex.getMessage());
		logger.error(expStr);
		return errorJsp;
	}

	@ExceptionHandler(FrameException.class)
	public String expFrameException(FrameException ex, HttpServletRequest request) {
		String expStr = getExpStackTrace(ex);
		if (globalNames.appMode != BaseCodeNames.APPMODE.PRODUCT)
			ex.printStackTrace();
		request.setAttribute("message", globalNames.appMode != BaseCodeNames.APPMODE.PRODUCT ? expStr : ex.getMessage());
		logger.error(expStr);
		return errorJsp;
	}
	
	@ExceptionHandler(BaseException.class)
	public String expBaseException(BaseException ex, HttpServletRequest request) {
		String expStr = getExpStackTrace(ex);
		if (globalNames.appMode != BaseCodeNames.APPMODE.PRODUCT)
			ex.printStackTrace();
		if(ex instanceof BusinessException){
			request.setAttribute("message", ex.getMessage());
		}else{
			request.setAttribute("message", globalNames.appMode != BaseCodeNames.APPMODE.PRODUCT ? expStr : ex.getMessage());
			logger.error(expStr);
		}
		return errorJsp;
	}
	
	@ExceptionHandler
	public String expException(Exception ex, HttpServletRequest request) {
		String expStr = getExpStackTrace(ex);
		if (globalNames.appMode != BaseCodeNames.APPMODE.PRODUCT)
			ex.printStackTrace();
		request.setAttribute("message", globalNames.appMode != BaseCodeNames.APPMODE.PRODUCT ? expStr : ex.getMessage());
		logger.error(expStr);
		return errorJsp;
	}

	/**
	 * Renders printStackTrace into a string so it can be both logged and put on the request.
	 */
	private String getExpStackTrace(Exception ex) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		ex.printStackTrace(pw);
		return sw.toString();
	}

	@SuppressWarnings("rawtypes")
    @PostConstruct
	private void initialize() throws FrameException{
		Class cls = this.getClass();
		// Scan before autoProxy, which needs the cached descriptor for this class.
		if(!AppCache.hasBeanDescriptor(cls)){
			BeanScanner.scan(cls);
		}
		baseAutoProxyHandler.autoProxy(this);
	}
}

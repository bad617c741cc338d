/*
 * Runs once at startup, after injection, to process a classpath XML file whose path comes from
 * SesframeGlobalNames. Each listed element names a bean class and a public no-argument method; the
 * bean is fetched from the ApplicationContext and the method is called, its result optionally
 * stored as a ServletContext attribute. A failure wrapped as FrameException ends the process.
 */
package com.qualara.frame.common.util;

import com.qualara.common.exception.FrameException;
import com.qualara.frame.common.spring.ApplicationContextGetter;
import com.qualara.frame.global.SesframeGlobalNames;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.servlet.ServletContext;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;
import org.xml.sax.SAXException;

@Component
@Scope("singleton")
public class ServletContextLoader {
	@Autowired
	ApplicationContextGetter applicationContextGetter;

	@Autowired
	private ServletContext context;

	@Autowired
	private SesframeGlobalNames globalNames;

	private Logger logger = Logger.getLogger(this.getClass());

	@PostConstruct
	public void autoLoad(){
		try {
			this.scLoad();
		} catch (FrameException e) {
			logger.error("系统启动时自动加载出错，系统将立即关闭。",e);
			// A failed load stops the JVM with status 1 instead of running half set up; runtime
			// exceptions are not caught here and escape from bean creation.
			System.exit(1);
		}
	}
	
	/**
	 * 加载需要在系统启动时初始化的Attribute配置;
	 * 
	 * @throws FrameException
	 */
	private void scLoad() throws FrameException {
		// 创建解析器
		SAXReader reader = new SAXReader();

		try {
			// 禁止解析外部实体
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

			// 得到资源文件
			ApplicationContext applicationContext = applicationContextGetter.getApplicationContext();

			ClassLoader classLoader = Thread.currentThread().getContextClassLoader();

			InputStream inputStream = classLoader.getResourceAsStream(globalNames.SCLoaderCfg);

			Document document = reader.read(inputStream);
			// Expects the root, then an elements child, whose children each carry an optional type
			// attribute and bean, method and name text.
			List<Element> elementList = document.getRootElement().element("elements").elements();
			for (Element element : elementList) {
				String type = element.attributeValue("type");
				Class<?> beanClass = Class.forName(element.element("bean").getTextTrim());
				String methodName = element.element("method").getTextTrim();
				Object bean = applicationContext.getBean(beanClass);
				// Looks up on the bean's runtime class, so only public methods that take no
				// arguments are found.
				Method method = bean.getClass().getMethod(methodName);
				// A missing, empty or attribute type stores the method's return value under the
				// name text; void only calls it; any other type aborts, leaving earlier elements'
				// effects in place.
				if (type == null || "".equals(type) || "attribute".equals(type)) {
					Element nameElement = element.element("name");
					context.setAttribute(nameElement.getTextTrim(),
							method.invoke(bean));
				} else if ("void".equals(type)) {
					method.invoke(bean);
				} else {
					throw new FrameException("不支持的元素类型["+type+"]！");
				}
			}
		} catch (SAXException e) {
			throw new FrameException(e);
		} catch (SecurityException e) {
			throw new FrameException(e);
		} catch (NoSuchMethodException e) {
			throw new FrameException(e);
		} catch (IllegalArgumentException e) {
			throw new FrameException(e);
		} catch (IllegalAccessException e) {
			throw new FrameException(e);
		} catch (InvocationTargetException e) {
			throw new FrameException(e);
		} catch (ClassNotFoundException e) {
			throw new FrameException(e);
		} catch (DocumentException e) {
			throw new FrameException(e);
		}
	}
}

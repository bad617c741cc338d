/*
 * Replaces each @AutoProxy interface field of a bean with a JDK dynamic proxy whose calls are
 * routed, one call at a time, to an implementation bean chosen here. SesProxyInvocationHandler
 * calls back into getCustomBean, which dispatches on the Spring stereotype on the interface
 * itself. Repository interfaces are matched against dbDescriptor's database type and version.
 * Other stereotypes use a bean id built from the interface's package and name.
 */
package com.qualara.frame.base;

import com.qualara.common.db.DatabaseType;
import com.qualara.common.exception.FrameException;
import com.qualara.common.util.BeanUtils;
import com.qualara.common.util.StringUtils;
import com.qualara.common.util.VersionUtils;
import com.qualara.frame.annotation.AutoProxy;
import com.qualara.frame.annotation.DataBase;
import com.qualara.frame.bean.BeanDescriptor;
import com.qualara.frame.bean.BeanScanner;
import com.qualara.frame.cache.AppCache;
import com.qualara.frame.common.db.Database;
import com.qualara.frame.common.spring.ApplicationContextGetter;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Repository;
import org.springframework.stereotype.Service;

public abstract class BaseAutoProxyHandler {

	@Autowired
	protected ApplicationContextGetter applicationContextGetter;
	@Autowired
	protected Database.Descriptor dbDescriptor;
	
	/**
	 * Needs the bean's class already in AppCache. A null or empty field map returns at once. A
	 * non-interface field type throws, and fields handled before it stay proxied.
	 */
	public  void autoProxy(Object bean) throws FrameException{
		ClassLoader classLoader =bean.getClass().getClassLoader();
		BeanDescriptor beanDescriptor = AppCache.getBeanDescriptor(bean.getClass());
		Map<Field, AutoProxy> autoProxyFieldMap = beanDescriptor.getFieldAnnotationMap(AutoProxy.class);
		if(autoProxyFieldMap==null||autoProxyFieldMap.isEmpty()){
			return;
		}
		for(Field field:autoProxyFieldMap.keySet()){
			Class<?> beanInterfaceClass = field.getType();
			if(!beanInterfaceClass.isInterface()){
				throw new FrameException("错误的注解["+AutoProxy.class.getName()+"]使用方式：域成员["+field.getName()+"]类型不是接口！");
			}
			// Every proxy shares this handler, so the implementation is chosen at call time, not
			// here.
			Object proxy=Proxy.newProxyInstance(classLoader, new Class<?>[] {beanInterfaceClass},new SesProxyInvocationHandler(this));
			BeanUtils.setFieldValueIgnoreAccessible(bean, field, proxy);
		}
	}
	
	protected Object getCustomBean(Class<?> beanInterface) throws FrameException{
		Object bean = null;
		// Only the interface's own annotations count; an interface without one of these
		// stereotypes throws.
		if(beanInterface.isAnnotationPresent(Service.class)){
			bean = getCustomService(beanInterface);
		}else if(beanInterface.isAnnotationPresent(Component.class)){
			bean = getCustomBpo(beanInterface);
		}else if(beanInterface.isAnnotationPresent(Repository.class)){
			bean = getCustomDao(beanInterface);
		}else{
			throw new FrameException("不支持的接口类【"+beanInterface.getName()+"】");
		}
		return bean;
	}
	
	// 优先级：类型和版本都吻合的 > 只有数据库类型吻合的 > STANDARD实现 > 默认实现类
	protected Object getCustomDao(Class<?> beanInterface) throws FrameException{
		Class<?> beanImplClass = null;
		String allFitName = null;
		String typeFitName = null;
		String standardName = null;
		ApplicationContext context = applicationContextGetter.getApplicationContext();
		// Every bean assignable to the interface is a candidate; classes not yet cached are
		// scanned first, and beans without @DataBase are ignored.
		Map<String, ?> assignedClassMap = context.getBeansOfType(beanInterface);
		for(Map.Entry<String, ?> entry:assignedClassMap.entrySet()){
			String beanName = entry.getKey();
			beanImplClass = entry.getValue().getClass();
			if(!AppCache.hasBeanDescriptor(beanImplClass)){
				BeanScanner.scan(beanImplClass);
			}
			DataBase annotation = AppCache.getBeanDescriptor(beanImplClass).getTypeAnnotation(DataBase.class);
			if(annotation==null){
				continue;
			}
			DatabaseType databaseType = annotation.databaseType();
			String minVersion = annotation.minVersion();
			String maxVersion = annotation.maxVersion();
			// A bean of another type is kept only if it is STANDARD, and the last such bean seen
			// wins.
			if(dbDescriptor.type!=databaseType){
				if(databaseType==DatabaseType.STANDARD){
					standardName = beanName;
				}
				continue;
			}
			// Bounds are inclusive and either may be empty. Only a bound-matched bean ends the
			// loop. A bean with no bounds is kept as typeFitName, with the last one winning. A
			// bean whose bounds exclude the current version is dropped.
			if(StringUtils.isEmpty(minVersion)){
				if(StringUtils.isEmpty(maxVersion)){//只有数据库类型吻合的
					typeFitName = beanName;
				}else{
					if(VersionUtils.compareVersion(dbDescriptor.version, maxVersion)<=0){//所有版本吻合的
						allFitName = beanName;
						break;
					}
				}
			}else{
				if(StringUtils.isEmpty(maxVersion)){
					if(VersionUtils.compareVersion(dbDescriptor.version, minVersion)>=0){//所有版本吻合的
						allFitName = beanName;
						break;
					}
				}else{
					if(VersionUtils.isBetweenVersionNotNull(dbDescriptor.version, minVersion, maxVersion)){//所有版本吻合的
						allFitName = beanName;
						break;
					}
				}
			}
		}
		// Candidates are ranked only after the loop, so a full match beats any type-only or
		// STANDARD bean seen earlier.
		if(StringUtils.isNotEmpty(allFitName)){
			return assignedClassMap.get(allFitName);
		}
		if(StringUtils.isNotEmpty(typeFitName)){
			return assignedClassMap.get(typeFitName);
		}
		if(StringUtils.isNotEmpty(standardName)){
			return assignedClassMap.get(standardName);
		}
		return getDefaultCustom(beanInterface);
	}
	
	protected Object getCustomBpo(Class<?> beanInterface) throws FrameException{
		return getDefaultCustom(beanInterface);
	}
	
	protected Object getCustomService(Class<?> beanInterface) throws FrameException{
		return getDefaultCustom(beanInterface);
	}
	
	// 默认实现类的bean id：接口所在包.impl.接口名Impl
	private Object getDefaultCustom(Class<?> beanInterface) throws FrameException{
		ApplicationContext applicationContext = applicationContextGetter.getApplicationContext();
		String beanClassPath = beanInterface.getName();
		// Example: a.b.dao.UserDao gives the id a.b.dao.impl.UserDaoImpl, which must be registered
		// under exactly that name.
		String beanImplClassPath = beanClassPath.substring(0,beanClassPath.lastIndexOf("."))+".impl.";
		String beanImplName = beanInterface.getSimpleName()+"Impl";
		String beanImplId = beanImplClassPath+beanImplName;
		if(applicationContext.containsBean(beanImplId)){
			return applicationContext.getBean(beanImplId);
		}else{
			throw new FrameException("未找到类【"+beanInterface.getName()+"】默认的接口实现类"+beanImplId);
		}
	}
}

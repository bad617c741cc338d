/*
 * Builds a BeanDescriptor for one class from the annotations on the class, on its declared fields
 * and public methods, and on those of its direct superclass, then registers it in AppCache,
 * replacing any descriptor stored earlier for that class. A null class is ignored.
 */
package com.qualara.frame.bean;

import com.qualara.common.exception.FrameException;
import com.qualara.frame.cache.AppCache;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BeanScanner {
	
	public static void scan(Class<?> beanClass) throws FrameException {
		if(beanClass == null) {
			return;
		}
		
		BeanDescriptor beanDescriptor = new BeanDescriptor(beanClass);
		
		Annotation[] typeAnnotations = beanClass.getAnnotations();
		if(typeAnnotations != null && typeAnnotations.length > 0) {
			beanDescriptor.putTypeAnnotations(typeAnnotations);
		}
		
		// getDeclaredFields includes private fields but not inherited ones, so the superclass pass
		// below adds the parent's fields; only one level up is read.
		Field[] fields = beanClass.getDeclaredFields();
		Annotation[] fieldAnnotations;
		for(Field field:fields) {
			fieldAnnotations = field.getDeclaredAnnotations();
			if(fieldAnnotations != null && fieldAnnotations.length != 0) {
				beanDescriptor.putFieldAnnotations(field, fieldAnnotations);
			}
		}
		fields = beanClass.getSuperclass().getDeclaredFields();
		for(Field field:fields) {
			fieldAnnotations = field.getDeclaredAnnotations();
			if(fieldAnnotations != null && fieldAnnotations.length != 0) {
				beanDescriptor.putFieldAnnotations(field, fieldAnnotations);
			}
		}
		
		// getMethods returns public methods only, inherited ones included.
		Method[] methods = beanClass.getMethods();
		Annotation[] methodAnnotations;
		for(Method method:methods) {
			methodAnnotations = method.getAnnotations();
			if(methodAnnotations != null && methodAnnotations.length != 0) {
				beanDescriptor.putMethodAnnotations(method, methodAnnotations);
			}
		}
		methods = beanClass.getSuperclass().getMethods();
		for(Method method:methods) {
			methodAnnotations = method.getAnnotations();
			if(methodAnnotations != null && methodAnnotations.length != 0) {
				beanDescriptor.putMethodAnnotations(method, methodAnnotations);
			}
		}
		
		AppCache.putBeanDescriptor(beanDescriptor);
	}
}

/*
 * Process-wide static cache built on Hashtables: bean descriptors live in a nested map keyed by
 * class, stored under one entry of sysCacheMap that the first putBeanDescriptor creates, while put
 * and get give a plain keyed store for values added at run time.
 */
package com.qualara.frame.cache;

import com.qualara.common.exception.FrameException;
import com.qualara.frame.bean.BeanDescriptor;

import java.util.Hashtable;
import java.util.Map;

public class AppCache {
	//系统加载的时候初始化
	private static Map<String,Object> sysCacheMap = new Hashtable<>();
	//程序运行中添加
	private static Map<String,Object> cacheMap = new Hashtable<>();
	
	private class Key {
		public static final String BEAN_DESCRIPTOR = "BeanDescriptor";
	}
	
	//基于Class类型为key的Map
	@SuppressWarnings("unchecked")
	public static void putBeanDescriptor(BeanDescriptor beanDescriptor) {
		// Descriptors are keyed by getObjClass, so scanning the same class again replaces its
		// entry.
		if(beanDescriptor == null) {
			return;
		}

		if(sysCacheMap.containsKey(Key.BEAN_DESCRIPTOR)) {
			Map<Class<?>,BeanDescriptor> beanDescriptorMap = (Map<Class<?>,BeanDescriptor>)sysCacheMap.get(Key.BEAN_DESCRIPTOR);
			beanDescriptorMap.put(beanDescriptor.getObjClass(), beanDescriptor);
			return;
		}
		
		Map<Class<?>,BeanDescriptor> beanDescriptorMap = new Hashtable<>();
		beanDescriptorMap.put(beanDescriptor.getObjClass(), beanDescriptor);
		sysCacheMap.put(Key.BEAN_DESCRIPTOR,beanDescriptorMap);
	}
	
	@SuppressWarnings("unchecked")
	public static BeanDescriptor getBeanDescriptor(Class<?> beanClass) {
		// Before any descriptor has been put, lookups return null here and false in
		// hasBeanDescriptor.
		if(!sysCacheMap.containsKey(Key.BEAN_DESCRIPTOR)) {
			return null;
		}
		Map<Class<?>,BeanDescriptor> beanDescriptorMap = (Map<Class<?>,BeanDescriptor>)sysCacheMap.get(Key.BEAN_DESCRIPTOR);
		return beanDescriptorMap.get(beanClass);
	}
	
	@SuppressWarnings("unchecked")
	public static boolean hasBeanDescriptor(Class<?> beanClass) {
		if(!sysCacheMap.containsKey(Key.BEAN_DESCRIPTOR)) {
			return false;
		}
		Map<Class<?>,BeanDescriptor> beanDescriptorMap = (Map<Class<?>,BeanDescriptor>)sysCacheMap.get(Key.BEAN_DESCRIPTOR);
		
		return beanDescriptorMap.containsKey(beanClass);
	}
	
	
	/**
	 * Hashtable rejects null values, so a null value throws NullPointerException here.
	 */
	public static void put(String key, Object value) throws FrameException {
		if(key == null || "".equals(key)) {
			throw new FrameException("缓存的键值为空！");
		}
		cacheMap.put(key, value);
	}
	
	public <T> T get(String key,Class<T> pclass) throws FrameException {
		if(key == null || "".equals(key)) {
			throw new FrameException("缓存的键值为空！");
		}
		if(pclass == null) {
			throw new FrameException("缓存的类型为空！");
		}
		
		// Returns null for an absent key; a stored value of another type makes Class.cast throw
		// ClassCastException.
		return pclass.cast(cacheMap.get(key));
	}
}

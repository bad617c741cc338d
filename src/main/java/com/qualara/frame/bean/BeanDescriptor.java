/*
 * Holds the annotations found on one class, grouped by annotation type: one map for the class's
 * own annotations and, for fields and methods, a map from annotation type to the members that
 * carry it. The put methods fill these maps during scanning, and the getters look members up by
 * annotation type in one step. For a field f marked with annotations A and B, the field map
 * becomes {A: {f: a}, B: {f: b}}.
 */
package com.qualara.frame.bean;

import com.qualara.common.exception.FrameException;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class BeanDescriptor implements Cloneable{
	private Class<?> objClass;
	/**
	 * Keyed by annotation type, so a second annotation of the same type replaces the first.
	 */
	private Map<Class<? extends Annotation>,Annotation> typeAnnotationMap = new HashMap<>();
	/**
	 * The inner map is created for the first member seen with a given annotation type and reused
	 * after that; putting the same member twice under one type keeps only the latest annotation.
	 */
	private Map<Class<? extends Annotation>,Map<Field, Annotation>> fieldAnnotationMap = new HashMap<>();
	private Map<Class<? extends Annotation>,Map<Method, Annotation>> methodAnnotationMap = new HashMap<>();

	public BeanDescriptor(Class<?> objClass) {
		this.objClass = objClass;
	}

	public Class<?> getObjClass() {
		return objClass;
	}

	public void putTypeAnnotation(Annotation annotation) throws FrameException {
		if(annotation == null) {
			throw new FrameException("注解为空！");
		}
		
		typeAnnotationMap.put(annotation.annotationType(),annotation);
	}
	
	/**
	 * A null array is ignored here, but a null element inside it still throws from
	 * putTypeAnnotation.
	 */
	public void putTypeAnnotations(Annotation[] annotations) throws FrameException {
		if(annotations == null) {
			return;
		}
		
		for(Annotation annotation:annotations) {
			putTypeAnnotation(annotation);
		}
	}
	
	public void putFieldAnnotation(Field field,Annotation annotation) throws FrameException {
		if(field == null) {
			throw new FrameException("类域成员为空！");
		}
		if(annotation == null) {
			throw new FrameException("注解为空！");
		}
		
		Class<? extends Annotation> annotationType = annotation.annotationType();
		
		if(fieldAnnotationMap.containsKey(annotationType)) {
			fieldAnnotationMap.get(annotationType).put(field, annotation);
			return;
		}
		
		Map<Field, Annotation> annotationMap = new HashMap<>();
		annotationMap.put(field, annotation);
		fieldAnnotationMap.put(annotationType, annotationMap);
	}
	
	/**
	 * Unlike putTypeAnnotations, a null array throws instead of being ignored.
	 */
	public void putFieldAnnotations(Field field, Annotation[] annotations) throws FrameException {
		if(field == null) {
			throw new FrameException("类域成员为空！");
		}
		if(annotations == null) {
			throw new FrameException("注解为空！");
		}
		
		for(Annotation annotation : annotations) {
			putFieldAnnotation(field,annotation);
		}
	}

	public void putMethodAnnotation(Method method,Annotation annotation) throws FrameException {
		if(method == null) {
			throw new FrameException("类方法为空！");
		}
		if(annotation == null) {
			throw new FrameException("注解为空！");
		}
		
		Class<? extends Annotation> annotationType = annotation.annotationType();
		
		if(methodAnnotationMap.containsKey(annotationType)) {
			methodAnnotationMap.get(annotationType).put(method, annotation);
			return;
		}
		
		Map<Method, Annotation> annotationMap = new HashMap<>();
		annotationMap.put(method, annotation);
		methodAnnotationMap.put(annotationType, annotationMap);
	}
	
	public void putMethodAnnotations(Method method, Annotation[] annotations) throws FrameException {
		if(method == null) {
			throw new FrameException("类方法为空！");
		}
		if(annotations == null) {
			throw new FrameException("注解为空！");
		}
		
		for(Annotation annotation : annotations) {
			putMethodAnnotation(method,annotation);
		}
	}
	
	/**
	 * Returns null when the type was never put, because Class.cast passes null through.
	 */
	public <T extends Annotation> T getTypeAnnotation(Class<T> annotationType) {
		return annotationType.cast(typeAnnotationMap.get(annotationType));
	}

	/**
	 * Returns the live map, so changes made by the caller alter this descriptor.
	 */
	public Map<Class<? extends Annotation>,Annotation> getTypeAnnotationMap() {
		return typeAnnotationMap;
	}
	
	/**
	 * Returns null, not an empty map, when no field carries the type; the unchecked cast holds
	 * because each inner map only receives annotations whose annotationType is its key.
	 */
	@SuppressWarnings("unchecked")
	public <T extends Annotation> Map<Field, T> getFieldAnnotationMap(Class<T> annotationType) {
		return (Map<Field, T>) fieldAnnotationMap.get(annotationType);
	}
	
	/**
	 * Same lookup for methods, also null when no method carries the type.
	 */
	@SuppressWarnings("unchecked")
	public <T extends Annotation> Map<Method, T> getMethodAnnotationMap(Class<T> annotationType) {
		return (Map<Method, T>)methodAnnotationMap.get(annotationType);
	}
	
	public Map<Class<? extends Annotation>,Map<Method, Annotation>> getMethodAnnotationMap() {
		return methodAnnotationMap;
	}
}

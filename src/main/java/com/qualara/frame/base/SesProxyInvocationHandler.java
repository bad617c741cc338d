/*
 * Forwards each call on an @AutoProxy proxy to the implementation bean chosen for the proxy's
 * single interface, asking the shared BaseAutoProxyHandler afresh on every call.
 */
package com.qualara.frame.base;

import com.qualara.common.exception.FrameException;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SesProxyInvocationHandler implements InvocationHandler {
	
	BaseAutoProxyHandler autoProxyHandler;
	
	public SesProxyInvocationHandler(BaseAutoProxyHandler autoProxyHandler){
		this.autoProxyHandler = autoProxyHandler;
	}
	
	// 每次调用时按代理接口取得当前环境下的实现bean并转发调用
	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		// Object methods such as toString also arrive here and are run on the chosen bean.
		Class<?>[] proxyInterfaces = proxy.getClass().getInterfaces();
		if(proxyInterfaces.length ==0){
			throw new FrameException("未找到代理对象实现的接口！");
		}
		if(proxyInterfaces.length >1){
			throw new FrameException("代理对象实现的接口多于1个！");
		}
		Class<?> beanInterface = proxyInterfaces[0];
		Object bean = autoProxyHandler.getCustomBean(beanInterface);
		try {
			return method.invoke(bean, args);
		} catch (InvocationTargetException e) {
			throw e.getTargetException();
		}
	}
}

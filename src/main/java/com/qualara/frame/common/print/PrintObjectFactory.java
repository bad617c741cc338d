/*
 * Obtains a PrintObject subclass as a Spring bean by its class and runs its init with the given
 * arguments before handing it back.
 */
package com.qualara.frame.common.print;

import com.qualara.common.exception.FrameException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component("com.sdses.frame.common.print.PrintObjectFactory")
public class PrintObjectFactory {
	
	@Autowired
	private ApplicationContext applicationContext;
	
	public PrintObjectFactory(){}
	
	public PrintObject getInstance(Class<?> pClass, Object... params) throws FrameException{
		
		if( pClass == null || "".equals(pClass)){
			throw new FrameException("参数[Class<?>]不能为空！");
		}
		
		try {
			PrintObject printObj = (PrintObject) applicationContext.getBean(pClass);
			printObj.init(params);
			return printObj;
		} catch (Exception e) {
			throw new FrameException("类["+pClass.getName()+"]实例化失败！",e);			
		}
	}
}

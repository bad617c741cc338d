/*
 * Wraps every public method of any BaseService subtype under com in a transaction. The around
 * advice passes BaseException through unchanged and wraps other exceptions in FrameException. A
 * thrown exception then makes sessionManager roll back its sessions, and a normal return makes it
 * commit them.
 */
package com.qualara.frame.common.db;

import com.qualara.base.BaseException;
import com.qualara.common.exception.FrameException;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.AfterThrowing;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Aspect
@Component
public class ServiceHandler {
	@Autowired
	protected com.qualara.common.db.SessionManager sessionManager;
	
	@Pointcut("execution(public * com..BaseService+.*(..))")
	public void execute(){}
	
	@Before(value="execute()")
	public void BeforeExecute() {
	}
	@Around(value="execute()")
	public Object AroundExecute(ProceedingJoinPoint point) throws Throwable {
		Object value=null;
		try {
			value=point.proceed();
		} catch (Exception e) {
			// Only Exception is caught, so Errors and other Throwables pass through unwrapped.
			if(e instanceof BaseException){
				throw e;
			}else{
				throw new FrameException(e);
			}
		}
		return value;
	}
	@AfterThrowing(value="execute()")
	public void rollback() throws FrameException {
		sessionManager.rollbackSessions();
	}
	@AfterReturning(value="execute()")
	public void commit() throws FrameException {
		sessionManager.commitSessions();
	}
	@After("execute()")
	public void AfterExecute() {
	}
}

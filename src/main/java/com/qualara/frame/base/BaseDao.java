/*
 * Base for data-access beans, giving them sessions from the injected SessionManager. Unlike the
 * other base classes, it does no scanning or auto-proxying after injection.
 */
package com.qualara.frame.base;

import com.qualara.common.db.Session;
import com.qualara.common.exception.FrameException;
import com.qualara.frame.common.db.SessionManager;

import org.springframework.beans.factory.annotation.Autowired;

public class BaseDao {
	
	@Autowired
	protected SessionManager sessionManager;
	
	public Session getSession() throws FrameException {
		return sessionManager.getSession();
	}

	public Session getSession(String databaseName) throws FrameException {
		return sessionManager.getSession(databaseName);
	}
	
}

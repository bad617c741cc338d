/*
 * Base database-id loader; loadDbid ignores the session and returns an empty string.
 */
package com.qualara.frame.common.db;

import com.qualara.common.exception.FrameException;

public abstract class IdLoader {

	public String loadDbid(com.qualara.common.db.Session session) throws FrameException {
		return "";
	}
	
}

/*
 * Hands out sessions, either the default one or one by database name, and commits or rolls back
 * the sessions it manages.
 */
package com.qualara.common.db;

import com.qualara.common.exception.FrameException;

public interface SessionManager {

	Session getSession() throws FrameException;

	Session getSession(String databaseName) throws FrameException;

	void commitSessions() throws FrameException;

	void rollbackSessions() throws FrameException;
}

/*
 * Keeps, for each thread, at most one open transactional Session per database name, opened on
 * first request from a process-wide map of Database objects. commitSessions or rollbackSessions
 * then ends every session of the calling thread, closes it and drops the thread's map, so the next
 * getSession on that thread starts a new transaction. setDatabaseMap must run before any session
 * is requested.
 */
package com.qualara.frame.common.db;

import com.qualara.common.exception.FrameException;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SessionManager implements com.qualara.common.db.SessionManager {
	private String													primaryDatabaseKey;
	/**
	 * Per-thread cache of open sessions keyed by database name; the ThreadLocal is static, so all
	 * instances see the same per-thread maps.
	 */
	private static ThreadLocal<ConcurrentHashMap<String, Session>>	threadLocalSessionMap	= new ThreadLocal<ConcurrentHashMap<String, Session>>();
	private static ConcurrentHashMap<String, Database>				databaseMap;

	public static void setDatabaseMap(ConcurrentHashMap<String, Database> databaseMap) {
		SessionManager.databaseMap = databaseMap;
	}

	public void setPrimaryDatabaseKey(String primaryDatabaseKey) {
		this.primaryDatabaseKey = primaryDatabaseKey;
	}

	protected ConcurrentHashMap<String, Session> initThreadCache() {
		ConcurrentHashMap<String, Session> cache = new ConcurrentHashMap<String, Session>();
		threadLocalSessionMap.set(cache);
		return cache;
	}

	protected Session initSession(ConcurrentHashMap<String, Session> cache, String databaseName) throws FrameException {
		Session session = databaseMap.get(databaseName).getSession();
		// Auto-commit is switched off before caching, so each statement on the session waits for
		// commitSessions or rollbackSessions.
		session.beginTransaction();
		cache.put(databaseName, session);
		return session;
	}

	@Override
	public Session getSession() throws FrameException {
		return getSession(primaryDatabaseKey);
	}

	@Override
	public Session getSession(String databaseName) throws FrameException {
		ConcurrentHashMap<String, Session> sessioncache = threadLocalSessionMap.get();
		if (sessioncache == null) {
			sessioncache = initThreadCache();
		}
		if (sessioncache.containsKey(databaseName)) {
			return sessioncache.get(databaseName);
		} else {
			return initSession(sessioncache, databaseName);
		}
	}

	@Override
	public void commitSessions() throws FrameException {
		ConcurrentHashMap<String, Session> sessioncache = threadLocalSessionMap.get();
		if (sessioncache != null) {
			FrameException failure = null;
			Set<String> keys = sessioncache.keySet();
			// Removing entries while iterating is allowed by ConcurrentHashMap's weakly consistent
			// key-set iterator. When several sessions fail, only the last failure is thrown.
			for (String key : keys) {
				Session session = sessioncache.get(key);
				try {
					try {
						session.commit();
					} catch (FrameException e) {
						// A failed commit is rolled back before the session is closed and removed.
						session.rollback();
						throw e;
					} finally {
						session.close();
						clearThreadCache(sessioncache, key);
					}
				} catch (FrameException e) {
					failure = e;
				}
			}
			threadLocalSessionMap.remove();
			// 其余会话处理完后再抛出失败
			if (failure != null) {
				throw failure;
			}
		}
	}

	@Override
	public void rollbackSessions() throws FrameException {
		ConcurrentHashMap<String, Session> sessioncache = threadLocalSessionMap.get();
		if (sessioncache != null) {
			FrameException failure = null;
			Set<String> keys = sessioncache.keySet();
			for (String key : keys) {
				Session session = sessioncache.get(key);
				try {
					try {
						session.rollback();
					} finally {
						session.close();
						clearThreadCache(sessioncache, key);
					}
				} catch (FrameException e) {
					failure = e;
				}
			}
			threadLocalSessionMap.remove();
			// 其余会话处理完后再抛出失败
			if (failure != null) {
				throw failure;
			}
		}
	}

	private void clearThreadCache(ConcurrentHashMap<String, Session> cache, String key) {
		cache.remove(key);
	}
}

/*
 * Configuration bean for one data source: it holds the name, type, version and data source, opens
 * a new Session over a fresh connection on each getSession call, and on init asks the IdLoader for
 * the database id through a short-lived session. getDescriptor copies the current name, type,
 * version and dbid into an immutable Descriptor passed to each Session; CallableSQLExecutor reads
 * its type and version to pick native SQL.
 */
package com.qualara.frame.common.db;

import com.qualara.common.db.DatabaseType;
import com.qualara.common.exception.FrameException;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.log4j.Logger;

public class Database implements com.qualara.common.db.Database {
	protected Logger logger = Logger.getLogger(this.getClass());
	private String name;
	private DataSource dataSource;
	private DatabaseType type;
	private String version;
	private String dbid;
	private boolean primary;
	private Map<String, Object> initParamMap;
	private IdLoader idLoader;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public DataSource getDataSource() {
		return dataSource;
	}

	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	public DatabaseType getType() {
		return type;
	}

	public void setType(DatabaseType type) {
		this.type = type;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDbid() {
		return dbid;
	}

	public void setDbid(String dbid) {
		this.dbid = dbid;
	}

	public boolean isPrimary() {
		return primary;
	}
	
	public void setPrimary(boolean primary) {
		this.primary = primary;
	}
	
	public Map<String, Object> getInitParamMap() {
		return initParamMap;
	}
	
	public void setInitParamMap(Map<String, Object> initParamMap) {
		this.initParamMap = initParamMap;
	}
	
	public void setIdLoader(IdLoader idLoader) {
		this.idLoader = idLoader;
	}
	
	/**
	 * setDataSource and setIdLoader must be called before init, because initDbid uses both.
	 */
	public void init() {
		initDbid();
	}
	
	private void initDbid() {
		try {
			Session session = this.getSession();
			try {
				// The session is closed in finally whether loading succeeds or fails.
				this.setDbid(this.idLoader.loadDbid(session));
			} finally {
				session.close();
			}
		}catch (FrameException e) {
			logger.error("初始化dbid失败："+e.getMessage(),e);
			System.exit(1);
		}
	}

	@Override
	public Descriptor getDescriptor() {
		// Builds a new snapshot on each call, so later setter calls do not change descriptors
		// already handed out.
		return new Descriptor(name, type, version, dbid);
	}

	@Override
	public Session getSession() throws FrameException {
		Connection conn;
		try {
			conn = dataSource.getConnection();
		} catch (SQLException e) {
			throw new FrameException(e);
		}
		return new Session(conn, getDescriptor());
	}
	
	public class Descriptor implements com.qualara.common.db.Database.Descriptor {
		public final String name;
		public final DatabaseType type;
		public final String version;
		public final String dbid;
		
		protected Descriptor(String name, DatabaseType type, String version, String dbid) {
			this.name = name;
			this.type = type;
			this.version = version;
			this.dbid = dbid;
		}
	}
}

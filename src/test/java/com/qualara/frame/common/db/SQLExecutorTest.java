/*
 * Tests SQLExecutor and CallableSQLExecutor against two live databases: MariaDB, reached through
 * system properties and treated as MYSQL, and an in-memory H2 in Oracle mode, treated as ORACLE.
 * Both sessions are opened once and share a t_item table that is seeded with three rows first. The
 * recorded helper wraps JDBC objects in proxies that log calls and can fail a chosen method, so
 * later tests can check what gets closed.
 */
package com.qualara.frame.common.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.qualara.common.db.CallableSQL;
import com.qualara.common.db.CallableSQLExecutor;
import com.qualara.common.db.Cursor;
import com.qualara.common.db.DatabaseType;
import com.qualara.common.db.SQL;
import com.qualara.common.db.SQLExecutor;
import com.qualara.common.db.Session;
import com.qualara.common.db.data.Integer;
import com.qualara.common.db.data.SQLData;
import com.qualara.common.db.data.VarChar;
import com.qualara.common.exception.FrameException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.sql.DataSource;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mariadb.jdbc.MariaDbDataSource;

public class SQLExecutorTest {

	/**
	 * Opened once in createItems and shared by every test, so rows that one test adds stay visible
	 * to the others unless that test deletes them.
	 */
	private static Session mariadb;
	private static Session oracle;
	private static JdbcDataSource h2 = new JdbcDataSource();

	@BeforeClass
	public static void createItems() throws Exception {
		mariadb = open(mariaDbDataSource(), DatabaseType.MYSQL);
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its connections close, so
		// every later connection from h2 sees the same t_item.
		h2.setURL("jdbc:h2:mem:sesframe;MODE=Oracle;DB_CLOSE_DELAY=-1");
		oracle = open(h2, DatabaseType.ORACLE);
		for (Session session : new Session[] { mariadb, oracle }) {
			// Dropping the table first lets reruns against the persistent MariaDB start again from
			// exactly the three seeded rows: apple at 1.5, apricot at 2 and banana at 3.
			update(session, "drop table if exists t_item");
			update(session, "create table t_item (id int, name varchar(20), price decimal(10,2))");
			update(session, "insert into t_item values (1, 'apple', 1.5), (2, 'apricot', 2), (3, 'banana', 3)");
		}
	}

	public static MariaDbDataSource mariaDbDataSource() throws Exception {
		// The URL, user and password each come from a system property and fall back to a local
		// default when it is unset.
		MariaDbDataSource dataSource = new MariaDbDataSource(System.getProperty("mariadb.url", "jdbc:mariadb://localhost:3306/sesframe"));
		dataSource.setUser(System.getProperty("mariadb.user", "sesframe"));
		dataSource.setPassword(System.getProperty("mariadb.password", "sesframe"));
		return dataSource;
	}

	private static Session open(DataSource dataSource, DatabaseType type) throws FrameException {
		Database database = new Database();
		database.setType(type);
		// Both databases are given version 10.11, whichever server lies behind them.
		database.setVersion("10.11");
		database.setDataSource(dataSource);
		return database.getSession();
	}

	private static SQLExecutor executor(Session session, SQL sql) {
		SQLExecutor executor = session.getSQLExecutor();
		executor.setSQL(sql);
		return executor;
	}

	private static int update(Session session, String sql) throws FrameException {
		return executor(session, new SQL(sql)).executeUpdate();
	}

	// 记下连接及其存储过程语句上的调用，名为failing的方法抛出SQLException
	private static <T> T recorded(Class<T> type, Object target, String failing, List<String> calls) {
		// Every call is logged as Type.method before it runs, including the one made to fail.
		// CallableStatement results are wrapped the same way, so their close shows up as
		// CallableStatement.close.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			calls.add(type.getSimpleName() + "." + method.getName());
			// When failing is null, no method name matches, so no call is made to fail.
			if (method.getName().equals(failing)) {
				throw new SQLException(failing + " failed");
			}
			try {
				Object result = method.invoke(target, args);
				return result instanceof CallableStatement ? recorded(CallableStatement.class, result, failing, calls) : result;
			} catch (InvocationTargetException e) {
				// Rethrows the target's own exception, so an SQLException from a Connection or
				// CallableStatement method passes through the proxy as declared rather than
				// wrapped.
				throw e.getTargetException();
			}
		}));
	}

	@Test
	public void queryReadsNamedParameterRowsThroughCursor() throws Exception {
		SQL sql = new SQL("select id, name, price from t_item where name like :prefix order by id");
		// ap% matches apple and apricot, ids 1 and 2, but not banana.
		sql.setPara("prefix", new VarChar("ap%"));
		Cursor cursor = executor(mariadb, sql).executeQueryCursor();
		assertArrayEquals(new String[] { "id", "name", "price" }, cursor.getColumnNames());
		assertTrue(cursor.moveToNext());
		assertEquals(1, cursor.getInteger(0).intValue());
		assertEquals("apple", cursor.getVarChar(1).value());
		// The decimal(10,2) price 1.50 comes back from getData as the Double 1.5.
		assertEquals(1.5, cursor.getData(2).value());
		assertTrue(cursor.moveToNext());
		assertEquals("apricot", cursor.getData(1).value());
		assertFalse(cursor.moveToNext());
		cursor.close();
		// An aggregate over no rows still returns one row: a count of 0 typed INTEGER and a null
		// max.
		cursor = executor(mariadb, new SQL("select count(1), max(id) from t_item where id < 0")).executeQueryCursor();
		assertTrue(cursor.moveToNext());
		assertEquals(SQLData.DataType.INTEGER, cursor.getType(0));
		assertTrue(cursor.isNull(1));
		cursor.close();
	}

	@Test
	public void updateAndBatchWriteRowsAndUnsetParameterFails() throws Exception {
		SQL insert = new SQL("insert into t_item (id, name) values (:id, :name)");
		insert.setPara("id", new Integer(10L));
		insert.setPara("name", new VarChar("kiwi"));
		// addBatch stores the first parameter row, id 10 with kiwi, and the values set next form
		// the second row; executeBatch sends both rows.
		insert.addBatch();
		insert.setPara("id", new Integer(11L));
		insert.setPara("name", new VarChar(null));
		assertEquals(2, executor(mariadb, insert).executeBatch().length);
		try {
			// The statement still carries two parameter rows, so a single update is refused.
			executor(mariadb, insert).executeUpdate();
			fail("two parameter rows");
		} catch (FrameException expected) {
		}
		SQL unset = new SQL("insert into t_item (id, name) values (:id, :name)");
		unset.setPara("id", new Integer(12L));
		try {
			executor(mariadb, unset).executeUpdate();
			fail("name not set");
		} catch (FrameException expected) {
		}
		// Removes row 10 (kiwi) and row 11 (null name), which leaves the three seeded rows.
		SQL delete = new SQL("delete from t_item where id >= :id and (name = 'kiwi' or name is null)");
		delete.setPara("id", new Integer(10));
		assertEquals(2, executor(mariadb, delete).executeUpdate());
	}

	@Test
	public void rowCountOnMysqlAndOracleButNotStandard() throws Exception {
		SQL sql = new SQL("select id from t_item where id > :id");
		sql.setPara("id", new Integer(1));
		// id > 1 selects ids 2 and 3 on both MYSQL and ORACLE, while the same H2 source opened as
		// STANDARD refuses to count rows.
		assertEquals(2, executor(mariadb, sql).executeQueryRowCount());
		assertEquals(2, executor(oracle, sql).executeQueryRowCount());
		try {
			executor(open(h2, DatabaseType.STANDARD), sql).executeQueryRowCount();
			fail("STANDARD has no row count");
		} catch (FrameException expected) {
		}
	}

	@Test
	public void pageReturnsRowsBeginToEndOnOracleAndMysql() throws Exception {
		for (Session session : new Session[] { oracle, mariadb }) {
			// The arguments 2 and 3 give rows two through three of the ordered result, ids 2 and
			// 3, with both ends included.
			Cursor cursor = executor(session, new SQL("select id from t_item order by id")).executeQueryCursor(2, 3);
			// The ORACLE cursor carries an extra first column, so the id sits at index 1 there.
			int idColumn = session == oracle ? 1 : 0;
			assertTrue(cursor.moveToNext());
			assertEquals(2, cursor.getInteger(idColumn).intValue());
			assertTrue(cursor.moveToNext());
			assertEquals(3, cursor.getInteger(idColumn).intValue());
			assertFalse(cursor.moveToNext());
		}
	}

	/**
	 * Calls sesframe_add with a and b as inputs and sum as an INTEGER output. It returns the
	 * executor so its out value can be read later, after executeCursor has given null for the
	 * missing result set.
	 */
	private static CallableSQLExecutor add(Session session, long a, long b) throws FrameException {
		CallableSQL sql = new CallableSQL("{call sesframe_add(:a, :b, :sum)}");
		sql.setPara("a", new Integer(a));
		sql.setPara("b", new Integer(b));
		sql.setOutPara("sum", SQLData.DataType.INTEGER);
		CallableSQLExecutor executor = session.getCallableSQLExecutor();
		executor.setCallableSQL(sql);
		assertNull(executor.executeCursor());
		return executor;
	}

	@Test
	public void procedureGivesOutValueOfItsOwnCallByPositionAndClosesStatement() throws Exception {
		update(mariadb, "drop procedure if exists sesframe_add");
		// The procedure names its OUT parameter total, not sum, so the value reaches :sum by
		// position.
		update(mariadb, "create procedure sesframe_add(in a bigint, in b bigint, out total bigint) set total = a + b");
		List<String> calls = new ArrayList<String>();
		// Session over a recorded connection that shares the MariaDB descriptor, so its calls and
		// its callable statements are logged.
		com.qualara.frame.common.db.Session recordedSession = new com.qualara.frame.common.db.Session(recorded(Connection.class, mariaDbDataSource().getConnection(), null, calls),
				(Database.Descriptor) mariadb.getDatabaseDescriptor());
		CallableSQLExecutor first = add(recordedSession, 2, 3);
		// The callable statement is closed as soon as the call returns.
		assertTrue(calls.contains("CallableStatement.close"));
		CallableSQLExecutor second = add(mariadb, 10, 20);
		// Read only after a second call on another session, which shows each executor keeps its
		// own out value: 2 + 3 = 5 and 10 + 20 = 30.
		assertEquals(Long.valueOf(5), first.getOutValueData(Long.class));
		assertEquals(Long.valueOf(30), second.getOutValueData(Long.class));
		recordedSession.close();
	}

	@Test
	public void failedCommitOrRollbackClosesEverySessionAndThrows() throws Exception {
		for (String failing : new String[] { "commit", "rollback" }) {
			List<String> calls = new ArrayList<String>();
			SessionManager manager = new SessionManager() {
				@Override
				protected com.qualara.frame.common.db.Session initSession(ConcurrentHashMap<String, com.qualara.frame.common.db.Session> cache,
						String databaseName) throws FrameException {
					try {
						// Each session gets a fresh H2 connection whose method named failing
						// throws; a null descriptor is given because no SQL runs.
						com.qualara.frame.common.db.Session session = new com.qualara.frame.common.db.Session(recorded(Connection.class, h2.getConnection(), failing, calls), null);
						cache.put(databaseName, session);
						return session;
					} catch (SQLException e) {
						throw new FrameException(e);
					}
				}
			};
			manager.getSession("a");
			manager.getSession("b");
			try {
				if ("commit".equals(failing)) {
					manager.commitSessions();
				} else {
					manager.rollbackSessions();
				}
				fail(failing + " failed");
			} catch (FrameException expected) {
			}
			// Both connections are closed, one Connection.close each, even though ending the
			// transaction failed.
			assertEquals(2, Collections.frequency(calls, "Connection.close"));
		}
	}
}

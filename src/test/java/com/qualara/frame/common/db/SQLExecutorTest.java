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

import javax.sql.DataSource;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mariadb.jdbc.MariaDbDataSource;

public class SQLExecutorTest {

	private static Session mariadb;
	private static Session oracle;
	private static JdbcDataSource h2 = new JdbcDataSource();

	@BeforeClass
	public static void createItems() throws Exception {
		mariadb = open(mariaDbDataSource(), DatabaseType.MYSQL);
		h2.setURL("jdbc:h2:mem:sesframe;MODE=Oracle;DB_CLOSE_DELAY=-1");
		oracle = open(h2, DatabaseType.ORACLE);
		for (Session session : new Session[] { mariadb, oracle }) {
			update(session, "drop table if exists t_item");
			update(session, "create table t_item (id int, name varchar(20), price decimal(10,2))");
			update(session, "insert into t_item values (1, 'apple', 1.5), (2, 'apricot', 2), (3, 'banana', 3)");
		}
	}

	public static MariaDbDataSource mariaDbDataSource() throws Exception {
		MariaDbDataSource dataSource = new MariaDbDataSource(System.getProperty("mariadb.url", "jdbc:mariadb://localhost:3306/sesframe"));
		dataSource.setUser(System.getProperty("mariadb.user", "sesframe"));
		dataSource.setPassword(System.getProperty("mariadb.password", "sesframe"));
		return dataSource;
	}

	private static Session open(DataSource dataSource, DatabaseType type) throws FrameException {
		Database database = new Database();
		database.setType(type);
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

	@Test
	public void queryReadsNamedParameterRowsThroughCursor() throws Exception {
		SQL sql = new SQL("select id, name, price from t_item where name like :prefix order by id");
		sql.setPara("prefix", new VarChar("ap%"));
		Cursor cursor = executor(mariadb, sql).executeQueryCursor();
		assertArrayEquals(new String[] { "id", "name", "price" }, cursor.getColumnNames());
		assertTrue(cursor.moveToNext());
		assertEquals(1, cursor.getInteger(0).intValue());
		assertEquals("apple", cursor.getVarChar(1).value());
		assertEquals(1.5, cursor.getData(2).value());
		assertTrue(cursor.moveToNext());
		assertEquals("apricot", cursor.getData(1).value());
		assertFalse(cursor.moveToNext());
		cursor.close();
	}

	@Test
	public void updateAndBatchWriteRowsAndUnsetParameterFails() throws Exception {
		SQL insert = new SQL("insert into t_item (id, name) values (:id, :name)");
		insert.setPara("id", new Integer(10L));
		insert.setPara("name", new VarChar("kiwi"));
		insert.addBatch();
		insert.setPara("id", new Integer(11L));
		insert.setPara("name", new VarChar(null));
		assertEquals(2, executor(mariadb, insert).executeBatch().length);
		try {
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
		SQL delete = new SQL("delete from t_item where id >= :id and (name = 'kiwi' or name is null)");
		delete.setPara("id", new Integer(10));
		assertEquals(2, executor(mariadb, delete).executeUpdate());
	}

	@Test
	public void rowCountOnMysqlAndOracleButNotStandard() throws Exception {
		SQL sql = new SQL("select id from t_item where id > :id");
		sql.setPara("id", new Integer(1));
		assertEquals(2, executor(mariadb, sql).executeQueryRowCount());
		assertEquals(2, executor(oracle, sql).executeQueryRowCount());
		try {
			executor(open(h2, DatabaseType.STANDARD), sql).executeQueryRowCount();
			fail("STANDARD has no row count");
		} catch (FrameException expected) {
		}
	}

	@Test
	public void pageReturnsRowsBeginToEnd() throws Exception {
		Cursor cursor = executor(oracle, new SQL("select id from t_item order by id")).executeQueryCursor(2, 3);
		assertTrue(cursor.moveToNext());
		assertEquals(2, cursor.getInteger(1).intValue());
		assertTrue(cursor.moveToNext());
		assertEquals(3, cursor.getInteger(1).intValue());
		assertFalse(cursor.moveToNext());
	}

	@Test
	public void procedureGivesOutValue() throws Exception {
		update(mariadb, "drop procedure if exists sesframe_add");
		update(mariadb, "create procedure sesframe_add(in a bigint, in b bigint, out total bigint) set total = a + b");
		CallableSQL sql = new CallableSQL("{call sesframe_add(:a, :b, :total)}");
		sql.setPara("a", new Integer(2L));
		sql.setPara("b", new Integer(3L));
		sql.setOutPara("total", SQLData.DataType.INTEGER);
		CallableSQLExecutor executor = mariadb.getCallableSQLExecutor();
		executor.setCallableSQL(sql);
		assertNull(executor.executeCursor());
		assertEquals(Long.valueOf(5), executor.getOutValueData(Long.class));
	}
}

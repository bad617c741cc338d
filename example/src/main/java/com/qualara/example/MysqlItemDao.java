/*
 * Implements item storage for MySQL with named-parameter SQL run through the current session's
 * executors. Each query method builds a SQL object, binds values into its one parameter row,
 * attaches it to an executor through the helper, and reads the result. The sum instead calls a
 * stored procedure and reads its output parameter.
 */
package com.qualara.example;

import com.qualara.common.db.CallableSQL;
import com.qualara.common.db.CallableSQLExecutor;
import com.qualara.common.db.Cursor;
import com.qualara.common.db.DatabaseType;
import com.qualara.common.db.SQL;
import com.qualara.common.db.SQLExecutor;
import com.qualara.common.db.data.Float;
import com.qualara.common.db.data.Integer;
import com.qualara.common.db.data.SQLData;
import com.qualara.common.db.data.VarChar;
import com.qualara.common.exception.FrameException;
import com.qualara.frame.annotation.DataBase;
import com.qualara.frame.base.BaseDao;

import org.springframework.stereotype.Repository;

@Repository
@DataBase(databaseType = DatabaseType.MYSQL)
public class MysqlItemDao extends BaseDao implements ItemDao {

	/**
	 * Asks the session for its statement executor on every call and sets sql on it before
	 * returning it.
	 */
	private SQLExecutor executor(SQL sql) throws FrameException {
		SQLExecutor executor = getSession().getSQLExecutor();
		executor.setSQL(sql);
		return executor;
	}

	public String list(String prefix) throws FrameException {
		SQL sql = new SQL("select id, name, price from items where name like :prefix order by id");
		// The trailing % makes this a prefix match: prefix "ab" becomes "ab%". A % or _ inside
		// prefix still acts as a LIKE wildcard.
		sql.setPara("prefix", new VarChar(prefix + "%"));
		Cursor cursor = executor(sql).executeQueryCursor();
		StringBuilder lines = new StringBuilder();
		while (cursor.moveToNext()) {
			// Each row becomes "id name price" and a newline. Price is read through getData, so
			// its text is whatever the returned value prints as.
			lines.append(cursor.getInteger(0).value()).append(' ').append(cursor.getVarChar(1).value())
					.append(' ').append(cursor.getData(2).value()).append('\n');
		}
		cursor.close();
		return lines.toString();
	}

	public int insert(String name, double price) throws FrameException {
		SQL sql = new SQL("insert into items (name, price) values (:name, :price)");
		sql.setPara("name", new VarChar(name));
		sql.setPara("price", new Float(price));
		return executor(sql).executeUpdate();
	}

	public int count() throws FrameException {
		// The number of rows the id query returns equals the number of items.
		return executor(new SQL("select id from items")).executeQueryRowCount();
	}

	public long sum(long a, long b) throws FrameException {
		// The three placeholders become ? in order, and total is registered as an INTEGER output
		// parameter before execution.
		CallableSQL sql = new CallableSQL("{call add_numbers(:a, :b, :total)}");
		sql.setPara("a", new Integer(a));
		sql.setPara("b", new Integer(b));
		sql.setOutPara("total", SQLData.DataType.INTEGER);
		CallableSQLExecutor executor = getSession().getCallableSQLExecutor();
		executor.setCallableSQL(sql);
		executor.executeCursor();
		// The output value is read as Long only after executeCursor has run, then unboxed to long
		// on return.
		return executor.getOutValueData(Long.class);
	}
}

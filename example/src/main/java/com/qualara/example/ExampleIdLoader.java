/*
 * Supplies the database identifier. It runs MySQL's select database() through the session's
 * statement executor and returns the single text value that query yields.
 */
package com.qualara.example;

import com.qualara.common.db.Cursor;
import com.qualara.common.db.SQL;
import com.qualara.common.db.SQLExecutor;
import com.qualara.common.db.Session;
import com.qualara.common.exception.FrameException;
import com.qualara.frame.common.db.IdLoader;

// 以数据库名作为dbid
public class ExampleIdLoader extends IdLoader {

	@Override
	public String loadDbid(Session session) throws FrameException {
		SQLExecutor executor = session.getSQLExecutor();
		executor.setSQL(new SQL("select database()"));
		Cursor cursor = executor.executeQueryCursor();
		// The query returns one row, so one moveToNext is needed before column 0 can be read.
		cursor.moveToNext();
		String dbid = (String) cursor.getVarChar(0).value();
		cursor.close();
		return dbid;
	}
}

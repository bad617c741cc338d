/*
 * Loads the database id by running a one-row query on the given session and returning its first
 * column as text, "db01".
 */
package com.qualara.frame.app;

import com.qualara.common.db.Cursor;
import com.qualara.common.db.SQL;
import com.qualara.common.db.SQLExecutor;
import com.qualara.common.db.Session;
import com.qualara.common.exception.FrameException;
import com.qualara.frame.common.db.IdLoader;

public class ItemIdLoader extends IdLoader {

	@Override
	public String loadDbid(Session session) throws FrameException {
		SQLExecutor executor = session.getSQLExecutor();
		executor.setSQL(new SQL("select concat('db', '01')"));
		Cursor cursor = executor.executeQueryCursor();
		// The single-row select always yields a row, so the result of moveToNext is not checked.
		cursor.moveToNext();
		String dbid = (String) cursor.getVarChar(0).value();
		cursor.close();
		return dbid;
	}
}

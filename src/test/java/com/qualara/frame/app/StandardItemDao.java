/*
 * Default item DAO, with every @DataBase value left unset. It inserts one t_tx row through the
 * session that BaseDao provides and reports its runtime class name.
 */
package com.qualara.frame.app;

import com.qualara.common.db.SQL;
import com.qualara.common.db.SQLExecutor;
import com.qualara.common.db.data.Integer;
import com.qualara.common.db.data.VarChar;
import com.qualara.common.exception.FrameException;
import com.qualara.frame.annotation.DataBase;
import com.qualara.frame.base.BaseDao;

import org.springframework.stereotype.Repository;

@Repository
@DataBase
public class StandardItemDao extends BaseDao implements ItemDao {

	public int insert(int id, String name) throws FrameException {
		SQL sql = new SQL("insert into t_tx (id, name) values (:id, :name)");
		// Integer here is the framework's SQL data type, not java.lang.Integer.
		sql.setPara("id", new Integer(id));
		sql.setPara("name", new VarChar(name));
		SQLExecutor executor = getSession().getSQLExecutor();
		executor.setSQL(sql);
		return executor.executeUpdate();
	}

	public String which() {
		// getClass gives the runtime class, so a subclass such as Mysql10ItemDao reports its own
		// name.
		return getClass().getSimpleName();
	}
}

/*
 * Item DAO declared for MYSQL with no version bounds; it behaves as StandardItemDao.
 */
package com.qualara.frame.app;

import com.qualara.common.db.DatabaseType;
import com.qualara.frame.annotation.DataBase;

import org.springframework.stereotype.Repository;

@Repository
@DataBase(databaseType = DatabaseType.MYSQL)
public class MysqlItemDao extends StandardItemDao {
}

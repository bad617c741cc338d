/*
 * Item DAO declared for MYSQL versions 10.1 through 10.11; all of its behaviour comes from
 * StandardItemDao.
 */
package com.qualara.frame.app;

import com.qualara.common.db.DatabaseType;
import com.qualara.frame.annotation.DataBase;

import org.springframework.stereotype.Repository;

@Repository
@DataBase(databaseType = DatabaseType.MYSQL, minVersion = "10.1", maxVersion = "10.11")
public class Mysql10ItemDao extends StandardItemDao {
}

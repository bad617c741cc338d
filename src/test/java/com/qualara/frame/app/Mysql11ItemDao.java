/*
 * Item DAO declared for MYSQL from version 11.0, with only a lower bound; it behaves as
 * StandardItemDao.
 */
package com.qualara.frame.app;

import com.qualara.common.db.DatabaseType;
import com.qualara.frame.annotation.DataBase;

import org.springframework.stereotype.Repository;

@Repository
@DataBase(databaseType = DatabaseType.MYSQL, minVersion = "11.0")
public class Mysql11ItemDao extends StandardItemDao {
}

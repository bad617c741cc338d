/*
 * Declares a database that exposes its descriptor and opens sessions; Descriptor itself has no
 * members.
 */
package com.qualara.common.db;

import com.qualara.common.exception.FrameException;

public interface Database {

	Descriptor getDescriptor();

	Session getSession() throws FrameException;

	// 数据库描述，具体字段由实现类定义
	interface Descriptor {
	}
}

/*
 * DAO contract: insert writes one item row, and which names the implementation that was chosen.
 */
package com.qualara.frame.app;

import com.qualara.common.exception.FrameException;

import org.springframework.stereotype.Repository;

@Repository
public interface ItemDao {

	int insert(int id, String name) throws FrameException;

	String which();
}

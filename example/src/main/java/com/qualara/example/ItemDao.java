/*
 * Defines item persistence: listing by name prefix as text, inserting with an update count,
 * counting rows, and summing two numbers.
 */
package com.qualara.example;

import com.qualara.common.exception.FrameException;

import org.springframework.stereotype.Repository;

@Repository
public interface ItemDao {

	String list(String prefix) throws FrameException;

	int insert(String name, double price) throws FrameException;

	int count() throws FrameException;

	long sum(long a, long b) throws FrameException;
}

/*
 * Defines the item operations the controller calls. add declares the broader BaseException, which
 * also covers validation errors; the others declare only FrameException.
 */
package com.qualara.example;

import com.qualara.base.BaseException;
import com.qualara.common.exception.FrameException;

import org.springframework.stereotype.Service;

@Service
public interface ItemService {

	String list(String prefix) throws FrameException;

	void add(String name, double price) throws BaseException;

	int count() throws FrameException;

	long sum(long a, long b) throws FrameException;
}

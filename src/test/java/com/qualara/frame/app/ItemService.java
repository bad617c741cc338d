/*
 * Service contract: add an item, with the option to throw after the write, and name the DAO in
 * use.
 */
package com.qualara.frame.app;

import com.qualara.base.BaseException;

import org.springframework.stereotype.Service;

@Service
public interface ItemService {

	void add(int id, String name, boolean failAfterWrite) throws BaseException;

	String daoName();
}

/*
 * Item service that rejects an empty name, inserts through the DAO the framework injects, and can
 * throw after the insert so that tests can see a rollback.
 */
package com.qualara.frame.app.impl;

import com.qualara.base.BaseException;
import com.qualara.common.exception.BusinessException;
import com.qualara.common.util.StringUtils;
import com.qualara.frame.annotation.AutoProxy;
import com.qualara.frame.app.ItemDao;
import com.qualara.frame.app.ItemService;
import com.qualara.frame.base.BaseService;

import org.springframework.stereotype.Service;

@Service("com.qualara.frame.app.impl.ItemServiceImpl")
public class ItemServiceImpl extends BaseService implements ItemService {

	@AutoProxy
	private ItemDao itemDao;

	public void add(int id, String name, boolean failAfterWrite) throws BaseException {
		// The check runs before the insert, so an empty name writes nothing.
		if (StringUtils.isEmpty(name)) {
			throw new BusinessException("name is empty");
		}
		itemDao.insert(id, name);
		// This is thrown after the row is written, and the transaction test expects that row to be
		// absent afterwards.
		if (failAfterWrite) {
			throw new IllegalStateException("failed after write");
		}
	}

	public String daoName() {
		return itemDao.which();
	}
}

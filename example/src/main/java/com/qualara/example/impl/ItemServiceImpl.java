/*
 * Implements the item service by passing each call to the injected DAO. Only add does work of its
 * own, checking the name before the insert.
 */
package com.qualara.example.impl;

import com.qualara.base.BaseException;
import com.qualara.common.exception.BusinessException;
import com.qualara.common.exception.FrameException;
import com.qualara.common.util.StringUtils;
import com.qualara.example.ItemDao;
import com.qualara.example.ItemService;
import com.qualara.frame.annotation.AutoProxy;
import com.qualara.frame.base.BaseService;

import org.springframework.stereotype.Service;

/**
 * The bean is registered under its fully qualified class name instead of Spring's default short
 * name.
 */
@Service("com.qualara.example.impl.ItemServiceImpl")
public class ItemServiceImpl extends BaseService implements ItemService {

	@AutoProxy
	private ItemDao itemDao;

	public String list(String prefix) throws FrameException {
		return itemDao.list(prefix);
	}

	public void add(String name, double price) throws BaseException {
		// Only null or zero-length names are rejected. A name made of spaces passes, and a
		// rejected call never reaches the database.
		if (StringUtils.isEmpty(name)) {
			throw new BusinessException("物品名称不能为空！");
		}
		itemDao.insert(name, price);
	}

	public int count() throws FrameException {
		return itemDao.count();
	}

	public long sum(long a, long b) throws FrameException {
		return itemDao.sum(a, b);
	}
}

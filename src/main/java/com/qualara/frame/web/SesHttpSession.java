/*
 * Stores all values of this wrapper in one map kept under a single session attribute, creating the
 * map on first write. Every method rejects a null or empty key with FrameException.
 */
package com.qualara.frame.web;

import com.qualara.common.exception.FrameException;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SesHttpSession {

	@Autowired
	HttpSession httpSession;

	private static final String sessionName = "SesHttpSession";

	@SuppressWarnings("unchecked")
	public void setAttribute(String key, Object value) throws FrameException {

		if (key == null || "".equals(key)) {
			throw new FrameException("key值不可以为空！");
		}

		Map<String, Object> dataMap = (Map<String, Object>) httpSession.getAttribute(sessionName);
		if (dataMap == null) {
			dataMap = new HashMap<>();
		}

		dataMap.put(key, value);

		// The map is put back after each change so session stores that only notice setAttribute
		// calls see it.
		httpSession.setAttribute(sessionName, dataMap);
	}

	@SuppressWarnings("unchecked")
	public void removeAttribute(String key) throws FrameException {
		if (key == null || "".equals(key)) {
			throw new FrameException("key值不可以为空！");
		}

		Map<String, Object> dataMap = (Map<String, Object>) httpSession.getAttribute(sessionName);
		if (dataMap == null || !dataMap.containsKey(key)) {
		} else {
			dataMap.remove(key);
		}

		// With no map yet, this sets the attribute to null, which the servlet API treats as
		// removing it.
		httpSession.setAttribute(sessionName, dataMap);
	}

	@SuppressWarnings("unchecked")
	public Object getAttribute(String key) throws FrameException {

		if (key == null || "".equals(key)) {
			throw new FrameException("key值不可以为空！");
		}

		Map<String, Object> dataMap = (Map<String, Object>) httpSession.getAttribute(sessionName);
		// A missing key and a key stored with a null value both give null; containsKey tells them
		// apart.
		if (dataMap == null || !dataMap.containsKey(key)) {
			return null;
		} else {
			return dataMap.get(key);
		}
	}

	@SuppressWarnings("unchecked")
	public boolean containsKey(String key) throws FrameException {
		if (key == null || "".equals(key)) {
			throw new FrameException("key值不可以为空！");
		}
		Map<String, Object> dataMap = (Map<String, Object>) httpSession.getAttribute(sessionName);
		if (dataMap != null) {
			return dataMap.containsKey(key);
		}
		return false;
	}
}

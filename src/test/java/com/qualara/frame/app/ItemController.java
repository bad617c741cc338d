/*
 * Test controller with three kinds of route. /add calls ItemService, /frame always throws a
 * FrameException, and the /session routes put, read and remove string attributes through
 * SesHttpSession.
 */
package com.qualara.frame.app;

import com.qualara.base.BaseException;
import com.qualara.common.exception.FrameException;
import com.qualara.frame.annotation.AutoProxy;
import com.qualara.frame.base.BaseController;
import com.qualara.frame.web.SesHttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class ItemController extends BaseController {

	@AutoProxy
	ItemService itemService;
	@Autowired
	private SesHttpSession sesHttpSession;

	@RequestMapping("/add")
	@ResponseBody
	public String add(int id, String name) throws BaseException {
		itemService.add(id, name, false);
		return "added";
	}

	@RequestMapping("/frame")
	public String frame() throws FrameException {
		throw new FrameException("frame failure");
	}

	@RequestMapping("/session/put")
	@ResponseBody
	public String put(String key, String value) throws FrameException {
		sesHttpSession.setAttribute(key, value);
		return "put";
	}

	@RequestMapping("/session/get")
	@ResponseBody
	public String get(String key) throws FrameException {
		// Gives null for an absent key; the cast fails only if a value other than a string sits
		// under that key.
		return (String) sesHttpSession.getAttribute(key);
	}

	@RequestMapping("/session/remove")
	@ResponseBody
	public String remove(String key) throws FrameException {
		sesHttpSession.removeAttribute(key);
		return "removed";
	}
}

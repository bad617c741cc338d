/*
 * Serves item and session operations over HTTP as plain UTF-8 text. Item requests go to the item
 * service, which validates input and calls the DAO. Session requests read and write attributes on
 * the injected session wrapper. Handlers add a trailing newline, except list, whose lines arrive
 * from the DAO already terminated.
 */
package com.qualara.example;

import com.qualara.base.BaseException;
import com.qualara.common.exception.FrameException;
import com.qualara.frame.annotation.AutoProxy;
import com.qualara.frame.base.BaseController;
import com.qualara.frame.web.SesHttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class ItemController extends BaseController {

	@AutoProxy
	private ItemService itemService;
	@Autowired
	private SesHttpSession sesHttpSession;

	@RequestMapping(value = "/items", produces = "text/plain;charset=UTF-8")
	@ResponseBody
	public String list(@RequestParam(value = "prefix", defaultValue = "") String prefix) throws FrameException {
		return itemService.list(prefix);
	}

	@RequestMapping(value = "/items/add", produces = "text/plain;charset=UTF-8")
	@ResponseBody
	public String add(@RequestParam(value = "name", defaultValue = "") String name,
			@RequestParam(value = "price", defaultValue = "0") double price) throws BaseException {
		itemService.add(name, price);
		return "added\n";
	}

	@RequestMapping(value = "/items/count", produces = "text/plain;charset=UTF-8")
	@ResponseBody
	public String count() throws FrameException {
		return itemService.count() + "\n";
	}

	@RequestMapping(value = "/sum", produces = "text/plain;charset=UTF-8")
	@ResponseBody
	public String sum(@RequestParam("a") long a, @RequestParam("b") long b) throws FrameException {
		return itemService.sum(a, b) + "\n";
	}

	@RequestMapping(value = "/session/put", produces = "text/plain;charset=UTF-8")
	@ResponseBody
	public String put(@RequestParam("key") String key, @RequestParam("value") String value) throws FrameException {
		sesHttpSession.setAttribute(key, value);
		return "put\n";
	}

	@RequestMapping(value = "/session/get", produces = "text/plain;charset=UTF-8")
	@ResponseBody
	public String get(@RequestParam("key") String key) throws FrameException {
		// If getAttribute yields null for an unknown key, string concatenation returns the text
		// "null" plus a newline.
		return sesHttpSession.getAttribute(key) + "\n";
	}
}

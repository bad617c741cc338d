/*
 * Integration tests that start a Spring web context from sesframe-test.xml and drive the item test
 * application through the framework. They cover service transactions, DAO choice by database type
 * and version, values loaded at start-up, the error page, session attributes, print objects and
 * entity field lists. Database setup and checks go through update, which uses a separate session
 * for each statement.
 */
package com.qualara.frame.app;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.request;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.qualara.common.db.SQL;
import com.qualara.common.db.SQLExecutor;
import com.qualara.common.exception.FrameException;
import com.qualara.frame.annotation.AutoProxy;
import com.qualara.frame.base.BaseAutoProxyHandler;
import com.qualara.frame.base.BaseCodeNames;
import com.qualara.frame.base.BaseEntity;
import com.qualara.frame.bean.BeanScanner;
import com.qualara.frame.common.db.Database;
import com.qualara.frame.common.db.Session;
import com.qualara.frame.common.print.PrintObject;
import com.qualara.frame.common.print.PrintObjectFactory;
import com.qualara.frame.global.SesframeGlobalNames;
import com.qualara.frame.web.SesHttpSession;

import javax.servlet.ServletContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration("classpath:sesframe-test.xml")
public class FrameJobsTest {

	@Autowired
	private WebApplicationContext context;
	@Autowired
	private ItemController controller;
	@Autowired
	private Database database;
	@Autowired
	private Database.Descriptor descriptor;

	/**
	 * Runs one statement on a new session and returns a count. Text that starts with "select"
	 * gives its row count through executeQueryRowCount, and any other text gives its update count.
	 */
	private int update(String text) throws FrameException {
		Session session = database.getSession();
		SQLExecutor executor = session.getSQLExecutor();
		executor.setSQL(new SQL(text));
		int count = text.startsWith("select") ? executor.executeQueryRowCount() : executor.executeUpdate();
		session.close();
		return count;
	}

	@Test
	public void serviceCommitsOnReturnAndRollsBackWhenItThrows() throws Exception {
		// The table can survive earlier runs, so it is created only if missing and then emptied,
		// which makes the counts below start from zero.
		update("create table if not exists t_tx (id int, name varchar(20))");
		update("delete from t_tx");
		controller.itemService.add(1, "pear", false);
		assertEquals(1, update("select id from t_tx"));
		try {
			// This call inserts id 2 and then throws IllegalStateException, which reaches the
			// caller wrapped in a FrameException.
			controller.itemService.add(2, "plum", true);
			fail("the service threw");
		} catch (FrameException e) {
			assertTrue(e.getCause() instanceof IllegalStateException);
		}
		controller.itemService.add(3, "fig", false);
		// Id 2 is gone even though its insert ran, so the throw rolled it back. Adding id 3
		// afterwards leaves ids 1 and 3, a count of 2.
		assertEquals(0, update("select id from t_tx where id = 2"));
		assertEquals(2, update("select id from t_tx"));
	}

	static class Wrong {
		@AutoProxy
		StandardItemDao dao;
	}

	@Test
	public void autoProxyPicksDaoFittingTypeAndVersionAndRefusesClassField() throws Exception {
		// Of the four item DAOs, the test expects the one that declares MYSQL versions 10.1 to
		// 10.11 to be injected under the test configuration.
		assertEquals("Mysql10ItemDao", controller.itemService.daoName());
		BeanScanner.scan(Wrong.class);
		try {
			context.getBean(BaseAutoProxyHandler.class).autoProxy(new Wrong());
			fail("a class is no interface");
		} catch (FrameException expected) {
		}
	}

	@Test
	public void startUpLoadsDbidAndAppVersion() {
		// Both the Database bean and its descriptor hold "db01", the value that ItemIdLoader's
		// query returns.
		assertEquals("db01", database.getDbid());
		assertEquals("db01", descriptor.dbid);
		assertEquals("3.00.00", context.getBean(ServletContext.class).getAttribute("appVersion"));
	}

	@Test
	public void errorPageShowsBusinessMessageOrStackTraceButNoStackTraceInProduct() throws Exception {
		MockMvc mvc = MockMvcBuilders.webAppContextSetup(context).build();
		// An empty name makes the service throw a BusinessException, and only its message reaches
		// the error view, with no stack trace.
		mvc.perform(get("/add").param("id", "3").param("name", "")).andExpect(view().name("error"))
				.andExpect(forwardedUrl("/WEB-INF/views/error.jsp")).andExpect(request().attribute("message", "name is empty"));
		// Outside product mode, a FrameException shows its message, then a line break and stack
		// trace lines that each start with a tab and "at ".
		mvc.perform(get("/frame")).andExpect(view().name("error"))
				.andExpect(request().attribute("message", containsString("frame failure" + System.lineSeparator() + "\tat ")));
		SesframeGlobalNames globalNames = context.getBean(SesframeGlobalNames.class);
		// appMode is a field of a shared context bean, so it is switched to PRODUCT for one
		// request only and restored in finally for the other tests.
		int appMode = globalNames.appMode;
		globalNames.appMode = BaseCodeNames.APPMODE.PRODUCT;
		try {
			mvc.perform(get("/frame")).andExpect(request().attribute("message", "frame failure"));
		} finally {
			globalNames.appMode = appMode;
		}
	}

	@Test
	public void sessionKeepsValueAcrossRequestsAndRefusesEmptyKey() throws Exception {
		MockMvc mvc = MockMvcBuilders.webAppContextSetup(context).build();
		MockHttpSession session = new MockHttpSession();
		// The same MockHttpSession goes with every request, so the attribute put here is read back
		// by the next request.
		mvc.perform(get("/session/put").session(session).param("key", "k").param("value", "v"));
		mvc.perform(get("/session/get").session(session).param("key", "k")).andExpect(content().string("v"));
		mvc.perform(get("/session/remove").session(session).param("key", "k"));
		// After removal, getAttribute gives null, which the @ResponseBody method writes as an
		// empty body.
		mvc.perform(get("/session/get").session(session).param("key", "k")).andExpect(content().string(""));
		try {
			context.getBean(SesHttpSession.class).setAttribute("", "v");
			fail("empty key");
		} catch (FrameException expected) {
		}
	}

	@Test
	public void printObjectFactoryInitsTheBean() throws Exception {
		PrintObjectFactory factory = context.getBean(PrintObjectFactory.class);
		// The factory returns the context's own ItemPrintObject bean after passing "report" to its
		// init, which stores that value as the title.
		PrintObject printObject = factory.getInstance(ItemPrintObject.class, "report");
		assertSame(context.getBean(ItemPrintObject.class), printObject);
		assertEquals("report", printObject.getSingleDataMap().get("title"));
		try {
			factory.getInstance(null);
			fail("no class");
		} catch (FrameException expected) {
		}
	}

	/**
	 * Entity with three instance fields and a static TABLE constant, used to check the field-list
	 * strings.
	 */
	static class Item extends BaseEntity {
		static final String TABLE = "t_item";
		int id;
		String name;
		double price;
	}

	@Test
	public void entityListsItsFields() {
		Item item = new Item();
		// Only the instance fields appear, in declaration order and joined by commas; the static
		// TABLE is left out.
		assertEquals("id,name,price", item.getALLFieldsSqlStr());
		// A name that matches no field, such as "x", is skipped rather than refused, and when no
		// name matches the result is an empty string.
		assertEquals("name", item.getIncludFieldsSqlStr(new String[] { "name", "x" }));
		assertEquals("id,price", item.getExcludFieldsSqlStr(new String[] { "name" }));
		assertEquals("", item.getIncludFieldsSqlStr(new String[] { "x" }));
	}
}

/*
 * Checks the generic save, fetch, update, delete, query and paging calls of the base services and
 * DAO beans against ATTACHMENT rows. Each test marks its rows with its own BELONG_TYPE and filters
 * on it, so rows from other tests don't match. HQL and SQL bind a list of values to the ? marks in
 * order, while findByMapParam fills #key# markers from a map. The paging calls take the page size
 * first, then a page index counted from 1.
 */
package attachment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.o.system.attachment.module.Attachment;
import cn.o.system.base.dao.BaseDao;
import cn.o.system.base.module.Base;
import cn.o.system.base.services.BaseServices;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/**
 * The generic storage of the base module, through the services and DAO beans of applicationContext.xml.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class BaseDaoTest {
	/**
	 * The services bean covers most calls; the DAO bean is used for the finders that only it
	 * offers.
	 */
	@Autowired
	private BaseServices baseServicesImpl;
	@Autowired
	private BaseDao baseDaoImpl;

	/**
	 * Only belong type, code and order are set; the order number serves as the row's label that
	 * orders compares.
	 */
	private Attachment saved(String belongType, String code, int order) {
		Attachment attachment = new Attachment();
		attachment.setBELONG_TYPE(belongType);
		attachment.setATTACHMENT_CODE(code);
		attachment.setORDER_NUMBER(order);
		baseServicesImpl.save(attachment);
		return attachment;
	}

	private static List<Object> values(Object... values) {
		return Arrays.asList(values);
	}

	private static List<Integer> orders(List<Attachment> attachments) {
		return attachments.stream().map(Attachment::getORDER_NUMBER).collect(Collectors.toList());
	}

	@Test
	public void storesAndFetchesEntities() {
		Attachment attachment = new Attachment();
		attachment.setATTACHMENT_CODE("store");
		// save returns the new row's id, which getEntity then loads.
		int id = baseServicesImpl.save(attachment);
		Attachment fetched = baseServicesImpl.getEntity(Attachment.class, id);
		assertEquals("store", fetched.getATTACHMENT_CODE());
		fetched.setDESCRIPTION("changed");
		// The test expects update to return 0 when it succeeds.
		assertEquals(0, baseServicesImpl.update(fetched));
		Attachment example = new Attachment();
		example.setATTACHMENT_CODE("store");
		// getBean looks up by the example's set fields; the code "store" is used by no other test,
		// so one row matches.
		Attachment bean = baseServicesImpl.getBean(example);
		assertEquals(Arrays.asList(id, "changed"), Arrays.asList(bean.getATTACHMENT_ID(), bean.getDESCRIPTION()));
		baseServicesImpl.delete(bean);
		// After delete, getEntity gives null instead of throwing.
		assertNull(baseServicesImpl.getEntity(Attachment.class, id));
	}

	@Test
	public void failuresGiveEmptyListOrZero() {
		// A query on an unmapped entity is expected to give an empty list rather than an
		// exception; null stands for no parameters.
		assertTrue(baseServicesImpl.find("FROM NoSuchEntity", null).isEmpty());
		// An anonymous Base subclass is no mapped entity, so save is expected to return 0 instead
		// of an id.
		assertEquals(0, baseServicesImpl.save(new Base() {
			private static final long serialVersionUID = 1L;
		}));
	}

	@Test
	public void runsHqlWithPositionalParameters() {
		saved("hql", "h1", 1);
		saved("hql", "h2", 2);
		// The values bind in order: "hql" to BELONG_TYPE and 2 to ORDER_NUMBER, leaving only the
		// row saved with order 2.
		List<Attachment> found = baseServicesImpl.find("FROM ATTACHMENT a WHERE a.BELONG_TYPE=? AND a.ORDER_NUMBER=?", values("hql", 2));
		assertEquals(Arrays.asList(2), orders(found));
		List<Attachment> listed = baseDaoImpl.findByListParam("FROM ATTACHMENT a WHERE a.BELONG_TYPE=? ORDER BY a.ORDER_NUMBER", values("hql"));
		assertEquals(Arrays.asList(1, 2), orders(listed));
		// The method name is used as spelled; it returns the number of rows removed, 2.
		assertEquals(2, baseServicesImpl.deleteByAtttibute("DELETE ATTACHMENT a WHERE a.BELONG_TYPE=?", Arrays.asList("hql")));
		assertTrue(baseServicesImpl.find("FROM ATTACHMENT a WHERE a.BELONG_TYPE=?", values("hql")).isEmpty());
	}

	@Test
	public void runsNativeSql() {
		// The insert sets ATTACHMENT_ID itself from the database sequence hibernate_sequence.
		String insert = "INSERT INTO ATTACHMENT (ATTACHMENT_ID, BELONG_TYPE, ATTACHMENT_CODE, ORDER_NUMBER) VALUES (NEXT VALUE FOR hibernate_sequence, 'sql', ?, ?)";
		// saveBySql returns the affected row count.
		assertEquals(1, baseServicesImpl.saveBySql(insert, values("Upper", 1)));
		assertEquals(1, baseServicesImpl.saveBySql(insert, values("lower", 2)));
		assertEquals(1, baseServicesImpl.updateBySql("UPDATE ATTACHMENT SET DESCRIPTION=? WHERE ATTACHMENT_CODE=?", values("d", "lower")));
		// the SQL goes as written, so the literal 'Upper' matches only 'Upper'
		List<Attachment> upper = baseServicesImpl.getListBySql("SELECT * FROM ATTACHMENT WHERE ATTACHMENT_CODE='Upper'", null, Attachment.class);
		assertEquals(Arrays.asList(1), orders(upper));
		// Without an entity class each row is an Object[] in column order; rows.get(1) is the
		// order-2 row, code "lower", with DESCRIPTION "d" from the update above.
		List<Object[]> rows = baseServicesImpl.getListBySql("SELECT ATTACHMENT_CODE, DESCRIPTION FROM ATTACHMENT WHERE BELONG_TYPE='sql' ORDER BY ORDER_NUMBER", null);
		assertEquals(Arrays.asList("lower", "d"), Arrays.asList(rows.get(1)));
		Attachment lower = baseServicesImpl.getEntityBySql("SELECT * FROM ATTACHMENT WHERE ATTACHMENT_CODE=?", values("lower"), Attachment.class);
		assertEquals("d", lower.getDESCRIPTION());
		assertEquals(Integer.valueOf(2), baseServicesImpl.pageCountBySql(1, "SELECT * FROM ATTACHMENT WHERE BELONG_TYPE=?", values("sql")));
		assertEquals(1, baseServicesImpl.deleteBySql("DELETE FROM ATTACHMENT WHERE ATTACHMENT_CODE=?", values("Upper")));
		// The list binds to the named :ids parameter of the IN clause, here one id given as a
		// string.
		assertEquals(1, baseServicesImpl.deleteBySqlOrIds("DELETE FROM ATTACHMENT WHERE ATTACHMENT_ID IN (:ids)",
				Collections.singletonList(lower.getATTACHMENT_ID().toString())));
		// Both "sql" rows are gone, so the count is 0.
		assertEquals(Integer.valueOf(0), baseServicesImpl.pageCountBySql(1, "SELECT * FROM ATTACHMENT WHERE BELONG_TYPE=?", values("sql")));
	}

	@Test
	public void entityBySqlNeedsExactlyOneRow() {
		saved("twice", "t", 1);
		saved("twice", "t", 2);
		String sql = "SELECT * FROM ATTACHMENT WHERE BELONG_TYPE=?";
		// Two matching rows give null just as no rows do below, so an entity comes back only for
		// exactly one row.
		assertNull(baseServicesImpl.getEntityBySql(sql, values("twice"), Attachment.class));
		assertNull(baseServicesImpl.getEntityBySql(sql, values("none"), Attachment.class));
	}

	@Test
	public void findsByMapParamAndByExample() {
		saved("finder", "f1", 1);
		saved("finder", "f2", 2);
		Map<String, String> param = new HashMap<String, String>();
		param.put("type", "finder");
		param.put("code", "f2");
		// Each #key# marker is replaced by the map's value inside the quotes written in the HQL,
		// so type and code reach the query as literals.
		List<Attachment> byMap = baseDaoImpl.findByMapParam("FROM ATTACHMENT a WHERE a.BELONG_TYPE='#type#' AND a.ATTACHMENT_CODE='#code#'", param);
		assertEquals(Arrays.asList(2), orders(byMap));
		Attachment example = new Attachment();
		example.setBELONG_TYPE("finder");
		// The example's only set field, BELONG_TYPE, matches both "finder" rows.
		assertEquals(2, baseDaoImpl.findByObject(Attachment.class, example).size());
	}

	@Test
	public void pagesCountFromOne() {
		for (int i = 1; i <= 5; i++) {
			saved("page", "p" + i, i);
		}
		List<Object> page = values("page");
		// Page size 2 and page 2 skip orders 1 and 2 and give 3 and 4.
		assertEquals(Arrays.asList(3, 4), orders(baseServicesImpl.getListByHql(2, 2, "FROM ATTACHMENT a WHERE a.BELONG_TYPE=? ORDER BY a.ORDER_NUMBER", page)));
		String sql = "SELECT * FROM ATTACHMENT WHERE BELONG_TYPE=? ORDER BY ORDER_NUMBER";
		assertEquals(Arrays.asList(3, 4), orders(baseServicesImpl.getListBySql(2, 2, sql, page, Attachment.class)));
		// A one-column query without an entity class yields plain values, not arrays.
		assertEquals(Arrays.asList(3, 4), baseServicesImpl.getListBySql(2, 2, "SELECT ORDER_NUMBER FROM ATTACHMENT WHERE BELONG_TYPE=? ORDER BY ORDER_NUMBER", page));
		Attachment example = new Attachment();
		example.setBELONG_TYPE("page");
		assertEquals(Arrays.asList(3, 4), orders(baseDaoImpl.pageFindByObject(2, 2, Attachment.class, example)));
		// Five rows with page size 2 give 5, so the count is of matching rows, not of pages, which
		// would be 3.
		assertEquals(Integer.valueOf(5), baseServicesImpl.pageCountByHql(2, "FROM ATTACHMENT a WHERE a.BELONG_TYPE=?", page));
		assertEquals(Integer.valueOf(5), baseServicesImpl.pageCountBySql(2, sql, page));
	}
}

package attachment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.o.system.attachment.module.Attachment;
import cn.o.system.attachment.ql.QL;
import cn.o.system.attachment.services.impl.AttachmentServicesImpl;
import cn.o.system.user.module.User;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * The attachment jobs through applicationContext.xml, as the web application joins them.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class AttachmentJobsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	@Autowired
	private AttachmentServicesImpl bll;

	@After
	public void unbindRequest() {
		RequestContextHolder.resetRequestAttributes();
	}

	private int user(String name) {
		User user = new User();
		user.setUSER_NAME(name);
		return bll.save(user);
	}

	private Integer add(String code, int userid) {
		return AttachmentHelper.getInstance().AddAttachment("/up/" + code, code, code + ".txt", 1, userid, "User", "note");
	}

	/** The stored path, code, name, type, belong type, description and owner's name. */
	private List<Object> stored(Integer id) {
		Attachment stored = bll.getEntity(Attachment.class, id);
		return Arrays.asList(stored.getATTACHMENT_PATH(), stored.getATTACHMENT_CODE(), stored.getATTACHMENT_NAME(),
						stored.getATTACHMENT_TYPE(), stored.getBELONG_TYPE(), stored.getDESCRIPTION(), stored.getUser().getUSER_NAME());
	}

	private File file(String name, String content) throws IOException {
		File file = folder.newFile(name);
		Files.write(file.toPath(), content.getBytes("utf-8"));
		return file;
	}

	private void request(String... pairs) {
		MockHttpServletRequest request = new MockHttpServletRequest();
		for (int i = 0; i < pairs.length; i += 2) {
			request.addParameter(pairs[i], pairs[i + 1]);
		}
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
	}

	@Test
	public void uploadCopiesFileUnderItsMd5Name() throws Exception {
		File upload = folder.newFolder("upload");
		String json = AttachmentHelper.getInstance().UploadFile(upload.getPath(), "/web/", file("Photo.PNG", "abc"), "Photo.PNG");
		String md5 = "900150983cd24fb0d6963f7d28e17f72";
		assertTrue(json, json.startsWith("{'MD5Code':'" + md5 + "','FileName':'" + md5 + ".png','FileUrl':'/web/" + md5 + ".png','FileParh':'"));
		assertEquals("abc", new String(Files.readAllBytes(new File(upload, md5 + ".png").toPath()), "utf-8"));
	}

	@Test
	public void uploadNamesByContent() throws Exception {
		File upload = folder.newFolder("upload");
		AttachmentHelper helper = AttachmentHelper.getInstance();
		assertEquals(helper.UploadFile(upload.getPath(), "/", file("a.txt", "same"), "a.txt"),
				helper.UploadFile(upload.getPath(), "/", file("b.txt", "same"), "b.txt"));
		assertNotNull(helper.UploadFile(upload.getPath(), "/", file("noext", "x"), "noext"));
		assertTrue(new File(upload, "9dd4e461268c8034f5c8564e155c67a6").isFile());
	}

	@Test
	public void addRecordsAttachmentOfUser() {
		int userid = user("adder");
		assertEquals(Arrays.asList("/up/added", "added", "added.txt", 1, "User", "note", "adder"), stored(add("added", userid)));
	}

	@Test
	public void updateChangesStoredFields() {
		Integer id = add("old", user("old owner"));
		Attachment created = bll.getEntity(Attachment.class, id);
		created.setCreateTime(new Date(0));
		bll.update(created);
		int owner = user("new owner");
		assertEquals(Integer.valueOf(0), AttachmentHelper.getInstance().UpdateAttachment(id, "/new", "newcode", "new.txt", 2, owner, "Group", "new"));
		assertEquals(Arrays.asList("/new", "newcode", "new.txt", 2, "Group", "new", "new owner"), stored(id));
		assertEquals(0, bll.getEntity(Attachment.class, id).getCreateTime().getTime());
	}

	@Test
	public void addAndUpdateReturnMinusOneOnFailure() {
		AttachmentHelper helper = AttachmentHelper.getInstance();
		assertEquals(Integer.valueOf(-1), helper.AddAttachment("/p", "c", "n", 1, 999999, "User", ""));
		assertEquals(Integer.valueOf(-1), helper.UpdateAttachment(999999, "/p", "c", "n", 1, user("u"), "User", ""));
	}

	@Test
	public void parseRequestLoadsStoredAttachmentFirst() {
		Integer id = add("stored", user("parser"));
		request("AttachmentID", id.toString(), "AttachmentName", "new%20name.txt", "AttachmentType", "POLYGON");
		Attachment entity = bll.Parse2Entity();
		assertEquals(Arrays.asList(id, "stored", "new name.txt", 3, "parser"), Arrays.asList(entity.getATTACHMENT_ID(),
				entity.getATTACHMENT_CODE(), entity.getATTACHMENT_NAME(), entity.getATTACHMENT_TYPE(), entity.getUser().getUSER_NAME()));
	}

	@Test
	public void parseRequestSetsOnlyKnownParameters() {
		request("BelongID", "7", "AttachmentType", "CIRCLE");
		List<Object> conditions = bll.Parse2Entity(bll.Parse2Entity());
		assertEquals("AND a.user.USER_ID=? ", conditions.get(0).toString());
		assertEquals(Arrays.asList(7), conditions.get(1));
	}

	@Test
	public void conditionsFollowSetFieldsInOrder() {
		assertTrue(bll.Parse2Entity((Attachment) null).isEmpty());
		Attachment entity = new Attachment();
		entity.setATTACHMENT_CODE("c");
		entity.setATTACHMENT_NAME("");
		entity.setATTACHMENT_TYPE(0);
		entity.setDESCRIPTION("d");
		entity.setORDER_NUMBER(5);
		List<Object> conditions = bll.Parse2Entity(entity);
		assertEquals("AND a.ATTACHMENT_CODE=? AND a.ATTACHMENT_TYPE=? AND a.DESCRIPTION=? AND a.ORDER_NUMBER=? ", conditions.get(0).toString());
		assertEquals(Arrays.asList("c", 0, "d", 5), conditions.get(1));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void listsFilteredAttachmentsByPage() {
		int userid = user("lister");
		Integer third = null;
		for (String code : new String[] { "l1", "l2", "l3" }) {
			third = add(code, userid);
		}
		add("elsewhere", user("other"));
		Attachment filter = new Attachment();
		filter.setUser(new User());
		filter.getUser().setUSER_ID(userid);
		List<Object> conditions = bll.Parse2Entity(filter);
		String hql = QL.HQL.ATTACHMENT.ATTACHMENTPAGELIST + conditions.get(0) + "ORDER BY a.ATTACHMENT_ID";
		List<Object> values = (List<Object>) conditions.get(1);
		List<Attachment> page = bll.getListByHql(2, 2, hql, values);
		assertEquals(1, page.size());
		assertEquals(third, page.get(0).getATTACHMENT_ID());
		assertEquals(Integer.valueOf(3), bll.pageCountByHql(2, hql, values));
	}

	@Test
	public void jsonOfOneAndOfAPage() {
		Attachment entity = new Attachment();
		entity.setATTACHMENT_ID(4);
		entity.setATTACHMENT_NAME("q\"b\\s\n\u0001<&>");
		String one = bll.object2json(entity, "app.cb_1");
		assertTrue(one, one.startsWith("app.cb_1({\"AttachmentID\":4,\"AttachmentCode\":\"\",\"AttachmentName\":\"q\\\"b\\\\s\\n\\u0001\\u003c\\u0026\\u003e\","));
		assertTrue(one, one.endsWith("\"UpdateTime\":\"\"});"));
		String page = bll.object2json(1, 2, 5, Arrays.asList(entity, new Attachment()), null);
		assertTrue(page, page.startsWith("{\"Total\":5,\"PageIndex\":1,\"Count\":2,\"DataList\":[{\"AttachmentID\":4,"));
		assertTrue(page, page.contains("\"},{\"AttachmentID\":\"\",\"AttachmentCode\":\"\","));
		assertTrue(page, page.endsWith("\"}]}"));
	}

	@Test
	public void xmlOfOneAndOfAPage() {
		Attachment entity = new Attachment();
		entity.setATTACHMENT_NAME("a<b&c>");
		String one = bll.object2xml(entity, null);
		assertTrue(one, one.startsWith("<AttachmentInfo><AttachmentID>\"\"</AttachmentID><AttachmentCode>\"\"</AttachmentCode><AttachmentName>a&lt;b&amp;c&gt;</AttachmentName>"));
		assertTrue(one, one.endsWith("<OrderNumber>\"\"</OrderNumber><CreateTime></CreateTime><UpdateTime></UpdateTime>  </AttachmentInfo>"));
		String page = bll.object2xml(2, 1, 3, Arrays.asList(entity), "app.cb_1");
		assertEquals("app.cb_1(<?xml version='1.0' encoding='utf-8' ?><result><Total>3</Total><PageIndex>2</PageIndex><Count>1</Count><DataList>"
				+ one + "</DataList></result>);", page);
	}

	@Test
	public void blankOrInvalidCallbackLeavesOutputUnwrapped() {
		Attachment entity = new Attachment();
		for (String callback : new String[] { null, " ", "cb()", "a..b" }) {
			assertTrue(bll.object2json(entity, callback).startsWith("{"));
			assertTrue(bll.object2xml(entity, callback).startsWith("<AttachmentInfo>"));
		}
	}

	@Test
	public void deletesByIds() {
		int userid = user("deleter");
		Integer first = add("d1", userid), second = add("d2", userid), kept = add("d3", userid);
		assertEquals(2, bll.deleteByIds(QL.HQL.ATTACHMENT.ATTACHMENTPAGEDEL, Arrays.asList(first, second)));
		assertNull(bll.getEntity(Attachment.class, first));
		assertNotNull(bll.getEntity(Attachment.class, kept));
	}
}

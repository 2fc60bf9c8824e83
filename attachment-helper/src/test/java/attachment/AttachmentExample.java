/*
 * Runs the attachment jobs end to end without a web container. It saves a user, copies each file
 * argument into the folder given first, and records each upload as that user's attachment. It then
 * renames the first, lists the user's attachments through a mock request, prints them as JSON and
 * XML, and deletes them. Each upload's result string feeds the record step through field. The mock
 * request must be bound before Parse2Entity and the callback lookup read its parameters.
 */
package attachment;

import cn.o.system.attachment.module.Attachment;
import cn.o.system.attachment.ql.QL;
import cn.o.system.attachment.services.impl.AttachmentServicesImpl;
import cn.o.system.user.module.User;
import cn.o.utils.Utils;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * The example: plays the web application's part. Args: the upload folder, then one or more files.
 */
public class AttachmentExample {
	/**
	 * Covers the cast of the condition values taken from a List<Object>.
	 */
	@SuppressWarnings("unchecked")
	public static void main(String[] args) throws Exception {
		try (ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("applicationContext.xml")) {
			AttachmentServicesImpl bll = (AttachmentServicesImpl) context.getBean("AttachmentServicesImpl");
			User user = new User();
			user.setUSER_NAME("example");
			int userid = bll.save(user);
			// mkdirs returns false without throwing when the folder already exists, so a rerun
			// reuses it.
			new File(args[0]).mkdirs();
			AttachmentHelper helper = AttachmentHelper.getInstance();
			List<Integer> ids = new ArrayList<Integer>();
			// Starts at 1 because args[0] is the folder; at least one file is needed, since
			// ids.get(0) below reads the first id.
			for (int i = 1; i < args.length; i++) {
				File file = new File(args[i]);
				String json = helper.UploadFile(args[0], "/upload/", file, file.getName());
				System.out.println(json);
				// 'FileParh' is used exactly as the key appears in UploadFile's result.
				Integer id = helper.AddAttachment(field(json, "FileParh"), field(json, "MD5Code"),
						file.getName(), 1, userid, "User", "uploaded");
				System.out.println("id " + id);
				ids.add(id);
			}
			Attachment first = bll.getEntity(Attachment.class, ids.get(0));
			System.out.println("update " + helper.UpdateAttachment(first.getATTACHMENT_ID(), first.getATTACHMENT_PATH(),
					first.getATTACHMENT_CODE(), "renamed-" + first.getATTACHMENT_NAME(), 2, userid, "User", "updated"));

			MockHttpServletRequest request = new MockHttpServletRequest();
			request.addParameter("BelongID", String.valueOf(userid));
			request.addParameter("callback", "showPage");
			// Binds the request to this thread, so BelongID and callback are read from it.
			RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
			// The no-argument Parse2Entity builds a filter entity from the request; the overload
			// turns it into HQL conditions at index 0 and their values at index 1.
			List<Object> conditions = bll.Parse2Entity(bll.Parse2Entity());
			String hql = QL.HQL.ATTACHMENT.ATTACHMENTPAGELIST + conditions.get(0);
			List<Object> values = (List<Object>) conditions.get(1);
			List<Attachment> page = bll.getListByHql(10, 1, hql, values);
			int total = bll.pageCountByHql(10, hql, values);
			// Page index 1, the row count of this page and the total go into the JSON, wrapped in
			// the showPage callback.
			System.out.println(bll.object2json(1, page.size(), total, page, Utils.ParameterNotNullAndDecode("callback")));
			System.out.println(bll.object2xml(page.get(0), ""));

			System.out.println("deleted " + bll.deleteByIds(QL.HQL.ATTACHMENT.ATTACHMENTPAGEDEL, ids));
		}
	}

	/** One value of UploadFile's result, URL-decoded as it was encoded. */
	private static String field(String json, String name) throws Exception {
		// Matches 'name':'value', with the value running to the next single quote; for
		// "{'MD5Code':'ab',...}" and MD5Code it yields ab, and an absent key gives null.
		Matcher m = Pattern.compile("'" + name + "':'([^']*)'").matcher(json);
		return m.find() ? URLDecoder.decode(m.group(1), "utf-8") : null;
	}
}

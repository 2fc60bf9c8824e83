/*
 * Turns HTTP request parameters into Attachment entities, turns entities into positional HQL
 * filter conditions, and renders entities as JSON or XML text. Parse2Entity() reads the request
 * and, when an id is given, starts from the stored row loaded through the injected DAO.
 * Parse2Entity(Attachment) emits one "AND" condition per non-empty field. The object2json and
 * object2xml methods each render either one entity or a paged list, escape every text field
 * through escapeJson or escapeXml, and pass the finished text to wrapCallback, which may wrap it
 * as name(body);.
 */
package cn.o.system.attachment.services.impl;

import cn.o.system.attachment.dao.IAttachmentDao;
import cn.o.system.attachment.module.Attachment;
import cn.o.system.attachment.services.IAttachmentServices;
import cn.o.system.base.services.impl.BaseServicesImpl;
import cn.o.system.user.module.User;
import cn.o.utils.OGISEnum.HiLayerType;
import cn.o.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("AttachmentServicesImpl")
public class AttachmentServicesImpl  extends BaseServicesImpl implements IAttachmentServices {
	/**
	 * Injected by Spring; Parse2Entity() is its only user in this class, where it loads an
	 * existing row by id.
	 */
	@Autowired
	private  IAttachmentDao	AttachmentDaoImpl;
	/**
	 * Returns [conditions, values], or an empty list when the entity is null. Each fragment starts
	 * with "AND " so it can follow "WHERE 1=1". The values are added in the same order as their ?
	 * marks, and each non-empty field adds exactly one pair.
	 */
	@Override
	public List<Object> Parse2Entity(Attachment attachment) {
		// Callers must check the size before reading index 0, because a null entity yields an
		// empty list rather than two elements.
		List<Object> returnList = new ArrayList<Object>();
		if(attachment!=null){
			// With every field empty the method still returns two elements, an empty fragment and
			// an empty value list. For example, code "A1" with type 2 gives "AND
			// a.ATTACHMENT_CODE=? AND a.ATTACHMENT_TYPE=? " and the values ["A1", 2].
			StringBuffer conditionsHQL = new StringBuffer();
			List<Object> attributeList = new ArrayList<Object>();
			if(attachment.getATTACHMENT_CODE()!=null&&!attachment.getATTACHMENT_CODE().equals("")){
				conditionsHQL.append("AND a.ATTACHMENT_CODE=? ");
				attributeList.add(attachment.getATTACHMENT_CODE());
			}
			if(attachment.getATTACHMENT_NAME()!=null&&!attachment.getATTACHMENT_NAME().equals("")){
				conditionsHQL.append("AND a.ATTACHMENT_NAME=? ");
				attributeList.add(attachment.getATTACHMENT_NAME());
			}
			// For Integer fields the empty-string test never matches, so any non-null value,
			// including 0, adds a condition.
			if(attachment.getATTACHMENT_TYPE()!=null&&!attachment.getATTACHMENT_TYPE().equals("")){
				conditionsHQL.append("AND a.ATTACHMENT_TYPE=? ");
				attributeList.add(attachment.getATTACHMENT_TYPE());
			}
			if(attachment.getBELONG_TYPE()!=null&&!attachment.getBELONG_TYPE().equals("")){
				conditionsHQL.append("AND a.BELONG_TYPE=? ");
				attributeList.add(attachment.getBELONG_TYPE());
			}
			// A User whose USER_ID is null throws a NullPointerException here rather than being
			// skipped.
			if(attachment.getUser()!=null&&!attachment.getUser().getUSER_ID().equals("")){
				// The fragment assumes the enclosing query aliases Attachment as a; this condition
				// walks the many-to-one join to the owner's id.
				conditionsHQL.append("AND a.user.USER_ID=? ");
				attributeList.add(attachment.getUser().getUSER_ID());
			}
			if(attachment.getDESCRIPTION()!=null&&!attachment.getDESCRIPTION().equals("")){
				conditionsHQL.append("AND a.DESCRIPTION=? ");
				attributeList.add(attachment.getDESCRIPTION());
			}
			if(attachment.getATTACHMENT_PATH()!=null&&!attachment.getATTACHMENT_PATH().equals("")){
				conditionsHQL.append("AND a.ATTACHMENT_PATH=? ");
				attributeList.add(attachment.getATTACHMENT_PATH());
			}
			if(attachment.getORDER_NUMBER()!=null&&!attachment.getORDER_NUMBER().equals("")){
				conditionsHQL.append("AND a.ORDER_NUMBER=? ");
				attributeList.add(attachment.getORDER_NUMBER());
			}
			// Callers read the result by position: index 0 is the HQL fragment and index 1 is the
			// values.
			returnList.add(conditionsHQL);
			returnList.add(attributeList);
		}
		return returnList;
	}
	/**
	 * Total, PageIndex and Count are written exactly as passed, not computed from the list. For
	 * example, totalCount 25, pageIndex 2 and count 10 start the text as
	 * {"Total":25,"PageIndex":2,"Count":10,"DataList":[. A null list throws at size().
	 */
	@Override
	public String object2json(int pageIndex, int count, int totalCount, List<Attachment> lstEntity, String callback) {
		StringBuilder sb = new StringBuilder();
		sb.append(
				new StringBuilder("{")
				.append("\"Total\":").append(totalCount)
				.append(",")
				.append("\"PageIndex\":").append(pageIndex)
				.append(",")
				.append("\"Count\":").append(count)
				.append(",")
				.append("\"DataList\":[")
				.toString()
				);
		for (int i = 0; i < lstEntity.size(); i++) {
			Attachment attachmentEntity=lstEntity.get(i);
			// A comma goes before every element except the first, so there is no trailing comma.
			if (i != 0) {
				// CreateTime and UpdateTime below come from Base and are written through
				// String.valueOf, so their text is whatever that value's toString gives.
				sb.append(",");
			}
			// AttachmentID is written as a bare number, or "" when null. Every other field is a
			// quoted string, so OrderNumber 3 becomes "3".
			sb.append(
				new StringBuilder("{")
				.append("\"AttachmentID\":").append(null==attachmentEntity.getATTACHMENT_ID()?"\"\"":attachmentEntity.getATTACHMENT_ID())
				.append(",")
				.append("\"AttachmentCode\":\"").append(escapeJson(null==attachmentEntity.getATTACHMENT_CODE()?"":attachmentEntity.getATTACHMENT_CODE()))
				.append("\",")
				.append("\"AttachmentName\":\"").append(escapeJson(null==attachmentEntity.getATTACHMENT_NAME()?"":attachmentEntity.getATTACHMENT_NAME()))
				.append("\",")
				.append("\"AttachmentType\":\"").append(escapeJson(null==attachmentEntity.getATTACHMENT_TYPE()?"":attachmentEntity.getATTACHMENT_TYPE()))
				.append("\",")
				.append("\"BelongType\":\"").append(escapeJson(null==attachmentEntity.getBELONG_TYPE()?"":attachmentEntity.getBELONG_TYPE()))
				.append("\",")
				.append("\"UserName\":\"").append(escapeJson(null==attachmentEntity.getUser()?"":attachmentEntity.getUser().getUSER_NAME()))
				.append("\",")
				.append("\"Description\":\"").append(escapeJson(null==attachmentEntity.getDESCRIPTION()?"":attachmentEntity.getDESCRIPTION()))
				.append("\",")
				.append("\"AttachmentPath\":\"").append(escapeJson(null==attachmentEntity.getATTACHMENT_PATH()?"":attachmentEntity.getATTACHMENT_PATH()))
				.append("\",")
				.append("\"OrderNumber\":\"").append(escapeJson(null==attachmentEntity.getORDER_NUMBER()?"":attachmentEntity.getORDER_NUMBER()))
				.append("\",")
				.append("\"CreateTime\":\"").append(escapeJson(null==attachmentEntity.getCreateTime()?"":attachmentEntity.getCreateTime()))
				.append("\",")
				.append("\"UpdateTime\":\"").append(escapeJson(null==attachmentEntity.getUpdateTime()?"":attachmentEntity.getUpdateTime()))
				.append("\"}")
				.toString()
			);
		}
		// An empty list still produces a well-formed document ending in "DataList":[]}.
		sb.append("]}");
		// The callback is applied only after the whole document is built, so the name wraps the
		// complete object.
		return wrapCallback(sb.toString(), callback);
	}
	/**
	 * Writes the same fields in the same order as one DataList element, without the Total,
	 * PageIndex and Count header. A null entity throws on the first getter.
	 */
	@Override
	public String object2json(Attachment attachmentEntity, String callback) {
				StringBuilder sb = new StringBuilder();
				sb.append(
				new StringBuilder("{")
				.append("\"AttachmentID\":").append(null==attachmentEntity.getATTACHMENT_ID()?"\"\"":attachmentEntity.getATTACHMENT_ID())
				.append(",")
				.append("\"AttachmentCode\":\"").append(escapeJson(null==attachmentEntity.getATTACHMENT_CODE()?"":attachmentEntity.getATTACHMENT_CODE()))
				.append("\",")
				.append("\"AttachmentName\":\"").append(escapeJson(null==attachmentEntity.getATTACHMENT_NAME()?"":attachmentEntity.getATTACHMENT_NAME()))
				.append("\",")
				.append("\"AttachmentType\":\"").append(escapeJson(null==attachmentEntity.getATTACHMENT_TYPE()?"":attachmentEntity.getATTACHMENT_TYPE()))
				.append("\",")
				.append("\"BelongType\":\"").append(escapeJson(null==attachmentEntity.getBELONG_TYPE()?"":attachmentEntity.getBELONG_TYPE()))
				.append("\",")
				.append("\"UserName\":\"").append(escapeJson(null==attachmentEntity.getUser()?"":attachmentEntity.getUser().getUSER_NAME()))
				.append("\",")
				.append("\"Description\":\"").append(escapeJson(null==attachmentEntity.getDESCRIPTION()?"":attachmentEntity.getDESCRIPTION()))
				.append("\",")
				.append("\"AttachmentPath\":\"").append(escapeJson(null==attachmentEntity.getATTACHMENT_PATH()?"":attachmentEntity.getATTACHMENT_PATH()))
				.append("\",")
				.append("\"OrderNumber\":\"").append(escapeJson(null==attachmentEntity.getORDER_NUMBER()?"":attachmentEntity.getORDER_NUMBER()))
				.append("\",")
				.append("\"CreateTime\":\"").append(escapeJson(null==attachmentEntity.getCreateTime()?"":attachmentEntity.getCreateTime()))
				.append("\",")
				.append("\"UpdateTime\":\"").append(escapeJson(null==attachmentEntity.getUpdateTime()?"":attachmentEntity.getUpdateTime()))
				.append("\"}")
				.toString());
		// A single object goes through the same callback rules as the paged form.
		return wrapCallback(sb.toString(), callback);
	}
	/**
	 * Elements are written in a different order from the JSON fields, with UserName before
	 * BelongType and DescripTion before OrderNumber. The id and the order number are Integers, so
	 * they are appended without escaping.
	 */
	@Override
	public String object2xml(int pageIndex, int count, int totalCount, List<Attachment> lstEntity, String callback) {
		// Paged XML. A null ID, code or order number is written as the two characters "" rather
		// than as empty text. The DescripTion element name matches the request parameter spelling.
		StringBuilder sb = new StringBuilder();
		sb.append(
				new StringBuilder("<?xml version='1.0' encoding='utf-8' ?>")
				.append("<result>")
				.append("<Total>").append(totalCount)
				.append("</Total>")
				.append("<PageIndex>").append(pageIndex)
				.append("</PageIndex>")
				.append("<Count>").append(count)
				.append("</Count>")
				.append("<DataList>")
				.toString()
				);
		// Each AttachmentInfo element closes itself, so no separator is needed between items.
		for (int i = 0; i < lstEntity.size(); i++) {
			Attachment attachmentEntity=lstEntity.get(i);
			sb.append(
					new StringBuilder("<AttachmentInfo>")
					.append("<AttachmentID>").append(null==attachmentEntity.getATTACHMENT_ID()?"\"\"":attachmentEntity.getATTACHMENT_ID())
					.append("</AttachmentID>")
					.append("<AttachmentCode>").append(escapeXml(null==attachmentEntity.getATTACHMENT_CODE()?"\"\"":attachmentEntity.getATTACHMENT_CODE()))
					.append("</AttachmentCode>")
					.append("<AttachmentName>").append(escapeXml(null==attachmentEntity.getATTACHMENT_NAME()?"":attachmentEntity.getATTACHMENT_NAME()))
					.append("</AttachmentName>")
					.append("<AttachmentType>").append(escapeXml(null==attachmentEntity.getATTACHMENT_TYPE()?"":attachmentEntity.getATTACHMENT_TYPE()))
					.append("</AttachmentType>")
					.append("<UserName>").append(escapeXml(null==attachmentEntity.getUser()?"":attachmentEntity.getUser().getUSER_NAME()))
					.append("</UserName>")
					.append("<BelongType>").append(escapeXml(null==attachmentEntity.getBELONG_TYPE()?"":attachmentEntity.getBELONG_TYPE()))
					.append("</BelongType>")
					.append("<AttachmentPath>").append(escapeXml(null==attachmentEntity.getATTACHMENT_PATH()?"":attachmentEntity.getATTACHMENT_PATH()))
					.append("</AttachmentPath>")
					.append("<DescripTion>").append(escapeXml(null==attachmentEntity.getDESCRIPTION()?"":attachmentEntity.getDESCRIPTION()))
					.append("</DescripTion>")
					.append("<OrderNumber>").append(null==attachmentEntity.getORDER_NUMBER()?"\"\"":attachmentEntity.getORDER_NUMBER())
					.append("</OrderNumber>")
					.append("<CreateTime>").append(escapeXml(null==attachmentEntity.getCreateTime()?"":attachmentEntity.getCreateTime()))
					.append("</CreateTime>")
					.append("<UpdateTime>").append(escapeXml(null==attachmentEntity.getUpdateTime()?"":attachmentEntity.getUpdateTime()))
					.append("</UpdateTime>")
					.append("  </AttachmentInfo>")
					.toString()
					);
		}
		// This closes the DataList and result elements opened in the header.
		sb.append("</DataList></result>");
		// The XML also passes through wrapCallback, so with a callback the declaration ends up
		// inside name(...);.
		return wrapCallback(sb.toString(), callback);
	}
	/**
	 * Emits only the AttachmentInfo element, with no XML declaration and no result or DataList
	 * wrapper.
	 */
	@Override
	public String object2xml(Attachment attachmentEntity, String callback) {
		StringBuilder sb = new StringBuilder();
		sb.append(
				new StringBuilder("<AttachmentInfo>")
				.append("<AttachmentID>").append(null==attachmentEntity.getATTACHMENT_ID()?"\"\"":attachmentEntity.getATTACHMENT_ID())
				.append("</AttachmentID>")
				.append("<AttachmentCode>").append(escapeXml(null==attachmentEntity.getATTACHMENT_CODE()?"\"\"":attachmentEntity.getATTACHMENT_CODE()))
				.append("</AttachmentCode>")
				.append("<AttachmentName>").append(escapeXml(null==attachmentEntity.getATTACHMENT_NAME()?"":attachmentEntity.getATTACHMENT_NAME()))
				.append("</AttachmentName>")
				.append("<AttachmentType>").append(escapeXml(null==attachmentEntity.getATTACHMENT_TYPE()?"":attachmentEntity.getATTACHMENT_TYPE()))
				.append("</AttachmentType>")
				.append("<UserName>").append(escapeXml(null==attachmentEntity.getUser()?"":attachmentEntity.getUser().getUSER_NAME()))
				.append("</UserName>")
				.append("<BelongType>").append(escapeXml(null==attachmentEntity.getBELONG_TYPE()?"":attachmentEntity.getBELONG_TYPE()))
				.append("</BelongType>")
				.append("<AttachmentPath>").append(escapeXml(null==attachmentEntity.getATTACHMENT_PATH()?"":attachmentEntity.getATTACHMENT_PATH()))
				.append("</AttachmentPath>")
				.append("<DescripTion>").append(escapeXml(null==attachmentEntity.getDESCRIPTION()?"":attachmentEntity.getDESCRIPTION()))
				.append("</DescripTion>")
				.append("<OrderNumber>").append(null==attachmentEntity.getORDER_NUMBER()?"\"\"":attachmentEntity.getORDER_NUMBER())
				.append("</OrderNumber>")
				.append("<CreateTime>").append(escapeXml(null==attachmentEntity.getCreateTime()?"":attachmentEntity.getCreateTime()))
				.append("</CreateTime>")
				.append("<UpdateTime>").append(escapeXml(null==attachmentEntity.getUpdateTime()?"":attachmentEntity.getUpdateTime()))
				.append("</UpdateTime>")
				.append("  </AttachmentInfo>")
				.toString()
				);
		return wrapCallback(sb.toString(), callback);
	}
	/**
	 * Request parameters overlay the entity field by field, and a parameter that is empty leaves
	 * its field unchanged. With an AttachmentID the base is the stored row, so only the supplied
	 * fields change; without one the base is a new, empty entity.
	 */
	@Override
	public Attachment Parse2Entity() {
		Attachment attachment = new Attachment();
		// A non-numeric AttachmentID such as "12a" makes Integer.parseInt throw
		// NumberFormatException.
		if(!Utils.ParameterNotNullAndDecode("AttachmentID").isEmpty()){
			// The id must be handled first, because this assignment replaces the whole object and
			// would discard any field already set on the new entity.
			attachment = AttachmentDaoImpl.getEntity(Attachment.class, Integer.parseInt(Utils.ParameterNotNullAndDecode("AttachmentID")));
		}
		if(!Utils.ParameterNotNullAndDecode("BelongID").isEmpty()){
			// Only the id is set, and the User is not loaded, so the user name stays unset.
			User user=new User();
			// BelongID must parse as an integer, or Integer.parseInt throws NumberFormatException.
			user.setUSER_ID(Integer.parseInt(Utils.ParameterNotNullAndDecode("BelongID")));
			attachment.setUser(user);
		}
		if(!Utils.ParameterNotNullAndDecode("AttachmentCode").isEmpty()){
			attachment.setATTACHMENT_CODE(Utils.ParameterNotNullAndDecode("AttachmentCode"));
		}
		if(!Utils.ParameterNotNullAndDecode("AttachmentName").isEmpty()){
			attachment.setATTACHMENT_NAME(Utils.ParameterNotNullAndDecode("AttachmentName"));
		}
		if(!Utils.ParameterNotNullAndDecode("AttachmentType").isEmpty()){
			// The type arrives as text and is converted through HiLayerType.getValue before being
			// stored in the Integer field.
			attachment.setATTACHMENT_TYPE(HiLayerType.getValue(Utils.ParameterNotNullAndDecode("AttachmentType")));
		}
		if(!Utils.ParameterNotNullAndDecode("BelongType").isEmpty()){
			attachment.setBELONG_TYPE(Utils.ParameterNotNullAndDecode("BelongType"));
		}
		// The parameter is spelled DescripTion, the same as the XML element name.
		if(!Utils.ParameterNotNullAndDecode("DescripTion").isEmpty()){
			attachment.setDESCRIPTION(Utils.ParameterNotNullAndDecode("DescripTion"));
		}
		if(!Utils.ParameterNotNullAndDecode("AttachmentPath").isEmpty()){
			attachment.setATTACHMENT_PATH(Utils.ParameterNotNullAndDecode("AttachmentPath"));
		}
		if(!Utils.ParameterNotNullAndDecode("OrderNumber").isEmpty()){
			// OrderNumber must parse as an integer, or Integer.parseInt throws
			// NumberFormatException.
			attachment.setORDER_NUMBER(Integer.parseInt(Utils.ParameterNotNullAndDecode("OrderNumber")));
		}
		// The result may be an entity loaded through the DAO and then changed here, not a detached
		// copy built from the request alone.
		return attachment;
	}
	/**
	 * A script identifier with optional dotted parts. "app.cb_1" matches, while "cb()" and "a..b"
	 * do not.
	 */
	private static final Pattern CALLBACK_NAME = Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");
	/**
	 * A null, blank or non-matching callback returns the body unchanged instead of failing. " cb "
	 * is trimmed, giving "cb(body);".
	 */
	private static String wrapCallback(String body, String callback) {
		// Both null and all-whitespace callbacks count as absent, so a plain request gets the bare
		// body back.
		if (null == callback || callback.trim().equals("")) {
			return body;
		}
		String name = callback.trim();
		// matches() requires the entire trimmed name to fit the pattern, so a valid name followed
		// by any other character is rejected and the body is returned as is.
		if (!CALLBACK_NAME.matcher(name).matches()) {
			return body;
		}
		// For example, callback "cb" with body {"Total":0} returns cb({"Total":0});.
		return new StringBuilder(name).append("(").append(body).append(");").toString();
	}
	/**
	 * String.valueOf turns null into the text "null", so callers substitute "" first wherever they
	 * want an empty field.
	 */
	private static String escapeJson(Object value) {
		// Passing "" gives "", and a null argument gives the four letters null.
		String text = String.valueOf(value);
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Quote, backslash, newline, carriage return and tab get their short JSON escapes;
			// everything else falls through to the default branch.
			switch (c) {
			case '"': out.append("\\\""); break;
			case '\\': out.append("\\\\"); break;
			case '\n': out.append("\\n"); break;
			case '\r': out.append("\\r"); break;
			case '\t': out.append("\\t"); break;
			default:
				if (c < 0x20 || c == '<' || c == '>' || c == '&' || c == '\'' || c == 0x2028 || c == 0x2029) {
					out.append(String.format("\\u%04x", (int) c));
				} else {
					out.append(c);
				}
			}
		}
		// Each output string has the same meaning as the input once a JSON parser reads it back.
		return out.toString();
	}
	/**
	 * Escapes only &, < and >, which covers element text but not quotes inside attributes. For
	 * example, "a<b&c" becomes "a&lt;b&amp;c".
	 */
	private static String escapeXml(Object value) {
		// As in escapeJson, a null value becomes the text null, so callers substitute "" or "\"\""
		// first.
		String text = String.valueOf(value);
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			// Quotes, apostrophes and control characters pass through unchanged.
			default: out.append(c);
			}
		}
		// Text that is already escaped is escaped again, so "&amp;" becomes "&amp;amp;".
		return out.toString();
	}
}

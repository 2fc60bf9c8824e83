/*
 * Service contract for attachments that extends BaseServices with entity-to-list conversion and
 * rendering of one attachment or a page of them as JSON or XML text.
 */
package cn.o.system.attachment.services;

import cn.o.system.attachment.module.Attachment;
import cn.o.system.base.services.BaseServices;

import java.util.List;

public interface IAttachmentServices extends BaseServices {
	/** 
	* 查询条件转换list
	*/
	public List<Object> Parse2Entity(Attachment entity);
	public String object2json(int pageIndex,int count, int totalCount, List<Attachment> lstEntity,String callback);
	public String object2json(Attachment entity,String callback);
	public String object2xml(int pageIndex, int count, int totalCount,List<Attachment> lstEntity, String callback);
	public String object2xml(Attachment entity, String callback);
	
	/**
	 * Unlike the overload above, this one takes no argument and returns a single Attachment rather
	 * than a list.
	 */
	Attachment Parse2Entity();
}

/*
 * Spring-managed attachment DAO that takes all of its behaviour from BaseDaoImpl.
 */
package cn.o.system.attachment.dao.impl;

import cn.o.system.attachment.dao.IAttachmentDao;
import cn.o.system.base.dao.impl.BaseDaoImpl;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope gives each lookup or injection its own new instance instead of one shared bean.
 */
@Component("AttachmentDaoImpl")
@Scope("prototype")
public class AttachmentDaoImpl extends BaseDaoImpl implements IAttachmentDao {
	
}

/*
 * Attachment data-access contract, adding no operations beyond those inherited from BaseDao.
 */
package cn.o.system.attachment.dao;

import cn.o.system.base.dao.BaseDao;

public interface IAttachmentDao extends BaseDao {
	
}

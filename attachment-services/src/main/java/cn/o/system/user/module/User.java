package cn.o.system.user.module;

import cn.o.system.base.module.Base;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The owner of attachments; Attachment's BELONG_ID joins USER_ID. USER is a reserved word, so the
 * table is USER_INFO.
 */
@Entity
@Table(name="USER_INFO")
public class User extends Base{
	private static final long serialVersionUID = 1L;
	private Integer USER_ID;
	private String USER_NAME;
	@Column(name="USER_ID")
	@Id
	@GeneratedValue(strategy=GenerationType.AUTO)
	public Integer getUSER_ID() {
		return USER_ID;
	}
	public void setUSER_ID(Integer uSER_ID) {
		USER_ID = uSER_ID;
	}
	@Column(name="USER_NAME",length=100)
	public String getUSER_NAME() {
		return USER_NAME;
	}
	public void setUSER_NAME(String uSER_NAME) {
		USER_NAME = uSER_NAME;
	}
}

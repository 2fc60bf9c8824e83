/*
 * A mapped superclass with no table of its own that gives every entity extending it CREATE_TIME
 * and UPDATE_TIME columns, declared on the getters like the subclasses' own columns.
 */
package cn.o.system.base.module;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

/**
 * 实体基类: every entity keeps its create and update time.
 */
@MappedSuperclass
public abstract class Base implements Serializable {
	private static final long serialVersionUID = 1L;
	private Date createTime;
	private Date updateTime;
	@Column(name="CREATE_TIME")
	public Date getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	@Column(name="UPDATE_TIME")
	public Date getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
}

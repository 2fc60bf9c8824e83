/*
 * Maps one attachment record to the ATTACHMENT table through JPA. Every column annotation sits on
 * a getter, so the provider reads and writes state through the getter and setter pairs rather than
 * through the fields. Base supplies inherited state, including the create and update times that
 * the service serialises. The owner is held as a User reference joined on BELONG_ID, and the
 * service builds its HQL filters and its JSON or XML output from these getters.
 */
package cn.o.system.attachment.module;

import cn.o.system.base.module.Base;
import cn.o.system.user.module.User;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.hibernate.annotations.Table;

/**
 * The entity name and the JPA table name are both ATTACHMENT, and the Hibernate annotation's
 * appliesTo points the table comment at that same table.
 */
@Entity(name="ATTACHMENT")
@Table(comment="Attachment",appliesTo="ATTACHMENT")
@javax.persistence.Table(name="ATTACHMENT")
public class Attachment extends Base{
	private static final long serialVersionUID = 1L;
	/**
	 * Property names come from the getters, and the service's HQL names them directly, so renaming
	 * a getter breaks those queries.
	 */
	private Integer ATTACHMENT_ID;
	private String ATTACHMENT_CODE;
	private String ATTACHMENT_NAME;
	private Integer ATTACHMENT_TYPE;
	private String BELONG_TYPE;
	private User user;
	private String DESCRIPTION;
	private String ATTACHMENT_PATH;
	private Integer ORDER_NUMBER;
	@Column(name="ATTACHMENT_ID")
	@Id
	@GeneratedValue(strategy=GenerationType.AUTO)
	public Integer getATTACHMENT_ID() {
		return ATTACHMENT_ID;
	}
	public void setATTACHMENT_ID(Integer aTTACHMENT_ID) {
		ATTACHMENT_ID = aTTACHMENT_ID;
	}
	/**
	 * Column lengths only shape the mapped schema; the setters accept strings of any length.
	 */
	@Column(name="ATTACHMENT_CODE",length=200)
	public String getATTACHMENT_CODE() {
		return ATTACHMENT_CODE;
	}
	public void setATTACHMENT_CODE(String aTTACHMENT_CODE) {
		ATTACHMENT_CODE = aTTACHMENT_CODE;
	}
	@Column(name="ATTACHMENT_NAME",length=100)
	public String getATTACHMENT_NAME() {
		return ATTACHMENT_NAME;
	}
	public void setATTACHMENT_NAME(String aTTACHMENT_NAME) {
		ATTACHMENT_NAME = aTTACHMENT_NAME;
	}
	@Column(name="ATTACHMENT_TYPE")
	public Integer getATTACHMENT_TYPE() {
		return ATTACHMENT_TYPE;
	}
	public void setATTACHMENT_TYPE(Integer aTTACHMENT_TYPE) {
		ATTACHMENT_TYPE = aTTACHMENT_TYPE;
	}
	@Column(name="BELONG_TYPE",length=100)
	public String getBELONG_TYPE() {
		return BELONG_TYPE;
	}
	public void setBELONG_TYPE(String bELONG_TYPE) {
		BELONG_TYPE = bELONG_TYPE;
	}
	/**
	 * BELONG_ID holds the owner's USER_ID. The join always targets User, whatever BELONG_TYPE
	 * says.
	 */
	@ManyToOne(targetEntity=User.class)
	@JoinColumn(name = "BELONG_ID", referencedColumnName = "USER_ID")
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
	@Column(name="DESCRIPTION",length=500)
	public String getDESCRIPTION() {
		return DESCRIPTION;
	}
	public void setDESCRIPTION(String dESCRIPTION) {
		DESCRIPTION = dESCRIPTION;
	}
	@Column(name="ATTACHMENT_PATH",length=500)
	public String getATTACHMENT_PATH() {
		return ATTACHMENT_PATH;
	}
	public void setATTACHMENT_PATH(String aTTACHMENT_PATH) {
		ATTACHMENT_PATH = aTTACHMENT_PATH;
	}
	@Column(name="ORDER_NUMBER")
	public Integer getORDER_NUMBER() {
		return ORDER_NUMBER;
	}
	public void setORDER_NUMBER(Integer oRDER_NUMBER) {
		ORDER_NUMBER = oRDER_NUMBER;
	}
}

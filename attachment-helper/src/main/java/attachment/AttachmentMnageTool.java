package attachment;

import cn.o.system.attachment.module.Attachment;
import cn.o.system.attachment.services.impl.AttachmentServicesImpl;
import cn.o.system.user.module.User;

import java.util.Date;

/**
 * @ClassName: AttachmentMnageTool
 * @Description: 附件管理类
 */
public class AttachmentMnageTool {

	private String _filename = "";
	private FileCodeHelper _filecode = null;
	private AttachmentServicesImpl _bll =null ;
	private String _belongType = "";
	private String _attachmentType = "";
	private String _remark = "";
	private Integer _userid = 0;
	private ImageHelper imageHelper = null;

	public AttachmentMnageTool(){
		_bll = new AttachmentServicesImpl();
		_filecode = new FileCodeHelper();
		imageHelper = new ImageHelper();
	}
	
	/**
	 * 
	* @Title: SaveFileInfo 
	* @Description: 将附件信息保存到数据库，失败时返回-1 
	 */
	public Integer SaveFileInfo(String strfilePath,String strMd5Code,
			String filename,Integer strAttachmentType,Integer userid,
			String strBelongType,
			String strRemark){
		try {
			Attachment model = new Attachment();
			model.setATTACHMENT_CODE(strMd5Code);
			model.setATTACHMENT_NAME(filename);
			model.setATTACHMENT_PATH(strfilePath);
			model.setATTACHMENT_TYPE(strAttachmentType);
			User user = new User();
			user.setUSER_ID(userid);
			model.setUser(user);
			model.setBELONG_TYPE(strBelongType);
			model.setCreateTime(new Date());
			model.setDESCRIPTION(strRemark);
			model.setUpdateTime(new Date());
			return _bll.save(model);
		} catch (Exception ex) {
			return -1;
		}
		
	}
	
	/**
	 * 
	* @Title: UpdateFileInfo 
	* @Description: 更新数据库中的附件信息，失败时返回-1 
	 */
	public Integer UpdateFileInfo(Integer id,String strfilePath,String strMD5Code,
			String filename,Integer strAttachmentType,Integer userid,
			String strBelongType,
			String strRemark){
		try {
			Attachment model = _bll.getEntity(Attachment.class, id);
			model.setATTACHMENT_CODE(strMD5Code);
			model.setATTACHMENT_NAME(filename);
			model.setATTACHMENT_PATH(strfilePath);
			model.setATTACHMENT_TYPE(strAttachmentType);
			User user = new User();
			user.setUSER_ID(userid);
			model.setUser(user);
			model.setBELONG_TYPE(strBelongType);
			model.setDESCRIPTION(strRemark);
			model.setUpdateTime(new Date());
			return _bll.update(model);
		} catch (Exception ex) {
			return -1;
		}
		
	}

	/**
	 * @return the _filename
	 */
	public String get_filename() {
		return _filename;
	}

	/**
	 * @param _filename the _filename to set
	 */
	public void set_filename(String _filename) {
		this._filename = _filename;
	}

	/**
	 * @return the _filecode
	 */
	public FileCodeHelper get_filecode() {
		return _filecode;
	}

	/**
	 * @param _filecode the _filecode to set
	 */
	public void set_filecode(FileCodeHelper _filecode) {
		this._filecode = _filecode;
	}

	/**
	 * @return the _bll
	 */
	public AttachmentServicesImpl get_bll() {
		return _bll;
	}

	/**
	 * @param _bll the _bll to set
	 */
	public void set_bll(AttachmentServicesImpl _bll) {
		this._bll = _bll;
	}

	/**
	 * @return the _belongType
	 */
	public String get_belongType() {
		return _belongType;
	}

	/**
	 * @param _belongType the _belongType to set
	 */
	public void set_belongType(String _belongType) {
		this._belongType = _belongType;
	}

	/**
	 * @return the _attachmentType
	 */
	public String get_attachmentType() {
		return _attachmentType;
	}

	/**
	 * @param _attachmentType the _attachmentType to set
	 */
	public void set_attachmentType(String _attachmentType) {
		this._attachmentType = _attachmentType;
	}

	/**
	 * @return the _remark
	 */
	public String get_remark() {
		return _remark;
	}

	/**
	 * @param _remark the _remark to set
	 */
	public void set_remark(String _remark) {
		this._remark = _remark;
	}

	/**
	 * @return the _userid
	 */
	public Integer get_userid() {
		return _userid;
	}

	/**
	 * @param _userid the _userid to set
	 */
	public void set_userid(Integer _userid) {
		this._userid = _userid;
	}

	/**
	 * @return the imageHelper
	 */
	public ImageHelper getImageHelper() {
		return imageHelper;
	}

	/**
	 * @param imageHelper the imageHelper to set
	 */
	public void setImageHelper(ImageHelper imageHelper) {
		this.imageHelper = imageHelper;
	}
}

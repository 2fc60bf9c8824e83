package attachment;

import cn.o.system.attachment.services.impl.AttachmentServicesImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;

/**
 * @ClassName: AttachmentHelper
 * @Description: 附件上传及附件信息保存的辅助类
 */
public class AttachmentHelper {
	private String _filename = "";
	private String _belongType = "";
	private String _attachmentType = "";
	private String _remark = "";
	private Integer _userid = 0;
	private AttachmentMnageTool tool = null;
	private AttachmentServicesImpl _bll = null;
	private FileCodeHelper codeHelper = null;
	private static AttachmentHelper _instance = null;

	public static AttachmentHelper getInstance() {
		if (_instance == null) {
			_instance = new AttachmentHelper();
		}
		return _instance;
	}

	public AttachmentHelper() {
		tool = new AttachmentMnageTool();
		_bll = new AttachmentServicesImpl();
	}

	/*
	 * 把文件以其MD5码命名复制到strFileUrl目录下，返回描述结果的JSON字符串，失败时返回null
	 */
	public String UploadFile(String strFileUrl, String strWebPath, File file,
			String FileName) {
		String strResult = "";
		codeHelper = new FileCodeHelper();
		FileOutputStream fos = null;
		FileInputStream fis = null;
		try {
			String strMD5Name = codeHelper.MD5File(new FileInputStream(file));
			String filename = strMD5Name
					+ (FileName.lastIndexOf(".") < 0 ? "" : FileName.substring(FileName.lastIndexOf(".")).toLowerCase());
			String strFilePath = strFileUrl + File.separator + filename;
			strFileUrl =  strWebPath + filename;
			System.out.println(strFileUrl);
			fos = new FileOutputStream(strFilePath);
			fis = new FileInputStream(file);
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = fis.read(buffer)) > 0) {
				fos.write(buffer, 0, len);
			}
			strResult = "{'MD5Code':'"
					+ (URLEncoder.encode(strMD5Name, "utf-8"))
					+ "','FileName':'" + (URLEncoder.encode(filename, "utf-8"))
					+ "','FileUrl':'" 
					+ strFileUrl
					+ "','FileParh':'"
					+ (URLEncoder.encode(strFilePath, "utf-8"))
					+ "','HaveError':'false','Error':''}";
		} catch (Exception e) {
			System.out.println("文件上传失败");
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return strResult;
	}
	
	/**
	 * 
	 * @param strfilePath  保存到数据库的文件路径
	 * @param strMD5code   保存到数据库的文件MD5code码
	 * @param filename  保存到数据库的文件名字
	 * @param strAttachmentType   文件类型
	 */
	public Integer AddAttachment(String strfilePath, String strMD5code,
			String filename, Integer strAttachmentType, Integer userid,String strBelongType,
			String strRemark) {
		
		return tool.SaveFileInfo(strfilePath,strMD5code,
				filename,strAttachmentType,userid,strBelongType,strRemark);	
	}
	
	/**
	 * 
	 * @param strfilePath  保存到数据库的文件路径
	 * @param strMD5Code   保存到数据库的文件MD5code码
	 * @param filename  保存到数据库的文件名字
	 * @param strAttachmentType   文件类型
	 */
	public Integer UpdateAttachment(Integer id,String strfilePath, String strMD5Code,
			String filename, Integer strAttachmentType, Integer userid,String strBelongType,
			String strRemark) {
		
		return tool.UpdateFileInfo(id, strfilePath,strMD5Code,
				filename,strAttachmentType,userid,strBelongType,strRemark);	
	}

	/**
	 * @return the _filename
	 */
	public String get_filename() {
		return _filename;
	}

	/**
	 * @param _filename
	 *            the _filename to set
	 */
	public void set_filename(String _filename) {
		this._filename = _filename;
	}

	/**
	 * @return the _belongType
	 */
	public String get_belongType() {
		return _belongType;
	}

	/**
	 * @param _belongType
	 *            the _belongType to set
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
	 * @param _attachmentType
	 *            the _attachmentType to set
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
	 * @param _remark
	 *            the _remark to set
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
	 * @param _userid
	 *            the _userid to set
	 */
	public void set_userid(Integer _userid) {
		this._userid = _userid;
	}

	/**
	 * @return the tool
	 */
	public AttachmentMnageTool getTool() {
		return tool;
	}

	/**
	 * @param tool
	 *            the tool to set
	 */
	public void setTool(AttachmentMnageTool tool) {
		this.tool = tool;
	}

	/**
	 * @return the _bll
	 */
	public AttachmentServicesImpl get_bll() {
		return _bll;
	}

	/**
	 * @param _bll
	 *            the _bll to set
	 */
	public void set_bll(AttachmentServicesImpl _bll) {
		this._bll = _bll;
	}

	/**
	 * @return the codeHelper
	 */
	public FileCodeHelper getCodeHelper() {
		return codeHelper;
	}

	/**
	 * @param codeHelper
	 *            the codeHelper to set
	 */
	public void setCodeHelper(FileCodeHelper codeHelper) {
		this.codeHelper = codeHelper;
	}

	/**
	 * @return the _instance
	 */
	public static AttachmentHelper get_instance() {
		return _instance;
	}

	/**
	 * @param _instance
	 *            the _instance to set
	 */
	public static void set_instance(AttachmentHelper _instance) {
		AttachmentHelper._instance = _instance;
	}

}

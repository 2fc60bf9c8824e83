/*
 * Computes the MD5 digest of a stream's whole content and returns it as 32 lowercase hex digits,
 * closing the stream once it has been read.
 */
package attachment;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * @ClassName: FileCodeHelper
 * @Description: 计算文件的MD5码
 */
public class FileCodeHelper {
	/*
	 * 读完并关闭输入流，返回其内容的小写十六进制MD5码
	 */
	public String MD5File(InputStream in) throws IOException, NoSuchAlgorithmException {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		// The try-with-resources closes the caller's stream, even when read throws.
		try (InputStream is = in) {
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = is.read(buffer)) > 0) {
				md5.update(buffer, 0, len);
			}
		}
		// BigInteger with signum 1 reads the 16 digest bytes as a non-negative number, and %032x
		// restores leading zeros, so a digest starting with byte 0x0a still gives 32 digits.
		return String.format("%032x", new BigInteger(1, md5.digest()));
	}
}

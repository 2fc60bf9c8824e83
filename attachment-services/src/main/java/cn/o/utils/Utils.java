package cn.o.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class Utils {
	/**
	 * The named parameter of the current request, URL-decoded as UTF-8, or "" when it is absent.
	 */
	public static String ParameterNotNullAndDecode(String name) {
		String value = ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest().getParameter(name);
		try {
			return null == value ? "" : URLDecoder.decode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}

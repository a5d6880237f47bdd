package com.obtarel.util;

public class UrlUtil {

	/**
	 * 替换URL中的参数值
	 * 
	 * @param resUrl 原始URL
	 * @param regularExpression 正则表达式
	 * @param newValue 要替换的新参数值
	 * @return
	 */
	public static String ReplaceParameterInURL(String resUrl,String regularExpression,String newValue){
		// URLs without a query string are returned unchanged; regularExpression is a Java regex,
		// and '$' or '\' in newValue are treated as group references.
		if (!resUrl.contains("?"))
			return resUrl;
			
		return resUrl.replaceAll(regularExpression, newValue);
	}
}

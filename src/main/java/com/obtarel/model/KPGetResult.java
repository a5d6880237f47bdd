/*
 * Callback delivering an integer tag with one OpenQueryGroupByPage result.
 */
package com.obtarel.model;

import com.obtarel.javabean.OpenQueryGroupByPage;

/**
 * 请求网络后的数据回调接口
 * 
 */
public interface KPGetResult {

	void onKPGetResult(int tag, OpenQueryGroupByPage page);

}

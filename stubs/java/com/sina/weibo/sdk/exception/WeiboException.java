// Stand-in for the Sina Weibo SDK (not served by any registry): no network, only lets ShareActivity run.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
}

// Stand-in for the Tencent QQ SDK (com.tencent.tauth, not served by any registry): no network, only lets ShareActivity run.
package com.tencent.tauth;

/**
 * Empty here; the real class carries an error code, message and detail.
 */
public class UiError {
}

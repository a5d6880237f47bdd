/*
 * Response that adds nothing to the success flag and message of Message_Res.
 */
package com.obtarel.javabean;

public class ModifyReceiver_Res extends Message_Res {}

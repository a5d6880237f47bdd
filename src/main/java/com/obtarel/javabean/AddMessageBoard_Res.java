/*
 * Response that carries only the success flag and message from Message_Res.
 */
package com.obtarel.javabean;

public class AddMessageBoard_Res extends Message_Res {}

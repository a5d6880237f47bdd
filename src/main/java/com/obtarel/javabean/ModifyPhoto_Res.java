/*
 * Response with only the inherited success flag and message.
 */
package com.obtarel.javabean;

public class ModifyPhoto_Res extends Message_Res {}

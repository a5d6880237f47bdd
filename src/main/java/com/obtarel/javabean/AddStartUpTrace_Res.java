/*
 * Response with no fields beyond the success flag and message it inherits.
 */
package com.obtarel.javabean;

public class AddStartUpTrace_Res extends Message_Res {}

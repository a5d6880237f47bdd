/*
 * The same list-of-strings response as GetAttrValStandard_Res, under its own name.
 */
package com.obtarel.javabean;

public class GetAllFactory_Res extends GetAttrValStandard_Res {}

/*
 * Paging request that adds no fields to Page.
 */
package com.obtarel.javabean;

import com.obtarel.model.Page;

public class ChoujiangLuckyUser extends Page {}

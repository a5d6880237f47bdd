/*
 * Result of adding a product to the cart. It adds nothing to Message_Res, whose fields alone
 * describe the outcome.
 */
package com.obtarel.javabean;

public class ShoppingCartAddProduct_Res extends Message_Res {}

package com.obtarel.widget;

/**
 * Shows the loaded picture cut to a circle (the library's displayer, under the name the screens use).
 */
public class CircleBitmapDisplayer extends com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer {
}

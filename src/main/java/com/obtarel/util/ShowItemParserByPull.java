/*
 * Turns an XML stream into a list of ShowItem objects, one for each Module element, copying five
 * of its attributes. The pull loop keeps two pieces of state. The list is created when
 * ModuleCollection opens, and the current item is created at a Module start tag and appended at
 * its end tag. It returns null for a null stream or when no ModuleCollection appears.
 */
package com.obtarel.util;

import android.util.Xml;

import com.obtarel.javabean.ShowItem;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * ShowItem解析
 * 
 */
public class ShowItemParserByPull {
	public static List<ShowItem> getShowItemData(InputStream is){
		List<ShowItem> items = null;
		ShowItem mShowItem = null;
		if(is!=null){
			XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例 
			try {
				// A read or parse error jumps to the catch. The list then holds only the Modules
				// whose end tags had already been reached.
				parser.setInput(is, "utf-8"); // 设置输入流 并指明编码方式 

				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						
						break;
					case XmlPullParser.START_TAG:
						// Each ModuleCollection start replaces the list, so with two collections
						// only the Modules of the last one are returned.
						if ("ModuleCollection".equals(parser.getName())) {
							items = new ArrayList<ShowItem>();
						}
					    else if ("Module".equals(parser.getName())){
					    	mShowItem = new ShowItem();
					    	// A missing attribute yields null from getAttributeValue, and that
					    	// null is stored as is.
					    	mShowItem.setModuleID(parser.getAttributeValue(null, "moduleID"));
							mShowItem.setModuleName(parser.getAttributeValue(null, "moduleName"));
							mShowItem.setIcon(parser.getAttributeValue(null, "icon"));
							mShowItem.setDisplay(parser.getAttributeValue(null, "display"));
							mShowItem.setGroup(parser.getAttributeValue(null, "group"));
						}
						break;
					case XmlPullParser.END_TAG:
						if ("Module".equals(parser.getName())) {
							items.add(mShowItem);
							mShowItem = null;
						}
						break;

					default:
						break;
					}
					eventType = parser.next();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return items;
	}
}

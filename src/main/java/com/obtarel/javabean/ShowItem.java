/*
 * Serializable description of one module entry: ID, display value, name, icon and group.
 */
package com.obtarel.javabean;

import java.io.Serializable;

public class ShowItem implements Serializable {
	private String ModuleID;
	private String Display;
	private String ModuleName;
	private String Icon;
	private String Group;
	public String getModuleID() {
		return ModuleID;
	}
	public void setModuleID(String moduleID) {
		ModuleID = moduleID;
	}
	public String getDisplay() {
		return Display;
	}
	public void setDisplay(String display) {
		Display = display;
	}
	/**
	 * ModuleName, Icon and Group have setters only. Of the five values, only ModuleID and Display
	 * can be read back through methods.
	 */
	public void setModuleName(String moduleName) {
		ModuleName = moduleName;
	}
	public void setIcon(String icon) {
		Icon = icon;
	}
	public void setGroup(String group) {
		Group = group;
	}
}

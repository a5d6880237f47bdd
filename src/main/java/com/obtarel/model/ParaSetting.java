/*
 * Holds one dictionary setting entry: its code, display name and display value, its group, a link
 * to a parent entry by code and name, and a sort key. Entries can form a parent and child tree
 * through ParentParaCode, although nothing here resolves that link.
 */
package com.obtarel.model;

public class ParaSetting {
	private String ParaCode; // 字典编号
	private String ParaDisplayName; // 字典显示名称
	private String ParaDisplayValue; // 字典显示值
	private String ParaGroupCode; // 字典组编号
	private String ParaGroupName; // 字典组显示名称
	private String ParentParaCode; // 母字典编号
	private String ParentParaName; // 母字典显示名称
	private int Sort; // 类别排序

	/**
	 * Takes the display value before the display name, which is the reverse of the field order.
	 * For example, new ParaSetting(code, "10", "Ten", ...) stores "Ten" as the name and "10" as
	 * the value.
	 */
	public ParaSetting(String ParaCode, String ParaDisplayValue,
			String ParaDisplayName, String ParaGroupCode,
			String ParaGroupName, String ParentParaCode, String ParentParaName,
			int Sort) {
		this.ParaCode = ParaCode;
		this.ParaDisplayName = ParaDisplayName;
		this.ParaDisplayValue = ParaDisplayValue;
		this.ParaGroupCode = ParaGroupCode;
		this.ParaGroupName = ParaGroupName;
		this.ParentParaCode = ParentParaCode;
		this.ParentParaName = ParentParaName;
		this.Sort = Sort;
	}

	public ParaSetting() {
	}

	/**
	 * Shows the display name, not the value, whenever an entry is rendered through toString.
	 */
	@Override
	public String toString() {
		return ParaDisplayName;
	}

	public String getParaCode() {
		return ParaCode;
	}

	public void setParaCode(String paraCode) {
		ParaCode = paraCode;
	}

	public String getParaDisplayValue() {
		return ParaDisplayValue;
	}

	public void setParaDisplayValue(String paraDisplayValue) {
		ParaDisplayValue = paraDisplayValue;
	}

	public String getParaDisplayName() {
		return ParaDisplayName;
	}

	public void setParaDisplayName(String paraDisplayName) {
		ParaDisplayName = paraDisplayName;
	}

	public String getParaGroupCode() {
		return ParaGroupCode;
	}

	public void setParaGroupCode(String paraGroupCode) {
		ParaGroupCode = paraGroupCode;
	}

	public String getParaGroupName() {
		return ParaGroupName;
	}

	public void setParaGroupName(String paraGroupName) {
		ParaGroupName = paraGroupName;
	}

	public String getParentParaCode() {
		return ParentParaCode;
	}

	public void setParentParaCode(String parentParaCode) {
		ParentParaCode = parentParaCode;
	}

	public String getParentParaName() {
		return ParentParaName;
	}

	public void setParentParaName(String parentParaName) {
		ParentParaName = parentParaName;
	}

	public int getSort() {
		return Sort;
	}

	public void setSort(int sort) {
		Sort = sort;
	}

}

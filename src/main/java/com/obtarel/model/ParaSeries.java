/*
 * Holds one dictionary entry tied to a material series: its code, display name, series code, group
 * code and group name, and a sort key.
 */
package com.obtarel.model;

/**
 * 字典系列数据
 * 
 * 
 */
public class ParaSeries {

	private String ParaCode; // 字典编号
	private String ParaDisplayName; // 字典显示名称
	private String Series; // 归属材质编号
	private String ParaGroupCode; // 字典组编号
	private String ParaGroupName; // 字典组显示名称
	private int sort;

	/**
	 * The arguments follow the field order. The no-argument constructor leaves every string field
	 * null and sort at 0.
	 */
	public ParaSeries(String ParaCode, String ParaDisplayName, String Series,
			String ParaGroupCode, String ParaGroupName,int sort) {
		this.ParaCode = ParaCode;
		this.ParaDisplayName = ParaDisplayName;
		this.Series = Series;
		this.ParaGroupCode = ParaGroupCode;
		this.ParaGroupName = ParaGroupName;
		this.sort = sort;
	}

	public ParaSeries() {
	}

	/**
	 * Returns the display name, so widgets that render items through toString, such as Android's
	 * ArrayAdapter, show that name. With no name set, it returns null.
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

	public String getParaDisplayName() {
		return ParaDisplayName;
	}

	public void setParaDisplayName(String paraDisplayName) {
		ParaDisplayName = paraDisplayName;
	}

	public String getSeries() {
		return Series;
	}

	public void setSeries(String series) {
		Series = series;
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

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

}

/*
 * Serializable entry with a Code, Name, Superior value, Pinyin and Sort number, all freely
 * readable and writable.
 */
package com.obtarel.model;

import java.io.Serializable;

public class LandDivide implements Serializable {
	private String Code;
	private String Name;
	/**
	 * Superior is a plain string, and nothing here checks that it matches the Code of another
	 * entry.
	 */
	private String Superior;
	private String Pinyin;
	/**
	 * Sort stays 0 if it is never set, and no ordering is applied inside this class.
	 */
	private int Sort;
	public String getCode() {
		return Code;
	}
	public void setCode(String code) {
		Code = code;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getSuperior() {
		return Superior;
	}
	public void setSuperior(String superior) {
		Superior = superior;
	}
	public String getPinyin() {
		return Pinyin;
	}
	public void setPinyin(String pinyin) {
		Pinyin = pinyin;
	}
	public int getSort() {
		return Sort;
	}
	public void setSort(int sort) {
		Sort = sort;
	}
}

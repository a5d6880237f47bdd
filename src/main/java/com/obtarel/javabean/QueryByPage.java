/*
 * Carries the filters and paging values of a paged query: company name, breed, material, surface,
 * factory, region and resource type as strings, plus PageIndex and PageSize as ints.
 */
package com.obtarel.javabean;

import java.io.Serializable;

public class QueryByPage extends BasicBean implements Serializable {

	private String	CompanyName;
	/**
	 * Unlike ProductQueryByPage, Breed here is a String, so a name or code is stored exactly as
	 * given with no mapping to numbers.
	 */
	private String	Breed;
	private String	Material;					/* 材质 */
	private String	Surface;					/* 表面处理 */
	private String	Factory;					/* 厂家 */
	/**
	 * PageIndex and PageSize start at 0 and accept any int, including negatives. The string
	 * filters start as null until set.
	 */
	private int			PageIndex;
	private int			PageSize;
	private String	Region;
	private String	ResourceType;

	public String getResourceType() {
		return ResourceType;
	}

	public void setResourceType(String resourceType) {
		ResourceType = resourceType;
	}

	public String getRegion() {
		return Region;
	}

	public void setRegion(String region) {
		Region = region;
	}

	public String getCompanyName() {
		return CompanyName;
	}

	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}

	public String getBreed() {
		return Breed;
	}

	public void setBreed(String breed) {
		Breed = breed;
	}

	public String getMaterial() {
		return Material;
	}

	public void setMaterial(String material) {
		Material = material;
	}

	public String getSurface() {
		return Surface;
	}

	public void setSurface(String surface) {
		Surface = surface;
	}

	public String getFactory() {
		return Factory;
	}

	public void setFactory(String factory) {
		Factory = factory;
	}

	public int getPageIndex() {
		return PageIndex;
	}

	public void setPageIndex(int pageIndex) {
		PageIndex = pageIndex;
	}

	public int getPageSize() {
		return PageSize;
	}

	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}

}

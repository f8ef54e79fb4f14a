/*
 * Bundles eight typed lists (areas, bus areas, categories, themes, mall categories, brands,
 * brand-category mappings and trader classes) plus a version-check object into one Parcelable.
 * writeToParcel flattens the lists with writeList and the version object with writeValue. The
 * Parcel constructor, reached through CREATOR, reads them back with readArrayList and readValue in
 * the same order. Element classes are resolved through this class's own class loader at read time,
 * so every list element and the version object must be of a type Parcel can write and rebuild.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StartResult implements Parcelable {
	private List<Area> areaList;
	private List<Area> busList;
	private List<CatInfo> catList;
	private List<ThemeInfo> themeList;
	private List<CatagoryForMall> mallCatList;
	private List<Brand> mallBrandList;
	private List<BrandCatMapping> mallBrandCatList;
	private List<TraderClassInfo> classList;
	private VersionCheckVO versionCheckVO;


	@Override
	public int describeContents() {
		return 0;
	}

	public StartResult() {

	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// busList holds Area elements like areaList but occupies its own slot; a null list writes
		// a marker that readArrayList turns back into null.
		out.writeList(areaList);
		out.writeList(busList);
		out.writeList(catList);
		out.writeList(themeList);
		out.writeList(mallCatList);
		out.writeList(mallBrandList);
		out.writeList(mallBrandCatList);
		out.writeList(classList);
		// writeValue prefixes a type tag, which lets readValue rebuild the object without the
		// caller naming its class; null is also encoded and read back as null.
		out.writeValue(versionCheckVO);
	}

	// Reads in the same order as writeToParcel writes
	public StartResult(Parcel parcel) {
		// getClass().getClassLoader() is this class's loader, used to look up list element classes
		// while reading; readArrayList returns an untyped list that is passed unchecked to the
		// typed setters.
		setAreaList(parcel.readArrayList(getClass().getClassLoader()));
		setBusList(parcel.readArrayList(getClass().getClassLoader()));
		setCatList(parcel.readArrayList(getClass().getClassLoader()));
		setThemeList(parcel.readArrayList(getClass().getClassLoader()));
		setMallCatList(parcel.readArrayList(getClass().getClassLoader()));
		setMallBrandList(parcel.readArrayList(getClass().getClassLoader()));
		setMallBrandCatList(parcel.readArrayList(getClass().getClassLoader()));
		setClassList(parcel.readArrayList(getClass().getClassLoader()));
		// The cast holds only if the value written was a VersionCheckVO or null; anything else
		// throws ClassCastException here.
		setVersionCheckVO((VersionCheckVO)parcel.readValue(getClass().getClassLoader()));
	}

	/**
	 * The framework rebuilds instances through this; createFromParcel delegates all reading to the
	 * Parcel constructor.
	 */
	public static final Parcelable.Creator<StartResult> CREATOR = new Parcelable.Creator<StartResult>() {
		@Override
		public StartResult createFromParcel(Parcel in) {
			return new StartResult(in);
		}

		@Override
		public StartResult[] newArray(int size) {
			return new StartResult[size];
		}
	};

	public List<Area> getAreaList() {
		return areaList;
	}

	public void setAreaList(List<Area> areaList) {
		this.areaList = areaList;
	}

	public List<Area> getBusList() {
		return busList;
	}

	public void setBusList(List<Area> busList) {
		this.busList = busList;
	}

	public List<CatInfo> getCatList() {
		return catList;
	}

	public void setCatList(List<CatInfo> catList) {
		this.catList = catList;
	}
	
	public List<ThemeInfo> getThemeList() {
		return themeList;
	}

	public void setThemeList(List<ThemeInfo> themeList) {
		this.themeList = themeList;
	}

	public List<CatagoryForMall> getMallCatList() {
		return mallCatList;
	}

	public void setMallCatList(List<CatagoryForMall> mallCatList) {
		this.mallCatList = mallCatList;
	}

	public List<Brand> getMallBrandList() {
		return mallBrandList;
	}

	public void setMallBrandList(List<Brand> mallBrandList) {
		this.mallBrandList = mallBrandList;
	}

	public List<BrandCatMapping> getMallBrandCatList() {
		return mallBrandCatList;
	}

	public void setMallBrandCatList(List<BrandCatMapping> mallBrandCatList) {
		this.mallBrandCatList = mallBrandCatList;
	}

	public List<TraderClassInfo> getClassList() {
		return classList;
	}

	public void setClassList(List<TraderClassInfo> classList) {
		this.classList = classList;
	}

	public VersionCheckVO getVersionCheckVO() {
		return versionCheckVO;
	}

	public void setVersionCheckVO(VersionCheckVO versionCheckVO) {
		this.versionCheckVO = versionCheckVO;
	}

	

}

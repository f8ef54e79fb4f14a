/*
 * Loads the area lists of China from raw resources and serves them. initialize must run before the
 * province and city getters, which read the static lists it fills. Districts are read on demand
 * and cached for one city at a time in currentDistrictList, keyed by currentCityId.
 */
package com.wellaza.android.bodl.common;

import android.content.res.Resources;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.data.AreaVO;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 静态数据字典: provinces, cities and districts of China. R.raw.area holds the provinces and their
 * cities, R.raw.district the districts; each line is "areaId,areaName,parentId" (a province has an
 * empty parentId). The districts are read for one city at a time.
 */
public class DataDictionary {
	private static List<AreaVO> provinceList = new ArrayList<AreaVO>();
	private static List<AreaVO> cityList = new ArrayList<AreaVO>();
	private static List<AreaVO> currentDistrictList = new ArrayList<AreaVO>();
	/**
	 * The city whose districts currentDistrictList holds; null until the first load.
	 */
	private static String currentCityId;

	public static synchronized void initialize(Resources res) throws IOException {
		// The lists are filled locally and swapped in at the end, so a failed read leaves the
		// previous lists in place.
		List<AreaVO> provinces = new ArrayList<AreaVO>();
		List<AreaVO> cities = new ArrayList<AreaVO>();
		for (AreaVO vo : read(res, R.raw.area)) {
			if (vo.getParentId() == null || "".equals(vo.getParentId())) {
				provinces.add(vo);
			} else {
				cities.add(vo);
			}
		}
		provinceList = provinces;
		cityList = cities;
	}

	public static List<AreaVO> getProvinceList() {
		return provinceList;
	}

	public static List<AreaVO> getCityAreaListByProvCode(String provCode) {
		List<AreaVO> list = new ArrayList<AreaVO>();
		for (AreaVO vo : cityList) {
			// Every city was stored with a non-empty parentId, so equals is called on a real
			// string.
			if (vo.getParentId().equals(provCode)) {
				list.add(vo);
			}
		}
		return list;
	}

	public static synchronized void loadCurrentDistrictAreaListByCity(AreaVO city, Resources res) {
		List<AreaVO> list = new ArrayList<AreaVO>();
		try {
			for (AreaVO vo : read(res, R.raw.district)) {
				if (vo.getParentId().equals(city.getAreaId())) {
					list.add(vo);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		currentDistrictList = list;
		currentCityId = city.getAreaId();
	}

	/**
	 * The districts of cityId, read first when another city's districts are loaded.
	 */
	public static synchronized List<AreaVO> getCurrentDistrictAreaList(Resources res, String cityId) {
		// A null cityId returns the current city's districts as they are.
		if (cityId != null && !cityId.equals(currentCityId)) {
			loadCurrentDistrictAreaListByCity(new AreaVO(cityId, null, null), res);
		}
		return currentDistrictList;
	}

	private static List<AreaVO> read(Resources res, int rawId) throws IOException {
		List<AreaVO> list = new ArrayList<AreaVO>();
		InputStream in = res.openRawResource(rawId);
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// The -1 limit keeps trailing empty fields. A province line such as "11,Name,"
				// therefore gives three parts with an empty parentId instead of two, which the
				// check below would drop.
				String[] parts = line.split(",", -1);
				if (parts.length == 3) {
					list.add(new AreaVO(parts[0], parts[1], parts[2]));
				}
			}
		} finally {
			in.close();
		}
		return list;
	}
}

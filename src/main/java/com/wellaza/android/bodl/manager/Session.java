/*
 * Keeps the signed-in user's fields and several lookup tables in one process-wide instance backed
 * by SharedPreferences. initialize has to run first: it stores the preferences, reloads each user
 * field from a "liane.session." key and rebuilds the persisted maps from a text encoding. login
 * and logout write all user fields in one commit through saveToPreference. The lookup maps change
 * only in memory until their save method re-encodes them as key__FIELD__value__LINE__ entries. The
 * helpers at the end read and write single preference entries under keys chosen by the caller.
 */
package com.wellaza.android.bodl.manager;

import android.content.SharedPreferences;

import com.wellaza.android.framework.utils.MapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全局用户会话参数
 * 
 */
public class Session {
	/**
	 * Created lazily by getInstance and shared by the whole process.
	 */
	private static Session instance;

	/**
	 * Starts at 2 until setFromFlag changes it; it is never written to preferences.
	 */
	private int fromFlag = 2;
	private String psnSign;
	private String userName;
	private String consigneeName;
	private String mobile;
	private String userId;
	/**
	 * isLogin treats a non-null sessionId as signed in.
	 */
	private String sessionId;
	private String token;
	private String gesturePwd;
	// 界面跳转会话数据
	private Map<String, Object> userData = new HashMap<String, Object>();
	// 需要长期保存的会话数据
	private Map<String, String> persistUserData = new HashMap<String, String>();
	private String sex;
	private String isAuthenticate;
	private String picStr;
	// 百度云推送绑定唯一标识
	private String bd_channel_id;

	// 百度云后台为该用户分配唯一指定的推送ID
	private String bd_user_id;

	/**
	 * cityCode and cityName reach preferences only through saveCityCode and saveCityName, which
	 * ignore null or empty input.
	 */
	private String cityCode;
	private String cityName;

	/**
	 * Memory only: initialize does not reload it, and no save method writes it;
	 * getAllSupportCityNameList returns its keys.
	 */
	private Map<String, String> supportCityMap = new HashMap<String, String>();

	/**
	 * areaMap goes from name to code, and areaCodeMap from code to name; each has its own setter,
	 * so the caller must keep the two in step.
	 */
	private Map<String, String> areaMap = new HashMap<String, String>();

	private Map<String, String> areaCodeMap = new HashMap<String, String>();

	/**
	 * busiMap and busiCodeMap are a pair, filled separately in the same way as the area maps.
	 */
	private Map<String, String> busiMap = new HashMap<String, String>();

	private Map<String, String> busiCodeMap = new HashMap<String, String>();

	/**
	 * Holds a list per key and is stored through saveListMap, with each list comma-joined inside
	 * its value.
	 */
	private Map<String, List<String>> areaToBusiMap = new HashMap<String, List<String>>();

	private Map<String, String> busiToAreaMap = new HashMap<String, String>();

	/**
	 * catMap and catIdMap are filled separately by setCatMap and setCatIdMap, and each is saved on
	 * its own.
	 */
	private Map<String, String> catMap = new HashMap<String, String>();

	private Map<String, String> catIdMap = new HashMap<String, String>();

	/**
	 * themeMap and themeIdMap follow the same pattern as the category maps.
	 */
	private Map<String, String> themeMap = new HashMap<String, String>();

	private Map<String, String> themeIdMap = new HashMap<String, String>();

	/**
	 * Synchronized so that two threads calling at once cannot create two instances.
	 */
	public static synchronized Session getInstance() {
		if (instance == null) {
			instance = new Session();
		}
		return instance;
	}

	public int getFromFlag() {
		return fromFlag;
	}

	public void setFromFlag(int fromFlag) {
		this.fromFlag = fromFlag;
	}

	/**
	 * Assigned in initialize; every persisting method dereferences it, so any of them throws
	 * NullPointerException if initialize has not run.
	 */
	private SharedPreferences prefs;

	public String getUserName() {
		return userName;
	}

	public String getConsigneeName() {
		return consigneeName;
	}

	public void setConsigneeName(String consigneeName) {
		this.consigneeName = consigneeName;
	}

	public String getPsnSign() {
		return psnSign;
	}

	/**
	 * A null argument is ignored and keeps the old value in memory and in storage; an empty
	 * string, unlike in saveCityCode, is stored.
	 */
	public void savePsnSign(String psnSign) {
		if (psnSign != null) {
			this.psnSign = psnSign;
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("liane.session.psnSign", psnSign);
			editor.commit();
		}
	}

	/**
	 * A missing or empty pointId falls back to "4"; the value comes from persistUserData, which
	 * reaches disk only when save runs.
	 */
	public String getPointId() {
		String pointId = getPersistUserData("pointId");
		if (pointId == null || "".equals(pointId)) {
			pointId = "4";
		}
		return pointId;
	}

	public String getSex() {
		return sex;
	}

	public String getIsAuthenticate() {
		return isAuthenticate;
	}

	public String getPic() {
		return picStr;
	}

	/**
	 * There is no null check here, and passing null to putString removes the stored key.
	 */
	public void updatePic(String picStr) {
		this.picStr = picStr;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("liane.session.picStr", picStr);
		editor.commit();
	}

	public String getMobile() {
		return mobile;
	}

	public String getUserId() {
		return userId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getToken() {
		return token;
	}

	public String getGesturePwd() {
		return gesturePwd;
	}

	/**
	 * userData lives only in memory; clear empties it, and it is lost when the process ends.
	 */
	public void setUserData(String key, Object data) {
		userData.put(key, data);
	}

	public String getBdChannelId() {
		return bd_channel_id;
	}

	public String getBdUserId() {
		return bd_user_id;
	}

	public Object getUserData(String key) {
		return userData.get(key);
	}

	public Object removeUserData(String key) {
		return userData.remove(key);
	}

	public void setSupportCityMap(String key, String data) {
		supportCityMap.put(key, data);
	}

	public String getSupportCityMap(String key) {
		return supportCityMap.get(key);
	}

	public List<String> getAllSupportCityNameList() {
		return MapUtil.getKeyList(supportCityMap);
	}

	/**
	 * The change stays in memory until save writes the whole persistUserData map.
	 */
	public void setPersistUserData(String key, String data) {
		persistUserData.put(key, data);
	}

	// persistUserData.get(key)为null则返回空字符串
	public String getPersistUserData(String key) {
		String value = persistUserData.get(key);
		return persistUserData.get(key) == null ? "" : persistUserData.get(key);
	}

	public String removePersistUserData(String key) {
		return persistUserData.remove(key);
	}

	/**
	 * Both push identifiers are stored together with a single commit.
	 */
	public void bdBind(String bd_channel_id, String bd_user_id) {
		this.bd_channel_id = bd_channel_id;
		this.bd_user_id = bd_user_id;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("liane.session.bd_channel_id", this.bd_channel_id);
		editor.putString("liane.session.bd_user_id", this.bd_user_id);
		editor.commit();
	}

	// 清除保存的百度推送绑定信息
	public void bdUnbind(String bd_channel_id, String bd_user_id) {
		// The arguments are ignored; putting null through putString removes both stored keys.
		this.bd_channel_id = null;
		this.bd_user_id = null;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("liane.session.bd_channel_id", this.bd_channel_id);
		editor.putString("liane.session.bd_user_id", this.bd_user_id);
		editor.commit();
	}

	/**
	 * Replaces every user field except consigneeName and persists them all at once; consigneeName
	 * keeps its current value.
	 */
	public void login(String userName, String mobile, String userId,
			String sessionId, String token, String gesturePwd, String psnSign,
			String sex, String isAuthenticate, String picStr) {
		this.userName = userName;
		this.mobile = mobile;
		this.userId = userId;
		this.sessionId = sessionId;
		this.token = token;
		this.gesturePwd = gesturePwd;
		this.psnSign = psnSign;
		this.sex = sex;
		this.isAuthenticate = isAuthenticate;
		this.picStr = picStr;
		this.saveToPreference();
	}

	/**
	 * After this isLogin returns false; consigneeName is cleared only in memory, because
	 * saveToPreference has no entry for it.
	 */
	public void logout() {
		this.userName = null;
		this.mobile = null;
		this.userId = null;
		this.sessionId = null;
		this.token = null;
		this.gesturePwd = null;
		this.psnSign = null;
		this.sex = null;
		this.isAuthenticate = null;
		this.picStr = null;
		this.consigneeName = null;

		this.saveToPreference();
	}

	/**
	 * Empties userData and blanks four persistUserData entries, then save writes persistUserData;
	 * the blanked entries are stored with empty values rather than removed.
	 */
	public void clear() {
		userData.clear();
		setPersistUserData("groupQrcodeNum", "");
		setPersistUserData("spotQrcodeNum", "");
		setPersistUserData("voucher_package_group", "");
		setPersistUserData("voucher_package_spots", "");
		save();
	}

	/**
	 * A null or empty code is ignored, so a blank value never replaces a stored one.
	 */
	public void saveCityCode(String cityCode) {
		if (cityCode != null && !"".equals(cityCode)) {
			this.cityCode = cityCode;
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("liane.session.cityCode", cityCode);
			editor.commit();
		}

	}

	public void saveCityName(String cityName) {
		if (cityName != null && !"".equals(cityName)) {
			this.cityName = cityName;
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("liane.session.cityName", cityName);
			editor.commit();
		}

	}

	public String getCityCode() {
		return cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public void setAreaMap(String name, String code) {
		areaMap.put(name, code);
	}

	public void clearAreaMap() {
		areaMap.clear();
	}

	public void saveAreaMap() {
		saveMap("areaMap", areaMap);
	}

	public String getAreaCodeByName(String name) {
		return areaMap.get(name);
	}

	/**
	 * The cast holds because the field is created as a HashMap and never reassigned; the live map
	 * is returned, so caller edits reach the session.
	 */
	public HashMap<String, String> getAllAreaCodeMap() {
		return (HashMap<String, String>) areaCodeMap;
	}

	public void setAreaCodeMap(String code, String name) {
		areaCodeMap.put(code, name);
	}

	public void clearAreaCodeMap() {
		areaCodeMap.clear();
	}

	public void saveAreaCodeMap() {
		saveMap("areaCodeMap", areaCodeMap);
	}

	public String getAreaNameByCode(String code) {
		return areaCodeMap.get(code);
	}

	public void setBusiMap(String name, String code) {
		busiMap.put(name, code);
	}

	public void clearBusiMap() {
		busiMap.clear();
	}

	public void saveBusiMap() {
		saveMap("busiMap", busiMap);
	}

	public String getBusiCodeByName(String name) {
		return busiMap.get(name);
	}

	public List<String> getAllBusiNameList() {
		return MapUtil.getKeyList(busiMap);
	}

	public void setBusiCodeMap(String code, String name) {
		busiCodeMap.put(code, name);
	}

	public void saveBusiCodeMap() {
		saveMap("busiCodeMap", busiCodeMap);
	}

	public void clearBusiCodeMap() {
		busiCodeMap.clear();
	}

	public String getBusiNameByCode(String name) {
		return busiCodeMap.get(name);
	}

	/**
	 * The list is kept by reference, so later edits to it show up in the next saveAreaToBusiMap.
	 */
	public void setAreaToBusiMap(String acode, List<String> bcodeList) {
		areaToBusiMap.put(acode, bcodeList);
	}

	public void saveAreaToBusiMap() {
		saveListMap("areaToBusiMap", areaToBusiMap);
	}

	public void clearAreaToBusiMap() {
		areaToBusiMap.clear();
	}

	/**
	 * Returns null for an unknown key, and also for a key whose list was saved empty, since that
	 * reloads as null.
	 */
	public List<String> getBusiNameListByAreaCode(String acode) {
		return areaToBusiMap.get(acode);
	}

	public void setBusiToAreaMap(String bcode, String acode) {
		busiToAreaMap.put(bcode, acode);
	}

	public void saveBusiToAreaMap() {
		saveMap("busiToAreaMap", busiToAreaMap);
	}

	public void clearBusiToAreaMap() {
		busiToAreaMap.clear();
	}

	public String getBusiCodeByAreaCode(String bcode) {
		return busiToAreaMap.get(bcode);
	}

	public void setCatMap(String key, String catId) {
		catMap.put(key, catId);
	}

	public void saveCatMap() {
		saveMap("catMap", catMap);
	}

	public String getCatMap(String key) {
		return catMap.get(key);
	}

	public HashMap<String, String> getAllCatMap() {
		return (HashMap<String, String>) catIdMap;
	}

	public void setCatIdMap(String catId, String key) {
		catIdMap.put(catId, key);
	}

	public void saveCatIdMap() {
		saveMap("catIdMap", catIdMap);
	}

	public String getCatIdMap(String catName) {
		return catIdMap.get(catName);
	}

	public void setThemeMap(String key, String themeId) {
		themeMap.put(key, themeId);
	}

	public void saveThemeMap() {
		saveMap("themeMap", themeMap);
	}

	public String getThemeMap(String key) {
		return themeMap.get(key);
	}

	/**
	 * Returns the live map, as getAllAreaCodeMap does, so caller edits change the session's data.
	 */
	public HashMap<String, String> getAllThemeMap() {
		return (HashMap<String, String>) themeMap;
	}

	public void setThemeIdMap(String themeId, String key) {
		themeIdMap.put(themeId, key);
	}

	public void saveThemeIdMap() {
		saveMap("themeIdMap", themeIdMap);
	}

	public String getThemeIdMap(String catName) {
		return themeIdMap.get(catName);
	}

	/**
	 * Absent keys leave fields null and maps untouched; the maps are filled with put, so entries
	 * already in memory survive a second call.
	 */
	public synchronized void initialize(SharedPreferences prefs) {
		this.prefs = prefs;
		userName = prefs.getString("liane.session.userName", null);
		consigneeName = prefs.getString("liane.session.consigneeName", null);
		mobile = prefs.getString("liane.session.mobile", null);
		userId = prefs.getString("liane.session.userId", null);
		sessionId = prefs.getString("liane.session.sessionId", null);
		token = prefs.getString("liane.session.token", null);
		gesturePwd = prefs.getString("liane.session.gesturePwd", null);
		psnSign = prefs.getString("liane.session.psnSign", null);
		sex = prefs.getString("liane.session.sex", null);
		isAuthenticate = prefs.getString("liane.session.isAuthenticate", null);
		picStr = prefs.getString("liane.session.picStr", null);

		bd_channel_id = prefs.getString("liane.session.bd_channel_id", null);
		bd_user_id = prefs.getString("liane.session.bd_user_id", null);

		cityCode = prefs.getString("liane.session.cityCode", null);
		cityName = prefs.getString("liane.session.cityName", null);

		readPreData("persistUserData", persistUserData);
		readPreData("areaMap", areaMap);
		readPreData("areaCodeMap", areaCodeMap);
		readPreData("busiMap", busiMap);
		readPreData("busiCodeMap", busiCodeMap);
		readPreListData("areaToBusiMap", areaToBusiMap);

		readPreData("busiToAreaMap", busiToAreaMap);

		readPreData("catMap", catMap);
		readPreData("catIdMap", catIdMap);

		readPreData("themeMap", themeMap);

		readPreData("themeIdMap", themeIdMap);

	}

	/**
	 * Example: "A__FIELD__x,y,__LINE__" splits on __LINE__ to "A__FIELD__x,y," and then on
	 * __FIELD__ to A and "x,y,"; splitting on commas drops the trailing empty piece, giving A=[x,
	 * y].
	 */
	private void readPreListData(String dataName, Map<String, List<String>> map) {
		String mapString = prefs.getString("liane.session." + dataName, "");
		if ("".equals(mapString)) {
			return;
		}

		// String.split drops trailing empty strings, so the final __LINE__ adds no entry; the
		// empty check skips any piece left between doubled separators.
		String[] lineChars = mapString.split("__LINE__");
		for (String i : lineChars) {
			if ("".equals(i)) {
				continue;
			}

			String[] filedChars = i.split("__FIELD__");
			// A key saved with an empty list is encoded as "key__FIELD__", which splits to one
			// element, so it reloads as null.
			if (filedChars.length > 1) {
				String[] busiNames = filedChars[1].split(",");
				List<String> list = new ArrayList<String>();
				for (String s : busiNames) {
					list.add(s);
				}
				map.put(filedChars[0], list);
			} else {
				map.put(filedChars[0], null);
			}
		}

	}

	/**
	 * Example: "a__FIELD__1__LINE__b__FIELD____LINE__" gives a=1 and b=null, so a value saved as
	 * "" reloads as null, which getPersistUserData still turns back into "".
	 */
	private void readPreData(String dataName, Map<String, String> map) {
		String mapString = prefs.getString("liane.session." + dataName, "");
		if ("".equals(mapString)) {
			return;
		}

		String[] lineChars = mapString.split("__LINE__");
		for (String i : lineChars) {
			if ("".equals(i)) {
				continue;
			}

			String[] filedChars = i.split("__FIELD__");
			// Only the first two pieces are used, so a key or value holding __FIELD__ or __LINE__
			// does not come back intact.
			if (filedChars.length > 1) {
				map.put(filedChars[0], filedChars[1]);
			} else {
				map.put(filedChars[0], null);
			}
		}
	}

	/**
	 * Writes the ten user fields in one commit; a null field removes its key.
	 */
	private synchronized void saveToPreference() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("liane.session.userName", userName);
		editor.putString("liane.session.mobile", mobile);
		editor.putString("liane.session.userId", userId);
		editor.putString("liane.session.sessionId", sessionId);
		editor.putString("liane.session.token", token);
		editor.putString("liane.session.gesturePwd", gesturePwd);
		editor.putString("liane.session.psnSign", psnSign);
		editor.putString("liane.session.sex", sex);
		editor.putString("liane.session.isAuthenticate", isAuthenticate);
		editor.putString("liane.session.picStr", picStr);
		editor.commit();
	}

	public boolean isLogin() {
		return getSessionId() != null;
	}

	public void save() {
		saveMap("persistUserData", persistUserData);
	}

	/**
	 * Rewrites the whole map as one string that replaces the stored one; {a=1} becomes
	 * "a__FIELD__1__LINE__", and a null value is written as empty.
	 */
	private synchronized void saveMap(String mapName, Map<String, String> map) {
		StringBuffer strBuf = new StringBuffer();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			strBuf.append(entry.getKey()).append("__FIELD__")
					.append(entry.getValue() == null ? "" : entry.getValue())
					.append("__LINE__");
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("liane.session." + mapName, strBuf.toString());
		editor.commit();
	}

	/**
	 * Each list is joined with a trailing comma, so [x, y] becomes "x,y,", and readPreListData's
	 * split discards that last comma; a null or empty list writes an empty value.
	 */
	private synchronized void saveListMap(String mapName,
			Map<String, List<String>> map) {
		StringBuffer strBuf = new StringBuffer();
		for (Map.Entry<String, List<String>> entry : map.entrySet()) {
			List<String> list = entry.getValue();
			String value = "";
			if (list != null && list.size() > 0) {
				for (String s : list) {
					value = value + s + ",";
				}
			}
			strBuf.append(entry.getKey()).append("__FIELD__").append(value)
					.append("__LINE__");
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("liane.session." + mapName, strBuf.toString());
		editor.commit();
	}

	/**
	 * From here on the entries use keys outside the "liane.session." prefix and go straight to
	 * preferences, with no field and no reload in initialize.
	 */
	public void setShowSearch(boolean isShow) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("isShowSearch", isShow);
		editor.commit();
	}

	public boolean isShowSearch() {
		return prefs.getBoolean("isShowSearch", false);
	}

	public void setProdType(String prodType) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("prodType", prodType);
		editor.commit();
	}

	/**
	 * Defaults to "1" when never set.
	 */
	public String getProdType() {
		return prefs.getString("prodType", "1");
	}

	/**
	 * The first argument is itself the preference key, so callers share one preference file and
	 * must choose distinct keys.
	 */
	public void setSearch(String groupSearch, String hisString) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(groupSearch, hisString);
		editor.commit();
	}

	public String getSearch(String searchFlag) {
		return prefs.getString(searchFlag, "");
	}

	public String getMallCat(String mallCat) {
		return prefs.getString(mallCat, "");
	}

	public void setMallCat(String mallCat, String catString) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(mallCat, catString);
		editor.commit();
	}

	public void setMallAdd(String mallAdd, String add) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(mallAdd, add);
		editor.commit();
	}

	public String getMallAdd(String mallAdd) {
		return prefs.getString(mallAdd, "");
	}

	public void setMallHomeSearch(String MallSearchStr, String searchStr) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(MallSearchStr, searchStr);
		editor.commit();
	}

	public String getMallHomeSearch(String MallSearchStr) {
		return prefs.getString(MallSearchStr, "");
	}

	public void setIsFristStart(String isFirst, boolean flag) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(isFirst, flag);
		editor.commit();
	}

	/**
	 * Defaults to true, so a key never written reads as a first start; the first-start and isLoad
	 * variants below behave the same way.
	 */
	public boolean IsFristStart(String isFirst) {
		return prefs.getBoolean(isFirst, true);
	}

	public boolean isIsFristStartmall(String isIsFristStartmall) {
		return prefs.getBoolean(isIsFristStartmall, true);
	}

	public void setIsFristStartMall(String isIsFristStartmall, boolean flag) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(isIsFristStartmall, flag);
		editor.commit();
	}

	public boolean isFristStartECard(String isfristStart) {
		return prefs.getBoolean(isfristStart, true);
	}

	public void setIsFristStartECard(String isfristStart, boolean flag) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(isfristStart, flag);
		editor.commit();
	}

	/**
	 * Same keying rule as setSearch: the caller's string is the raw preference key.
	 */
	public void setSearchData(String searchStr, String data) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(searchStr, data);
		editor.commit();
	}

	public String getSearchData(String searchStr) {
		return prefs.getString(searchStr, "");
	}

	public boolean isLoad(String loadCat) {
		return prefs.getBoolean(loadCat, true);
	}

	public void setIsLoad(String loadCat, boolean flag) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(loadCat, flag);
		editor.commit();
	}
}

/*
 * Lazily created singleton that parses assets/areas.json into a Province, City and Region tree.
 * The file's root object holds an "Areas" array. Each element's first key is a province name
 * mapping to an array of city objects, and each city object's first key maps to an array of region
 * names. For example {"Areas":[{"P":[{"C":["R1","R2"]}]}]} gives province P with city C and
 * regions R1 and R2. Read or parse errors are only printed and leave provinces null.
 */
package com.netease.iplay.util;

import android.content.Context;

import com.netease.iplay.bean.area.City;
import com.netease.iplay.bean.area.Province;
import com.netease.iplay.bean.area.Region;
import com.netease.iplay.common.MyApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 中国地区信息 */
public class AreaUtils {
	/** 地区信息json文件名 */
	private static final String AREA_JSON_NAME = "areas.json";

	/** 实例 volatile */
	private volatile static AreaUtils instance = null;

	/**
	 * 获取实例 double check
	 */
	public static AreaUtils getInstance() {
		// The volatile field and the second check inside the lock make only one instance get
		// created when threads race.
		if (instance == null) {
			synchronized (AreaUtils.class) {
				if (instance == null) {
					instance = new AreaUtils();
				}
			}
		}
		return instance;
	}

	/** context */
	private Context mContext;

	/** 中国地区信息 */
	private List<Province> provinces;

	public List<Province> getProvinces() {
		// Retries the load when an earlier attempt failed.
		if (provinces == null) {
			init();
		}
		return provinces;
	}

	public Province findProvince(String name) {
		// Does not trigger a load, so it returns null until provinces is loaded. Matching is
		// exact, and a null name throws if there is any province.
		if (provinces != null) {
			for (Province province : provinces) {
				if (name.equals(province.getName())) {
					return province;
				}
			}
		}
		return null;
	}

	/** 构造函数 */
	private AreaUtils() {
		// The application context is used so the singleton does not hold an activity.
		mContext = MyApplication.getInstance().getApplicationContext();
		init();
	}

	/** 从assets/areas.json中加载 */
	private void init() {
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(mContext.getAssets()
					.open(AREA_JSON_NAME)));
			StringBuffer sb = new StringBuffer();
			String tempStr = null;
			while ((tempStr = br.readLine()) != null) {
				sb.append(tempStr);
			}

			String json = sb.toString();
			try {
				JSONObject rootObj = new JSONObject(json);
				JSONArray provincesObj = rootObj.getJSONArray("Areas");
				List<Province> provinces = new ArrayList<Province>();
				for (int i = 0; i < provincesObj.length(); i++) {
					JSONObject provinceObj = provincesObj.getJSONObject(i);
					// Only the first key returned is used; any other keys in the object are
					// ignored.
					String province_name = (String) provinceObj.keys().next();
					List<City> citys = new ArrayList<City>();
					JSONArray citysObj = provinceObj.getJSONArray(province_name);
					for (int j = 0; j < citysObj.length(); j++) {
						JSONObject cityObj = citysObj.getJSONObject(j);
						String city_name = (String) cityObj.keys().next();
						List<Region> areas = new ArrayList<Region>();
						JSONArray areasObj = cityObj.getJSONArray(city_name);
						for (int k = 0; k < areasObj.length(); k++) {
							String area_name = areasObj.getString(k);
							Region area = new Region(area_name);
							areas.add(area);
						}
						City city = new City(city_name, areas);
						citys.add(city);
					}
					Province province = new Province(province_name, citys);
					provinces.add(province);
				}

				// Assigned only after the whole tree parses, so a JSON error partway leaves the
				// earlier value.
				this.provinces = provinces;
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}

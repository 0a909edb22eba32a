/*
 * Reads an XML resource into two static SparseArrays: depth-2 elements become province key to
 * name, and depth-3 elements become each province's own city key-to-name array. The class then
 * answers lookups by key or by name. init must run first; before it, names resolve to "" and
 * indexes to -1. TextRegionInfo keeps a province and city key pair that is checked against these
 * maps.
 */
package com.yy.a.appmodel.util;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.SparseArray;

import com.duowan.mobile.utils.StringUtils;
import com.yy.appmodel.R;
import com.yy.base.util.log.DebugLog;

import org.xmlpull.v1.XmlPullParser;

import java.util.List;

/**
 * 省市工具类
 */
public class CityUtil
{

	/**
	 * Calling it again re-puts the same keys, so names are replaced rather than duplicated.
	 */
	public static void init(Context context)
	{
        parse(context, provinceMap, provinceCityMap);
	}
	
	public static boolean isInited()
	{
		if (provinceMap.size() > 0 && provinceCityMap.size() > 0)
		{
			return true;
		}
		return false;
	}
	
    private static SparseArray  provinceMap     = new SparseArray();
    /**
     * Maps a province key to that province's key-to-name city array; values are cast to String
     * when read.
     */
    private static SparseArray<SparseArray>  provinceCityMap = new SparseArray<SparseArray>();

	private static void parse(Context context, SparseArray provinceMap, SparseArray provinceCityMap)
	{
		XmlResourceParser parser = context.getResources().getXml(R.xml.provinces_citys);
		// Key of the latest depth-2 element; the depth-3 elements that follow are filed under it.
		int province_id = 0;
		try
        {
            int eventType = parser.next();
            while (true)
            {
                if (eventType == XmlPullParser.START_TAG)
                {
                    // The root element sits at depth 1, so elements at other depths are ignored.
                    int depth = parser.getDepth();
                    switch (depth)
                    {
                        case 2: // province depth
                            // A missing or non-numeric id makes Integer.valueOf throw, which ends
                            // the parse in the catch below.
                            province_id = Integer.valueOf(parser.getAttributeValue(null, "id"));
                            String name = parser.getAttributeValue(null, "name");
                            provinceMap.put(province_id, name);
                            break;
                        case 3: // city depth
                            parseCity(provinceCityMap, province_id, parser);
                            break;
                    }
                } else if (eventType == XmlPullParser.END_DOCUMENT)
                {
                    break;
                }
                eventType = parser.next();
            }
        } catch (Exception e)
        {
        	// Entries read before a failure stay in the maps, so isInited can still report true.
        	DebugLog.error(CityUtil.class, "provinces: %s", e);
        }
	}
	
	
	private static void parseCity(SparseArray provinceCityMap, int province_id, XmlResourceParser parser)
	{
		int city_id = Integer.valueOf(parser.getAttributeValue(null, "id"));
		String name = parser.getAttributeValue(null, "name");
		// The array is created on a province's first nested entry; a repeated city id replaces the
		// earlier name.
		SparseArray cityMap = (SparseArray)provinceCityMap.get(province_id);
		if(cityMap == null)
		{
			cityMap = new SparseArray();
		}
		cityMap.put(city_id, name);
		provinceCityMap.put(province_id, cityMap);
	}
	
	/** 获取省列表 */
	public static List getProvinceArray(){ 
        return SparseArrayUtils.valuesOf(provinceMap);
	}
	
	/**
	 * Returns the live shared map, not a copy, so changes made by callers affect every later
	 * lookup.
	 */
	public static SparseArray getProvinceMap()
	{
		return provinceMap;
	}
	
	/**
	 * Returns null when the province key has no nested entries.
	 */
	public static SparseArray getCityMap(int province)
	{
		return provinceCityMap.get(province);
	}
	
    private static String getCorrectProvinceName(int provinceIndex)
    {
    	String name = (String)provinceMap.get(provinceIndex);
    	// Unknown keys, -1 included, yield "" so the result is never null.
    	return name == null ? "" : name;
    }
    
    private static String getCorrectCityName(int provinceIndex, int cityIndex)
    {
    	SparseArray cityMap = provinceCityMap.get(provinceIndex);
    	String name = cityMap != null ? (String)cityMap.get(cityIndex) : "";
    	return name == null ? "" : name;
    }
    
    private static int getCorrectProvinceIndex(String provinceName)
    {
    	// Returns -1 for null or empty names, otherwise the first match from find.
    	return StringUtils.isNullOrEmpty(provinceName) ? -1 : find(provinceName, provinceMap);
    }
    
    public static int getCorrectCityIndex(int provinceIndex, String cityName)
    {
    	if(provinceCityMap.get(provinceIndex) == null)
    		return -1;
    	
    	return StringUtils.isNullOrEmpty(cityName) ? -1 : find(cityName, provinceCityMap.get(provinceIndex));
    }
    
    /** 按名称查找（忽略大小写相等，或名称包含该项），返回对应的key，找不到返回-1 */
    private static int find(String name, SparseArray cityMap)
    {
    	// Scans in ascending key order and returns the first hit; with 3:"Ab" and 7:"Abc", the
    	// query "Abc" returns 3 because it contains "Ab".
    	int size = cityMap.size();
    	for(int i = 0; i < size; i++)
    	{
    		String city = (String)cityMap.valueAt(i);
    		if(name.equalsIgnoreCase(city) || name.contains(city))
    			return cityMap.keyAt(i);
    	}
    	
    	return -1;
    }
    
    
    private static final int PROVINCE_ZHIXIASHI_ID = 0;//直辖市ID
    private static final int PROVINCE_TEBIEXINGZHENGQU_ID = 28;//特别行政区ID
    
    /**
     * Keys are -1 when unset, and names are looked up on each call, so they follow the current map
     * contents.
     */
    public static class TextRegionInfo
    {
        private int provinceIndex = -1;

        private int cityIndex = -1;

        public TextRegionInfo()
        {

        }

        public String getDisplayName()
        {
            return getProvinceName() + " " + getCityName();
        }

        public String getProvinceName()
        {
            return getCorrectProvinceName(provinceIndex);
        }

        public int getProvinceIndex()
        {
            return provinceIndex;
        }

        public String getCityName()
        {
            return getCorrectCityName(provinceIndex, cityIndex);
        }
        
        public int getCityIndex()
        {
            return cityIndex;
        }
        
        public void setProvinceCity(int provinceIndex, int cityIndex)
        {
            // A province counts only if both maps hold it, and a city only if its province does;
            // (5, 99) with province 5 valid but no city 99 stores 5 and -1.
            if (checkProvince(provinceIndex))
            {
                this.provinceIndex = provinceIndex;
            } else
            {
                this.provinceIndex = -1;
            }

            if (checkCity(provinceIndex, cityIndex))
            {
                this.cityIndex = cityIndex;
            } else
            {
                this.cityIndex = -1;
            }
        }

        public void setProvinceCity(String regionProvinceName, String regionCityName)
        {
            provinceIndex = getCorrectProvinceIndex(regionProvinceName);
            cityIndex = getCorrectCityIndex(provinceIndex, regionCityName);
            
            // When neither name matched, the city name is searched among key 0's cities and then
            // key 28's; the first hit sets both indexes, otherwise both stay -1.
            if (isZhiXiaOrTeBie(regionCityName))
            {
            	SparseArray cityMap = provinceCityMap.get(PROVINCE_ZHIXIASHI_ID);
            	int index = cityMap == null ? -1 : find(regionCityName, cityMap);
            	if (cityMap != null && index != -1)
            	{
            		this.provinceIndex = PROVINCE_ZHIXIASHI_ID;
            		this.cityIndex = index;
            	}
            	else
            	{//可能是特别行政区
            		cityMap = provinceCityMap.get(PROVINCE_TEBIEXINGZHENGQU_ID);
            		index = cityMap == null ? -1 : find(regionCityName, cityMap);
                	if (cityMap != null && index != -1)
                	{
                		this.provinceIndex = PROVINCE_TEBIEXINGZHENGQU_ID;
                		this.cityIndex = index;
                	}
            	}
            }
        }
        
        
        /** 省、市都未匹配且城市名非空时，再按直辖市或特别行政区查找 */
        private boolean isZhiXiaOrTeBie(String regionCityName)
        {
        	// A partial match, such as a province found without its city, skips the fallback and
        	// keeps that result.
        	if (provinceIndex != -1 || cityIndex != -1)
        		return false;
        	
        	if (regionCityName != null && regionCityName.length() > 0)
        	{
        		return true;
        	}
        	
        	return false;
        }

    }
    
    private static boolean checkProvince(int provinceIndex)
    {
        // A province that has a name but no nested entries is rejected.
        return provinceMap.get(provinceIndex) != null && provinceCityMap.get(provinceIndex) != null;
    }

    private static boolean checkCity(int provinceIndex, int cityIndex)
    {
        if (!checkProvince(provinceIndex))
        {
            return false;
        }

        SparseArray cityMap = provinceCityMap.get(provinceIndex);
        
        return cityMap == null ? false : cityMap.get(cityIndex) != null;
    }

}

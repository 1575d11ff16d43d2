package com.fn.b2b.main.center.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

import lib.core.utils.StringUtils;

/**
 * 城市列表数据到所有城市界面的转换
 */
public class AllCity implements Serializable {

    /**
     * 从网络接口获取的城市列表
     */
    public ArrayList<Cities> citiesList;

    /**
     * 所有被格式化、带首字母索引的城市列表
     */
    public ArrayList<City> sortedCityList;

    /**
     * 首字母索引，用于超js层, letterList[number]=letterAName
     */
    public ArrayList<String> letterList;

    /**
     * 首字母索引映射表, letterIndex[letterA]=index
     */
    public Hashtable<Integer, Integer> letterIndexMapping;

    /**
     * 计算首字母索引
     */
    public void calculate() {
        // A null or empty citiesList returns early, so letterList, sortedCityList and
        // letterIndexMapping keep their earlier values, which may be null.
        if (StringUtils.isEmpty(citiesList)) {
            return;
        }

        // These capacities only presize the collections; any number of letters and cities fits.
        letterList = new ArrayList<>(22);
        sortedCityList = new ArrayList<>(128);
        letterIndexMapping = new Hashtable<>(22);

        // The group index i is the position in citiesList, counting groups that are skipped below.
        for (int i = 0; i < citiesList.size(); i++) {
            Cities cities = citiesList.get(i);
            ArrayList<City> cityList = cities.cities;
            if (StringUtils.isEmpty(cityList)) {
                continue;
            }

            // Only groups with at least one city get a letter, so letterList can be shorter than
            // citiesList.
            letterList.add(cities.key);

            for (int j = 0; j < cityList.size(); j++) {
                City city = cityList.get(j);

                // 首字母信息
                if (j == 0) {
                    // Only the first city of each group is tagged; the other cities keep
                    // letterIndex -1 and an empty letterName. Example: groups A(2 cities), B(0),
                    // C(3) give letterList [A, C], 5 sorted cities and mapping {0→0, 1→2}, and the
                    // first C city gets letterIndex 1.
                    city.letterIndex = letterList.size() - 1;
                    city.letterName = cities.key;
                    // This maps the letterList index to the position of the group's first city in
                    // sortedCityList. It must run before that city is added, or every value would
                    // be one too high.
                    letterIndexMapping.put(letterList.size() - 1, sortedCityList.size());
                }

                sortedCityList.add(city);
            }

        }
    }
}

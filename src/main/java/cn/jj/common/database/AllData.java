package cn.jj.common.database;

import java.util.HashMap;
import java.util.Map;

/**
 * 表alldata的一行：key、value。
 */
public class AllData {
    public String key;
    public String value;

    public AllData(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("key", key);
        map.put("value", value);
        return map;
    }
}

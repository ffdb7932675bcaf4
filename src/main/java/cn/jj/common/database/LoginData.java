package cn.jj.common.database;

import java.util.HashMap;
import java.util.Map;

/**
 * 表logindata的一行：name、password。
 */
public class LoginData {
    public String name;
    public String password;

    public LoginData(String name, String password) {
        this.name = name;
        this.password = password;
    }

    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("password", password);
        return map;
    }
}

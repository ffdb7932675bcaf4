/*
 * Loads a shared token JSON file into memory and extracts the per-user tokens for one package
 * name. configure must run before loadFromFile for the version check to apply, and
 * getTokensForPackage reads whatever was last loaded successfully.
 */
package cn.jj.sdkcomcore.utils;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 读取共享的combplat令牌文件. 文件为JSON: {"Version":n, "<包名>":{"<UserID>":{AccessToken,
 * RefreshToken, AccessTokenExpires, RefreshTokenExpires}}}
 */
public class CombPlatTokenStore {
    public static class TokenInfo {
        public String accessToken;
        public String refreshToken;
        public String accessTokenExpires;
        public String refreshTokenExpires;
    }

    private int version = 1;
    private boolean checkVersion = false;
    /**
     * Starts empty, so lookups made before a successful load return empty maps.
     */
    private JSONObject data = new JSONObject();

    // 只接受给定版本的文件(checkVersion为true时)
    public void configure(int version, boolean checkVersion) {
        this.version = version;
        this.checkVersion = checkVersion;
    }

    public boolean loadFromFile(String path) {
        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), "UTF-8"));
            // A file without "Version" counts as a match, because the configured version is the
            // fallback value; e.g. with version 2 configured, a file containing "Version":1 is
            // rejected and data stays unchanged.
            if (checkVersion && json.optInt("Version", version) != version) return false;
            data = json;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public Map<String, TokenInfo> getTokensForPackage(String packageName) {
        Map<String, TokenInfo> tokens = new HashMap<>();
        JSONObject users = data.optJSONObject(packageName);
        if (users == null) return tokens;
        for (Iterator<String> it = users.keys(); it.hasNext(); ) {
            String userId = it.next();
            JSONObject t = users.optJSONObject(userId);
            // User entries that are not JSON objects are skipped.
            if (t == null) continue;
            TokenInfo info = new TokenInfo();
            info.accessToken = t.optString("AccessToken");
            info.refreshToken = t.optString("RefreshToken");
            // Missing expiry fields become "0", and missing token strings become "".
            info.accessTokenExpires = t.optString("AccessTokenExpires", "0");
            info.refreshTokenExpires = t.optString("RefreshTokenExpires", "0");
            tokens.put(userId, info);
        }
        return tokens;
    }
}

// Stand-in for the UC (Ali) game SDK parameter map (not served by the registry).
package cn.gundam.sdk.shell.param;

import java.util.HashMap;

public class SDKParams extends HashMap<String, Object> {
}

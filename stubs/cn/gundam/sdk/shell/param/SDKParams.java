// Stand-in for the UC game SDK's call parameters (service not rebuilt here): a plain key-value map.
package cn.gundam.sdk.shell.param;

import java.util.HashMap;

public class SDKParams extends HashMap<String, Object> {
}

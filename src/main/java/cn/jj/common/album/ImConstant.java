/*
 * Static album state: AlbumManager clears this map and adds its size to the picked count.
 */
package cn.jj.common.album;

import java.util.HashMap;
import java.util.Map;

public class ImConstant {

	// 上传最大的文件大小
	public static final int UPLOAD_FILE_MAX_VALUE = 200;

	public static Map<String, PhotoItem> AibumMapList = new HashMap<String, PhotoItem>();
}

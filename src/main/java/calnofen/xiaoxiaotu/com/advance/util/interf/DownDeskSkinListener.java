/*
 * Two no-argument callbacks, one for success and one for failure.
 */
package calnofen.xiaoxiaotu.com.advance.util.interf;

/**
 * 桌面皮肤下载监听
 */
public interface DownDeskSkinListener {
	void onDownSkinSuccess();
	void onDownSkinFails();
}

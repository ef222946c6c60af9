package calnofen.xiaoxiaotu.com.advance.ui.im.model;

/**
 * 长连接推来的通知消息（type 为 notification 的 MessageNode 所带）。
 * 目前没有代码读取它的内容，只随 MessageNode 一起解析和传递。
 */
public class ImNotification {
}

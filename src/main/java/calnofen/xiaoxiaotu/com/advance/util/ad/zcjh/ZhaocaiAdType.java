package calnofen.xiaoxiaotu.com.advance.util.ad.zcjh;

/**
 * Ad formats; the constant names may be sent as they are, so renaming them changes their string
 * values.
 */
public enum ZhaocaiAdType {

    popup, // 插屏类型
    flowinfo, // 信息流
    banner, //banner
    full //全站广告
}

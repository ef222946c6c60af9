/*
 * Contract for an ad source that turns a string into an AdStdNode and reports its advertiser type
 * and click action type.
 */
package calnofen.xiaoxiaotu.com.advance.util.ad.common;

import calnofen.xiaoxiaotu.com.advance.constant.enumconst.AdEnumConst;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;

/**
 * 广告标准化
 */
public interface AdStdNodeInterface {
    EnumConst.AdvertiserType getAdvertiserType();

    AdEnumConst.AdClickActionType getAdClickActionType();

    AdStdNode createAdStdNode(String string);

}

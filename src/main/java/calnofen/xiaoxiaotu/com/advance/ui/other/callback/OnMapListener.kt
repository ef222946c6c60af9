package calnofen.xiaoxiaotu.com.advance.ui.other.callback

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GeoNode

/**
 * Success and failure come through separate callbacks, one pair for input tips and one for POI
 * search.
 */
interface OnMapListener {
    /**
     * 数据
     *
     * @param geoNodes 地址集合
     */
    fun onGetInputTips(geoNodes: List<GeoNode>)

    /**
     * 没有数据
     */
    fun onGetInputTipsFailed()

    /**
     * 查询成功
     *
     * @param geoNodes 数据集
     */
    fun onPoiSearched(geoNodes: List<GeoNode>)

    /**
     * 请求失败
     */
    fun onPoiSearchedFailure()
}

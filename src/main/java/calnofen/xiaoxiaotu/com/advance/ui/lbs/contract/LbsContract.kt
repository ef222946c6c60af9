/*
 * Groups the two interfaces for the location screen. The presenter starts positioning and nearby
 * searches, and the view receives each new GeoNode or a notice that permissions are missing.
 */
package calnofen.xiaoxiaotu.com.advance.ui.lbs.contract

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GeoNode

class LbsContract {
    /**
     * Paging takes the same node, keyword and POI flag as nearQuery.
     */
    interface ILbsPresenter {

        /**
         * 开始定位
         */
        fun startLocation()

        /**
         * 查找附近
         */
        fun nearQuery(geoNode: GeoNode, keyWord: String, isSearchPoi: Boolean)

        /**
         * 查找下一页
         */
        fun nearQueryNextPager(geoNode: GeoNode, keyWord: String, isSearchPoi: Boolean)
    }
    interface ILbsView {

        /**
         * 定位
         */
        fun onLocationChanged(geoNode: GeoNode)

        /**
         * 没有定位相关权限
         */
        fun noPermissions()
    }

}

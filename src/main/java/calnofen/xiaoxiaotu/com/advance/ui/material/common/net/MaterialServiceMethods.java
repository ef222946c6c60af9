/*
 * Gives callers one shared instance, created on first use. It builds the availability request with
 * the fixed checkGoodsInfo action. It then hands the request and the caller's subscriber to
 * toSubscribe from the base class.
 */
package calnofen.xiaoxiaotu.com.advance.ui.material.common.net;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.material.common.model.MaterialAvailabelModel;
import calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.base.RetrofitMethods;
import calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.model.HttpResult;
import calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.subscribers.PinkSubscriber;

import rx.Observable;

/**
 * func ：素材
 */

public class MaterialServiceMethods extends RetrofitMethods<MaterialService> {

    public static MaterialServiceMethods instance;

    public static MaterialServiceMethods getInstance() {
        if (instance == null) instance = new MaterialServiceMethods();
        return instance;
    }

    //判断貼纸/笔刷/背景/模板/表情/系统表情是否可用
    public void checkGoodsInfo(int uid, String ids, PinkSubscriber<List<MaterialAvailabelModel>> subscriber) {
        // The ids string is sent unchanged. Callers such as MaterialAvailabelTool join the ids
        // with commas first.
        Observable<HttpResult<List<MaterialAvailabelModel>>> observable = service.checkGoodsInfo(MaterialService.ACTION_NEW_CHECK_GOODS_INFO, uid, ids);
        toSubscribe(observable, subscriber);
    }
}

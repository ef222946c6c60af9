package calnofen.xiaoxiaotu.com.advance.ui.material.common.net;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.material.common.model.MaterialAvailabelModel;
import calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.model.HttpResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * func ：素材接口
 */
public interface MaterialService {

    //====== api =========
    String API_MATRIAL_NEW_SHOP = "shop";

    //==== action ==========
    String ACTION_NEW_CHECK_GOODS_INFO = "checkGoodsInfo";

    /**
     * 判断貼纸/笔刷/背景/模板/表情/系统表情是否可用
     *
     * @param uid        用户id
     * @param goods_ids 多个用逗号分隔,各类素材的id
     */
    @FormUrlEncoded
    @POST("snsApi.php?do=" + API_MATRIAL_NEW_SHOP)
    Observable<HttpResult<List<MaterialAvailabelModel>>> checkGoodsInfo(@Field("action") String action,
                                                                        @Field("uid") int uid,
                                                                        @Field("goods_ids") String goods_ids);

}

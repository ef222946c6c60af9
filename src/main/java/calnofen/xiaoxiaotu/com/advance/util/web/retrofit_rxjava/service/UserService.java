package calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.service;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.model.HttpResult;
import calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.service.request.UserLoginRequest;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 用户相关接口 service
 */
public interface UserService {

    /**
     * 用户登录
     * POST 请求
     *
     * @param account     登录账号
     * @param passwd      登录密码
     * @param deviceSN    设备号码
     * @param loginDevice 登录设备
     */
    @FormUrlEncoded
    @POST("snsApi.php?do=userLogin")
    Observable<HttpResult<MyPeopleNode>> userLogin(@Field("account") String account,
                                                   @Field("passwd") String passwd,
                                                   @Field("deviceSN") String deviceSN,
                                                   @Field("loginDevice") String loginDevice);

    /**
     * 用户登录
     * POST 请求
     *
     * @param userLoginRequest 请求类
     */
    @FormUrlEncoded
    @POST("snsApi.php?do=userLogin")
    Observable<HttpResult<MyPeopleNode>> userLogin(@Field("request") UserLoginRequest userLoginRequest);

    /**
     * 用户粉币接口
     * POST 请求
     *
     * @param action 操作
     * @param uid    用户ID
     */
    @FormUrlEncoded
    @POST("snsApi.php?do=coin")
    Observable<HttpResult<String>> usercoin(@Field("action") String action,
                                            @Field("uid") int uid);
}

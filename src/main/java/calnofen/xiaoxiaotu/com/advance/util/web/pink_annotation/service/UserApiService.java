/*
 * Declares three client-side forms of the same user-login endpoint, and each hands the resulting
 * MyPeopleNode to an ApiCallBack. The first sends a whole UserLoginRequest, the second sends named
 * GET parameters, and the third fills placeholders in the URL.
 */
package calnofen.xiaoxiaotu.com.advance.util.web.pink_annotation.service;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.util.web.pink_annotation.annotation.Api;
import calnofen.xiaoxiaotu.com.advance.util.web.pink_annotation.annotation.ParameterName;
import calnofen.xiaoxiaotu.com.advance.util.web.pink_annotation.annotation.PathVariable;
import calnofen.xiaoxiaotu.com.advance.util.web.pink_annotation.base.ApiCallBack;
import calnofen.xiaoxiaotu.com.advance.util.web.pink_annotation.base.HttpMethod;
import calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.service.request.UserLoginRequest;

public interface UserApiService {

    @Api("snsApi.php?do=userLogin")
    void userLogin(UserLoginRequest userLoginRequest, ApiCallBack<MyPeopleNode> callBack);

    @Api(value = "snsApi.php?do=userLogin", method = HttpMethod.GET)
    void userLoginGetParameterName(@ParameterName("userId") int userId, @ParameterName("token") String token, ApiCallBack<MyPeopleNode> callBack);

    @Api(value = "snsApi.php?do=userLogin&userId={userId}&token={token}", method = HttpMethod.GET)
    void userLoginGetPathVariable(@PathVariable("userId") int userId, @PathVariable("token") String token, ApiCallBack<MyPeopleNode> callBack);
}

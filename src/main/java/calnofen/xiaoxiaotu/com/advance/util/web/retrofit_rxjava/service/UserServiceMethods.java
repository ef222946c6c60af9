/*
 * Wraps UserService calls so that each reply passes through PinkErrorFunc before it reaches the
 * caller's PinkSubscriber. Each call maps the service Observable and hands it to the inherited
 * toSubscribe. The three login variants attach the same eleven error codes, two through a map and
 * one through PinkErrorModel entries, so a login reply with a known code but no message gets a
 * hint text. The coin call attaches a PinkErrorFunc with no table.
 */
package calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.service;

import java.util.HashMap;
import java.util.Map;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.base.RetrofitMethods;
import calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.func.PinkErrorFunc;
import calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.model.PinkErrorModel;
import calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.service.request.UserLoginRequest;
import calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.subscribers.PinkSubscriber;

/**
 * 用户相关接口方法封装
 */
public class UserServiceMethods extends RetrofitMethods<UserService> {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static UserServiceMethods instance;

    public static UserServiceMethods getInstance() {
        if (instance == null) {
            instance = new UserServiceMethods();
        }
        return instance;
    }

    /**
     * 用户登录
     */
    public void userLogin(String loginDevice, String account, String passwd, String deviceSN, PinkSubscriber<MyPeopleNode> subscriber) {
        // A new map is built on every call. Keep these codes in step with the other two login
        // methods when they change.
        Map<String, String> exceptionHintMap = new HashMap<>();
        exceptionHintMap.put("UC002", "账号,密码为空");
        exceptionHintMap.put("UC016", "设备号码为空");
        exceptionHintMap.put("UC017", "此设备已禁用");
        exceptionHintMap.put("ULM003", "账号,密码为空");
        exceptionHintMap.put("ULM004", "账户密码不匹配");
        exceptionHintMap.put("ULM005", "用户非正常状态");
        exceptionHintMap.put("UIM004", "uid 为空");
        exceptionHintMap.put("USM001", "uid 为空");
        exceptionHintMap.put("UCL001", "弱密码");
        exceptionHintMap.put("UCL002", "用户信息不存在");
        exceptionHintMap.put("UCL003", "账号未绑定粉粉账号或者手机号");
        // Arguments go to the service in the order account, passwd, deviceSN, loginDevice, which
        // differs from this method's own parameter order where loginDevice comes first.
        toSubscribe(service.userLogin(account, passwd, deviceSN, loginDevice).map(new PinkErrorFunc<MyPeopleNode>(exceptionHintMap)), subscriber);
    }

    /**
     * 用户登录
     */
    public void userLogin(UserLoginRequest userLoginRequest, PinkSubscriber<MyPeopleNode> subscriber) {
        Map<String, String> exceptionHintMap = new HashMap<>();
        exceptionHintMap.put("UC002", "账号,密码为空");
        exceptionHintMap.put("UC016", "设备号码为空");
        exceptionHintMap.put("UC017", "此设备已禁用");
        exceptionHintMap.put("ULM003", "账号,密码为空");
        exceptionHintMap.put("ULM004", "账户密码不匹配");
        exceptionHintMap.put("ULM005", "用户非正常状态");
        exceptionHintMap.put("UIM004", "uid 为空");
        exceptionHintMap.put("USM001", "uid 为空");
        exceptionHintMap.put("UCL001", "弱密码");
        exceptionHintMap.put("UCL002", "用户信息不存在");
        exceptionHintMap.put("UCL003", "账号未绑定粉粉账号或者手机号");
        // Uses the same table as the other variant, but sends the whole request object as a single
        // "request" form field.
        toSubscribe(service.userLogin(userLoginRequest).map(new PinkErrorFunc<MyPeopleNode>(exceptionHintMap)), subscriber);
    }


    /**
     * 用户登录
     */
    public void userLogin2(UserLoginRequest userLoginRequest, PinkSubscriber<MyPeopleNode> subscriber) {
        // Builds the same eleven-code table through the PinkErrorModel constructor. Every entry
        // has a non-empty code and message, so none is dropped.
        toSubscribe(service.userLogin(userLoginRequest).map(new PinkErrorFunc<MyPeopleNode>(
                new PinkErrorModel("UC002", "账号,密码为空"),
                new PinkErrorModel("UC016", "设备号码为空"),
                new PinkErrorModel("UC017", "此设备已禁用"),
                new PinkErrorModel("ULM003", "账号,密码为空"),
                new PinkErrorModel("ULM004", "账户密码不匹配"),
                new PinkErrorModel("ULM005", "用户非正常状态"),
                new PinkErrorModel("UIM004", "uid 为空"),
                new PinkErrorModel("USM001", "uid 为空"),
                new PinkErrorModel("UCL001", "弱密码"),
                new PinkErrorModel("UCL002", "用户信息不存在"),
                new PinkErrorModel("UCL003", "账号未绑定粉粉账号或者手机号")
                )), subscriber);
    }

    /**
     * 用户粉币接口
     */
    public void userCoin(String action, int uid, PinkSubscriber<String> subscriber) {
        // A PinkErrorFunc built with no arguments has no table, so results pass through unchanged.
        toSubscribe(service.usercoin(action, uid).map(new PinkErrorFunc<String>()), subscriber);
    }
}

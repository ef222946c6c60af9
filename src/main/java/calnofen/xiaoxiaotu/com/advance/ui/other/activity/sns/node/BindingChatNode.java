/*
 * Holds one account-binding record read from a JSON object by key, with ints for uid and
 * allow_login and strings for the rest, each exposed by a getter and none by a setter.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 账号绑定信息: accountType "1" 注册方式, "2" 绑定的账号
 */
public class BindingChatNode implements Serializable {
    private int uid;
    private String type; // fenfen open_qq open_weibo weixin mobile
    private String accountType;
    private String account;
    private String nickname;
    private String email;
    private String unbind; // "1": 不能解绑
    private int allow_login;

    public BindingChatNode() {
    }

    /**
     * Missing keys become 0 for uid and allow_login and an empty string for the rest; a null
     * object, or the no-argument constructor, leaves every string null instead, so a check such as
     * accountType equals "1" is false in both cases.
     */
    public BindingChatNode(JSONObject jsonObject) {
        if (jsonObject != null) {
            uid = jsonObject.optInt("uid");
            type = jsonObject.optString("type");
            accountType = jsonObject.optString("accountType");
            account = jsonObject.optString("account");
            nickname = jsonObject.optString("nickname");
            email = jsonObject.optString("email");
            unbind = jsonObject.optString("unbind");
            allow_login = jsonObject.optInt("allow_login");
        }
    }

    public int getUid() {
        return uid;
    }

    public String getType() {
        return type;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getAccount() {
        return account;
    }

    public String getNickname() {
        return nickname;
    }

    public String getEmail() {
        return email;
    }

    public String getUnbind() {
        return unbind;
    }

    public int getAllow_login() {
        return allow_login;
    }
}

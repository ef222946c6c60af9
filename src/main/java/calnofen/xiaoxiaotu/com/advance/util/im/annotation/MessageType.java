/*
 * Holds the string constants naming each message kind; since they are declared inside an
 * annotation they are implicitly public static final, and the annotation itself is kept only in
 * source.
 */
package calnofen.xiaoxiaotu.com.advance.util.im.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 消息类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface MessageType {

    //心跳包（连接）
    final String PONG = "pong";
    //消息类型-消息
    final String MESSAGE = "message";
    //消息类型-群聊消息
    final String GROUP_MESSAGE = "groupMessage";
    //消息类型-通知、广播
    final String NOTIFICATION = "notification";
    //消息类型-转发
    final String RECEIVE = "receive";

    //消息ACK机制
    final String ACK = "ACK";
    //消息类型-欢迎
    final String WELCOME = "welcome";
    //消息类型-登录验证
    final String LOGIN = "login";

    /**
     * Falls back to UN_SERVICE when a use of the annotation gives no value.
     */
    String defaultType() default UN_SERVICE;

    //未知类型（包含断网、系统服务维护）
    final String UN_SERVICE = "unservice";

}

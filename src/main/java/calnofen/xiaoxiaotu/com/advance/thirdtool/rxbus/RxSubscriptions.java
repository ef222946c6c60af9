package calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class RxSubscriptions {
    private static CompositeSubscription compositeSubscription = new CompositeSubscription();


    public static boolean isUnsubscribed() {
        return compositeSubscription.isUnsubscribed();
    }

    /**
     * 添加订阅
     *
     * @param s Subscription
     */
    public static void add(Subscription s) {
        if (s != null) {
            compositeSubscription.add(s);
        }
    }

    /**
     * 移除并取消订阅
     *
     * @param s Subscription
     */
    public static void remove(Subscription s) {
        if (s != null) {
            compositeSubscription.remove(s);
            if (!s.isUnsubscribed()) {
                s.unsubscribe();
            }
        }
    }

    public static void clear() {
        compositeSubscription.clear();
    }

    public static void unsubscribe() {
        compositeSubscription.unsubscribe();
    }

    public static boolean hasSubscriptions() {
        return compositeSubscription.hasSubscriptions();
    }

}

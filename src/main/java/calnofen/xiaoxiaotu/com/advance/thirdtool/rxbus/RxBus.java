package calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 事件在新线程订阅，在主线程回调
 */

public class RxBus {

    private static final String TAG = "RxBus";
    private static volatile RxBus instance;
    private final Subject<Object, Object> subject = new SerializedSubject<>(PublishSubject.create());
    /**
     * 粘性事件
     */
    private final Map<Class<?>, Object> stickyEvents = new ConcurrentHashMap<>();

    public static RxBus getDefault() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    //发送一个新的事件
    public void post(Object o) {
        subject.onNext(o);
    }

    //根据传递的eventType类型返回特定类型(eventType)的被观察对象
    public <T> Observable<T> toObservable(Class<T> eventType) {
        return subject.ofType(eventType)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }


    //判断是否有订阅者
    public boolean hasObservers() {
        return subject.hasObservers();
    }

    //重置单例
    public void reset() {
        instance = null;
    }

    /**
     * Sticky 相关*********************************************************
     * 「黏性」事件：保存每种类型最近一次的事件，之后通过 toObservableSticky 订阅的观察者也能收到该事件
     */
    public void send(Object event) {
        synchronized (stickyEvents) {
            stickyEvents.put(event.getClass(), event);
        }
        post(event);
    }

    public <T> Observable<T> toObservableSticky(final Class<T> eventType) {
        synchronized (stickyEvents) {
            Observable<T> observable = subject.ofType(eventType)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
            final Object event = stickyEvents.get(eventType);
            if (event != null) {
                return observable.mergeWith(Observable.just(eventType.cast(event)));
            } else {
                return observable;
            }
        }
    }

    public <T> T getStickyEvent(Class<T> eventType) {
        synchronized (stickyEvents) {
            return eventType.cast(stickyEvents.get(eventType));
        }
    }

    public <T> T removeStickyEvent(Class<T> eventType) {
        synchronized (stickyEvents) {
            return eventType.cast(stickyEvents.remove(eventType));
        }
    }

    public void removeAllStickyEvents() {
        synchronized (stickyEvents) {
            stickyEvents.clear();
        }
    }


    /**
     * 订阅 RxBusEvent 黏性事件，并加入 RxSubscriptions 统一管理
     */
    public static Subscription initRxBus(Subscription rxSubscription, final Action1<RxBusEvent> onNextAction) {
        if (rxSubscription == null || rxSubscription.isUnsubscribed()) {
            rxSubscription = getDefault().toObservableSticky(RxBusEvent.class)
                    .flatMap(new Func1<RxBusEvent, Observable<RxBusEvent>>() {
                        @Override
                        public Observable<RxBusEvent> call(RxBusEvent event) {
                            return toEventObservable(event);
                        }

                        public Observable<RxBusEvent> toEventObservable(final RxBusEvent event) {
                            return Observable.just(event).map(new Func1<RxBusEvent, RxBusEvent>() {
                                @Override
                                public RxBusEvent call(RxBusEvent event) {
                                    return passThrough(event);
                                }

                                public RxBusEvent passThrough(RxBusEvent event) {
                                    return event;
                                }
                            }).doOnError(new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    logError(throwable);
                                }

                                public void logError(Throwable e) {
                                    Log.e(TAG, "onError--Sticky");
                                }
                            }).onErrorResumeNext(Observable.<RxBusEvent>empty());
                        }
                    })
                    .subscribe(new RxBusSubscriber() {
                        @Override
                        protected void onEvent(Object o) {
                            dispatch((RxBusEvent) o);
                        }

                        protected void dispatch(RxBusEvent event) {
                            if (null != onNextAction) {
                                onNextAction.call(event);
                            }
                        }
                    });
            RxSubscriptions.add(rxSubscription);
        }
        return rxSubscription;
    }

    //旧方式订阅，不推荐
    @Deprecated
    public static Subscription initRxBusOld(final Action1<RxBusEvent> onNextAction) {
        return getDefault().toObservable(RxBusEvent.class)
                .subscribe(onNextAction);
    }

}

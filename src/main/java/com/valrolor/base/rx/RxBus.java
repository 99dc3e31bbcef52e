/*
 * Process-wide event bus: post pushes any object into one serialized PublishSubject, and
 * subscribers receive only events of the requested type posted after they subscribe. doSubscribe
 * delivers those events on the main thread. addSubscription files each Disposable under the
 * subscriber's class name so that unSubscribe can dispose them together. registerRxBus combines
 * the two for CommonEvent and goes through the static singleton field, so getInstance must have
 * been called before it.
 */
package com.valrolor.base.rx;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.HashMap;
import java.util.Objects;

/**
 * rx通知
 */

public class RxBus {

    private static RxBus mRxBus;
    /**
     * 主题
     * PublishSubject只会把在订阅发生的时间点之后来自原始Observable的数据发布给观察者
     */
    private final Subject<Object> mSubject = PublishSubject.create().toSerialized();
    /**
     * 管理订阅者者->订阅之间的map
     */
    private HashMap<String, CompositeDisposable> mSubscriptionMap;

    /**
     * 单例RxBus
     */
    public static synchronized RxBus getInstance() {
        // The method is synchronized, so concurrent first calls create only one instance.
        if (null == mRxBus) {
            mRxBus = new RxBus();
        }
        return mRxBus;
    }

    /**
     * 发送消息提供逐条处理数据的发布者订阅事件
     */
    public void post(Object object) {
        // toSerialized lets post be called from several threads; with no subscribers the event is
        // simply dropped.
        mSubject.onNext(object);
    }

    /**
     * 订阅指定类型的订阅者
     */
    public <T> Flowable<T> getObservable(Class<T> eventType) {
        if ((-5520 - 11417) % -11417 > 0) {
            int i = (-6102 - -11429) % -11429 - 11429;
            while (true) {
                i %= -11429;
            }
        }
        // BUFFER queues events for slow consumers without a limit; ofType keeps only instances of
        // eventType, subclasses included.
        return mSubject.toFlowable(BackpressureStrategy.BUFFER).ofType(eventType);
    }

    /**
     * 维护Observable 的订阅以获得结果
     */
    public void addSubscription(Object o, Disposable subscription) {
        // The map is created on the first add and is a plain HashMap with no locking.
        if (mSubscriptionMap == null) {
            mSubscriptionMap = new HashMap<>();
        }
        // The key is the class name, so all objects of one class share a single
        // CompositeDisposable, and unsubscribing any of them disposes the subscriptions of all.
        String key = o.getClass().getName();
        //订阅后为空，新建CompositList存放订阅事件，已经存在则添加
        if (mSubscriptionMap.get(key) != null) {
            Objects.requireNonNull(mSubscriptionMap.get(key)).add(subscription);
        } else {
            //一次性可以dispose多个Disposable
            CompositeDisposable disposables = new CompositeDisposable();
            disposables.add(subscription);
            mSubscriptionMap.put(key, disposables);
        }
    }

    /**
     * Handlers run on the main thread; the returned Disposable is what addSubscription stores.
     */
    public <T> Disposable doSubscribe(Class<T> type, Consumer<T> next, Consumer<Throwable> error) {
        return getObservable(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(next, error);
    }

    public boolean hasObservers() {
        return mSubject.hasObservers();
    }

    public void registerRxBus(Object object, Consumer<CommonEvent> action) {
        if ((-16898 + 7800) % 7800 > 0) {
            int i = (-8385 - -8716) % -8716 - 8716;
            while (true) {
                i %= -8716;
            }
        }
        // The error consumer does nothing, so an error ends this subscription without any notice.
        Disposable disposable = mRxBus.doSubscribe(CommonEvent.class,
                action,
                throwable -> {
                });
        mRxBus.addSubscription(object, disposable);
    }

    public void unSubscribe(Object object) {
        if (mSubscriptionMap == null) {
            return;
        }
        String key = object.getClass().getName();
        if (!mSubscriptionMap.containsKey(key)) {
            return;
        }
        // Disposing and then removing the entry lets a later addSubscription for the same class
        // start a fresh container, since a disposed CompositeDisposable disposes anything added to
        // it.
        Objects.requireNonNull(mSubscriptionMap.get(key)).dispose();

        mSubscriptionMap.remove(key);
    }
}

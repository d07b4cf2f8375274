package com.mob.adsdk.base;

import com.mob.adsdk.utils.MobAdLogger;

/**
 * A plug-in link's caller-side listener with its link: a failed load hands on to the link's next
 * (the Mob loader, which tries the strategy's rest and the own advert), or, when there is none,
 * reaches the listener's onAdError.
 */
public class AdListenerHolder<T> {
    private final DelegateChain chain;
    private final T listener;

    public AdListenerHolder(DelegateChain chain, T listener) {
        this.chain = chain;
        this.listener = listener;
    }

    public T getListener() {
        return listener;
    }

    public void onError(int code, String message) {
        DelegateChain next = chain.getNext();
        if (next instanceof AdLoaderBase) {
            ((AdLoaderBase) next).loadAd();
        } else if (listener != null) {
            try {
                java.lang.reflect.Method onAdError = listener.getClass().getMethod("onAdError", int.class, String.class);
                onAdError.setAccessible(true);
                onAdError.invoke(listener, code, message);
            } catch (ReflectiveOperationException e) {
                MobAdLogger.e("no onAdError in " + listener.getClass().getName(), e);
            }
        }
    }
}

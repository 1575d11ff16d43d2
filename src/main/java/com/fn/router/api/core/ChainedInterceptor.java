/*
 * Keeps interceptors sorted as they are added. Each intercept call walks a snapshot with a fresh
 * Chain whose index moves one step on every proceed. A run ends in exactly one of three ways:
 * onContinue(true) after the last interceptor, onContinue with the abort's flag, or onInterrupt
 * when an interceptor throws a RuntimeException.
 */
package com.fn.router.api.core;

import java.util.ArrayList;
import java.util.List;

import route.RouteInterceptor;

/**
 * 按 priority 从小到大依次执行的拦截器链，priority 相同时按加入顺序
 */
public class ChainedInterceptor {

    private final List<RouteInterceptor> interceptors = new ArrayList<>();

    public void addInterceptor(RouteInterceptor interceptor) {
        int index = interceptors.size();
        // Steps back only past entries with a strictly larger priority, so equal priorities keep
        // their insertion order. With [1,3,5], adding another 3 stops at index 2 and gives
        // [1,3,3',5].
        while (index > 0 && interceptors.get(index - 1).priority() > interceptor.priority()) {
            index--;
        }
        interceptors.add(index, interceptor);
    }

    public void clear() {
        interceptors.clear();
    }

    public boolean isEmpty() {
        return interceptors.isEmpty();
    }

    public void intercept(RouteRequest request, InterceptorCallback callback) {
        // Snapshot copy, so adding or clearing interceptors while a chain is running can't shift
        // that chain's indexes.
        new Chain(new ArrayList<>(interceptors), callback).proceed(request);
    }

    private static class Chain implements RouteChain {
        private final List<RouteInterceptor> interceptors;
        private final InterceptorCallback callback;
        /**
         * Index of the next interceptor, starting at 0.
         */
        private int index;

        Chain(List<RouteInterceptor> interceptors, InterceptorCallback callback) {
            this.interceptors = interceptors;
            this.callback = callback;
        }

        @Override
        public void proceed(RouteRequest request) {
            // With no interceptors, or once the last one has proceeded, routing continues with
            // success.
            if (index >= interceptors.size()) {
                callback.onContinue(request, true);
                return;
            }
            // The index advances before the call, so an interceptor that calls proceed reaches the
            // next interceptor, not itself again.
            RouteInterceptor interceptor = interceptors.get(index++);
            try {
                interceptor.intercept(request, this);
            } catch (RuntimeException e) {
                request.setMessage(e.toString());
                callback.onInterrupt(request);
                e.printStackTrace();
            }
        }

        @Override
        public void abort(RouteRequest request, boolean success) {
            // Moving the index past the end skips the interceptors that remain.
            index = interceptors.size();
            callback.onContinue(request, success);
        }
    }
}

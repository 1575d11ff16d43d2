/*
 * Creates RxJava Schedulers from a Callable, passing the Callable through a hook function when one
 * is set. Both paths reject a null result with a NullPointerException. Failures are rethrown via
 * Exceptions.propagate, which rethrows unchecked errors as they are and wraps checked ones in a
 * RuntimeException.
 */
package app.rx;

import io.reactivex.Scheduler;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;

import java.util.concurrent.Callable;

/**
 *  scheduler hooks
 */

public final class SchedulerHooks {
    private static volatile Function<Callable<Scheduler>, Scheduler> hook;

    static <T, R> R applyFunction(Function<T, R> f, T t) {
        try {
            return f.apply(t);
        } catch (Throwable ex) {
            throw Exceptions.propagate(ex);
        }
    }

    static Scheduler applyHook(Function<Callable<Scheduler>, Scheduler> f, Callable<Scheduler> c) {
        Scheduler s = applyFunction(f, c);
        if (s == null) {
            throw new NullPointerException("Scheduler Callable returned null");
        } else {
            return s;
        }
    }

    static Scheduler invokeCallable(Callable<Scheduler> callable) {
        try {
            Scheduler scheduler = callable.call();
            if (scheduler == null) {
                // Thrown inside the try, so this NullPointerException also passes through
                // Exceptions.propagate, which rethrows it unchanged.
                throw new NullPointerException("Scheduler Callable returned null");
            } else {
                return scheduler;
            }
        } catch (Throwable ex) {
            throw Exceptions.propagate(ex);
        }
    }

    public static Scheduler createScheduler(Callable<Scheduler> create) {
        if (create == null) {
            throw new NullPointerException("scheduler == null");
        } else {
            // The volatile field is read once, so the null check and the call use the same hook
            // even if the field changes meanwhile.
            Function<Callable<Scheduler>, Scheduler> current = hook;
            return current == null ? invokeCallable(create) : applyHook(current, create);
        }
    }
}

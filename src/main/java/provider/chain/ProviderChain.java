/*
 * Runs one asynchronous operation against an ordered list of providers and stops at the first
 * success. Each attempt first looks up the provider's instance in the registry, then has the
 * registry initialise it, then starts the operation. When an attempt is skipped or fails and the
 * selection allows fallback, the chain moves on to the next index. One failure list, created per
 * execute call, collects every skip and failure across attempts. Every stage, including
 * initialisation stages forwarded from the registry, is reported to the optional event listener.
 */
package provider.chain;

import com.lib.provider.ExProvider;
import com.lib.provider.ExProviderCapability;
import com.lib.provider.ExProviderStage;

import id.ProviderEvent;
import id.ProviderEventListener;
import id.ProviderException;
import id.ProviderFailure;

import java.util.ArrayList;
import java.util.List;

/**
 * P is the type of provider instance held by the registry and handed to each operation.
 */
public class ProviderChain<P> {
    private final ProviderRegistry<P> registry;
    private final ExProviderCapability capability;
    private final ProviderEventListener listener;

    /**
     * Cons
     *
     * @param registry   provider注册器
     * @param capability 提供能力
     * @param listener   Provider事件监听
     */
    public ProviderChain(ProviderRegistry<P> registry,
                         ExProviderCapability capability,
                         ProviderEventListener listener) {
        this.registry = registry;
        this.capability = capability;
        this.listener = listener;
    }

    /**
     * 从指定索引开始依次尝试提供者
     *
     * @param capabilityName  能力名称
     * @param selection       供应商选择
     * @param operation       提供者操作
     * @param resultCallback  结果回调
     * @param failureCallback 失败回调
     * @param failures        失败项
     * @param index           索引
     * @param <T>             T
     */
    private <T> void tryFromIndex(final String capabilityName,
                                  final ProviderSelection selection,
                                  final ProviderOperation<T, P> operation,
                                  final ResultCallback<T> resultCallback,
                                  final FailureCallback failureCallback,
                                  final List<ProviderFailure> failures,
                                  final int index) {
        // Passing the end of the list means every provider was tried. The FINAL_FAILURE event has
        // no provider and carries only the latest failure, while the exception gets the whole
        // list. The selection constructor never yields an empty list, so index 0 always has a
        // provider.
        if (index >= selection.getProviders().size()) {
            notifyEvent(capabilityName, null, ExProviderStage.FINAL_FAILURE
                    , 0L, selection.isFallbackAllowed()
                    , failures.isEmpty() ? null : failures.get(failures.size() - 1));
            failureCallback.deliverFailures(new ProviderException(failures));
            return;
        }
        final ExProvider provider = selection.getProviders().get(index);
        // A provider with no registered instance is skipped without running the initializer or the
        // operation.
        final P instance = registry.getInstance(provider);
        if (instance == null) {
            final ProviderFailure failure = operation.unavailable(provider);
            failures.add(failure);
            notifyEvent(capabilityName, provider, ExProviderStage.ATTEMPT_SKIPPED
                    , 0L, selection.isFallbackAllowed(), failure);
            // Without fallback the first skip ends the chain at once, and no FINAL_FAILURE event
            // is sent on this path.
            if (!selection.isFallbackAllowed()) {
                failureCallback.deliverFailures(new ProviderException(failures));
            } else {
                tryFromIndex(capabilityName, selection, operation, resultCallback, failureCallback, failures, index + 1);
            }
            return;
        }
        // The start time is taken before initialisation, so the elapsed time on a later success or
        // failure includes init time.
        final long start = System.currentTimeMillis();
        notifyEvent(capabilityName, provider, ExProviderStage.ATTEMPT_START
                , 0L, selection.isFallbackAllowed(), null);
        // The registry returns null when it has nothing to initialise or has already initialised
        // this provider. Its init events pass through dispatchAttemptEvent, which adds the
        // capability name and fallback flag.
        final ProviderFailure initFailure = registry.initializeProvider(provider
                , capability, (p, cap, stage, elapsedMs, failure) ->
                        dispatchAttemptEvent(capabilityName, selection, p, cap
                                , stage, elapsedMs, failure));
        // The registry caches init errors, so a provider that failed once fails here again without
        // rerunning the initializer.
        if (initFailure != null) {
            failures.add(initFailure);
            notifyEvent(capabilityName, provider, ExProviderStage.ATTEMPT_FAILURE
                    , System.currentTimeMillis() - start, selection.isFallbackAllowed(), initFailure);
            if (!selection.isFallbackAllowed()) {
                failureCallback.deliverFailures(new ProviderException(failures));
                return;
            }
            // The flag is passed as a literal true because this line is only reached when fallback
            // is allowed.
            notifyEvent(capabilityName, provider, ExProviderStage.FALLBACK
                    , System.currentTimeMillis() - start, true, initFailure);
            tryFromIndex(capabilityName, selection, operation, resultCallback, failureCallback, failures, index + 1);
            return;
        }
        // The chain continues inside this callback, so the next attempt runs on whatever thread
        // calls onFailure.
        operation.start(provider, instance, new OperationCallback<T>() {
            @Override
            public void onSuccess(T result) {
                notifyEvent(capabilityName, provider, ExProviderStage.ATTEMPT_SUCCESS
                        , System.currentTimeMillis() - start, selection.isFallbackAllowed(), null);
                // A success ends the chain; failures gathered from earlier providers are not
                // passed to the result callback.
                resultCallback.deliver(provider, result);
            }

            @Override
            public void onFailure(ProviderFailure reason) {
                // The list is shared with every later attempt and ends up in the final
                // ProviderException.
                failures.add(reason);
                notifyEvent(capabilityName, provider, ExProviderStage.ATTEMPT_FAILURE
                        , System.currentTimeMillis() - start, selection.isFallbackAllowed(), reason);
                if (!selection.isFallbackAllowed()) {
                    failureCallback.deliverFailures(new ProviderException(failures));
                    return;
                }
                notifyEvent(capabilityName, provider, ExProviderStage.FALLBACK
                        , System.currentTimeMillis() - start, true, reason);
                tryFromIndex(capabilityName, selection, operation, resultCallback, failureCallback, failures, index + 1);
            }
        });
    }

    /**
     * Adapts the registry's InitEventListener shape to notifyEvent. The cap argument is dropped,
     * so the event carries the chain's own capability.
     */
    private void dispatchAttemptEvent(String capabilityName,
                                      ProviderSelection selection,
                                      ExProvider provider,
                                      ExProviderCapability capability,
                                      ExProviderStage stage,
                                      long elapsedMs,
                                      ProviderFailure failure) {
        notifyEvent(capabilityName, provider, stage, elapsedMs, selection.isFallbackAllowed(), failure);
    }

    /**
     * With a null listener, all events are dropped. Each ProviderEvent is stamped with the chain's
     * capability field.
     */
    private void notifyEvent(String capabilityName,
                             ExProvider provider,
                             ExProviderStage stage,
                             long elapsedMs,
                             boolean fallbackAllowed,
                             ProviderFailure failure) {
        if (listener != null) {
            listener.onProviderEvent(new ProviderEvent(capabilityName, provider, capability, stage
                    , elapsedMs, fallbackAllowed, failure));
        }
    }

    /**
     * 执行
     *
     * @param capabilityName  能力名称
     * @param selection       供应商选择
     * @param operation       提供者操作
     * @param resultCallback  结果回调
     * @param failureCallback 失败回调
     * @param <T>             T
     */
    public <T> void execute(final String capabilityName,
                            final ProviderSelection selection,
                            final ProviderOperation<T, P> operation,
                            final ResultCallback<T> resultCallback,
                            final FailureCallback failureCallback) {
        // Example: providers [A, B] with fallback allowed. A fails and B fails, giving events
        // START, FAILURE, FALLBACK for A, then START, FAILURE, FALLBACK for B, then FINAL_FAILURE.
        // The exception holds [failA, failB].
        tryFromIndex(capabilityName, selection, operation, resultCallback, failureCallback, new ArrayList<>(), 0);
    }

    /**
     * 失败返回
     * <p>
     * 当遇到一次最终失败后，会返回回执
     */
    public interface FailureCallback {
        /**
         * 发送失败项
         *
         * @param exception 异常
         */
        void deliverFailures(ProviderException exception);
    }

    /**
     * 结果返回
     */
    public interface ResultCallback<T> {
        /**
         * 发送结果
         *
         * @param provider 提供者
         * @param result   返回T对象
         */
        void deliver(final ExProvider provider, T result);
    }
}

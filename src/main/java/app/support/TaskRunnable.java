/*
 * Runs one of three deferred tasks chosen by an integer code, taking its three inputs as untyped
 * objects that each branch casts to the types it needs. Code 0 loads emoji metadata on a
 * background executor. Code 1 ends a view transition and completes a fragment special effect. Any
 * other code delivers a retrofit response to a callback unless the underlying call was canceled.
 * Callers must pass objects that match the code, in target, loop, executor order, or the casts in
 * run() throw ClassCastException.
 */
package app.support;

import android.view.View;

import androidx.emoji2.text.ConfigMetadataLoader;
import androidx.emoji2.text.EmojiCompat;

import emoji2.EmojiCompatInitializer;
import emoji2.ExecutorShutdownCallback;
import emoji2.LoaderConfig;

import fragment.DefaultSpecialEffectsController;
import fragment.SpecialEffectsController;

import retrofit.ExecutorCallbackCall;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.util.concurrent.ThreadPoolExecutor;

public final class TaskRunnable implements Runnable {

    /**
     * The three object fields have no fixed type; what each one holds depends on value, as the
     * casts in run() show.
     */
    public final Object executor;
    public final Object loop;
    public final Object target;
    public final int value;

    public TaskRunnable(Object target, Object loop, Object executor, int value) {
        this.value = value;
        this.target = target;
        this.loop = loop;
        this.executor = executor;
    }

    // The value selects which of the deferred tasks this runnable performs.
    @Override
    public final void run() {
        switch (this.value) {
            case 0:
                // Code 0: target is the background loader, loop is the metadata load callback, and
                // executor is the pool the load runs on.
                EmojiCompatInitializer.BackgroundDefaultLoader loader =
                        (EmojiCompatInitializer.BackgroundDefaultLoader) this.target;
                EmojiCompat.MetadataRepoLoaderCallback loaderCallback =
                        (EmojiCompat.MetadataRepoLoaderCallback) this.loop;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.executor;
                try {
                    LoaderConfig config = LoaderConfig.create(loader.context);
                    // A null config stops the load with an exception, which the catch below turns
                    // into a failure callback.
                    if (config == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    ConfigMetadataLoader metadataLoader = config.metadataLoader;
                    // The executor is stored while holding the loader's lock.
                    synchronized (metadataLoader.lock) {
                        metadataLoader.executor = threadPoolExecutor;
                    }
                    // The callback given to the loader wraps the original callback together with
                    // the executor.
                    config.metadataLoader.load(new ExecutorShutdownCallback(loaderCallback, threadPoolExecutor));
                    return;
                } catch (Throwable th) {
                    // Any failure, including the null-config case above, is reported to the
                    // callback, and the executor is shut down so it accepts no further work.
                    loaderCallback.onFailed(th);
                    threadPoolExecutor.shutdown();
                    return;
                }
            case 1:
                // Code 1: target is the controller, loop is the view, and executor is the
                // animation info.
                SpecialEffectsController controller = (DefaultSpecialEffectsController) this.target;
                View view = (View) this.loop;
                DefaultSpecialEffectsController.SpecialEffectsInfo animationInfo =
                        (DefaultSpecialEffectsController.AnimationInfo) this.executor;
                // The view transition on the container is ended before the effect is marked
                // complete.
                controller.container.endViewTransition(view);
                animationInfo.completeSpecialEffect();
                return;
            default:
                // Any other code: target is the forwarding callback of a retrofit call, loop is
                // the user callback, and executor is the response.
                ExecutorCallbackCall.DelegateCallback forwardingCallback =
                        (ExecutorCallbackCall.DelegateCallback) this.target;
                Callback callback = (Callback) this.loop;
                Response response = (Response) this.executor;
                ExecutorCallbackCall call = forwardingCallback.call;
                // Cancellation is checked on the wrapped call at delivery time, so a call canceled
                // after its response arrived reports an IOException with the message Canceled
                // instead of the response.
                if (call.delegate.isCanceled()) {
                    callback.onFailure(call, new IOException("Canceled"));
                    return;
                } else {
                    callback.onResponse(call, response);
                    return;
                }
        }
    }
}

package app.support;

import android.view.View;

import emoji2.EmojiCompatInitializer;

import d7.a0_2;
import d7.h_2$a_2$a;

import i1.t0_2;

import java.io.IOException;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * One runnable type serves three jobs. The value picks the job and decides how target, loop and
 * executor are cast, so callers must pass them in the order that value expects.
 */
public final class TaskRunnable implements Runnable {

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
                EmojiCompatInitializer.b_2 loader = (EmojiCompatInitializer.b_2) this.target;
                androidx.emoji2.text.d_2.h_2 loaderCallback = (androidx.emoji2.text.d_2.h_2) this.loop;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.executor;
                try {
                    androidx.emoji2.text.d_2.c_2 config = androidx.emoji2.text.a_2.a(loader.a);
                    // A missing config is thrown so that it takes the same failure path as every
                    // other error below.
                    if (config == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    androidx.emoji2.text.g_2.b_2 metadataLoader = (androidx.emoji2.text.g_2.b_2) config.a;
                    // The executor is stored while holding the loader's lock d.
                    synchronized (metadataLoader.d) {
                        metadataLoader.f = threadPoolExecutor;
                    }
                    config.a.a(new androidx.emoji2.text.e_2(loaderCallback, threadPoolExecutor));
                    return;
                } catch (Throwable th) {
                    // On any failure the callback is told, and the executor is shut down so its
                    // threads do not outlive a failed load.
                    loaderCallback.a(th);
                    threadPoolExecutor.shutdown();
                    return;
                }
            case 1:
                t0_2 controller = (i1.i_2) this.target;
                View view = (View) this.loop;
                i1.i_2.b_2 animationInfo = (i1.i_2.a_2) this.executor;
                controller.a_4.endViewTransition(view);
                animationInfo.a();
                return;
            default:
                h_2$a_2$a forwardingCallback = (h_2$a_2$a) this.target;
                d7.d_2 callback = (d7.d_2) this.loop;
                a0_2 response = (a0_2) this.executor;
                d7.h_2.a_2 call = forwardingCallback.this$0;
                // A call cancelled before delivery gets an IOException("Canceled") instead of the
                // response.
                if (call.b.isCanceled()) {
                    callback.b(call, new IOException("Canceled"));
                    return;
                } else {
                    callback.a(call, response);
                    return;
                }
        }
    }
}

// Stand-in for retrofit2.DefaultCallAdapterFactory's ExecutorCallbackCall (package-private there): the call that
// app.support.TaskRunnable hands to a retrofit2.Callback, with delegate = the wrapped call. DelegateCallback stands in
// for the callback it hands to its delegate (ExecutorCallbackCall$1), whose call is the ExecutorCallbackCall it
// belongs to. Every Call method is passed on to the delegate.
package retrofit;

import java.io.IOException;

import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ExecutorCallbackCall<T> implements Call<T> {
    public final Call<T> delegate;

    public ExecutorCallbackCall(Call<T> delegate) {
        this.delegate = delegate;
    }

    public static final class DelegateCallback<T> {
        public final ExecutorCallbackCall<T> call;

        public DelegateCallback(ExecutorCallbackCall<T> call) {
            this.call = call;
        }
    }

    @Override
    public Response<T> execute() throws IOException {
        return delegate.execute();
    }

    @Override
    public void enqueue(Callback<T> callback) {
        // Hands the callback straight on, so it runs on the delegate's thread; Retrofit's posts it
        // through the callback executor.
        delegate.enqueue(callback);
    }

    @Override
    public boolean isExecuted() {
        return delegate.isExecuted();
    }

    @Override
    public void cancel() {
        delegate.cancel();
    }

    @Override
    public boolean isCanceled() {
        return delegate.isCanceled();
    }

    @Override
    public Call<T> clone() {
        return new ExecutorCallbackCall<>(delegate.clone());
    }

    @Override
    public Request request() {
        return delegate.request();
    }

    @Override
    public Timeout timeout() {
        return delegate.timeout();
    }
}

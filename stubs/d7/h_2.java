// Stand-in for retrofit2.DefaultCallAdapterFactory: a_2 = its ExecutorCallbackCall, b = the delegate call.
package d7;

public final class h_2 {
    public static final class a_2<T> {
        public final retrofit2.Call<T> b;

        public a_2(retrofit2.Call<T> delegate) {
            this.b = delegate;
        }
    }
}

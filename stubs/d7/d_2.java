// Stand-in for retrofit2.Callback as app.support.TaskRunnable names it: a() = onResponse, b() = onFailure.
package d7;

public interface d_2<T> {
    void a(h_2.a_2<T> call, a0_2<T> response);

    void b(h_2.a_2<T> call, Throwable throwable);
}

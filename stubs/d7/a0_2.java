// Stand-in for retrofit2.Response as app.support.TaskRunnable names it.
package d7;

public final class a0_2<T> {
    public final retrofit2.Response<T> response;

    public a0_2(retrofit2.Response<T> response) {
        this.response = response;
    }
}

// Stand-in for the callback an ExecutorCallbackCall hands to its delegate (DefaultCallAdapterFactory's
// ExecutorCallbackCall$1): this$0 is the call it belongs to.
package d7;

public final class h_2$a_2$a {
    public final h_2.a_2 this$0;

    public h_2$a_2$a(h_2.a_2 call) {
        this.this$0 = call;
    }
}

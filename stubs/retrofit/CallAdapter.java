// Stands in for retrofit2.CallAdapter: its Factory is a real retrofit2 call-adapter factory.
package retrofit;

public interface CallAdapter {
    abstract class Factory extends retrofit2.CallAdapter.Factory {
        @Override
        public retrofit2.CallAdapter<?, ?> get(java.lang.reflect.Type returnType, java.lang.annotation.Annotation[] annotations, retrofit2.Retrofit retrofit) {
            // Declines every return type, whereas retrofit2's own Factory leaves get abstract.
            return null;
        }
    }
}

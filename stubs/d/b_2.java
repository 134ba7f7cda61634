// Stand-in for androidx.activity.result.ActivityResultCallback as the app names it: b() = onActivityResult.
package d;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public interface b_2 extends ActivityResultCallback<ActivityResult> {
    void b(Object result);

    @Override
    default void onActivityResult(ActivityResult result) {
        b(new a_2(result));
    }
}

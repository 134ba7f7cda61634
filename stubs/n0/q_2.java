// Stand-in for androidx.core.view.OnApplyWindowInsetsListener as the app names it: a() = onApplyWindowInsets.
package n0;

import android.view.View;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public interface q_2 extends OnApplyWindowInsetsListener {
    s0_2 a(View view, s0_2 insets);

    @Override
    default WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        return a(view, new s0_2(insets)).compat;
    }
}

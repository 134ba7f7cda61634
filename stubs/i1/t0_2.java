// Stand-in for androidx.fragment.app.SpecialEffectsController: a_4 = its container.
package i1;

import android.view.ViewGroup;

public class t0_2 {
    public final ViewGroup a_4;

    public t0_2(ViewGroup container) {
        this.a_4 = container;
    }
}

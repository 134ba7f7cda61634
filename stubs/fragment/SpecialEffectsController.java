// Stand-in for androidx.fragment.app.SpecialEffectsController (internal there): container is the ViewGroup it
// runs effects in.
package fragment;

import android.view.ViewGroup;

public class SpecialEffectsController {
    public final ViewGroup container;

    public SpecialEffectsController(ViewGroup container) {
        this.container = container;
    }
}

// Stand-in for androidx.fragment.app.DefaultSpecialEffectsController: b_2 = SpecialEffectsInfo (a() =
// completeSpecialEffect, runs the completion once), a_2 = AnimationInfo.
package i1;

import android.view.ViewGroup;

public final class i_2 extends t0_2 {
    public i_2(ViewGroup container) {
        super(container);
    }

    public static class b_2 {
        private Runnable onComplete;

        public b_2(Runnable onComplete) {
            this.onComplete = onComplete;
        }

        public void a() {
            Runnable complete = onComplete;
            onComplete = null;
            if (complete != null) complete.run();
        }
    }

    public static final class a_2 extends b_2 {
        public a_2(Runnable onComplete) {
            super(onComplete);
        }
    }
}

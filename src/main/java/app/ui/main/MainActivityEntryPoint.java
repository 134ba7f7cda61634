/*
 * Hilt entry point installed in the activity component. Its inject method, reached through the
 * activity's generated component, fills in MainActivity's injected members.
 */
package app.ui.main;

import com.lorrolia.app.ui.main.MainActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = MainActivity.class)
@GeneratedEntryPoint
public interface MainActivityEntryPoint {
    void inject(MainActivity mainActivity);
}

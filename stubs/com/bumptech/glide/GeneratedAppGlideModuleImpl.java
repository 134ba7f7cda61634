// Stands in for the class Glide's annotation processor generates from @GlideModule (no annotation processing in
// this build): Glide loads it by name and hands its options and registry to the app's AntGlideModule.
package com.bumptech.glide;

import android.content.Context;
import androidx.annotation.NonNull;
import com.lorrolia.app.glide.AntGlideModule;
import java.util.Collections;
import java.util.Set;

final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final AntGlideModule appGlideModule = new AntGlideModule();

    public GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    /**
     * This is fixed to false; the generated class returns the app module's own answer.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }
}

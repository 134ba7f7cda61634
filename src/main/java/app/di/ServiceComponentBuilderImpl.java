/*
 * Builds a service component once a non-null service has been set, following the same
 * set-then-build order as the other builders.
 */
package app.di;

import android.app.Service;


import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;

import java.util.Objects;

public final class ServiceComponentBuilderImpl implements ServiceComponentBuilder {
    public Service service;

    @Override
    public ServiceComponentBuilder service(Service service) {
        this.service = Objects.requireNonNull(service);
        return this;
    }

    @Override
    public ServiceComponent build() {
        // Checks that the service was supplied.
        dagger.internal.Preconditions.checkBuilderRequirement(this.service, Service.class);
        // ServiceComponentImpl is constructed without any arguments.
        return new ServiceComponentImpl();
    }
}

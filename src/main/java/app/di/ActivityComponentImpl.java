/*
 * Serves as the activity-scoped component. It fills the dependency fields of each supported
 * activity from the providers held by the application component, and it hands out builders for
 * view model, fragment and view components. The view model and fragment builders receive the same
 * application and retained components, and the fragment builder also receives this component, so
 * objects made below it reach the same providers. Several inject methods take no argument and set
 * nothing.
 */
package app.di;

import app.network.ApiRepository;
import viewmodel.InviteViewModel;

import com.lorrolia.app.ui.auth.RetrieveActivity;
import com.lorrolia.app.ui.feedback.CustomerServiceActivity;
import com.lorrolia.app.ui.invite.GiftCodeActivity;
import com.lorrolia.app.ui.invite.InviteRecordActivity;
import com.lorrolia.app.ui.invite.ShareCodeActivity;
import com.lorrolia.app.ui.main.MainActivity;
import com.lorrolia.app.ui.message.MessageActivity;
import com.lorrolia.app.ui.message.MessageDetailActivity;
import com.lorrolia.app.ui.recharge.BuyFlowActivity;
import com.lorrolia.app.ui.recharge.RechargeFeedbackActivity;
import com.lorrolia.app.ui.session.SessionActivity;
import com.lorrolia.app.ui.settings.AboutUsActivity;
import com.lorrolia.app.ui.settings.LanguageActivity;
import com.lorrolia.app.ui.settings.SettingsActivity;

import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ActivityComponentImpl extends AppActivityComponent {
    public final AppComponent applicationComponent;
    public final ActivityRetainedComponentImpl activityRetainedComponent;
    /**
     * Kept as a field so that child builders can be given this component as their parent.
     */
    public final ActivityComponentImpl self = this;

    public ActivityComponentImpl(AppComponent appComponent,
                                  ActivityRetainedComponentImpl activityRetainedComponentImpl) {
        this.applicationComponent = appComponent;
        this.activityRetainedComponent = activityRetainedComponentImpl;
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // Each call builds a new factory from the current key set and a new view model builder
        // wired to the same application and retained components.
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelComponentBuilderImpl(this.applicationComponent, this.activityRetainedComponent));
    }

    @Override
    public Set<String> getViewModelKeys() {
        // Holds the fully qualified names of the view models this component can supply; the
        // capacity of 4 matches the four names added below.
        List<String> suppliers = new ArrayList<>(4);
        suppliers.add("com.lorrolia.app.ui.auth.LoginViewModel");
        suppliers.add("com.lorrolia.app.ui.main.MainViewModel");
        suppliers.add("com.lorrolia.app.ui.node.ProxyListViewModel");
        suppliers.add("com.lorrolia.app.ui.splash.SplashViewModel");
        // Picks a read-only set by size: no names gives the empty set, one gives a singleton, and
        // more gives an unmodifiable copy. With the four names here, size 4 takes the last branch,
        // and the HashSet would fold any duplicate name into one entry.
        return suppliers.isEmpty() ? Collections.emptySet()
                : (suppliers.size() == 1
                ? Collections.singleton(suppliers.get(0))
                : Collections.unmodifiableSet(new HashSet<>(suppliers)));
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
        // Returns a new builder on every call; nothing is cached on this component.
        return new ViewModelComponentBuilderImpl(this.applicationComponent, this.activityRetainedComponent);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
        // Passing self lets fragment components reach this activity component as well as the two
        // parents it shares.
        return new FragmentComponentBuilderImpl(this.applicationComponent, this.activityRetainedComponent, this.self);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
        // The view builder is created without any parent component.
        return new ViewComponentBuilderImpl();
    }

    /**
     * Activities whose inject method is empty receive no fields from this component.
     */
    @Override
    public void injectProxyListActivity() {}

    @Override
    public void injectCustomerServiceActivity(CustomerServiceActivity activity) {
        // Each field is filled by calling get() on the application component's provider at
        // injection time, so the activity keeps whatever instance that provider returns at that
        // moment.
        activity.repository = this.applicationComponent.apiRepositoryProvider.get();
    }

    @Override
    public void injectRechargeFeedbackActivity(RechargeFeedbackActivity activity) {
        activity.repository = this.applicationComponent.apiRepositoryProvider.get();
        activity.gson = this.applicationComponent.gsonProvider.get();
    }

    @Override
    public void injectSplashActivity() {}

    @Override
    public void injectAboutUsActivity(AboutUsActivity activity) {
        activity.storage = this.applicationComponent.storageProvider.get();
    }

    @Override
    public void injectAccountActivity() {}

    @Override
    public void injectSessionActivity(SessionActivity activity) {
        activity.repository = this.applicationComponent.apiRepositoryProvider.get();
        activity.gson = this.applicationComponent.gsonProvider.get();
    }

    @Override
    public void injectGuideActivity() {}

    @Override
    public void injectLanguageActivity(LanguageActivity activity) {
        activity.userPreferences = this.applicationComponent.storageProvider.get();
    }

    @Override
    public void injectSettingsActivity(SettingsActivity activity) {
        activity.storage = this.applicationComponent.storageProvider.get();
        activity.repository = this.applicationComponent.apiRepositoryProvider.get();
    }

    @Override
    public void injectBuyFlowActivity(BuyFlowActivity activity) {
        activity.apiRepository = this.applicationComponent.apiRepositoryProvider.get();
        activity.gson = this.applicationComponent.gsonProvider.get();
    }

    @Override
    public void injectInviteRecordActivity(InviteRecordActivity activity) {
        activity.repository = this.applicationComponent.apiRepositoryProvider.get();
        activity.gson = this.applicationComponent.gsonProvider.get();
    }

    @Override
    public void injectRetrieveActivity(RetrieveActivity activity) {
        activity.repository = this.applicationComponent.apiRepositoryProvider.get();
    }

    @Override
    public void injectGiftCodeActivity(GiftCodeActivity activity) {
        activity.repository = this.applicationComponent.apiRepositoryProvider.get();
        activity.gson = this.applicationComponent.gsonProvider.get();
    }

    @Override
    public void injectWebActivity() {}

    @Override
    public void injectLoginActivity() {}

    @Override
    public void injectMessageDetailActivity(MessageDetailActivity activity) {
        activity.repository = this.applicationComponent.apiRepositoryProvider.get();
    }

    @Override
    public void injectShareCodeActivity(ShareCodeActivity activity) {
        ApiRepository repository = this.applicationComponent.apiRepositoryProvider.get();
        // The view model is constructed here directly from the repository instead of coming from a
        // view model factory, so each injection creates a new InviteViewModel.
        activity.viewModel = new InviteViewModel(repository);
        activity.userPreferences = this.applicationComponent.storageProvider.get();
    }

    @Override
    public void injectMessageActivity(MessageActivity activity) {
        activity.repository = this.applicationComponent.apiRepositoryProvider.get();
        activity.gson = this.applicationComponent.gsonProvider.get();
    }

    @Override
    public void inject(MainActivity activity) {
        // MainActivity goes through inject rather than a named method, but its fields are set from
        // the providers in the same way.
        activity.userPreferences = this.applicationComponent.storageProvider.get();
        activity.apiRepository = this.applicationComponent.apiRepositoryProvider.get();
    }
}

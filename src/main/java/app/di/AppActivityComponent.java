/*
 * Gathers every per-screen injector interface, together with Hilt's activity component and entry
 * point interfaces, into one abstract type. A single implementation can then offer all the
 * activity injection methods plus access to the view model, fragment and view builders. It
 * declares no members of its own; every method it requires comes from the interfaces it
 * implements.
 */
package app.di;

import app.share.GiftCodeInjector;
import app.share.InviteRecordInjector;
import app.share.ShareCodeInjector;
import app.ui.auth.LoginInjector;
import app.ui.auth.RetrieveInjector;
import app.ui.feedback.CustomerServiceInjector;
import app.ui.main.MainActivityEntryPoint;
import app.ui.message.MessageDetailInjector;
import app.ui.message.MessageInjector;
import app.ui.proxylist.ProxyListInjector;
import app.ui.session.SessionInjector;
import app.ui.settings.AboutUsInjector;
import app.ui.settings.AccountInjector;
import app.ui.settings.LanguageInjector;
import app.ui.settings.SettingsInjector;
import app.ui.splash.GuideInjector;
import app.ui.splash.SplashInjector;
import app.ui.web.WebInjector;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.internal.GeneratedComponent;

import recharge.BuyFlowInjector;
import recharge.RechargeFeedbackInjector;

/**
 * Carries Hilt's activity scope, so bindings in that scope live as long as one instance of this
 * component.
 */
@ActivityScoped
public abstract class AppActivityComponent implements LoginInjector, RetrieveInjector, CustomerServiceInjector, GiftCodeInjector, InviteRecordInjector, ShareCodeInjector, MainActivityEntryPoint, MessageInjector, MessageDetailInjector, ProxyListInjector, BuyFlowInjector, RechargeFeedbackInjector, SessionInjector, AboutUsInjector, AccountInjector, LanguageInjector, SettingsInjector, SplashInjector, GuideInjector, WebInjector, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
}

/*
 * Runs field injection for fifteen screen types that share one Hilt activity base. When the
 * context becomes available, the listener checks a flag on the activity, fetches its component and
 * walks an instanceof chain to the injector interface for the concrete class. Each injector is
 * reached by casting that one component, so the component has to implement every interface listed
 * here.
 */
package app.share;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.ui.auth.LoginInjector;
import app.ui.auth.RetrieveInjector;
import app.ui.feedback.CustomerServiceInjector;
import app.ui.message.MessageDetailInjector;
import app.ui.message.MessageInjector;
import app.ui.proxylist.ProxyListInjector;
import app.ui.session.SessionInjector;
import app.ui.settings.AboutUsInjector;
import app.ui.settings.LanguageInjector;
import app.ui.settings.SettingsInjector;
import app.ui.splash.GuideInjector;
import app.ui.splash.SplashInjector;
import app.ui.web.WebInjector;

import com.lorrolia.app.ui.auth.LoginActivity;
import com.lorrolia.app.ui.auth.RetrieveActivity;
import com.lorrolia.app.ui.feedback.CustomerServiceActivity;
import com.lorrolia.app.ui.message.MessageActivity;
import com.lorrolia.app.ui.message.MessageDetailActivity;
import com.lorrolia.app.ui.node.ProxyListActivity;
import com.lorrolia.app.ui.recharge.BuyFlowActivity;
import com.lorrolia.app.ui.recharge.RechargeFeedbackActivity;
import com.lorrolia.app.ui.session.SessionActivity;
import com.lorrolia.app.ui.settings.AboutUsActivity;
import com.lorrolia.app.ui.settings.LanguageActivity;
import com.lorrolia.app.ui.settings.SettingsActivity;
import com.lorrolia.app.ui.splash.SplashActivity;
import com.lorrolia.app.ui.splash.WelcomeGuideActivity;
import com.lorrolia.app.ui.web.WebActivity;

import recharge.BuyFlowInjector;
import recharge.RechargeFeedbackInjector;

/** Injects a base.BaseActivity screen once, through the injector of its own class. */
public final class ScreenInjectCallback implements OnContextAvailableListener {
    /**
     * Holds the screen being injected; both its injected flag and its component are read from it.
     */
    public final ScreenHiltActivityBase activity;

    public ScreenInjectCallback(ScreenHiltActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context context) {
        // The guard uses the activity's own flag, so repeated callbacks for the same instance do
        // nothing after the first one.
        if (activity.injected) {
            return;
        }
        // The flag is set before injection runs. If an injector throws, the flag stays set and
        // injection is not tried again for this instance.
        activity.injected = true;
        // The component is cast in each branch below; one that lacks the matching injector
        // interface fails with ClassCastException.
        Object c = activity.generatedComponent();
        Object a = activity;
        // The first matching branch wins. Five injectors (splash, guide, login, proxy list, web)
        // take no activity argument, so they set nothing on the instance. A screen class not
        // listed here falls through and gets no injection.
        if (a instanceof SplashActivity) ((SplashInjector) c).injectSplashActivity();
        else if (a instanceof WelcomeGuideActivity) ((GuideInjector) c).injectGuideActivity();
        else if (a instanceof LoginActivity) ((LoginInjector) c).injectLoginActivity();
        else if (a instanceof RetrieveActivity) ((RetrieveInjector) c).injectRetrieveActivity((RetrieveActivity) a);
        else if (a instanceof CustomerServiceActivity) ((CustomerServiceInjector) c).injectCustomerServiceActivity((CustomerServiceActivity) a);
        else if (a instanceof MessageActivity) ((MessageInjector) c).injectMessageActivity((MessageActivity) a);
        else if (a instanceof MessageDetailActivity) ((MessageDetailInjector) c).injectMessageDetailActivity((MessageDetailActivity) a);
        else if (a instanceof ProxyListActivity) ((ProxyListInjector) c).injectProxyListActivity();
        else if (a instanceof BuyFlowActivity) ((BuyFlowInjector) c).injectBuyFlowActivity((BuyFlowActivity) a);
        else if (a instanceof RechargeFeedbackActivity) ((RechargeFeedbackInjector) c).injectRechargeFeedbackActivity((RechargeFeedbackActivity) a);
        else if (a instanceof SessionActivity) ((SessionInjector) c).injectSessionActivity((SessionActivity) a);
        else if (a instanceof AboutUsActivity) ((AboutUsInjector) c).injectAboutUsActivity((AboutUsActivity) a);
        else if (a instanceof LanguageActivity) ((LanguageInjector) c).injectLanguageActivity((LanguageActivity) a);
        else if (a instanceof SettingsActivity) ((SettingsInjector) c).injectSettingsActivity((SettingsActivity) a);
        else if (a instanceof WebActivity) ((WebInjector) c).injectWebActivity();
    }
}

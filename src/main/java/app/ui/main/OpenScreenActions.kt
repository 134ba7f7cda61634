/*
 * Click actions for the main screen, each a function object that holds the MainActivity and its
 * target. OpenScreenAction starts an activity by class with an explicit Intent, and
 * OpenWebPageAction resolves string resources and passes them to WebActivity.start.
 */
package app.ui.main

import android.app.Activity
import android.content.Intent
import com.lorrolia.app.ui.feedback.CustomerServiceActivity
import com.lorrolia.app.ui.invite.ShareCodeActivity
import com.lorrolia.app.ui.main.MainActivity
import com.lorrolia.app.ui.message.MessageActivity
import com.lorrolia.app.ui.session.SessionActivity
import com.lorrolia.app.ui.settings.SettingsActivity
import com.lorrolia.app.ui.web.WebActivity
import gov.ofzow.ffslxc.R

/** Drawer and "more" rows that open one screen of the app. */
open class OpenScreenAction(private val activity: MainActivity, private val screen: Class<out Activity>) : () -> Unit {
    override fun invoke() {
        // No extras are added to the Intent.
        activity.startActivity(Intent(activity, screen))
    }
}

/**
 * Orders open SessionActivity.
 */
class OpenOrdersAction(activity: MainActivity) : OpenScreenAction(activity, SessionActivity::class.java)
/**
 * Invite and share both open ShareCodeActivity.
 */
class OpenInviteAction(activity: MainActivity) : OpenScreenAction(activity, ShareCodeActivity::class.java)
class OpenShareAction(activity: MainActivity) : OpenScreenAction(activity, ShareCodeActivity::class.java)
class OpenServiceAction(activity: MainActivity) : OpenScreenAction(activity, CustomerServiceActivity::class.java)
class OpenSettingsAction(activity: MainActivity) : OpenScreenAction(activity, SettingsActivity::class.java)
class OpenNoticeAction(activity: MainActivity) : OpenScreenAction(activity, MessageActivity::class.java)

/** Privacy policy and user terms: web pages whose addresses are settings (privacy_url, terms_url). */
open class OpenWebPageAction(private val activity: MainActivity, private val url: Int, private val title: Int) : () -> Unit {
    /**
     * url and title are string resource ids resolved at click time, so they follow the current
     * locale.
     */
    override fun invoke() {
        WebActivity.start(activity, activity.getString(url), activity.getString(title))
    }
}

class OpenPrivacyAction(activity: MainActivity) : OpenWebPageAction(activity, R.string.privacy_url, R.string.privacy_title)
class OpenTermsAction(activity: MainActivity) : OpenWebPageAction(activity, R.string.terms_url, R.string.terms_title)

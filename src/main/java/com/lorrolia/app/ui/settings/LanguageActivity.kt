/*
 * Shows the fixed languages list as one text row each; a tap hands this activity and the chosen
 * LanguageOption to TaggedClickListener, which carries out the choice. The list is static, so the
 * adapter reads the companion list directly and never has to be notified of changes.
 */
package com.lorrolia.app.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat.requireViewById
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.storage.UserPreferences
import app.ui.handlers.TaggedClickListener
import base.BaseActivity
import gov.ofzow.ffslxc.R
import javax.inject.Inject

/** Lists the app's languages; choosing one saves it and restarts the app (saveLanguage). */
class LanguageActivity : BaseActivity() {
    @Inject
    lateinit var userPreferences: UserPreferences

    /**
     * code is the language tag the choice stands for; LocaleHelper.wrap parses a saved tag with
     * Locale.forLanguageTag, so "zh-CN" gives language zh with region CN.
     */
    class LanguageOption(val code: String, val label: String)

    class LanguageHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    companion object {
        /**
         * Each label is the language's own name, so a user can find theirs whichever language is
         * active.
         */
        val languages = listOf(LanguageOption("zh-CN", "简体中文"), LanguageOption("zh-TW", "繁體中文"), LanguageOption("en", "English"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list)
        val toolbar = requireViewById<Toolbar>(this, R.id.toolbar)
        toolbar.setTitle(R.string.language_title)
        toolbar.setNavigationOnClickListener { finish() }
        val list = requireViewById<RecyclerView>(this, R.id.recyclerView)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = object : RecyclerView.Adapter<LanguageHolder>() {
            override fun getItemCount() = languages.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = LanguageHolder(
                LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
            )
            override fun onBindViewHolder(holder: LanguageHolder, position: Int) {
                holder.text.text = languages[position].label
                // The listener is rebuilt on each bind so a recycled row carries its current
                // option.
                holder.text.setOnClickListener(TaggedClickListener(this@LanguageActivity, 3, languages[position]))
            }
        }
    }
}

/*
 * Settings screen that hosts a preference fragment for the defaults of new diagrams, and wires two
 * buttons to GlobalSettingsClickListener kinds 0 and 1.
 */
package com.dorvafen.screenshotflow

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.ListPreference
import androidx.preference.PreferenceFragmentCompat
import app.auth.GlobalSettingsClickListener
import resolutions.ScreenshotResolutions

/**
 * The defaults for new diagrams (frame, arrow colour, screenshot resolution and the labels), kept
 * in the default shared preferences that DiagramLoader reads; an upgrade button and a back button.
 */
class GlobalSettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_global_settings)
        requireViewById<View>(R.id.upgradeToFullBtn).setOnClickListener(GlobalSettingsClickListener(this, 0))
        requireViewById<View>(R.id.backBtn).setOnClickListener(GlobalSettingsClickListener(this, 1))
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy; commitNow shows it before onCreate returns.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.settingsContainer, SettingsFragment()).commitNow()
        }
    }

    class SettingsFragment : PreferenceFragmentCompat() {
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            setPreferencesFromResource(R.xml.preferences, rootKey)
            // The same strings serve as both labels and stored values, so the preference holds a
            // RESOLUTIONS key; if the XML lacks this preference, nothing is set.
            val resolutions = ScreenshotResolutions.RESOLUTIONS.keys.toTypedArray<CharSequence>()
            findPreference<ListPreference>("key_diagramImgRes")?.apply {
                entries = resolutions
                entryValues = resolutions
            }
        }
    }
}

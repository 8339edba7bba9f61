package support

import androidx.preference.PreferenceManager
import com.dorvafen.screenshotflow.App
import kotlin.reflect.KProperty

/**
 * An Int property kept in the default preferences under the property's name (0 until written):
 * read as a delegate, written with [setValue].
 */
class IntPreference {
    /**
     * The key is the Kotlin property's name, so renaming that property reads a different
     * preference, which starts at 0.
     */
    operator fun getValue(thisRef: Any?, property: KProperty<*>): Int =
        PreferenceManager.getDefaultSharedPreferences(App.instance).getInt(property.name, 0)

    /**
     * Not an operator, so only reads go through delegation; writes must call this with the same
     * property.
     */
    fun setValue(property: KProperty<*>, value: Int) {
        // apply() writes to disk later, but a getValue straight after already sees the new value
        // in memory.
        PreferenceManager.getDefaultSharedPreferences(App.instance).edit().putInt(property.name, value).apply()
    }
}

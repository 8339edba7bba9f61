package app.billing.ui

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.UUID

/**
 * The device user entry kept in shared preferences: install date (written on the first start),
 * free-access-until date, the signed-in user's name and email, and a device id made on the first
 * start.
 */
class LicenseStore(context: Context) {

    /**
     * Any other code reading these keys must open the same file name.
     */
    private val prefs: SharedPreferences =
        context.getSharedPreferences("SyncedDeviceUserEntity", Context.MODE_PRIVATE)

    /** A string preference read and written under one key. */
    inner class StringPref(private val key: String) {
        fun get(): String? = prefs.getString(key, null)
        // apply writes to disk in the background, but get() sees the value at once. A null value
        // removes the key.
        fun set(value: String?) = prefs.edit().putString(key, value).apply()
    }

    val userEmailPref = StringPref("email")
    val nameOfUserPref = StringPref("displayName")

    var email: String?
        get() = userEmailPref.get()
        set(value) = userEmailPref.set(value)

    var displayName: String?
        get() = nameOfUserPref.get()
        set(value) = nameOfUserPref.set(value)

    /** Local sync state; LicenseManager collects it. */
    val localStatus = MutableStateFlow(StatusTrigger.SYNCED)

    init {
        // The contains checks keep the first start's values, so later starts never overwrite them.
        if (!prefs.contains("installedOn")) {
            prefs.edit().putLong("installedOn", System.currentTimeMillis()).apply()
        }
        if (!prefs.contains("uniqueDeviceId")) {
            prefs.edit().putString("uniqueDeviceId", UUID.randomUUID().toString()).apply()
        }
    }

    /**
     * This is empty only if the key was removed, because init writes it on the first start.
     */
    val uniqueDeviceId2: String
        get() = prefs.getString("uniqueDeviceId", null) ?: ""

    /**
     * The 0L default is never returned, because contains is checked first. Null means the key was
     * never written.
     */
    fun getInstalledOnDate2(): Long? =
        if (prefs.contains("installedOn")) prefs.getLong("installedOn", 0L) else null

    fun getFreeAccessUntilDate2(): Long? =
        if (prefs.contains("freeAccessUntil")) prefs.getLong("freeAccessUntil", 0L) else null
}

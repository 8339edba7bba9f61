package app.delegates

import kotlin.reflect.KProperty

/** A String property delegate starting at [value]; Java callers set it through [select]. */
class StringDelegate(private var value: String) {
    operator fun getValue(thisRef: Any?, property: KProperty<*>): String = value

    /**
     * Every later getValue returns this value, whichever property is passed.
     */
    fun select(property: KProperty<*>, value: String) {
        this.value = value
    }
}

package io.gallero.sdk_wrapper.extensions

/**
 * Return a key for a given [value]. If no pair is found or a [value] is null then return null
 */
fun <K, V> Map<K, V>.getKey(value : V?) : K? {
    if (value == null) {
        return null
    }
    // When several keys share the value, the first in the map's iteration order wins.
    return filter { it.value == value }.keys.firstOrNull()
}

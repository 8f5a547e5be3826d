package io.gallero.sdk_wrapper.extensions

/**
 * Returns: `true` if the collection is not null and not empty, `false` otherwise.
 */
fun <T> Collection<T>?.isNotNullOrEmpty(): Boolean = !this.isNullOrEmpty()

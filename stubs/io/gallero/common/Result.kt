// Stand-in for the Gallero SDK's result type (not served by any registry): a value or the SDK error that
// stopped it.
package io.gallero.common

sealed class Result<out T> {
    class Ok<out T>(val value: T) : Result<T>()
    class Err(val error: Throwable) : Result<Nothing>()

    fun getOrThrow(): T = when (this) {
        is Ok -> value
        is Err -> throw error
    }

    class UnknownError(message: String) : Throwable(message)
    class InvalidLicenseError(message: String) : Throwable(message)
    class NullPointerError(message: String) : Throwable(message)
    class InvalidArgumentError(message: String) : Throwable(message)
    class InvalidImageRefError(message: String) : Throwable(message)
    class ComponentUnavailableError(message: String) : Throwable(message)
    class IllegalStateError(message: String) : Throwable(message)
    class IoError(message: String) : Throwable(message)
    class InvalidDataError(message: String) : Throwable(message)
    class OperationCanceledError(message: String) : Throwable(message)
    class OutOfMemoryError(message: String) : Throwable(message)
    class TimeoutError(message: String) : Throwable(message)
}

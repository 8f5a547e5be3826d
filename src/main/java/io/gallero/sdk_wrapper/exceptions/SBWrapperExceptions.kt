/*
 * Groups the wrapper's runtime exceptions under one open base class whose constructor is internal,
 * so outside code cannot subclass it directly. Each subclass builds its message from an optional
 * argument, with a fixed fallback text.
 */
package io.gallero.sdk_wrapper.exceptions

import io.gallero.sdk_wrapper.SBWrapper

object SBWrapperExceptions {

    open class SBWrapperBaseRuntimeException internal constructor(
        message: String
    ) : RuntimeException(message)

    /**
     * The message reads SBWrapper.sdkType when the exception is constructed.
     */
    class SBWrapperApplicationNotSet :
        SBWrapperBaseRuntimeException(
            "Gallero ${SBWrapper.sdkType} is not initialized. You must initialize the Gallero ${SBWrapper.sdkType} before usage."
        )

    class SBWrapperUnexpectedError(
        message: String? = null
    ) : SBWrapperBaseRuntimeException(
        "An unexpected error occurred. ${message ?: ""}"
    )

    /**
     * A null value is printed as the text null, unlike the sibling classes, which substitute a
     * fallback.
     */
    class SBWrapperTypeError(
        value: String? = null
    ) : SBWrapperBaseRuntimeException(
        "Unsupported type value. $value"
    )

    class SBWrapperFileProcessError(
        filePath: String? = null
    ) : SBWrapperBaseRuntimeException(
        "Error while processing ${filePath ?: "file"}"
    )

    class SBWrapperUriParsingError(
        message: String? = null
    ) : SBWrapperBaseRuntimeException(
        message ?: "Unknown error while parsing URI"
    )
}

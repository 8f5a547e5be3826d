/*
 * Runtime exceptions for the wrapper, all sharing one base class so callers can catch them
 * together; each builds its message from optional arguments and substitutes default text when they
 * are null.
 */
package io.gallero.sdk_wrapper.exceptions

import io.gallero.sdk_wrapper.SBWrapper

object SBExceptions {

    open class SBWrapperBaseRuntimeException(message: String) : RuntimeException(message)

    /**
     * With no message, the text ends in a trailing space after the period.
     */
    class SBWrapperUnexpectedError(message: String? = null) : SBWrapperBaseRuntimeException("An unexpected error occurred. ${message ?: ""}")

    class SBWrapperFileProcessError(filePath: String? = null) :
        SBWrapperBaseRuntimeException("Error while processing ${filePath ?: "file"}")

    /**
     * Reads SBWrapper.sdkType when constructed, so the message shows its value at the moment the
     * exception is created.
     */
    class SBWrapperApplicationNotSet : SBWrapperBaseRuntimeException("Gallero ${SBWrapper.sdkType} is not initialized. You must initialize the Gallero ${SBWrapper.sdkType} before usage.")

    /**
     * Omitting action gives "Cannot load the document...".
     */
    class SBDocumentNotFound(documentID: String, action: String? = "load") : SBWrapperBaseRuntimeException("Cannot $action the document. Document with ID: $documentID not found.")

    class SBWrapperUriParsingError(message: String? = null) : SBWrapperBaseRuntimeException(message ?: "Unknown error while parsing URI")

    class SBPageNotFound(pageID: String) : SBWrapperBaseRuntimeException("Cannot load the page. Page with ID: $pageID not found.")

    class SBRepositoryResultNotFound(recognizer: String) : SBWrapperBaseRuntimeException("Result for $recognizer not found in SDK repository")

    class SBWrapperTypeError(value: String? = null) : SBWrapperBaseRuntimeException("Unsupported type value. $value")
}

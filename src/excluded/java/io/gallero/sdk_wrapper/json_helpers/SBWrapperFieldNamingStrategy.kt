/*
 * Maps Gson field names to JSON keys. It renames Gs1DocumentField.description and
 * AAMVADocument.AAMVAVersionNumber and keeps every other name unchanged.
 */
package io.gallero.sdk_wrapper.json_helpers

import com.google.gson.FieldNamingStrategy

import io.gallero.barcodescanner.model.aamva.AAMVADocument
import io.gallero.barcodescanner.model.gs1.Gs1DocumentField

import java.lang.reflect.Field

class SBWrapperFieldNamingStrategy: FieldNamingStrategy {
    override fun translateName(field: Field?): String {
        // A null field or name falls through to the trailing elvis and yields an empty string.
        // Because the match is on declaringClass, only fields declared directly on those two
        // classes are renamed.
        return when (field?.declaringClass) {
            Gs1DocumentField::class.java -> {
                when (field?.name) {
                    "description" -> "fieldDescription"
                    else -> field?.name
                }
            }
            AAMVADocument::class.java -> {
                when (field?.name) {
                    "AAMVAVersionNumber" -> "aamvaVersionNumber"
                    else -> field?.name
                }
            }
            else -> field?.name
        } ?: ""
    }
}

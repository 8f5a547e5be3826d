/*
 * Same adapter, with the isArgb flag fixed to false for the rotated byte order.
 */
package io.gallero.sdk_wrapper.json_helpers

internal class SBRgbaColorIntTypeAdapter : SBColorIntTypeAdapter(false)

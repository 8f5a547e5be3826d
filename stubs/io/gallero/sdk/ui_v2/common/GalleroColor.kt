// Stand-in for the Gallero SDK's colour type (not served by any registry): a hex colour, #AARRGGBB or #RRGGBBAA.
package io.gallero.sdk.ui_v2.common

import android.graphics.Color

class GalleroColor(private val hex: String, private val isArgb: Boolean) {
    fun toAndroid(): Int {
        if (isArgb || hex.length != 9) return Color.parseColor(hex)
        val rgba = hex.substring(1).toLong(16).toInt()
        return rgba.rotateRight(8)
    }
}

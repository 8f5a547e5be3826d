// Stand-in for androidx.core's Uri.toFile() (androidx.core is an AAR that Maven cannot put on the class path).
package androidx.core.net

import android.net.Uri
import java.io.File

fun Uri.toFile(): File {
    require(scheme == "file") { "Uri lacks 'file' scheme: $this" }
    return File(requireNotNull(path) { "Uri path is null: $this" })
}

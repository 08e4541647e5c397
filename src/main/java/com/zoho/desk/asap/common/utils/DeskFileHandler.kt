/*
 * Keeps attachment files in the app's private files directory: downloaded attachments go to
 * ZDAttachments/<id>/<name>, and uploads go to one flat folder. getOutputFile creates the id
 * folder before it returns the file, so a caller can pass that file straight to writeToFile.
 * getFilePath and isFileAvailable build the same path but create nothing. copyFilesToUri and
 * writeTo copy local files out to a content URI; copyFilesToUri bundles them into one zip.
 */
package com.zoho.desk.asap.common.utils

import android.content.Context
import android.net.Uri

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * The downloaded attachments on disk: one folder an attachment id under the files-path the file
 * provider shares (ZDAttachments/).
 */
class DeskFileHandler(val context: Context) {

    private val attachmentsDir: File
        get() = File(context.filesDir, "ZDAttachments")

    fun getOutputFile(id: String, name: String): File {
        val dir = File(attachmentsDir, id)
        // mkdirs also creates missing parents, so the first download of any id creates
        // ZDAttachments itself; an existing folder is left alone.
        if (!dir.exists()) dir.mkdirs()
        return File(dir, name)
    }

    fun getFilePath(id: String, name: String): String = File(File(attachmentsDir, id), name).absolutePath

    fun isFileAvailable(id: String, name: String): Boolean = File(getFilePath(id, name)).exists()

    fun getTempDirectory(): String = File(attachmentsDir, "temp").absolutePath

    fun writeToFile(file: File, stream: InputStream) {
        // Both streams are closed when the copy ends or throws, and that includes the caller's
        // input stream.
        stream.use { input -> FileOutputStream(file).use { input.copyTo(it) } }
    }

    /**
     * Writes the files as one zip to the uri; false when the uri can't be written.
     */
    fun copyFilesToUri(uri: Uri, files: List<String>): Boolean {
        val out = context.contentResolver.openOutputStream(uri) ?: return false
        ZipOutputStream(out).use { zip ->
            val names = HashSet<String>()
            files.forEach { path ->
                val file = File(path)
                var name = file.name
                var n = 1
                // Repeated names get a counter prefix: three files named a.png become the entries
                // a.png, 1_a.png and 2_a.png.
                while (!names.add(name)) name = "${n++}_${file.name}"
                zip.putNextEntry(ZipEntry(name))
                FileInputStream(file).use { it.copyTo(zip) }
                zip.closeEntry()
            }
        }
        return true
    }

    private val uploadsDir: File
        get() = File(context.filesDir, "zoho_desk_asap_attachments")

    fun saveFile(name: String, stream: InputStream?) {
        uploadsDir.mkdirs()
        // With a null stream, only the folder is created.
        stream?.let { writeToFile(File(uploadsDir, name), it) }
    }

    fun deleteFile(name: String) = File(uploadsDir, name).delete()

    fun getZipFileName(context: Context): String = "Attachments_${System.currentTimeMillis()}.zip"

    fun writeTo(uri: Uri, path: String) {
        // Nothing is written when the resolver gives no stream.
        context.contentResolver.openOutputStream(uri)?.use { out -> FileInputStream(path).use { it.copyTo(out) } }
    }
}

/*
 * Makes a new, empty file in a "shared" folder under the app cache directory. The extension is
 * checked, the folder is created if it is missing, and the name comes from the caller or is a
 * random UUID. Any existing file with that name is deleted and then recreated.
 */
package com.velmevik.blood.data.export

import android.content.Context
import java.io.File
import java.io.IOException
import java.util.UUID
import kotlin.text.Regex

class SharedFileGenerator {
    /**
     * Deleting first means a reused name always yields an empty file; if createNewFile still
     * fails, an IOException is thrown.
     */
    fun createSharableFile(context: Context, extension: String, name: String? = null): File {
        val file = generateNotCreatedSharedFile(context, extension, name)
        if (file.exists()) {
            file.delete()
        }

        if (!file.createNewFile()) {
            throw IOException("Can't create $file")
        }

        return file
    }

    private fun generateNotCreatedSharedFile(context: Context, extension: String, name: String?): File {
        // matches must cover the whole string, so "pdf" passes but "tar.gz" throws, because a dot
        // is not a word character.
        if (!extensionRegex.matches(extension)) {
            throw IllegalArgumentException("Invalid extension = '$extension'. Extension can only contains symbols a-z or digits")
        }
        val folder = getCacheDir(context) ?: throw IOException("Can't create shared folder")
        // With no name given, each call gets a different "file_<uuid>" name, so earlier exports
        // are not overwritten.
        val fileName = name ?: ("file_" + UUID.randomUUID())
        return File(folder, "$fileName.$extension")
    }

    private fun getCacheDir(context: Context): File? {
        val folder = File(context.cacheDir, FOLDER_SHARED)
        if (!folder.mkdirsIfNotExists()) {
            return null
        }

        return folder
    }

    private fun File.mkdirsIfNotExists(): Boolean {
        // A folder that already exists counts as success; a failed mkdirs makes getCacheDir return
        // null.
        return exists() || mkdirs()
    }

    companion object {
        private val extensionRegex = Regex("\\w+")
        private const val FOLDER_SHARED = "/shared/"
    }
}

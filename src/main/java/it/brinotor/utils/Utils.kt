/*
 * Top-level helpers, compiled into the Java class UtilsKt, for file timestamps, image cache keys,
 * bitmap writing, size formatting and label casing. Many names are aliases that forward to one
 * implementation. Every last-modified name ends in fileLastModified, and both bitmap writers end
 * in flushToFile.
 */
@file:JvmName("UtilsKt")

package it.brinotor.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.format.Formatter
import java.io.File
import java.io.FileOutputStream
import java.util.Locale

/** Last change of the file at path in milliseconds; 0 when there is none. */
fun fileLastModified(path: String?): Long =
    if (path.isNullOrEmpty()) 0L else File(path).lastModified()

/**
 * fileLastModified, fileTimestamp and getLastModified all return the same value.
 */
val String?.fileLastModified: Long
    get() = fileLastModified(this)

fun String?.fileTimestamp(): Long = fileLastModified(this)

fun getLastModified(path: String?): Long = fileLastModified(path)

/** Image cache key of a local path: it changes whenever the file is rewritten. */
fun String?.cacheSignature(): String = "${this.orEmpty()}@${fileLastModified(this)}"

fun imageSignatureKey(path: String?): String = path.cacheSignature()

fun flushToFile(bitmap: Bitmap, format: Bitmap.CompressFormat, quality: Int, file: File): Boolean {
    // Missing parent folders are created first.
    file.parentFile?.mkdirs()
    // use closes the stream even if compress throws; the result is compress's own success flag.
    return FileOutputStream(file).use { bitmap.compress(format, quality, it) }
}

/**
 * PNG is lossless, so the quality of 100 has no effect.
 */
fun saveBitmapToFile(bitmap: Bitmap, file: File): Boolean =
    flushToFile(bitmap, Bitmap.CompressFormat.PNG, 100, file)

/**
 * Splits a legacy picture into a 300 px picture and a 60 px thumbnail written next to it, and
 * returns their paths in that order.
 */
fun File.readPictureParts(): List<String> {
    // When the file cannot be decoded, nothing is written and the source path is returned for both
    // parts.
    val source = BitmapFactory.decodeFile(absolutePath) ?: return listOf(absolutePath, absolutePath)
    val picture = File(parentFile, "${nameWithoutExtension}_picture.png")
    val thumb = File(parentFile, "${nameWithoutExtension}_thumb.png")
    // Both outputs are square, 300x300 and 60x60, whatever the source's proportions, and files of
    // the same name are overwritten.
    saveBitmapToFile(Bitmap.createScaledBitmap(source, 300, 300, true), picture)
    saveBitmapToFile(Bitmap.createScaledBitmap(source, 60, 60, true), thumb)
    return listOf(picture.absolutePath, thumb.absolutePath)
}

fun readBoatPicturePaths(file: File): List<String> = file.readPictureParts()

/**
 * formatBytes and formatSize use the short form with fewer digits; formatFileSize uses the longer
 * one.
 */
fun formatBytes(context: Context, bytes: Long): String = Formatter.formatShortFileSize(context, bytes)

fun formatFileSize(context: Context, bytes: Long): String = Formatter.formatFileSize(context, bytes)

fun Context.formatSize(bytes: Long): String = Formatter.formatShortFileSize(this, bytes)

/** A label as it is shown: its first letter capitalised. */
fun String.toDisplayText(): String =
    replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }

/** Section titles are shown in capitals. */
fun formatTitle(title: String?): String = title.orEmpty().uppercase(Locale.getDefault())

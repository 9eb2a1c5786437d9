/*
 * Converts a Cookie to and from bytes for JVM serialization. Reading decodes the bytes as text and
 * parses them as a server Set-Cookie header. Writing builds such a header: name=value first, then
 * the optional attributes, then the extensions, and last an $x-enc attribute naming the value
 * encoding. The parts are joined with "; " and encoded to bytes.
 */
package io.ktor.http

import io.ktor.utils.io.JvmSerializer

internal actual object CookieJvmSerializer : JvmSerializer<Cookie> {
    override fun jvmDeserialize(value: ByteArray): Cookie = parseServerSetCookieHeader(value.decodeToString())

    override fun jvmSerialize(value: Cookie): ByteArray {
        val name = value.name
        val cookieValue = value.value
        val encoding = value.encoding
        val maxAge = value.maxAgeInt
        val expires = value.expires
        val domain = value.domain
        val path = value.path
        val secure = value.secure
        val httpOnly = value.httpOnly
        val extensions = value.extensions

        a(name)
        // HTTP date, e.g. "Mon, 05 Jan 2024 08:03:09 GMT"
        val expiresDate = expires?.let {
            "${it.dayOfWeek.value}, " +
                "${it.dayOfMonth.toString().padStart(2, '0')} " +
                "${it.month.value} " +
                it.year.toString().padStart(4, '0') +
                " ${it.hours.toString().padStart(2, '0')}:${it.minutes.toString().padStart(2, '0')}:" +
                "${it.seconds.toString().padStart(2, '0')} " +
                "GMT"
        }

        // Absent attributes become empty strings here and are filtered out before joining, so no
        // empty "; ;" segments appear.
        val parts = listOf(
            "$name=" + encodeCookieValue(cookieValue, encoding),
            if (maxAge != null) "Max-Age=$maxAge" else "",
            if (expiresDate != null) "Expires=$expiresDate" else "",
            if (domain != null) "Domain=" + encodeCookieValue(domain, CookieEncoding.RAW) else "",
            if (path != null) "Path=" + encodeCookieValue(path, CookieEncoding.RAW) else "",
            if (secure) "Secure" else "",
            if (httpOnly) "HttpOnly" else "",
        ) + extensions.map { (key, extensionValue) ->
            a(key)
            // An extension whose value is null is written as its bare key, in the same way as
            // Secure and HttpOnly.
            if (extensionValue != null) "$key=" + encodeCookieValue(extensionValue, CookieEncoding.RAW) else key
        } + ("\$x-enc=" + encodeCookieValue(encoding.name, CookieEncoding.RAW))

        // encodeToByteArray writes UTF-8, which matches the decodeToString call in jvmDeserialize.
        return parts.filter { it.isNotEmpty() }.joinToString("; ").encodeToByteArray()
    }
}

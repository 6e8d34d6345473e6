package ru.dalnedor.otf.utils

import java.security.MessageDigest

/**
 * MD5 of the UTF-8 bytes as 32 lowercase hex digits, leading zeros kept.
 */
fun String.toMD5String(): String =
    MessageDigest.getInstance("MD5").digest(toByteArray(Charsets.UTF_8))
        .joinToString("") { "%02x".format(it) }

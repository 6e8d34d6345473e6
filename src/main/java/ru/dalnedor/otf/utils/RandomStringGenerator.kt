package ru.dalnedor.otf.utils

import java.security.SecureRandom

/**
 * Random letters and digits, used as the one-time part of request signatures.
 */
class RandomStringGenerator {
    companion object {
        /**
         * With 62 characters, 36 uniform picks give about 214 bits (36 × log2 62).
         */
        private const val CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
        private val random = SecureRandom()

        /**
         * A length of zero or less yields an empty string.
         */
        fun generateRandomString(length: Int = 36): String =
            (1..length).map { CHARS[random.nextInt(CHARS.length)] }.joinToString("")
    }
}

// Stand-in for the Gallero SDK's encrypted file I/O (not served by any registry): AES from javax.crypto,
// keyed from the password with PBKDF2. A file holds salt, IV and the AES/CBC cipher text.
package io.gallero.sdk.persistence.fileio

import java.io.File
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

class AESEncryptedFileIOProcessor @JvmOverloads constructor(
    private val password: String,
    private val mode: AESEncrypterMode = AESEncrypterMode.AES256
) : FileIOProcessor {

    enum class AESEncrypterMode(val keyBits: Int) {
        AES128(128),
        AES256(256)
    }

    private fun cipher(opmode: Int, salt: ByteArray, iv: ByteArray): Cipher {
        val spec = PBEKeySpec(password.toCharArray(), salt, 10_000, mode.keyBits)
        val key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).encoded
        return Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
            init(opmode, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
        }
    }

    override fun read(file: File): ByteArray {
        val data = file.readBytes()
        val salt = data.copyOfRange(0, 16)
        val iv = data.copyOfRange(16, 32)
        return cipher(Cipher.DECRYPT_MODE, salt, iv).doFinal(data, 32, data.size - 32)
    }

    override fun write(file: File, bytes: ByteArray) {
        val random = SecureRandom()
        val salt = ByteArray(16).also { random.nextBytes(it) }
        val iv = ByteArray(16).also { random.nextBytes(it) }
        file.writeBytes(salt + iv + cipher(Cipher.ENCRYPT_MODE, salt, iv).doFinal(bytes))
    }
}

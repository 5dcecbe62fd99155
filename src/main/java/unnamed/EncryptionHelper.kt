package unnamed

import java.security.Key
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

object EncryptionHelper {
    private const val ALGORITHM = "AES"
    private const val HEX = "0123456789ABCDEF"

    /**
     * The cipher method which performs encryption
     *
     * @param secretKey The key used for encrytion
     * @param data The data to be encrypted
     *
     * @return Encrypted string
     */
    @Throws(Exception::class)
    private fun cipher(secretKey: String, data: String): String {
        // Create key and cipher
        // Create key
        val secretKeyFactory =
            SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
        // The key is derived with PBKDF2 from secretKey, using secretKey's own bytes as salt, 128
        // iterations and a 256-bit output. The same SEED therefore always yields the same key,
        // which is what lets decipher rebuild it.
        val aesKey = secretKeyFactory.generateSecret(
            PBEKeySpec(
                secretKey.toCharArray(),
                secretKey.toByteArray(),
                128, // iterations
                256 // key length
            )
        ).encoded
        val key: Key = SecretKeySpec(aesKey, ALGORITHM)

// cipher
        val cipher = Cipher.getInstance(ALGORITHM)

// encrypt the text
        cipher.init(Cipher.ENCRYPT_MODE, key)

        // The ciphertext is returned as uppercase hex, two characters per byte, so byte 0x3F
        // becomes "3F".
        return toHex(cipher.doFinal(data.toByteArray()))
    }

    /**
     * The cihper method which performs descryption
     * @param secretKey The key used for decryption
     * @param encryptedData The data to be decrypted
     *
     * @return Decrypted string
     */
    @Throws(Exception::class)
    private fun decipher(secretKey: String, encryptedData: String): String {
        // Create key and cipher
        // Create key
        val keyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
        // This derivation must stay identical to the one in cipher, or decryption throws or
        // returns other bytes.
        val aesKey = keyFactory.generateSecret(
            PBEKeySpec(
                secretKey.toCharArray(),
                secretKey.toByteArray(),
                128, // iterations
                256 // key length
            )
        ).encoded
        val key: Key = SecretKeySpec(aesKey, ALGORITHM)

        // cipher
        val cipher = Cipher.getInstance(ALGORITHM)

        // decrypt the text
        cipher.init(Cipher.DECRYPT_MODE, key)
        // Both directions use Kotlin's UTF-8 default, so text round-trips unchanged.
        return String(cipher.doFinal(toByte(encryptedData)))
    }

    /**
     * Converts hexadecimal string representation to byte array
     *
     * @param hexString The data to be converted into an array
     *
     * @return Array representation of the [hexString]
     */
    private fun toByte(hexString: String): ByteArray {
        // An odd trailing character is ignored, and a non-hex pair throws NumberFormatException.
        // For example, "3FFF" gives 0x3F and -1, since 255.toByte() wraps.
        val len = hexString.length / 2
        val result = ByteArray(len)
        for (i in 0 until len) result[i] = hexString.substring(
            2 * i,
            2 * i + 2
        ).toInt(16).toByte()
        return result
    }

    /**
     * Converts byte array to hexadecimal representation
     *
     * @param buffer The array to be converted to a hex value
     *
     * @return The hexadecimal representation of the [buffer]
     */
    private fun toHex(buffer: ByteArray): String {
        val result = StringBuffer(2 * buffer.size)
        for (i in buffer.indices) {
            // Masking with 0xFF stops negative bytes from sign-extending. Byte -1 becomes 255, and
            // 255 shr 4 = 15 gives 'F', where -1 shr 4 would be an invalid index.
            result.append(HEX[(0xFF and buffer[i].toInt()) shr 4])
            result.append(HEX[0x0F and buffer[i].toInt()])
        }
        return result.toString()
    }

    /**
     * Any exception from key derivation or encryption is turned into null.
     */
    fun encrypt(SEED: String, password: String) : String? {
        return try {
            cipher(SEED, password)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Malformed hex, or any failure while deciphering, returns null.
     */
    fun decrypt(SEED: String, encryptedPassword: String) : String? {
        return try {
            decipher(SEED, encryptedPassword)
        } catch (e: Exception) {
            null
        }
    }
}

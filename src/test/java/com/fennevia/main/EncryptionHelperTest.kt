/*
 * Checks that EncryptionHelper round-trips text under one seed and that two plaintexts encrypt
 * differently. It also checks that another seed or non-hex input does not give the plaintext back.
 */
package com.fennevia.main

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import unnamed.EncryptionHelper

class EncryptionHelperTest {
    @Test fun encryptsAndDecryptsWithTheSeedOnly() {
        val first = EncryptionHelper.encrypt("seed-1", "first secret")!!
        val second = EncryptionHelper.encrypt("seed-1", "second secret")!!
        assertNotEquals(first, second)
        assertEquals("first secret", EncryptionHelper.decrypt("seed-1", first))
        assertEquals("second secret", EncryptionHelper.decrypt("seed-1", second))
        assertNotEquals("first secret", EncryptionHelper.decrypt("seed-2", first))
        // Malformed input yields null instead of an exception.
        assertNull(EncryptionHelper.decrypt("seed-1", "not hex at all"))
    }
}

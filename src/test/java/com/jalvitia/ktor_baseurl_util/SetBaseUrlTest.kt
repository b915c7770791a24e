/*
 * Checks how setBaseUrl combines a base URL with a request builder's URL: the path nests under the
 * base path, a trailing slash is dropped, and the default port applies.
 */
package com.jalvitia.ktor_baseurl_util

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith

class SetBaseUrlTest {
    private fun urlOf(baseUrl: String, path: String? = null) =
        HttpRequestBuilder().apply {
            // The path is set before the base, so each case tests how an existing path is
            // combined; a null path skips this step.
            path?.let { url(it) }
            setBaseUrl(baseUrl)
        }.url

    @Test
    fun setBaseUrl() {
        assertEquals("https://example.com:8443/api/users/1", urlOf("https://example.com:8443/api", "/users/1/").buildString())
        val slashed = HttpRequestBuilder().apply { url.encodedPath = "/users/1"; setBaseUrl("http://example.com/api") }
        assertEquals("http://example.com/api/users/1", slashed.url.buildString())
        val noPort = urlOf("http://example.com/api")
        assertEquals("http://example.com/api", noPort.buildString())
        // With no explicit port in an http base, port 80 is expected.
        assertEquals(80, noPort.port)
        // A base with no scheme is expected to throw rather than be accepted.
        assertFailsWith<NullPointerException> { urlOf("example.com") }
    }
}

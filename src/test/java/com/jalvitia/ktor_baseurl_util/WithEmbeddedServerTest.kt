/*
 * Verifies that withEmbeddedServer serves the given module and that its client block can read a
 * JSON response as a map.
 */
package com.jalvitia.ktor_baseurl_util

import io.ktor.application.call
import io.ktor.client.request.get
import io.ktor.http.ContentType
import io.ktor.response.respondText
import io.ktor.routing.get
import io.ktor.routing.routing
import kotlin.test.Test
import kotlin.test.assertEquals

class WithEmbeddedServerTest {
    @Test(timeout = 60_000)
    fun servesModuleAndReturns() {
        // Kept outside the lambda so it can be asserted after withEmbeddedServer returns.
        var body: Map<String, String>? = null
        withEmbeddedServer({
            routing { get("/greeting") { call.respondText("""{"hello":"world"}""", ContentType.Application.Json) } }
        }) { body = get("/greeting") }
        assertEquals(mapOf("hello" to "world"), body)
    }
}

/*
 * Rewrites a request's URL from a base URL string, nesting any existing request path under the
 * base path.
 */
package com.jalvitia.ktor_baseurl_util

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.URLProtocol

/**
 * Sets the HttpClient's configuration to be prefixed with baseUrl
 *
 * @param baseUrl ex. `https://google.com:1234/path`
 */
fun HttpRequestBuilder.setBaseUrl(baseUrl: String) {
    val (protocol, host, port, basePath) =
        Regex("(\\w+)://([\\w.-]+)(:(\\d+))?(.*)")
            .matchEntire(baseUrl)!!.groupValues.slice(listOf(1, 2, 4, 5))
    url {
        this.protocol = URLProtocol.createOrDefault(protocol)
        this.host = host
        // With no port in the base URL, group 4 is empty, so the scheme's default port is used.
        this.port = port.toIntOrNull() ?: this.protocol.defaultPort
        // For example, request path `/users/` under base `/p` becomes `/p/users`.
        encodedPath = if (encodedPath != "/") "$basePath/${encodedPath.trim('/')}" else basePath
    }
}

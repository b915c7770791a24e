/*
 * Starts an embedded server with one greeting route, then prints the text returned for a request
 * to /hello/world.
 */
package com.jalvitia.ktor_baseurl_util

import io.ktor.application.call
import io.ktor.client.request.get
import io.ktor.response.respondText
import io.ktor.routing.get
import io.ktor.routing.routing

fun main() = withEmbeddedServer({
    routing { get("/hello/{name}") { call.respondText("Hello, ${call.parameters["name"]}!") } }
}) { println(get<String>("/hello/world")) }

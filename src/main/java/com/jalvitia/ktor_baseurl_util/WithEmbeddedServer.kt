package com.jalvitia.ktor_baseurl_util

import io.ktor.application.Application
import io.ktor.client.HttpClient
import io.ktor.client.features.defaultRequest
import io.ktor.client.features.json.JsonFeature
import io.ktor.server.engine.embeddedServer
import io.ktor.server.netty.Netty
import java.net.ServerSocket
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.runBlocking

/**
 * Sets up an [io.ktor.server.netty.NettyApplicationEngine] and
 * an [HttpClient] configured to point to its local port.
 *
 * @param block Block to be run with a prepared [HttpClient]
 */
fun withEmbeddedServer(module: Application.() -> Unit, block: suspend HttpClient.() -> Unit) =
    runBlocking {
        // Port 0 lets the OS pick a free port; the socket is closed so the server can bind it.
        ServerSocket(0).run {
            localPort.also { localPort ->
                close()
                // wait = false returns at once, so the client block runs while the server serves.
                embeddedServer(
                    Netty, port = localPort, module = module
                ).start(wait = false)
            }
        }.let { port ->
            HttpClient {
                // Every request is prefixed with this local server's address.
                defaultRequest { setBaseUrl("http://localhost:$port") }
                install(JsonFeature)
            }.use { it.block() }
        }
        // The server's job is a child of this scope: cancelling it stops the server, so this call returns.
        coroutineContext.cancelChildren()
    }

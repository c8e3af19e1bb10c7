/*
 * Immutable proxy endpoint with its address, port, login credentials and a string identifier.
 */
package com.braririx.vpnhub.model

data class ProxyConfig(
    val address: String,
    val port: Int,
    val username: String,
    val password: String,
    val id: String
)

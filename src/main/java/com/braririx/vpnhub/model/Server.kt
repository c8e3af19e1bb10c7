/*
 * Server entry with its location, integer id and latency; only the selection flag can change.
 */
package com.braririx.vpnhub.model

data class Server(
    val country: String,
    val locale: String,
    val city: String,
    val id: Int,
    val latency: Int,
    var isSelected: Boolean
)

/*
 * Holds a city's display name and integer identifier as an immutable value.
 */
package com.braririx.vpnhub.model

data class City(
    val name: String,
    val id: Int
)

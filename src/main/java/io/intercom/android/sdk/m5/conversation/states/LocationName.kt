package io.intercom.android.sdk.m5.conversation.states

/**
 * Joins the non-blank city and country with ", ": "Paris, France", "Paris", or "".
 */
fun getLocationName(city: String, country: String): String =
    listOf(city, country).filter { it.isNotBlank() }.joinToString(", ")

/*
 * Carries a single string property whose name, iso_a2_eh, is kept exactly as written.
 */
package app.speedtest

data class Properties(
    val iso_a2_eh: String
)

/*
 * Value holder pairing an installation identifier with an auth token, either of which may be null.
 */
package installations

data class FirebaseInstallationId(
    val fid: String?,
    val authToken: String?
)

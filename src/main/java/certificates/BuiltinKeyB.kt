package certificates

/**
 * Second slot for a certificate built into the app. This build ships none in it, so the key is
 * empty: it is never valid and NetCertManager skips it when it builds the trusted set.
 */
class BuiltinKeyB : KeyProvider {
    override val key: String = ""
}

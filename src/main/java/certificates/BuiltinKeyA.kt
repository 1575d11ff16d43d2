package certificates

/**
 * First slot for a certificate built into the app. This build ships none in it, so the key is
 * empty: it is never valid and NetCertManager skips it when it builds the trusted set.
 */
class BuiltinKeyA : KeyProvider {
    override val key: String = ""
}

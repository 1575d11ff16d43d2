/*
 * Plain holder that fastjson fills from the certificate reply.
 */
package com.calmebex.lib.certadmin

class PublicKeyResponse {
    var rsCode: String? = null
    var msg: String? = null
    var body: KeyBody? = null
    class KeyBody{
        var encryptionString:String? = null
    }
}

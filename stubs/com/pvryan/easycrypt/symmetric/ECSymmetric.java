// Stand-in for the easycrypt library, which is not served here: it decrypts nothing and reports a
// failure, since the project's encrypted data may not be decoded.
package com.pvryan.easycrypt.symmetric;

import com.pvryan.easycrypt.ECResultListener;

public class ECSymmetric {
    public void decrypt(Object input, String password, ECResultListener listener) {
        listener.onFailure("Decryption is not available", new UnsupportedOperationException("no decryption in this build"));
    }
}

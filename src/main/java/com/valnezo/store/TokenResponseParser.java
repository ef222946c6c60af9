/*
 * Parses the token endpoint's response for AccessTokenClient. It reads the whole stream into an
 * ObjectResponse using AccessTokenParser, then writes the error code, and either the token or the
 * error message, straight into the client's fields. It always returns null, so the result travels
 * only through those fields.
 */
package com.valnezo.store;

import com.valnezo.core.api.request.ResponseParser;
import com.valnezo.sdk.DensityUtil;
import com.valnezo.store.api.ObjectResponse;
import com.valnezo.store.parser.AccessTokenParser;
import com.ixdetec.bqmmsdk.ui2.ResourceHelper;

import java.io.IOException;
import java.io.InputStream;

final class TokenResponseParser implements ResponseParser {
    private AccessTokenClient client;

    TokenResponseParser(AccessTokenClient client) {
        this.client = client;
    }

    @Override
    public final Object parse(InputStream stream) throws IOException {
        ObjectResponse response = new ObjectResponse(DensityUtil.readStream(stream), new AccessTokenParser());
        this.client.statusCode = response.getErrorCode();
        if (this.client.statusCode == 0) {
            // The timestamp in this object is the value getClientCode then reads as a lifetime in
            // seconds.
            this.client.accessToken = (ResourceHelper) response.getData();
            return null;
        }
        this.client.errorMessage = response.getMessage();
        return null;
    }
}

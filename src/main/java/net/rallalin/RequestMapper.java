/*
 * Turns a pending request into an image response, with one mapper supplied per request by
 * CallFactory.
 */
package net.rallalin;

import app.cache.ImageResponse;
import app.cache.PendingRequest;

public interface RequestMapper {
    ImageResponse convert(PendingRequest pending);
}

/*
 * HTTP message exposing its headers, parameters and protocol version.
 */
package http2;

import app.params.Parameters;

public interface HttpMessage {
    Header[] getAllHeaders();

    Parameters getParams();

    ProtocolVersion getProtocolVersion();
}

package com.evvenix.bean;

/**
 * A request to send: URL, method (url_get, url_post, url_header), and query fields and headers
 * as JSON object text.
 */
public class RequestDetailObject {
    private String uri;
    private String type;
    private String query_string_parameters;
    private String header;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getQuery_string_parameters() {
        return query_string_parameters;
    }

    public void setQuery_string_parameters(String query_string_parameters) {
        this.query_string_parameters = query_string_parameters;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }
}

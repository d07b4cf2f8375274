/*
 * Builds a multipart/form-data POST body in memory: one text part per field, then the file's bytes
 * under the part name "file", then the closing boundary. One random boundary per request is used
 * by both getBodyContentType and getBody, so header and body agree. The reply is decoded as text
 * through bodyAsString.
 */
package com.evvenix.support.component.volley;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;

/**
 * A multipart/form-data POST of the fields plus one file (part name "file"); the result is the
 * reply as text.
 */
public class MultipartRequest extends Request<String> {
    private static final String LINE_END = "\r\n";

    /**
     * Hyphens are stripped from the UUID, leaving letters and digits after the fixed prefix.
     */
    private final String mBoundary = "----evvenix" + UUID.randomUUID().toString().replace("-", "");
    private final File mFile;
    private final Map<String, String> mParams;

    public MultipartRequest(String url, Response.ErrorListener errorListener, Response.Listener<String> listener, File file, Map<String, String> params, Context context) {
        // Always a POST; the superclass keeps the URL and listeners.
        super(Method.POST, url, listener, errorListener);
        this.mFile = file;
        this.mParams = params;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + mBoundary;
    }

    @Override
    public byte[] getBody() throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (mParams != null) {
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                // Each part: two dashes and the boundary, a Content-Disposition line, a blank
                // line, then the value; a null value is sent empty.
                write(body, "--" + mBoundary + LINE_END
                        + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END + LINE_END
                        + (entry.getValue() == null ? "" : entry.getValue()) + LINE_END);
            }
        }
        if (mFile != null) {
            write(body, "--" + mBoundary + LINE_END
                    + "Content-Disposition: form-data; name=\"file\"; filename=\"" + mFile.getName() + "\"" + LINE_END
                    + "Content-Type: application/octet-stream" + LINE_END + LINE_END);
            // The whole file is read into memory at once, so the body grows with the file; an
            // unreadable file makes getBody throw IOException.
            body.write(Files.readAllBytes(mFile.toPath()));
            write(body, LINE_END);
        }
        // Two trailing dashes after the boundary mark that no more parts follow.
        write(body, "--" + mBoundary + "--" + LINE_END);
        return body.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        // Field names, values and file names all go out as UTF-8 bytes.
        out.write(text.getBytes("UTF-8"));
    }

    @Override
    protected String parseNetworkResponse(byte[] data, String contentType) {
        return bodyAsString(data, contentType);
    }
}

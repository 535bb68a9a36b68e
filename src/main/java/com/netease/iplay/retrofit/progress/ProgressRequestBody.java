package com.netease.iplay.retrofit.progress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * 包装请求体，写出时把进度报给 ProgressListener。
 */
public class ProgressRequestBody extends RequestBody {
    private final RequestBody requestBody;
    private final ProgressListener listener;

    public ProgressRequestBody(RequestBody requestBody, ProgressListener listener) {
        this.requestBody = requestBody;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long total = contentLength();
        final long[] written = new long[1];
        BufferedSink progressSink = Okio.buffer(new ForwardingSink(sink) {
            long current = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                current += byteCount;
                written[0] = current;
                if (listener != null) {
                    listener.onProgress(total, current, current == total);
                }
            }
        });
        requestBody.writeTo(progressSink);
        progressSink.flush();
        if (listener != null && total == -1) {
            listener.onProgress(total, written[0], true);
        }
    }
}

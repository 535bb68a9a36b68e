package com.netease.iplay.retrofit;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * 旧版（okhttp 2）上传请求体包装，开始写出和写出进度报给 ProgressListener。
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
        if (listener != null) {
            listener.onUploadStart();
        }
        BufferedSink progressSink = Okio.buffer(new ForwardingSink(sink) {
            long current = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                current += byteCount;
                if (listener != null) {
                    listener.onUploadProgress(total, current, current == total);
                }
            }
        });
        requestBody.writeTo(progressSink);
        progressSink.flush();
    }

    public interface ProgressListener {
        void onUploadProgress(long total, long current, boolean done);

        void onUploadStart();
    }
}

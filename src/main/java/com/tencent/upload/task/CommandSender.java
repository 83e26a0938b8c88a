package com.tencent.upload.task;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.tencent.upload.c.NetworkRequest;
import com.tencent.upload.c.NetworkResponse;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends a command task to the storage server and hands the reply to the task's onResponse, on the
 * calling thread: the request's fields go as JSON to /fileType/bucket/command, and the JSON reply
 * is read as the request's reply type. With no reply, rsp.getReply() is null and rsp carries ret -1 and
 * the error.
 */
public class CommandSender {
    private static final Gson GSON = new Gson();
    private final String mHost;
    private final int mPort;

    /**
     * The server's host is the system property "upload.host", 127.0.0.1 if unset.
     */
    public CommandSender(int port) {
        mHost = System.getProperty("upload.host", "127.0.0.1");
        mPort = port;
    }

    public void send(CommandTask task) {
        NetworkRequest request = task.getNetworkRequest();
        NetworkResponse rsp;
        try {
            URL url = new URL("http", mHost, mPort, "/" + task.getFileType() + "/" + task.getBucket() + "/" + request.getCmd());
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(GSON.toJson(request).getBytes(StandardCharsets.UTF_8));
            }
            try (Reader in = new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8)) {
                rsp = new NetworkResponse(GSON.fromJson(in, request.getRspType()));
            }
        } catch (IOException | JsonParseException e) {
            rsp = new NetworkResponse(null);
            rsp.ret = -1;
            rsp.msg = task.getTag() + ": " + e;
        }
        task.onResponse(request, rsp);
    }
}

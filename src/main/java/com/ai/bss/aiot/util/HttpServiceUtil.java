/*
 * Sends HTTP GET and POST requests carrying an accessToken header and returns the response body
 * decoded as UTF-8. Each public overload ends in send. The map GET builds a URL-encoded query
 * string, and the map POST serializes the map to JSON with fastjson. send opens the connection,
 * writes any body, then reads either the normal or the error stream. IOExceptions are rethrown as
 * UncheckedIOException.
 */
package com.ai.bss.aiot.util;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * @Title: HTTP请求工具类
 */
public class HttpServiceUtil {

  /**
   * GET请求
   */
  public static String sendGet(String url, String accesstoken) {
    return send("GET", url, null, accesstoken);
  }

  /**
   * GET请求，带查询参数
   */
  public static String sendGet(String url, Map<String, String> paramMap, String accesstoken) {
    StringBuilder query = new StringBuilder();
    try {
      for (Map.Entry<String, String> param : paramMap.entrySet()) {
        // The first pair gets '?' and later pairs get '&', so a map {a:1, b:2} yields ?a=1&b=2.
        // Pairs follow the map's iteration order.
        query.append(query.length() == 0 ? '?' : '&').append(URLEncoder.encode(param.getKey(), "UTF-8"))
            .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
      }
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    return sendGet(url + query, accesstoken);
  }

  /**
   * POST请求，参数转为JSON
   */
  public static String sendPost(String url, Map<String, String> paramMap, String accesstoken) {
    return sendPost(url, JSON.toJSONString(paramMap), accesstoken);
  }

  /**
   * POST请求，JSON请求体
   */
  public static String sendPost(String url, String body, String accesstoken) {
    return send("POST", url, body, accesstoken);
  }

  private static String send(String method, String url, String body, String accesstoken) {
    try {
      HttpURLConnection conn =
          (HttpURLConnection) new URL(url.contains("://") ? url : "http://" + url).openConnection();
      conn.setRequestMethod(method);
      conn.setRequestProperty("accessToken", accesstoken);
      // Only the POST path passes a body; GET passes null and sends no content or Content-Type.
      if (body != null) {
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
        try (OutputStream out = conn.getOutputStream()) {
          out.write(body.getBytes(StandardCharsets.UTF_8));
        }
      }
      ByteArrayOutputStream result = new ByteArrayOutputStream();
      // For status 400 and above, getInputStream would throw, so the error stream is read and the
      // error body is still returned. The error stream can be null.
      try (InputStream in = conn.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST ? conn.getInputStream() : conn.getErrorStream()) {
        byte[] buffer = new byte[4096];
        // A null stream skips the loop, so an error status with no body returns an empty string.
        for (int n; in != null && (n = in.read(buffer)) > 0; ) {
          result.write(buffer, 0, n);
        }
      }
      return new String(result.toByteArray(), StandardCharsets.UTF_8);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}

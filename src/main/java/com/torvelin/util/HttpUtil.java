/*
 * Fetches a URL's body with an HTTP GET and returns it as text decoded with the given encoding, or
 * UTF-8 by default. Any failure, checked or not, reaches the caller as the original exception
 * rather than as a return value.
 */
package com.torvelin.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/** HTTP请求工具 */

public class HttpUtil {
	// 通过httpURL获取HTML文本，用UTF-8解释
	public static String fetchText(String url) {
		return fetchText(url, "utf-8");
	}

	// 通过httpURL获取HTML文本，根据传入的编码解释
	public static String fetchText(String url, String encoding) {
		try {
			BufferedReader br = null;
			try {
				HttpClient client = new DefaultHttpClient();
				client.getParams().setParameter("http.useragent", "android");
				// A new client is created for each call, so these timeouts and the user agent
				// apply to this request only.
				HttpParams params = client.getParams();
				// 连接超时：3秒、请求超时：5秒钟
				HttpConnectionParams.setConnectionTimeout(params, 3000);
				HttpConnectionParams.setSoTimeout(params, 5000);
				HttpGet httpGet = new HttpGet();
				// 以文本方式解析内容
				httpGet.setHeader("Content-Type", "text/plain; charset=utf-8");

				httpGet.setURI(new URI(url));
				HttpResponse response = client.execute(httpGet);

				// The body is read whatever the status code, so an error page is also returned as
				// text.
				br = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), encoding));
				StringBuffer sb = new StringBuffer("");
				String line = "";
				String NL = System.getProperty("line.separator");
				while ((line = br.readLine()) != null) {
					// Lines are rejoined with the platform separator, so a nonempty result always
					// ends with one.
					sb.append(line + NL);
				}
				br.close();
				return sb.toString();
			} finally {
				if (br != null) {
					try {
						br.close();
					} catch (IOException e) {
					}
				}
			}
		} catch (Throwable t) {
			// 受检异常不经包装直接抛出
			throw sneakyThrow(t);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}
}

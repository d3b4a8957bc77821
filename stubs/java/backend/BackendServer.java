// Stand-in for the app's backend server: an HTTP server on loopback that answers from a data folder
// (config.json, language_<locale>.json, visitor.json, customers.json).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;

public class BackendServer
{
	/** Starts the server on a free loopback port; its address is "http://127.0.0.1:" + getAddress().getPort(). */
	public static HttpServer start(final File dataFolder) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler()
		{
			@Override
			public void handle(HttpExchange exchange) throws IOException
			{
				HashMap<String, String> query = new HashMap<String, String>();
				String rawQuery = exchange.getRequestURI().getRawQuery();
				for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&"))
					query.put(URLDecoder.decode(pair.substring(0, pair.indexOf('=')), "UTF-8"), URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
				String path = exchange.getRequestURI().getPath();
				String body = null;
				int code = HttpURLConnection.HTTP_OK;
				if (path.equals("/config") || path.equals("/visitor"))
					body = read(new File(dataFolder, path.substring(1) + ".json"));
				else if (path.equals("/language"))
					body = read(new File(dataFolder, "language_" + new File(String.valueOf(query.get("locale"))).getName() + ".json"));
				else if (path.equals("/customer"))
				{
					code = HttpURLConnection.HTTP_UNAUTHORIZED;
					try
					{
						JSONObject customer = new JSONObject(read(new File(dataFolder, "customers.json"))).optJSONObject(String.valueOf(query.get("id")));
						if (customer != null && customer.getString("mobileToken").equals(query.get("mobileToken"))
								&& customer.getLong("tokenExpiry") > System.currentTimeMillis())
						{
							code = HttpURLConnection.HTTP_OK;
							body = customer.put("id", Long.parseLong(query.get("id"))).toString();
						}
					}
					catch (JSONException e)
					{
						code = HttpURLConnection.HTTP_INTERNAL_ERROR;
					}
				}
				if (body == null && code == HttpURLConnection.HTTP_OK)
					code = HttpURLConnection.HTTP_NOT_FOUND;
				byte[] bytes = (body == null ? "" : body).getBytes("UTF-8");
				exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
				OutputStream output = exchange.getResponseBody();
				output.write(bytes);
				output.close();
			}
		});
		server.start();
		return server;
	}

	private static String read(File file) throws IOException
	{
		return file.isFile() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : null;
	}
}

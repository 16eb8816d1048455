// Stand-in for the help service that RebootHelpActivity asks (R.string.reboot_server): a small
// HTTP server on 127.0.0.1:8091 that takes a JSON post {uuid, question, username} and answers
// {"answer": ...} from the answers it has been taught, each kept under a word: the answer of the
// first word found in the question, or that it has none. An empty question is refused (400).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;

public class HelpServer {
	public static final int PORT = 8091;
	static HttpServer server;
	// word -> answer, in the order taught
	static final Map<String, String> answers = new LinkedHashMap<String, String>();

	public static synchronized void teach(String word, String answer) {
		answers.put(word, answer);
	}

	public static synchronized void start() throws java.io.IOException {
		if (server != null)
			return;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				byte[] bytes;
				try {
					JSONObject ask = new JSONObject(CloudServer.read(ex.getRequestBody()));
					String question = ask.getString("question").trim();
					if (question.length() == 0)
						throw new IllegalArgumentException("empty question");
					bytes = new JSONObject().put("answer", answer(question)).toString().getBytes("UTF-8");
				} catch (Exception e) {
					ex.sendResponseHeaders(400, -1);
					ex.close();
					return;
				}
				ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
				ex.sendResponseHeaders(200, bytes.length);
				OutputStream out = ex.getResponseBody();
				out.write(bytes);
				out.close();
			}
		});
		server.start();
	}

	static synchronized String answer(String question) {
		for (Map.Entry<String, String> e : answers.entrySet())
			if (question.toLowerCase().contains(e.getKey().toLowerCase()))
				return e.getValue();
		return "No answer yet about: " + question;
	}
}

// Stand-in for the cloud web service that PAF1001WS4Phone and DBTool call: a small HTTP server on
// 127.0.0.1:8090 that keeps rows per table in memory. SOAP 1.1 posts to /PAFService4Phone.asmx
// (addOrUpdData methods answer a count, getDatas methods a text table "names\fvalues"), form posts
// to /PAFService4Phone.asmx/getData_JSON answer a JSON array. A method "<Table>_<op>" adds
// (merging into the row with the same key), updates, deletes or reads rows of <Table>. The brain's
// addControlCode keeps a row in TranslatorData_ProControlCode; getControlCodeByBrainCode answers the
// bare ControlCode of the row for BrainCode's id in the table BrainMSG, "" when none matches.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CloudServer {
	public static final int PORT = 8090;
	static HttpServer server;
	// table -> rows (column -> value, in insertion order)
	public static final Map<String, List<Map<String, String>>> tables = new TreeMap<String, List<Map<String, String>>>();
	static int lastNetId = 100000000;
	static final Map<String, List<String>> KEYS = new TreeMap<String, List<String>>();
	static {
		KEYS.put("x7SmartProduct", Arrays.asList("SmartID", "ContID"));
		KEYS.put("x7SmartSite", Arrays.asList("SiteID", "ContID"));
		KEYS.put("x7SmartSiteStatus", Arrays.asList("SmartID", "SiteNum", "GroupCode"));
		KEYS.put("x7SmartJoin", Arrays.asList("SmartID", "Operate"));
		KEYS.put("x7SmartGroup", Arrays.asList("GroupID", "ContID"));
		KEYS.put("x7SmartPosName", Arrays.asList("ContID", "PosTag"));
		KEYS.put("passPoint", Arrays.asList("passPointID"));
		KEYS.put("BindedNetIDS", Arrays.asList("ContID"));
		KEYS.put("MessagesPushCount", Arrays.asList("IMEI"));
		KEYS.put("X7BackUpPoint", Arrays.asList("ContactIDs", "UserID"));
	}
	// tables whose rows begin with a number of their own, as the app reads their columns by place
	static final List<String> NUMBERED = Arrays.asList("X7BackUpPoint");
	static int lastRowNumber;

	public static synchronized void start() throws java.io.IOException {
		if (server != null)
			return;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/PAFService4Phone.asmx", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				String body = read(ex.getRequestBody());
				String reply;
				try {
					reply = ex.getRequestURI().getPath().endsWith("/getData_JSON") ? json(body) : soap(body);
				} catch (Exception e) {
					e.printStackTrace();
					ex.sendResponseHeaders(500, -1);
					ex.close();
					return;
				}
				byte[] bytes = reply.getBytes("UTF-8");
				ex.sendResponseHeaders(200, bytes.length);
				OutputStream out = ex.getResponseBody();
				out.write(bytes);
				out.close();
			}
		});
		server.start();
	}

	public static synchronized void clear() {
		tables.clear();
	}

	static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;)
			b.write(buf, 0, n);
		return b.toString("UTF-8");
	}

	static String json(String form) throws Exception {
		Map<String, String> fields = new TreeMap<String, String>();
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		JSONObject params = new JSONObject(URLDecoder.decode(fields.get("Params"), "UTF8"));
		Map<String, String> p = new LinkedHashMap<String, String>();
		for (Iterator<String> it = params.keys(); it.hasNext();) {
			String k = it.next();
			p.put(k, params.getString(k));
		}
		JSONArray out = new JSONArray();
		for (Map<String, String> row : call(fields.get("Method"), p))
			out.put(new JSONObject(row));
		return out.toString();
	}

	static final Pattern METHOD = Pattern.compile("<soap:Body>\\s*<(\\w+)[^>]*>(.*)</\\1>\\s*</soap:Body>", Pattern.DOTALL);
	static final Pattern FIELD = Pattern.compile("<(\\w+)>(.*?)</\\1>", Pattern.DOTALL);

	static String soap(String xml) {
		Matcher m = METHOD.matcher(xml);
		if (!m.find())
			throw new IllegalArgumentException("no SOAP body");
		String method = m.group(1);
		Map<String, String> p = new LinkedHashMap<String, String>();
		Matcher f = FIELD.matcher(m.group(2));
		while (f.find())
			p.put(f.group(1), f.group(2).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
		List<Map<String, String>> rows = call(method, p);
		String result;
		if (method.equals("getControlCodeByBrainCode")) {
			result = rows.isEmpty() ? "" : rows.get(0).get("ControlCode");
		} else if (op(method).startsWith("get") || op(method).startsWith("check")) {
			// a text table: the column names, a form feed, the values row after row
			List<String> names = new ArrayList<String>();
			for (Map<String, String> row : rows)
				for (String k : row.keySet())
					if (!names.contains(k))
						names.add(k);
			StringBuilder sb = new StringBuilder(join(names)).append('\f');
			for (int i = 0; i < rows.size(); i++) {
				List<String> values = new ArrayList<String>();
				for (String n : names)
					values.add(rows.get(i).containsKey(n) ? rows.get(i).get(n) : "");
				sb.append(i > 0 ? "\n" : "").append(join(values));
			}
			result = sb.toString();
		} else {
			result = String.valueOf(rows.size());
		}
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><"
				+ method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>"
				+ result.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				+ "</" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>";
	}

	static String join(List<String> values) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < values.size(); i++)
			sb.append(i > 0 ? "\n" : "").append(values.get(i));
		return sb.toString();
	}

	static String table(String method) {
		if (method.indexOf('_') < 0)
			return "TranslatorData_ProControlCode";
		String t = method.substring(0, method.indexOf('_'));
		return t.equals("x7SmartGroups") ? "x7SmartGroup" : t;
	}

	static String op(String method) {
		return method.substring(method.indexOf('_') + 1).toLowerCase();
	}

	/** Runs one method; answers the rows read, or the rows written. */
	static synchronized List<Map<String, String>> call(String method, Map<String, String> p) {
		String table = table(method), op = op(method);
		if (!tables.containsKey(table))
			tables.put(table, new ArrayList<Map<String, String>>());
		List<Map<String, String>> rows = tables.get(table);
		List<String> keys = KEYS.containsKey(table) ? KEYS.get(table) : new ArrayList<String>(p.keySet());
		List<Map<String, String>> hit = new ArrayList<Map<String, String>>();
		if (table.equals("passPoint") && op.equals("check")) {
			for (String id : p.get("passPointID").split(",")) {
				if (id.length() == 0)
					continue;
				Map<String, String> row = new LinkedHashMap<String, String>();
				row.put("passPointID", id);
				row.put("proType", "nu");
				row.put("passDevNum", "nu");
				for (Map<String, String> r : rows)
					if (id.equals(r.get("passPointID"))) {
						row.put("proType", r.containsKey("ProType") ? r.get("ProType") : "nu");
						row.put("passDevNum", r.containsKey("passDevNum") ? r.get("passDevNum") : "nu");
					}
				hit.add(row);
			}
			return hit;
		}
		if (method.equals("x7SmartDynamicCode_getByDate")) {
			// the codes the hosts (ContID, a list) sent since the last poll: each is answered once
			List<String> ids = Arrays.asList(p.get("ContID").split(","));
			for (Map<String, String> r : new ArrayList<Map<String, String>>(rows))
				if (ids.contains(r.get("ContID"))) {
					hit.add(r);
					rows.remove(r);
				}
			return hit;
		}
		if (method.equals("getControlCodeByBrainCode")) {
			// BrainCode stands for its id in the cloud's own BrainMSG table
			Map<String, String> msg = new LinkedHashMap<String, String>();
			msg.put("BrainMSG", p.remove("BrainCode"));
			for (Map<String, String> m : matching(tables.containsKey("BrainMSG") ? tables.get("BrainMSG") : hit, msg, Arrays.asList("BrainMSG")))
				p.put("BrainMSGID", m.get("BrainMSGID"));
			return p.containsKey("BrainMSGID") ? matching(rows, p, new ArrayList<String>(p.keySet())) : hit;
		}
		if (method.equals("BindedNetIDS_createID")) {
			// the cloud gives the host a net ID of its own, in the row's second column
			Map<String, String> row = new LinkedHashMap<String, String>();
			row.put("ContID", p.get("ContID"));
			row.put("NetID", String.valueOf(++lastNetId));
			row.put("RemainDate", p.get("DateNum"));
			row.put("Status", "1");
			for (Map<String, String> old : matching(rows, p, keys)) {
				old.keySet().removeAll(row.keySet());
				row.putAll(old);
				rows.remove(old);
			}
			rows.add(row);
			hit.add(row);
			return hit;
		}
		if (op.startsWith("add") || op.startsWith("create")) {
			Map<String, String> row = null;
			for (Map<String, String> r : matching(rows, p, keys))
				row = r;
			if (row == null) {
				row = new LinkedHashMap<String, String>();
				if (NUMBERED.contains(table))
					row.put("ID", String.valueOf(++lastRowNumber));
				rows.add(row);
			}
			row.putAll(p);
			hit.add(row);
		} else if (op.startsWith("upd")) {
			List<String> by = op.contains("by") ? Arrays.asList(method.substring(method.indexOf("By") + 2)) : keys;
			for (Map<String, String> r : matching(rows, p, by)) {
				r.putAll(p);
				hit.add(r);
			}
		} else if (op.startsWith("del")) {
			hit = matching(rows, p, new ArrayList<String>(p.keySet()));
			rows.removeAll(hit);
		} else if (op.contains("getmax")) {
			String column = method.substring(method.indexOf("GetMax") + 6);
			int max = 0;
			for (Map<String, String> r : matching(rows, p, new ArrayList<String>(p.keySet())))
				max = Math.max(max, Integer.parseInt(r.get(column)));
			Map<String, String> row = new LinkedHashMap<String, String>();
			row.put(column, String.valueOf(max));
			hit.add(row);
		} else {
			hit = matching(rows, p, new ArrayList<String>(p.keySet()));
		}
		return hit;
	}

	static List<Map<String, String>> matching(List<Map<String, String>> rows, Map<String, String> p, List<String> columns) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> r : rows) {
			boolean same = true;
			for (String c : columns)
				if (p.containsKey(c) && !p.get(c).equals(r.get(c)))
					same = false;
			if (same)
				out.add(r);
		}
		return out;
	}
}

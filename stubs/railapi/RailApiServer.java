/*
 * Stand-in for the rail API server, which can't be had here. JDK only. It serves the five POST
 * (form-encoded) calls under /services/v1/index.php/ and computes every answer from the trains,
 * stops and bookings in stubs/rail-data.txt.
 *
 * Run: java stubs/railapi/RailApiServer.java [data file] [port]   (defaults: stubs/rail-data.txt, 80)
 * The app's hosts reach it through stubs/hosts (-Djdk.net.hosts.file=stubs/hosts).
 */
package railapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RailApiServer {

	static final String PATH = "/services/v1/index.php/";

	/** One train: its fields by name and its stops in running order. */
	static class Train {
		final Map<String, String> fields = new HashMap<String, String>();
		final List<String[]> stops = new ArrayList<String[]>();
	}

	final List<Train> trains = new ArrayList<Train>();
	final Map<String, String[]> bookings = new LinkedHashMap<String, String[]>();

	static final String[] TRAIN_FIELDS = { "trainId", "trainNo", "trainName", "type", "line", "rundays", "cls", "speedType", "cars" };
	// stop|code|name|arrival|departure|day|km
	static final int CODE = 1, NAME = 2, ARRIVAL = 3, DEPARTURE = 4, DAY = 5, KM = 6;

	RailApiServer(String dataFile) throws IOException {
		Train train = null;
		for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\\|", -1);
			if (f[0].equals("train")) {
				train = new Train();
				for (int i = 0; i < TRAIN_FIELDS.length; i++) {
					train.fields.put(TRAIN_FIELDS[i], f[i + 1]);
				}
				trains.add(train);
			} else if (f[0].equals("stop")) {
				train.stops.add(f);
			} else if (f[0].equals("pnr")) {
				bookings.put(f[1], f);
			}
		}
	}

	public static HttpServer start(String dataFile, int port) throws IOException {
		final RailApiServer api = new RailApiServer(dataFile);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(PATH, exchange -> api.handle(exchange));
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		String dataFile = args.length > 0 ? args[0] : "stubs/rail-data.txt";
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 80;
		start(dataFile, port);
		System.out.println("Rail API replacement listening on 127.0.0.1:" + port);
	}

	void handle(HttpExchange exchange) throws IOException {
		String call = exchange.getRequestURI().getPath().substring(PATH.length());
		Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		String body;
		int status = 200;
		if (!exchange.getRequestMethod().equals("POST")) {
			status = 405;
			body = error("Only POST is served");
		} else if (call.equals("getTrains")) {
			body = trainsBetween(form.get("sourceStation"), form.get("destinationStation"), null);
		} else if (call.equals("getMumabiLocalTrains")) {
			body = trainsBetween(form.get("sourceStation"), form.get("destinationStation"), form.get("lineType"));
		} else if (call.equals("getRoute")) {
			body = route(form.get("trainId"), null);
		} else if (call.equals("getMumbaiLocalRoute")) {
			body = route(form.get("trainId"), form.get("lineType"));
		} else if (call.equals("getPnr")) {
			body = pnr(form.get("pnrNo"));
		} else {
			status = 404;
			body = error("Unknown call " + call);
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	static Map<String, String> parseForm(String body) {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	/** A null lineType asks for all-India trains; otherwise the suburban trains of that line. */
	boolean matches(Train train, String lineType) {
		boolean suburban = train.fields.get("type").equals("suburban");
		return lineType == null ? !suburban : suburban && train.fields.get("line").equalsIgnoreCase(lineType);
	}

	static int stopIndex(Train train, String code) {
		for (int i = 0; i < train.stops.size(); i++) {
			if (train.stops.get(i)[CODE].equalsIgnoreCase(code)) {
				return i;
			}
		}
		return -1;
	}

	/** Trains that call at source and later at destination, each as the app's train object. */
	String trainsBetween(String source, String destination, String lineType) {
		if (source == null || destination == null) {
			return error("sourceStation and destinationStation are required");
		}
		List<String> found = new ArrayList<String>();
		for (Train train : trains) {
			int from = stopIndex(train, source);
			int to = stopIndex(train, destination);
			if (matches(train, lineType) && from >= 0 && to > from) {
				found.add(trainJson(train, train.stops.get(from), train.stops.get(to)));
			}
		}
		if (found.isEmpty()) {
			return error("No trains found between these stations");
		}
		return "{\"error\":false,\"data\":[" + String.join(",", found) + "]}";
	}

	String trainJson(Train train, String[] from, String[] to) {
		Map<String, String> f = train.fields;
		String departure = from[DEPARTURE];
		String arrival = to[ARRIVAL];
		int minutes = minutes(arrival) - minutes(departure) + 1440 * (Integer.parseInt(to[DAY]) - Integer.parseInt(from[DAY]));
		StringBuilder json = new StringBuilder("{\"trainId\":").append(Integer.parseInt(f.get("trainId")));
		field(json, "trainNo", f.get("trainNo"));
		field(json, "trainName", f.get("trainName"));
		field(json, "type", f.get("type"));
		field(json, "fromname", train.stops.get(0)[NAME]);
		field(json, "toname", train.stops.get(train.stops.size() - 1)[NAME]);
		field(json, "sourceStation", from[NAME]);
		field(json, "destinationStation", to[NAME]);
		field(json, "actualDestination", to[NAME]);
		field(json, "departure", departure);
		field(json, "arrival", arrival);
		field(json, "travelTime", String.format("%d.%02d", minutes / 60, minutes % 60));
		field(json, "rundays", f.get("rundays"));
		field(json, "cls", f.get("cls"));
		if (f.get("type").equals("suburban")) {
			field(json, "speedType", f.get("speedType"));
			field(json, "cars", f.get("cars"));
		}
		return json.append('}').toString();
	}

	/** The stops of a train; for a suburban train, only when it runs on lineType. */
	String route(String trainId, String lineType) {
		for (Train train : trains) {
			if (train.fields.get("trainId").equals(trainId) && matches(train, lineType)) {
				List<String> stops = new ArrayList<String>();
				for (String[] stop : train.stops) {
					StringBuilder json = new StringBuilder("{");
					field(json, "stationName", stop[NAME]);
					field(json, "arrival", stop[ARRIVAL]);
					field(json, "departure", stop[DEPARTURE]);
					field(json, "day", stop[DAY]);
					stops.add(json.append(",\"distanceInKilometer\":").append(Integer.parseInt(stop[KM])).append('}').toString());
				}
				return "{\"error\":false,\"data\":[" + String.join(",", stops) + "]}";
			}
		}
		return error("No route found for this train");
	}

	// pnr|pnrNo|trainNo|journey|from|to|brdg|chart|bookingstatus>currentstatus;...
	String pnr(String pnrNo) {
		String[] b = pnrNo == null ? null : bookings.get(pnrNo.trim());
		if (b == null) {
			return "{\"status\":\"PNR not found\"}";
		}
		String name = "";
		for (Train train : trains) {
			if (train.fields.get("trainNo").equals(b[2])) {
				name = train.fields.get("trainName");
			}
		}
		StringBuilder json = new StringBuilder("{");
		field(json, "name", name);
		field(json, "trainno", b[2]);
		field(json, "journey", b[3]);
		field(json, "from", b[4]);
		field(json, "to", b[5]);
		field(json, "brdg", b[6]);
		field(json, "pnr", b[1]);
		field(json, "chart", b[7]);
		List<String> passengers = new ArrayList<String>();
		for (String passenger : b[8].split(";")) {
			String[] status = passenger.split(">");
			StringBuilder p = new StringBuilder("{");
			field(p, "bookingstatus", status[0]);
			field(p, "currentstatus", status[1]);
			passengers.add(p.append('}').toString());
		}
		json.append(",\"passengers\":[").append(String.join(",", passengers)).append(']');
		return "{\"status\":\"ok\",\"result\":" + json.append('}') + "}";
	}

	static int minutes(String time) {
		String[] hm = time.split("[.:]");
		return Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
	}

	static String error(String message) {
		return "{\"error\":true,\"message\":" + quote(message) + "}";
	}

	static void field(StringBuilder json, String key, String value) {
		if (json.length() > 1) {
			json.append(',');
		}
		json.append(quote(key)).append(':').append(quote(value));
	}

	static String quote(String s) {
		StringBuilder q = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') {
				q.append('\\').append(c);
			} else if (c < 0x20) {
				q.append(String.format("\\u%04x", (int) c));
			} else {
				q.append(c);
			}
		}
		return q.append('"').toString();
	}
}

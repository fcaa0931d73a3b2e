// Stand-in for the remote fund search server (api.example), which can't be reached here: a plain
// JDK HTTP server on this machine that answers GET /Calc/fund/search?keyword=... from its own
// fund list with {"count":N,"funds":[{"code":..,"name":..}]}; a fund matches when its code or
// name contains the keyword, and an empty keyword finds none. The app keeps its URL: the JVM's
// http.proxyHost=127.0.0.1 and http.proxyPort=<port> send it here.
// Run alone: java -cp target/classes fundsearch.FundSearchServer [port]
package fundsearch;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class FundSearchServer {

	private static final String[][] FUNDS = {
		{"000001", "华夏成长混合"},
		{"000011", "华夏大盘精选混合"},
		{"000961", "天弘沪深300 ETF联接"},
		{"005827", "易方达蓝筹精选混合"},
		{"110011", "易方达中小盘混合"},
		{"110022", "易方达消费行业股票"},
		{"161725", "招商中证白酒指数"},
		{"163406", "兴全合润混合"},
		{"260108", "景顺长城新兴成长混合"},
		{"519674", "银河创新成长混合"},
	};

	private final HttpServer server;

	/** Starts on the loopback address; port 0 takes a free one. */
	public FundSearchServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/Calc/fund/search", this::search);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void search(HttpExchange exchange) throws IOException {
		String keyword = "";
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			if (pair.startsWith("keyword=")) {
				keyword = URLDecoder.decode(pair.substring("keyword=".length()), StandardCharsets.UTF_8);
			}
		}
		StringBuilder funds = new StringBuilder();
		int count = 0;
		for (String[] fund : FUNDS) {
			if (!keyword.isEmpty() && (fund[0].contains(keyword) || fund[1].contains(keyword))) {
				funds.append(count++ > 0 ? "," : "").append("{\"code\":\"").append(fund[0]).append("\",\"name\":\"").append(fund[1]).append("\"}");
			}
		}
		byte[] body = ("{\"count\":" + count + ",\"funds\":[" + funds + "]}").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		FundSearchServer server = new FundSearchServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("fund search stand-in on 127.0.0.1:" + server.getPort());
	}
}

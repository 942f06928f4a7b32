/*
 * Runs an HTTP server on the loopback address with two routes: a GET under /app/timetable2/
 * returns the named .txt file from the town directory, or 404 if it is missing. A POST to
 * /app/usage/stats.jsp appends headers mmdata0, mmdata1, and so on to the stats file, one line
 * each, stopping at the first missing index. Any other method gets 405, and appends hold the class
 * lock so that posts are written one at a time.
 */
package server;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.InetAddress;
import java.nio.file.Files;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the app's web server under /app: it serves the online town lists
 * (GET /app/timetable2/{Country}.txt) and collects the usage log the app posts in mmdataN headers
 * (POST /app/usage/stats.jsp).
 */
public class AppServer
{
    /**
     * Starts the server on localhost. Port 0 picks a free port; see server.getAddress().getPort().
     */
    public static HttpServer start(int port, final File townDir, final File statsFile)
            throws IOException
    {
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/app/timetable2/", exchange -> serveTowns(exchange, townDir));
        server.createContext("/app/usage/stats.jsp", exchange -> saveStats(exchange, statsFile));
        server.start();
        return server;
    }

    private static void serveTowns(HttpExchange exchange, File townDir) throws IOException
    {
        if (!exchange.getRequestMethod().equals("GET"))
        {
            reply(exchange, 405, "Method not allowed\n");
            return;
        }
        String name = exchange.getRequestURI().getPath().substring("/app/timetable2/".length());
        File file = new File(townDir, name);
        if (!name.endsWith(".txt") || !file.isFile())
        {
            reply(exchange, 404, "Not found\n");
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", "text/plain");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static void saveStats(HttpExchange exchange, File statsFile) throws IOException
    {
        if (!exchange.getRequestMethod().equals("POST"))
        {
            reply(exchange, 405, "Method not allowed\n");
            return;
        }
        InputStream in = exchange.getRequestBody();
        while (in.read() != -1)
        {
            // the app sends no body; drop any
        }
        StringBuilder lines = new StringBuilder();
        Headers headers = exchange.getRequestHeaders();
        for (int n = 0; headers.getFirst("mmdata" + n) != null; n++)
        {
            lines.append(headers.getFirst("mmdata" + n)).append('\n');
        }
        synchronized (AppServer.class)
        {
            File dir = statsFile.getAbsoluteFile().getParentFile();
            if (dir != null)
            {
                dir.mkdirs();
            }
            FileOutputStream out = new FileOutputStream(statsFile, true);
            try
            {
                out.write(lines.toString().getBytes("UTF-8"));
            }
            finally
            {
                out.close();
            }
        }
        reply(exchange, 200, "OK\n");
    }

    private static void reply(HttpExchange exchange, int code, String text) throws IOException
    {
        byte[] body = text.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/plain");
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /**
     * Args: [port (default 8765)] [stats file (default target/stats.txt)]. Town lists come from
     * stubs/timetable2 under the working directory.
     */
    public static void main(String[] args) throws IOException
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File stats = new File(args.length > 1 ? args[1] : "target/stats.txt");
        File towns = new File("stubs/timetable2");
        HttpServer server = start(port, towns, stats);
        System.out.println("AppServer listening on http://localhost:"
                + server.getAddress().getPort() + "/app (towns " + towns + ", stats " + stats + ")");
    }
}

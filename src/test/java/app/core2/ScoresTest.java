package app.core2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;

import javax.microedition.rms.RecordStore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import app.core2.com.renderedideas.platform.Platform;
import app.core2.com.renderedideas.platform.Storage;

/** The ranking (screen 5000) through a score server on loopback, reached as the HTTP proxy. */
public class ScoresTest {

    static HttpServer server;
    static volatile String reply = "", request;

    @BeforeClass
    public static void start() throws Exception {
        app.Midp.start(240, 320);
        Game.start();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int c; (c = in.read()) != -1; ) {
                body.write(c);
            }
            request = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst("Content-Type") + " " + body;
            byte[] answer = reply.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
    }

    @AfterClass
    public static void stop() {
        server.stop(0);
    }

    @Test
    public void httpPostSendsTheFormAndReturnsTheReplyOrNull() {
        reply = "the table";
        assertEquals("the table", Platform.httpPost("http://scores.example/s.php", "a=1&b=x%20y"));
        assertEquals("POST http://scores.example/s.php application/x-www-form-urlencoded a=1&b=x%20y", request);
        System.setProperty("http.proxyPort", "1");
        assertNull(Platform.httpPost("http://scores.example/s.php", "a=1"));
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
    }

    @Test
    public void requestUuidMakesAndStoresAnIdOnItsFirstCall() throws Exception {
        try {
            RecordStore.deleteRecordStore("UUID");
        } catch (Exception e) {
            System.out.println("no UUID yet");
        }
        AppConfig.uuidObtained = false;
        AppConfig.requestUuid(240, 320);
        assertTrue(AppConfig.uuidObtained);
        String uuid = AppConfig.uuid;
        assertTrue(uuid, uuid.startsWith("240x320-"));
        assertEquals(uuid, Storage.read("UUID"));
        AppConfig.requestUuid(240, 320);
        assertEquals("kept", uuid, AppConfig.uuid);
    }

    private static void waitFor(int x, int y, int colour) throws Exception {
        for (int i = 0; i < 300 && Game.pixel(x, y) != colour; i++) {
            Thread.sleep(10);
            Game.frames(1);
        }
        assertEquals(colour, Game.pixel(x, y));
    }

    @Test
    public void theRankingShowsTheTableOrTheFailedConnectionAndItsKeys() throws Exception {
        Storage.write("topScore", "77");
        GameData.userName = "Zed Z";
        StringBuffer table = new StringBuffer();
        for (int i = 0; i < 30; i++) {
            table.append("name").append(i).append('|').append(100 - i).append('|');
        }
        reply = table.append("4|").toString();
        GameData.changeScreen(5000);
        Game.frames(1);
        waitFor(17, 47, 0xe66e14);
        assertTrue(request, request.endsWith("UUID=" + AppConfig.uuid + "&fname=Zed%20Z&score=77"));
        reply = "name|1|";
        GameData.changeScreen(5000);
        Game.frames(1);
        waitFor(5, 315, 0xd22828);
        assertEquals("yes", 0x32b446, Game.pixel(235, 315));
        assertFalse(Game.pixel(17, 47) == 0xe66e14);
        reply = table.toString();
        Game.key(102);
        waitFor(17, 47, 0xe66e14);
        Game.key(101);
        Game.frames(1);
        assertTrue(GameData.current() instanceof MainMenu);
    }
}

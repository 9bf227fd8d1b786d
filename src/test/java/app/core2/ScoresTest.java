/*
 * Drives the ranking screen against a loopback score server, started for the class and stopped
 * after it. The tests set the server's reachability and reply before each screen change or retry
 * key, and probe pixels while frames run. The device id is made by AppConfig.requestUuid and kept
 * in the "UUID" record.
 */
package app.core2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import app.LoopbackScores;
import app.core2.com.renderedideas.platform.Storage;

/** The ranking (screen 5000) through a score server on loopback, reached as the HTTP proxy. */
public class ScoresTest {

    @BeforeClass
    public static void start() throws Exception {
        app.Midp.start(240, 320);
        Game.start();
        LoopbackScores.start();
    }

    @AfterClass
    public static void stop() {
        LoopbackScores.stop();
    }

    @Test
    public void requestUuidMakesAndStoresAnIdOnItsFirstCall() throws Exception {
        // The delete throws when no record store exists yet; that case is only logged.
        try {
            RecordStore.deleteRecordStore("UUID");
        } catch (Exception e) {
            System.out.println("no UUID yet");
        }
        AppConfig.uuidObtained = false;
        // The id begins with the screen size passed in, is stored as "UUID", and a second call
        // keeps it.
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
    public void theRankingShowsTheFailedConnectionOnEachRetryTillTheServerAnswersThenTheTable() throws Exception {
        Storage.write("topScore", "77");
        GameData.userName = "Zed Z";
        LoopbackScores.reachable(false);
        GameData.changeScreen(5000);
        // Each of 20 retries with key 102, while the server is off, shows the failure colours in
        // both bottom corners again.
        for (int retry = 0; retry < 20; retry++) {
            if (retry > 0) {
                Game.key(102);
            }
            Game.frames(1);
            waitFor(5, 315, 0xd22828);
            assertEquals("yes", 0x32b446, Game.pixel(235, 315));
        }
        StringBuffer table = new StringBuffer();
        for (int i = 0; i < 30; i++) {
            table.append("name").append(i).append('|').append(100 - i).append('|');
        }
        // Thirty rows scoring 100 down to 71, then "4|" in the rank position.
        LoopbackScores.reply = table.append("4|").toString();
        LoopbackScores.reachable(true);
        Game.key(102);
        waitFor(17, 47, 0xe66e14);
        // The request carries the stored top score and the user name with its space encoded as
        // %20.
        assertTrue(LoopbackScores.request, LoopbackScores.request.endsWith("UUID=" + AppConfig.uuid + "&fname=Zed%20Z&score=77"));
        LoopbackScores.reply = "name|1|";
        // Reopening with a one-entry reply shows the failure colour, and key 101 leaves to the
        // main menu.
        GameData.changeScreen(5000);
        Game.frames(1);
        waitFor(5, 315, 0xd22828);
        Game.key(101);
        Game.frames(1);
        assertTrue(Game.current() instanceof MainMenu);
    }
}

/*
 * Drives page 8 of the map from its top-left cell. It claims free gold before and after its wait,
 * tries a paid item whose send fails, pays a level-up in gold, and buys pills through a gateway
 * registered for the sms scheme. Each purchase is a chain of LEFT_SOFT presses that moves smsState
 * or messageId on. Results are read from Game.state once waitFor sees the final state.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connection;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.junit.Before;
import org.junit.Test;
import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.io.ConnectorDelegate;

import static org.junit.Assert.assertEquals;

public class PaidShopTest {
    @Before
    public void onThePaidShopPage() {
        Game.toMap();
        while (Game.state.tabPages[Game.state.tabIndex] != 8) {
            Game.press(Game.RIGHT);
        }
        Game.press('5');
        // The cell is reset, so each test's arrow presses start from the same place.
        Game.canvas.selectedCol = 0;
        Game.canvas.selectedRow = 0;
    }

    @Test
    public void freeGoldIsGivenOnceItsWaitIsOver() {
        // At 0 the wait is not yet over, so the claim is refused with message 4.
        Game.state.freeGoldTicks = 0;
        Game.press(Game.LEFT_SOFT);
        assertEquals("too early", 4, Game.state.messageId);
        Game.paint();
        Game.press('1');
        Game.state.freeGoldTicks = Game.state.freeGoldDelay();
        // Gold starts exactly one free amount below 10000, so after the claim it equals 10000.
        // itemCounts[7] is cleared, so the waitFor can see it become 1.
        int gold = 10000 - Game.state.freeGoldAmount();
        Game.state.gold = gold;
        Game.state.itemCounts[7] = 0;
        Game.press(Game.LEFT_SOFT);
        assertEquals(5, Game.state.messageId);
        assertEquals(gold + Game.state.freeGoldAmount(), Game.state.gold);
        Game.waitFor("Phú hộ, won by free gold", () -> Game.state.itemCounts[7] == 1);
        Game.frames(1);
        Game.settle();
        Game.press('1');
    }

    @Test
    public void aPaidItemsMessageFailsAndNothingIsGiven() {
        Game.press(Game.RIGHT);
        int gold = Game.state.gold;
        Game.press(Game.LEFT_SOFT);
        Game.reach(17);
        assertEquals(1, Game.state.smsItem);
        Game.press(Game.LEFT_SOFT);
        assertEquals(1, Game.state.smsState);
        Game.paint();
        // With no gateway registered for sms, the send is expected to end in smsState 4, with
        // nothing sent and the gold unchanged.
        Game.press(Game.LEFT_SOFT);
        Game.waitFor("the send", () -> Game.state.smsState == 4);
        Game.paint();
        assertEquals(0, Game.state.smsSent);
        assertEquals(gold, Game.state.gold);
        Game.press(Game.RIGHT_SOFT);
        Game.reach(14);
    }

    @Test
    public void levellingUpIsAskedThenPaidInGold() {
        Game.press(Game.DOWN);
        Game.press(Game.DOWN);
        Game.press(Game.RIGHT);
        // 500 gold is enough to reach the confirm (message 6) but not to pay, which gives message
        // 7.
        Game.state.gold = 500;
        Game.press(Game.LEFT_SOFT);
        assertEquals(6, Game.state.messageId);
        Game.paint();
        Game.press(Game.LEFT_SOFT);
        assertEquals("short of gold", 7, Game.state.messageId);
        Game.press('1');
        int level = Game.state.player.stats.level;
        // Phú hộ is won already, so its effect holds no key back.
        Game.state.itemCounts[7] = 1;
        Game.state.gold = 10500;
        // One LEFT_SOFT opens the confirm and the second accepts it. From 10500, gold ends at 500,
        // so this level-up costs 10000.
        Game.press(Game.LEFT_SOFT);
        Game.press(Game.LEFT_SOFT);
        assertEquals(level + 1, Game.state.player.stats.level);
        assertEquals(500, Game.state.gold);
    }

    /** A gateway that takes every message, switched in for this test alone. */
    private static final class PaidGateway implements ConnectorDelegate, MessageConnection {
        /**
         * Every open form returns the gateway itself, so the game's message connection is this
         * object. The stream openers throw an IOException with the given name.
         */
        public Connection open(String name) {
            return this;
        }

        public Connection open(String name, int mode) {
            return this;
        }

        public Connection open(String name, int mode, boolean timeouts) {
            return this;
        }

        public DataInputStream openDataInputStream(String name) throws IOException {
            throw new IOException(name);
        }

        public DataOutputStream openDataOutputStream(String name) throws IOException {
            throw new IOException(name);
        }

        public InputStream openInputStream(String name) throws IOException {
            throw new IOException(name);
        }

        public OutputStream openOutputStream(String name) throws IOException {
            throw new IOException(name);
        }

        /**
         * The message ignores its payload and reports null text and address. send below accepts
         * any message without error, and buyPills expects that to end in smsState 3.
         */
        public Message newMessage(String type) {
            return new TextMessage() {
                public void setPayloadText(String text) {
                }

                public String getPayloadText() {
                    return null;
                }

                public String getAddress() {
                    return null;
                }
            };
        }

        public void send(Message message) {
        }

        public void close() {
        }
    }

    @Test
    public void aPaidGatewayGivesTheItem() {
        PaidGateway gateway = new PaidGateway();
        // Registered only around buyPills and removed in finally, so the other tests keep the
        // default sms connector even when an assertion fails.
        ImplFactory.registerGCF("sms", gateway);
        try {
            buyPills();
        } finally {
            ImplFactory.unregistedGCF("sms", gateway);
        }
    }

    private static void buyPills() {
        // Read before buying, as the purchase is expected to add exactly 5.
        int pills = Game.state.pills;
        Game.press(Game.DOWN);
        Game.press(Game.DOWN);
        Game.press(Game.LEFT_SOFT);
        Game.reach(17);
        assertEquals(4, Game.state.smsItem);
        Game.press(Game.LEFT_SOFT);
        Game.press(Game.LEFT_SOFT);
        Game.waitFor("the send", () -> Game.state.smsState == 3);
        assertEquals(pills + 5, Game.state.pills);
        Game.paint();
        Game.press(Game.RIGHT_SOFT);
        Game.reach(14);
    }
}

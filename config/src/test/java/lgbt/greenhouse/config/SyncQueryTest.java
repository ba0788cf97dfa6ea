/*
 * Checks config syncing from an integrated server to its local client: what is sent on join, how a
 * received copy replaces get() while getLocal() keeps the file value, and how sync and query
 * resend. Setup registers one plain config and two common/client pairs in opposite registration
 * orders, then starts the client. The single test works through one sequence of joins and sends,
 * counting the player's received payloads to show exactly one packet per resend.
 */
package lgbt.greenhouse.config;

import static lgbt.greenhouse.config.ConfigTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import lgbt.greenhouse.config.api.v3.GreenhouseConfigHolder;
import lgbt.greenhouse.config.impl.network.clientbound.SyncGreenhouseConfigClientboundPacket;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SyncQueryTest {
    static GreenhouseConfigHolder<TestConfig> config;
    static GreenhouseConfigHolder<Common> pair;

    @BeforeAll
    static void start() throws Exception {
        configDir("sync");
        config = register("sync");
        // "pair" registers its common half first; "client_first_pair" below registers its client
        // half first.
        pair = registerCommon("pair");
        registerClient("pair");
        registerClient("client_first_pair");
        registerCommon("client_first_pair");
        Minecraft.start();
    }

    @Test
    void joinSyncAndQuery() {
        MinecraftServer server = Minecraft.getInstance().startIntegratedServer();
        // Set before anyone joins, so the join packet should carry 12 rather than the default 3.
        pair.set(new Common(12), null);
        ServerPlayer local = server.getPlayerList().placeNewPlayer("Local");
        // The packet the server sends for the file's own value, which is the defaults.
        SyncGreenhouseConfigClientboundPacket fileCopy = new SyncGreenhouseConfigClientboundPacket("sync", new TestConfig(DEFAULTS));
        // Each pair sends one packet, its current COMMON half, whichever half registered first.
        assertEquals(3, local.receivedPayloads().size());
        assertTrue(local.receivedPayloads().containsAll(List.of(fileCopy, new SyncGreenhouseConfigClientboundPacket("pair", new Common(12)),
                new SyncGreenhouseConfigClientboundPacket("client_first_pair", new Common(3)))), local.receivedPayloads()::toString);
        assertEquals(new Common(12), pair.get());

        // What a server with another file would send.
        TestConfig serverCopy = new TestConfig(new Gamerules(true, true, true, true));
        // Simulates a packet from a server with a different file; get() returns it, while
        // getLocal() still has the file value.
        ServerPlayNetworking.send(local, new SyncGreenhouseConfigClientboundPacket("sync", serverCopy));
        assertEquals(serverCopy, config.get());
        assertEquals(new TestConfig(DEFAULTS), config.getLocal());

        ServerPlayer other = server.getPlayerList().placeNewPlayer("Other");
        int localCount = local.receivedPayloads().size();
        int otherCount = other.receivedPayloads().size();
        // Sends one packet to each joined player, and the local copy goes back to the server's
        // defaults.
        config.sync(server);
        assertEquals(localCount + 1, local.receivedPayloads().size());
        assertEquals(otherCount + 1, other.receivedPayloads().size());
        assertEquals(new TestConfig(DEFAULTS), config.get());

        ServerPlayNetworking.send(local, new SyncGreenhouseConfigClientboundPacket("sync", serverCopy));
        // After another foreign copy, query() gets a fresh copy from the server; the count rises
        // by 3 in all: one from sync, the manual send and the query reply.
        config.query();
        assertEquals(fileCopy, local.receivedPayloads().getLast());
        assertEquals(localCount + 3, local.receivedPayloads().size());
        assertEquals(new TestConfig(DEFAULTS), config.get());
    }
}

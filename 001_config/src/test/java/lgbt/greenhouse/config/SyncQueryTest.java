package lgbt.greenhouse.config;

import static lgbt.greenhouse.config.ConfigTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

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

    @BeforeAll
    static void start() throws Exception {
        configDir("sync");
        config = register("sync");
        Minecraft.start();
    }

    @Test
    void joinSyncAndQuery() {
        MinecraftServer server = Minecraft.getInstance().startIntegratedServer();
        ServerPlayer local = server.getPlayerList().placeNewPlayer("Local");
        SyncGreenhouseConfigClientboundPacket fileCopy = new SyncGreenhouseConfigClientboundPacket("sync", new TestConfig(DEFAULTS));
        assertEquals(fileCopy, local.receivedPayloads().getLast());

        // What a server with another file would send.
        TestConfig serverCopy = new TestConfig(new Gamerules(true, true, true, true));
        ServerPlayNetworking.send(local, new SyncGreenhouseConfigClientboundPacket("sync", serverCopy));
        assertEquals(serverCopy, config.get());
        assertEquals(new TestConfig(DEFAULTS), config.getLocal());

        ServerPlayer other = server.getPlayerList().placeNewPlayer("Other");
        int localCount = local.receivedPayloads().size();
        int otherCount = other.receivedPayloads().size();
        config.sync(server);
        assertEquals(localCount + 1, local.receivedPayloads().size());
        assertEquals(otherCount + 1, other.receivedPayloads().size());
        assertEquals(new TestConfig(DEFAULTS), config.get());

        ServerPlayNetworking.send(local, new SyncGreenhouseConfigClientboundPacket("sync", serverCopy));
        config.query();
        assertEquals(fileCopy, local.receivedPayloads().getLast());
        assertEquals(localCount + 3, local.receivedPayloads().size());
        assertEquals(new TestConfig(DEFAULTS), config.get());
    }
}

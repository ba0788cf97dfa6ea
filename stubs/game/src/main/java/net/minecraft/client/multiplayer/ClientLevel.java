// Stand-in for Minecraft's ClientLevel (not served by any registry).
package net.minecraft.client.multiplayer;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final ClientPacketListener connection;

    public ClientLevel(ClientPacketListener connection) {
        this.connection = connection;
    }

    @Override
    public RegistryAccess registryAccess() {
        return connection.registryAccess();
    }
}

// Stand-in for Minecraft's PlayerList: joins, leaves and respawns. A player that leaves is kept to be loaded back.
package net.minecraft.server.players;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, ServerPlayer> saved = new HashMap<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    public List<ServerPlayer> getPlayers() { return players; }

    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer p : players) if (p.getUUID().equals(id)) return p;
        return null;
    }

    /** A player joins at 0 64 0 facing south, or where it left, with what it had. */
    public ServerPlayer placeNewPlayer(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer p = spawn(name, id);
        ServerPlayer before = saved.remove(id);
        if (before != null) p.restoreFrom(before, true);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
        return p;
    }

    public void remove(ServerPlayer p) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(p));
        players.remove(p);
        server.overworld().removeEntity(p);
        saved.put(p.getUUID(), p);
    }

    /** A new player at the spawn with the copy-on-death attachments of the dead one. */
    public ServerPlayer respawn(ServerPlayer dead) {
        players.remove(dead);
        server.overworld().removeEntity(dead);
        ServerPlayer p = spawn(dead.getName().getString(), dead.getUUID());
        p.restoreFrom(dead, false);
        p.bossBars = dead.bossBars;
        return p;
    }

    private ServerPlayer spawn(String name, UUID id) {
        ServerPlayer p = new ServerPlayer(server.overworld(), name, id);
        p.setPos(0, 64, 0);
        players.add(p);
        server.overworld().addFreshEntity(p);
        return p;
    }
}

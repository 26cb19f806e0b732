// Stand-in for Minecraft's ServerBossEvent: a boss bar and the players that see it.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    private final List<ServerPlayer> players = new ArrayList<>();

    public ServerBossEvent(UUID id, Component name, BossBarColor color, BossBarOverlay overlay) {
        super(id, name, color, overlay);
    }

    public void addPlayer(ServerPlayer player) {
        // A list here, so adding a player twice keeps two entries, where Minecraft's set ignores
        // the repeat.
        players.add(player);
        player.bossBars.add(this);
    }

    public void removeAllPlayers() {
        for (ServerPlayer p : players) p.bossBars.remove(this);
        players.clear();
    }

    @Override
    public String toString() {
        return getName().getString().replaceAll("§.", "") + " (" + getColor().name().toLowerCase() + ", "
                + Math.round(getProgress() * 100) + "%)";
    }
}

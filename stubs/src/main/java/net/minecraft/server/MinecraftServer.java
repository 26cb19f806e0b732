// Stand-in for Minecraft's dedicated server: one level, its players, its commands and its tick.
package net.minecraft.server;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel(this);
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();

    public ServerLevel overworld() { return overworld; }
    public PlayerList getPlayerList() { return playerList; }
    public Commands getCommands() { return commands; }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, overworld, null, false);
    }

    /** One tick: ServerTickEvent.Post, then PlayerTickEvent.Post for each player; then the entities age. */
    public void tickServer() {
        // Only the Post events are posted; NeoForge also posts ServerTickEvent.Pre and
        // PlayerTickEvent.Pre around each tick.
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
        for (ServerPlayer p : playerList.getPlayers().toArray(new ServerPlayer[0]))
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(p));
        overworld.tick();
    }

    public void stopServer() {
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this));
    }
}

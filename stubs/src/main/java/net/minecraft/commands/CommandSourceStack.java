// Stand-in for Minecraft's CommandSourceStack: who runs a command, where, and whether its output is shown.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerLevel level;
    private final ServerPlayer player;
    private final boolean silent;

    public CommandSourceStack(MinecraftServer server, ServerLevel level, ServerPlayer player, boolean silent) {
        this.server = server; this.level = level; this.player = player; this.silent = silent;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    /** The server itself may do all; a player as far as its permission level goes. */
    public boolean hasPermission(int level) { return player == null || player.permissionLevel >= level; }

    public CommandSourceStack withSuppressedOutput() { return new CommandSourceStack(server, level, player, true); }

    public CommandSourceStack withLevel(ServerLevel level) { return new CommandSourceStack(server, level, player, silent); }

    public void sendFailure(Component message) {
        if (silent) return;
        // Flattens the message to a plain string behind a § colour code, dropping its styles,
        // where Minecraft wraps the component itself in red.
        if (player != null) player.sendSystemMessage(Component.literal("§c" + message.getString()));
        else System.out.println("[error] " + message.getString());
    }
}

/*
 * Plays a jjkmod sound for every player by running a vanilla playsound command as the server at
 * the player's position.
 */
package com.example.examplemod;

import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Plays mod sounds at the player's position for all players. */
public final class Sfx {
    public static void play(ServerPlayer p, String id) {
        MinecraftServer server = p.level().getServer();
        if (server == null) return;
        CommandSourceStack src = server.createCommandSourceStack().withSuppressedOutput();
        // Volume 4 widens the hearing range to 64 blocks (16 per unit of volume), and pitch 1 is
        // normal.
        String cmd = String.format(Locale.ROOT,
                "playsound jjkmod:%s master @a %.2f %.2f %.2f 4 1",
                id, p.getX(), p.getY(), p.getZ());
        server.getCommands().performPrefixedCommand(src, cmd);
    }
}

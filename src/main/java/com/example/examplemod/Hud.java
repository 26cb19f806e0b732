/*
 * Keeps up to two server boss bars per player, keyed by UUID: a cursed-energy bar and, while
 * Possession reports an active possession, a countdown bar. update must be called with the
 * player's current data to create or refresh the bars. remove detaches both, and a later update
 * rebuilds them.
 */
package com.example.examplemod;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;

/** Boss-bar HUD: cursed energy (always) + remaining possession time (Sukuna). */
public final class Hud {
    private static final Map<UUID, ServerBossEvent> CE = new HashMap<>();
    private static final Map<UUID, ServerBossEvent> POSS = new HashMap<>();

    /**
     * Makes a 20-notch bar with a random id and an empty title, shown only to the given player.
     */
    private static ServerBossEvent make(ServerPlayer sp, BossEvent.BossBarColor color) {
        ServerBossEvent e = new ServerBossEvent(UUID.randomUUID(), Component.literal(""),
            color, BossEvent.BossBarOverlay.NOTCHED_20);
        e.addPlayer(sp);
        return e;
    }

    public static void update(ServerPlayer sp, JjkData d) {
        UUID id = sp.getUUID();
        boolean possessed = Possession.isActive(id);

        ServerBossEvent ce = CE.computeIfAbsent(id, k -> make(sp, BossEvent.BossBarColor.BLUE));
        int max = d.maxEnergy();
        // The creation colour is overwritten on every update; a sukuna vessel turns red only while
        // possessed.
        ce.setColor(switch (d.vessel()) {
            case "sukuna" -> possessed ? BossEvent.BossBarColor.RED : BossEvent.BossBarColor.PURPLE;
            case "gojo" -> BossEvent.BossBarColor.BLUE;
            case "megumi" -> BossEvent.BossBarColor.GREEN;
            default -> BossEvent.BossBarColor.WHITE;
        });
        // The energy fraction is clamped to the range 0 to 1, so energy 150 of 100 shows a full
        // bar. A max of 0 shows an empty bar instead of dividing.
        ce.setProgress(max > 0 ? Math.max(0f, Math.min(1f, d.energy() / (float) max)) : 0f);
        String extra = d.vessel().equals("sukuna")
            ? "  §c| Parmak " + d.fingers() + "/20" : "";
        ce.setName(Component.literal("§fLanet Enerjisi §b" + d.energy() + "/" + max + extra));

        if (possessed) {
            ServerBossEvent pb = POSS.computeIfAbsent(id, k -> make(sp, BossEvent.BossBarColor.RED));
            int left = Possession.ticksLeft(id);
            pb.setProgress(Math.max(0f, Math.min(1f, left / (float) Possession.DURATION)));
            // Converts ticks to seconds at 20 per second, for example 1830 ticks is 91 s and shows
            // as 1:31.
            int sec = left / 20;
            pb.setName(Component.literal("§4§lSUKUNA §r§c" + (sec / 60) + ":"
                + String.format("%02d", sec % 60)));
        } else {
            // Once possession ends, the bar is dropped and detached so it disappears from the
            // screen.
            ServerBossEvent pb = POSS.remove(id);
            if (pb != null) pb.removeAllPlayers();
        }
    }

    public static void remove(ServerPlayer sp) {
        ServerBossEvent a = CE.remove(sp.getUUID());
        if (a != null) a.removeAllPlayers();
        ServerBossEvent b = POSS.remove(sp.getUUID());
        if (b != null) b.removeAllPlayers();
    }
}

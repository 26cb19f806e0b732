/*
 * Runs a timed power-up for each player. start sets a 1200-tick countdown in LEFT, and tick,
 * called by the server, counts it down. Each second it refreshes status effects, and it ends the
 * power-up through finish when the count reaches zero or the player dies. With 20 fingers,
 * transformIfReady puts a paper item in the head slot that renders as tattoos and summons two
 * item_display arms, which tick moves every tick using the player's body yaw and recent motion.
 * LEFT, FORM and LAST are keyed by player UUID, while the static pose fields that tune edits are
 * shared by all players. Every world change is made through vanilla commands run by cmd.
 */
package com.example.examplemod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

/** Sukuna possession: 60s timed boost; with all 20 fingers also the full form (tattoos + extra arms). */
public final class Possession {
    /**
     * Length in ticks: 20 ticks a second times 60 seconds gives 1200.
     */
    public static final int DURATION = 20 * 60;

    /**
     * Remaining ticks per player; the presence of a key is what isActive and cleanup treat as
     * possessed.
     */
    private static final Map<UUID, Integer> LEFT = new HashMap<>();
    /**
     * Players in full form; it stops transformIfReady from summoning a second pair of arms and is
     * cleared by finish.
     */
    private static final Set<UUID> FORM = new HashSet<>();
    /**
     * The difference between this and the current position is the per-tick velocity that tick
     * turns into the arm lead.
     */
    private static final Map<UUID, Vec3> LAST = new HashMap<>(); // last tick position
    // Tunable arm pose:
    // y = height, side = outward, forward = ahead/behind, tilt = curl, pitch = fwd/back tilt, turn = extra yaw
    public static double armY = 0.55, armSide = 0.52, armFwd = 0.05, armTilt = 25, armPitch = 0, armTurn = 0;

    public static boolean isActive(UUID id) {
        return LEFT.containsKey(id);
    }

    /**
     * Returns 0 for a player who is not possessed.
     */
    public static int ticksLeft(UUID id) {
        return LEFT.getOrDefault(id, 0);
    }

    /**
     * Runs the command as the server, placed in the player's level so selectors and coordinates
     * resolve there, with feedback suppressed; does nothing if the level has no server.
     */
    private static void cmd(ServerPlayer p, String c) {
        MinecraftServer s = p.level().getServer();
        if (s == null) return;
        s.getCommands().performPrefixedCommand(
                s.createCommandSourceStack().withLevel(p.level()).withSuppressedOutput(), c);
    }

    /**
     * Per-player tag ending in _r or _l, so kill and tp select only this player's right or left
     * arm.
     */
    private static String armTag(ServerPlayer p, boolean right) {
        return "jjk_arm_" + p.getStringUUID() + (right ? "_r" : "_l");
    }

    /** Starts or refreshes the 60s possession; transforms once all 20 fingers are eaten. */
    public static void start(ServerPlayer p) {
        // Read before the put, so a repeat call only resets the timer to 1200 and sends the
        // shorter message.
        boolean already = LEFT.containsKey(p.getUUID());
        LEFT.put(p.getUUID(), DURATION);
        // Seeds LAST so the first tick sees zero velocity instead of a jump from an older
        // position.
        LAST.put(p.getUUID(), p.position());
        if (already) p.sendSystemMessage(Component.literal("§4Sukuna'nin hakimiyeti uzadi."));
        else {
            Sfx.play(p, "possession.start");
            p.sendSystemMessage(Component.literal("§4§l...Sukuna uyandi."));
        }
        // Called on every start, so eating the 20th finger transforms at once even in the middle
        // of a possession.
        transformIfReady(p);
    }

    /** Full form requires all 20 fingers: tattoos + two extra arms while the possession lasts. */
    private static void transformIfReady(ServerPlayer p) {
        if (FORM.contains(p.getUUID())) return;
        if (p.getData(Jjkmod.DATA).fingers() < 20) return;
        FORM.add(p.getUUID());

        // Dovmeler (ornate tattoos) — only if the head slot is free or the
        // current helmet fits the inventory (never destroy the player's gear).
        boolean marks = true;
        ItemStack head = p.getItemBySlot(EquipmentSlot.HEAD);
        // A paper already in the head slot counts as the tattoo item and is left alone; any other
        // helmet must move to the inventory first.
        if (!head.isEmpty() && !head.is(Items.PAPER)) {
            // The slot is cleared only after add reports success, so a failed add leaves the
            // helmet worn.
            ItemStack copy = head.copy();
            if (p.getInventory().add(copy)) {
                p.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
            } else {
                marks = false; // inventory full -> keep helmet, skip tattoos
                p.sendSystemMessage(Component.literal("§7(Envanter dolu: dovmeler icin kaskini cikar.)"));
            }
        }
        // The equippable component's asset id draws the paper as the tattoo layer; finish and
        // cleanup later find it by checking for paper.
        if (marks) cmd(p, "item replace entity " + p.getName().getString()
                + " armor.head with minecraft:paper[minecraft:equippable={slot:\"head\","
                + "asset_id:\"jjkmod:sukuna_marks\"}]");

        // Two extra arms, each a jjkmod:sukuna_arm item-display following the player.
        spawnArm(p, true, Vec3.ZERO);
        // Both arms start with zero lead; tick moves them from the next tick on.
        spawnArm(p, false, Vec3.ZERO);
        p.sendSystemMessage(Component.literal("§4§lTAM FORM — dort kol ve dovmeler"));
    }

    private static String settings() {
        return String.format(Locale.ROOT,
                "y=%.2f side=%.2f forward=%.2f tilt=%.0f pitch=%.0f turn=%.0f",
                armY, armSide, armFwd, armTilt, armPitch, armTurn);
    }

    /** /jjk arm <y|side|forward|tilt|pitch|turn> <value> | reset | show */
    public static void tune(ServerPlayer p, String what, double v) {
        // The pose fields are static, so a change affects every player. Only this player's arms
        // are respawned here, while other possessed players keep their spawn-time tilt and pitch
        // and pick up only armTurn through tp each tick.
        switch (what) {
            case "y" -> armY = v;
            case "side" -> armSide = v;
            case "forward" -> armFwd = v;
            case "tilt" -> armTilt = v;
            case "pitch" -> armPitch = v;
            case "turn" -> armTurn = v;
            // Restores the values the fields start with.
            case "reset" -> { armY = 0.55; armSide = 0.52; armFwd = 0.05; armTilt = 25; armPitch = 0; armTurn = 0; }
            // show and unknown keys return early, so no arms are respawned.
            case "show" -> { p.sendSystemMessage(Component.literal("§7Kol ayari: " + settings())); return; }
            default -> { p.sendSystemMessage(Component.literal(
                    "§cKullanim: /jjk arm <y|side|forward|tilt|pitch|turn> <deger>  |  /jjk arm reset  |  /jjk arm show")); return; }
        }
        p.sendSystemMessage(Component.literal("§7Kol ayari: " + settings()));
        // Apply now: respawn arms with the new pose
        if (FORM.contains(p.getUUID())) {
            // Killing by tag before summoning leaves exactly one arm per side.
            cmd(p, "kill @e[tag=" + armTag(p, true) + "]");
            cmd(p, "kill @e[tag=" + armTag(p, false) + "]");
            spawnArm(p, true, Vec3.ZERO);
            spawnArm(p, false, Vec3.ZERO);
        }
    }

    /** Arm world position: on the side (beside the head/arm), plus a movement lead. */
    private static double[] armPos(ServerPlayer p, boolean right, Vec3 lead) {
        // Body yaw rather than head yaw keeps the arms fixed to the torso while the player looks
        // around.
        double yaw = Math.toRadians(p.yBodyRot);
        // Yaw 0 faces +Z, so forward is (-sin, cos) and the player's right is (-cos, -sin).
        double fx = -Math.sin(yaw), fz = Math.cos(yaw);   // forward
        double rx = -Math.cos(yaw), rz = -Math.sin(yaw);  // player's right
        // For example, at yaw 0 the right arm lands at x = px - 0.52, y = py + 0.55, z = pz +
        // 0.05, plus the lead.
        double side = right ? armSide : -armSide;
        return new double[] {
                p.getX() + rx * side + fx * armFwd + lead.x,
                p.getY() + armY + lead.y,
                p.getZ() + rz * side + fz * armFwd + lead.z
        };
    }

    private static void spawnArm(ServerPlayer p, boolean right, Vec3 lead) {
        double[] pos = armPos(p, right, lead);
        // Rotation quaternion (applied via transformation so tp can still set the yaw)
        double rz = Math.toRadians(armTilt) / 2 * (right ? 1 : -1);
        double rx = Math.toRadians(armPitch) / 2;
        double sz = Math.sin(rz), cz = Math.cos(rz), sx = Math.sin(rx), cx = Math.cos(rx);
        // This is the product of a rotation by armPitch about X and a rotation by armTilt about Z,
        // mirrored for the left arm, using half angles. With tilt 25 and pitch 0, the right arm
        // gets about (0, 0, 0.2164, 0.9763).
        float qx = (float) (sx * cz), qy = (float) (-sx * sz), qz = (float) (cx * sz), qw = (float) (cx * cz);
        // Arms use the jjkmod:sukuna_arm item model
        String nbt = String.format(Locale.ROOT,
                "{Tags:[\"jjk_arm\",\"%s\"],item:{id:\"minecraft:stick\",count:1,components:"
                        + "{\"minecraft:item_model\":\"jjkmod:sukuna_arm\"}},"
                        + "item_display:\"none\",teleport_duration:1,"
                        + "transformation:{left_rotation:[%.4ff,%.4ff,%.4ff,%.4ff],"
                        + "right_rotation:[0.0f,0.0f,0.0f,1.0f],"
                        + "scale:[1.0f,1.0f,1.0f],translation:[0.0f,0.0f,0.0f]},"
                        + "Rotation:[%.1ff,0.0f]}",
                armTag(p, right), qx, qy, qz, qw, (float) (p.yBodyRot + armTurn));
        // Tilt and pitch live in left_rotation, so later tp calls that overwrite Rotation keep
        // them, and teleport_duration 1 smooths each tp over one tick.
        cmd(p, String.format(Locale.ROOT, "summon minecraft:item_display %.3f %.3f %.3f %s",
                pos[0], pos[1], pos[2], nbt));
    }

    /** Move an arm along with the player, offset by a movement lead. */
    private static void moveArm(ServerPlayer p, boolean right, Vec3 lead) {
        double[] pos = armPos(p, right, lead);
        // Sets only position and yaw; the spawn-time tilt and pitch stay unchanged.
        cmd(p, String.format(Locale.ROOT, "tp @e[tag=%s,limit=1] %.3f %.3f %.3f %.1f 0",
                armTag(p, right), pos[0], pos[1], pos[2], p.yBodyRot + armTurn));
    }

    /**
     * Called once per server tick, so with DURATION 1200 a possession ends on the 1200th call. A
     * player missing from the player list just loses the entry, while a dead player or one whose
     * count reaches zero goes through finish first.
     */
    public static void tick(MinecraftServer server) {
        Iterator<Map.Entry<UUID, Integer>> it = LEFT.entrySet().iterator();
        while (it.hasNext()) {
            var e = it.next();
            ServerPlayer p = server.getPlayerList().getPlayer(e.getKey());
            // Removal must go through the iterator, because removing from LEFT directly during the
            // loop throws ConcurrentModificationException.
            if (p == null) { it.remove(); continue; }
            int left = e.getValue() - 1;

            if (!p.isAlive() || left <= 0) {
                finish(p);
                it.remove();
                continue;
            }

            e.setValue(left);
            {
                // Follow-mechanic: arms follow the player's movement each tick.
                Vec3 cur = p.position();
                // Defaulting to cur gives zero velocity when no position was stored.
                Vec3 last = LAST.getOrDefault(p.getUUID(), cur);
                Vec3 vel = cur.subtract(last);
                LAST.put(p.getUUID(), cur);
                if (FORM.contains(p.getUUID())) {
                    // The lead is three ticks of horizontal motion, so walking at 0.2 blocks a
                    // tick puts the arms 0.6 blocks ahead; vertical motion is ignored.
                    Vec3 lead = new Vec3(vel.x * 3.0, 0, vel.z * 3.0); // offset in the direction of motion
                    // The lead is capped at 1.5 blocks: 0.6 blocks a tick would give 1.8 and is
                    // scaled down to 1.5.
                    if (lead.length() > 1.5) lead = lead.normalize().scale(1.5);
                    moveArm(p, true, lead);
                    moveArm(p, false, lead);
                }
            }
            // Fires at 1180, 1160 and so on, so the first effects arrive one second after start.
            // The last refresh at 20 outlasts the possession by 40 ticks.
            if (left % 20 == 0) buffs(p); // refresh short-lived buffs each second
        }
    }

    /**
     * Amplifiers are zero-based and grow by integer division of fingers. With 20 fingers Strength
     * gets 6 and Resistance 3; with 4 fingers they get 2 and 1. The effects are ambient with
     * particles hidden.
     */
    private static void buffs(ServerPlayer p) {
        int f = p.getData(Jjkmod.DATA).fingers();
        p.addEffect(new MobEffectInstance(MobEffects.STRENGTH, 60, 2 + f / 5, true, false));
        p.addEffect(new MobEffectInstance(MobEffects.SPEED, 60, 1, true, false));
        p.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 60, 1 + f / 10, true, false));
        p.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 60, 1, true, false));
    }

    /**
     * Removes the arms, any paper in the head slot, and the FORM and LAST entries, but leaves the
     * LEFT entry for the caller to remove.
     */
    private static void finish(ServerPlayer p) {
        cmd(p, "kill @e[tag=" + armTag(p, true) + "]");
        cmd(p, "kill @e[tag=" + armTag(p, false) + "]");
        if (p.getItemBySlot(EquipmentSlot.HEAD).is(Items.PAPER))
            p.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        FORM.remove(p.getUUID());
        LAST.remove(p.getUUID());
        // Dead players get no message.
        if (p.isAlive()) p.sendSystemMessage(Component.literal("§7Sukuna geri cekildi. Itadori'ye donduk."));
    }

    public static void end(ServerPlayer p) {
        // Does nothing if the player is not possessed.
        if (LEFT.remove(p.getUUID()) != null) finish(p);
    }

    /** Clean stray arm entities + tattoo item when no possession is active. */
    public static void cleanup(ServerPlayer p) {
        // Returns without changes while the player is possessed.
        if (LEFT.containsKey(p.getUUID())) return; // still possessed: keep
        cmd(p, "kill @e[tag=" + armTag(p, true) + "]");
        cmd(p, "kill @e[tag=" + armTag(p, false) + "]");
        if (p.getItemBySlot(EquipmentSlot.HEAD).is(Items.PAPER))
            p.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
    }

    public static void endAll(MinecraftServer server) {
        // Iterates a copy of the keys, then the clear also drops timers of players who are no
        // longer online.
        for (UUID id : new ArrayList<>(LEFT.keySet())) {
            ServerPlayer p = server.getPlayerList().getPlayer(id);
            if (p != null) finish(p);
        }
        LEFT.clear();
    }
}

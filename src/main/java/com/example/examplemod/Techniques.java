/*
 * Holds each vessel's techniques as name, energy cost and finger minimum, in the order that item
 * indexes refer to, and runs the chosen one. run plays the technique sound except for domains. It
 * then fires a Sukuna beam here or hands off to the Moves, Orbs or Domains code. A beam draws a
 * particle line and damages each living entity that inCone finds, with damage scaled by Sukuna's
 * finger count.
 */
package com.example.examplemod;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/** Cursed technique catalog (per vessel, in order) and server-side execution. */
public final class Techniques {
    /**
     * TechniqueItem takes cost as energy and checks minFingers only for sukuna.
     */
    public record Tech(String name, int cost, int minFingers) {}

    /**
     * Each entry's position in its list is the idx used by TechniqueItem and run, so reordering
     * entries changes what each item does.
     */
    public static final Map<String, List<Tech>> LIST = new LinkedHashMap<>();

    static {
        // Sukuna: stronger techniques need more fingers
        LIST.put("sukuna", List.of(
                new Tech("Dismantle", 15, 0),
                new Tech("Cleave", 30, 3),
                new Tech("Fuga (Open)", 80, 5),
                new Tech("Domain: Malevolent Shrine", 300, 10)));
        LIST.put("gojo", List.of(
                new Tech("Cursed Technique Lapse: Blue", 20, 0),
                new Tech("Cursed Technique Reversal: Red", 30, 0),
                new Tech("Hollow Purple", 100, 0),
                new Tech("Domain: Unlimited Void", 300, 0)));
        LIST.put("megumi", List.of(
                new Tech("Divine Dogs", 40, 0),
                new Tech("Nue", 40, 0),
                new Tech("Toad", 30, 0),
                new Tech("Rabbit Escape", 30, 0),
                new Tech("Max Elephant", 90, 0),
                new Tech("Domain: Chimera Shadow Garden", 180, 0)));
        // Yuta
        LIST.put("yuta", List.of(
                new Tech("Rika's Slash", 60, 0),
                new Tech("Domain: Authentic Mutual Love", 300, 0)));
        // Nanami
        LIST.put("nanami", List.of(
                new Tech("Ratio 7:3 Strike", 25, 0),
                new Tech("Overtime", 80, 0)));
        // Todo
        LIST.put("todo", List.of(
                new Tech("Boogie Woogie", 20, 0),
                new Tech("Black Flash", 50, 0)));
        // Maki - pure skill (0 CT)
        LIST.put("maki", List.of(
                new Tech("Whirlwind Slash", 0, 0),
                new Tech("Dash Slash", 0, 0)));
        // Toji - hitman (0 CT)
        LIST.put("toji", List.of(
                new Tech("Blitz", 0, 0),
                new Tech("Assassinate", 0, 0)));
        // Nobara
        LIST.put("nobara", List.of(
                new Tech("Hairpin", 20, 0),
                new Tech("Resonance", 60, 0)));
        // Panda
        LIST.put("panda", List.of(
                new Tech("Gorilla Mode", 100, 0),
                new Tech("Drumming", 40, 0)));
        // Choso - blood manipulation
        LIST.put("choso", List.of(
                new Tech("Piercing Blood", 60, 0),
                new Tech("Supernova", 100, 0),
                new Tech("Convergence", 80, 0)));
        // Geto - curse manipulation
        LIST.put("geto", List.of(
                new Tech("Rainbow Dragon", 60, 0),
                new Tech("Maximum: Uzumaki", 120, 0),
                new Tech("Cursed Spirit Release", 150, 0)));
    }

    public static void run(ServerPlayer p, String vessel, int idx, int fingers) {
        // The catalog name decides the sound: entries starting with Domain play nothing here, and
        // the rest play technique.<vessel>.<idx>, such as technique.gojo.1 for Red.
        boolean domain = LIST.get(vessel).get(idx).name().startsWith("Domain");
        // Domains don't get the technique sound here.
        if (!domain) Sfx.play(p, "technique." + vessel + "." + idx);
        switch (vessel) {
            case "sukuna" -> {
                // Damage grows by a tenth per finger. At 20 fingers the multiplier is 3.0, so
                // Dismantle deals 24, Cleave 48 and Fuga 90, and Fuga also sets targets on fire.
                double mult = 1.0 + fingers * 0.1;
                switch (idx) {
                    case 0 -> beam(p, 12, 0.6, (float) (8 * mult), ParticleTypes.SWEEP_ATTACK, false);
                    case 1 -> beam(p, 16, 0.8, (float) (16 * mult), ParticleTypes.CRIT, false);
                    case 2 -> beam(p, 30, 1.5, (float) (30 * mult), ParticleTypes.FLAME, true);
                    case 3 -> Domains.start(p, Domains.Type.SHRINE);
                }
            }
            case "megumi" -> Moves.megumi(p, idx);
            case "yuta" -> Moves.yuta(p, idx);
            case "nanami" -> Moves.nanami(p, idx);
            case "todo" -> Moves.todo(p, idx);
            case "maki" -> Moves.maki(p, idx);
            case "toji" -> Moves.toji(p, idx);
            case "nobara" -> Moves.nobara(p, idx);
            case "panda" -> Moves.panda(p, idx);
            case "choso" -> Moves.choso(p, idx);
            case "geto" -> Moves.geto(p, idx);
            case "gojo" -> {
                switch (idx) {
                    case 0 -> Orbs.launch(p, Orbs.Kind.BLUE);
                    case 1 -> Orbs.launch(p, Orbs.Kind.RED);
                    case 2 -> Orbs.launch(p, Orbs.Kind.PURPLE);
                    case 3 -> Domains.start(p, Domains.Type.VOID);
                }
            }
        }
    }

    /** Entities inside a cone in front of the player. */
    private static List<LivingEntity> inCone(ServerPlayer p, double range, double width) {
        // The test is a cylinder around the look ray: a target counts if its mid-height point lies
        // 0 to range blocks ahead of the eye and within width + 1 blocks of the ray.
        ServerLevel sl = p.level();
        Vec3 look = p.getLookAngle();
        Vec3 eye = p.getEyePosition();
        // The candidate box is the player's box grown by range on all sides, and the filter does
        // the exact test; the player and dead entities are skipped.
        return sl.getEntitiesOfClass(LivingEntity.class, p.getBoundingBox().inflate(range),
                        e -> e != p && e.isAlive()).stream()
                .filter(e -> {
                    Vec3 to = e.position().add(0, e.getBbHeight() / 2, 0).subtract(eye);
                    double along = to.dot(look);
                    if (along < 0 || along > range) return false;
                    Vec3 perp = to.subtract(look.scale(along));
                    // Dismantle's width of 0.6, for example, gives a radius of 1.6 blocks.
                    return perp.length() <= width + 1;
                })
                .toList();
    }

    /**
     * Spawns perStep particles every half block, from 1 block ahead to just short of range and 0.3
     * below the eye, so range 12 gives 22 points.
     */
    private static void line(ServerPlayer p, double range, ParticleOptions type, int perStep) {
        ServerLevel sl = p.level();
        Vec3 look = p.getLookAngle();
        Vec3 eye = p.getEyePosition().add(0, -0.3, 0);
        for (double t = 1; t < range; t += 0.5)
            sl.sendParticles(type, eye.x + look.x * t, eye.y + look.y * t, eye.z + look.z * t,
                    perStep, 0.15, 0.15, 0.15, 0);
    }

    /**
     * The particle line follows the look direction, then each entity in the cylinder takes dmg as
     * a player attack; with fire set, it also burns for 6 seconds.
     */
    private static void beam(ServerPlayer p, double range, double width, float dmg,
                             ParticleOptions particle, boolean fire) {
        ServerLevel sl = p.level();
        line(p, range, particle, 2);
        for (LivingEntity e : inCone(p, range, width)) {
            e.hurtServer(sl, sl.damageSources().playerAttack(p), dmg);
            if (fire) e.igniteForSeconds(6);
        }
    }
}

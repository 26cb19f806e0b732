/*
 * Runs domain expansions by stamping a hollow sphere of barrier blocks around a fixed centre and
 * remembering each replaced block so it can be put back. start registers a domain, builds a
 * 3-block shell, shows titles to nearby players and plays a sound. Each call to tick counts the
 * domain down, grows the shell toward RADIUS and rebuilds it, and every fifth call runs pulse to
 * buff the owner and harm or hinder other living entities inside. The shared static ACTIVE list
 * lets overlapping domains see each other's saved blocks, so a position covered by two shells is
 * restored to its pre-domain block only once. end and endAll put the blocks back.
 */
package com.example.examplemod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.registries.DeferredBlock;

/** Domain expansion: a growing barrier sphere shell + per-domain
 *  signature field effect. Blocks are restored when the domain ends. */
public final class Domains {

    public enum Type { VOID, SHRINE, SHADOW, LOVE }

    /**
     * Holds one live domain, mutated in place by tick and rebuildShell.
     */
    private static final class Active {
        ServerLevel level;
        UUID owner;
        BlockPos center;
        Type type;
        double cur = 3.0;                     // grows outward
        /**
         * 300 + 24 = 324 calls to tick before the domain ends on its own.
         */
        int ticksLeft = HOLD + GROW_TICKS;    // hold + grow
        /**
         * Maps each position the current shell covers to the block that was there before any
         * domain. It is emptied and refilled on every rebuild.
         */
        final Map<BlockPos, BlockState> saved = new HashMap<>();
    }

    /**
     * Holds every live domain in every level. start adds to it, and tick and endAll remove from
     * it.
     */
    private static final List<Active> ACTIVE = new ArrayList<>();
    /**
     * Final shell radius in blocks, also used as the half-size of the entity search box in pulse.
     */
    private static final int RADIUS = 14;
    private static final int GROW_TICKS = 24;   // 1.2s inflation
    private static final int HOLD = 300;        // 15s

    /**
     * Runs a command as the server in the given level with its feedback hidden; it does nothing if
     * the level has no server.
     */
    private static void cmd(ServerLevel level, String command) {
        MinecraftServer server = level.getServer();
        if (server == null) return;
        server.getCommands().performPrefixedCommand(
            server.createCommandSourceStack().withLevel(level).withSuppressedOutput(), command);
    }

    private static BlockState barrier(Type t) {
        DeferredBlock<?> b = switch (t) {
            case VOID -> Jjkmod.VOID_BARRIER;
            case SHRINE -> Jjkmod.SHRINE_BARRIER;
            case SHADOW -> Jjkmod.SHADOW_BARRIER;
            case LOVE -> Jjkmod.LOVE_BARRIER;
        };
        return b.get().defaultBlockState();
    }

    private static String soundId(Type t) {
        return switch (t) {
            case VOID -> "domain.unlimited_void";
            case SHRINE -> "domain.malevolent_shrine";
            case SHADOW -> "domain.chimera_shadow_garden";
            case LOVE -> "domain.authentic_mutual_love";
        };
    }

    /** Starts a domain centered on the player. Returns false if the player already has one. */
    public static boolean start(ServerPlayer p, Type type) {
        // Only one domain is allowed per owner UUID, whatever level it is in.
        for (Active a : ACTIVE) {
            if (a.owner.equals(p.getUUID())) {
                p.sendSystemMessage(Component.literal("§cZaten bir domain acik."));
                return false;
            }
        }
        ServerLevel level = p.level();
        Active a = new Active();
        a.level = level;
        a.owner = p.getUUID();
        // The centre is fixed at the cast position, so the domain does not follow the owner
        // afterwards.
        a.center = p.blockPosition();
        a.type = type;
        ACTIVE.add(a);
        // The first shell is built at the starting radius of 3 right away instead of waiting for
        // the next tick.
        rebuildShell(a, a.cur);
        announce(a);
        Sfx.play(p, soundId(type));
        return true;
    }

    private static void announce(Active a) {
        String color;
        String sub;
        switch (a.type) {
            case VOID -> { color = "dark_purple"; sub = "無量空処"; }
            case SHRINE -> { color = "dark_red"; sub = "伏魔御廚子"; }
            case SHADOW -> { color = "dark_aqua"; sub = "嵌合暗翳庭"; }
            default -> { color = "light_purple"; sub = "真贋相愛"; }
        }
        Vec3 c = Vec3.atCenterOf(a.center);
        // Locale.ROOT keeps a dot as the decimal separator, for example 10.5 rather than 10,5,
        // which the command parser needs.
        String ex = String.format(Locale.ROOT,
            "execute positioned %.1f %.1f %.1f run ", c.x, c.y, c.z);
        // per-domain color goes into the title JSON components
        cmd(a.level, ex + "title @a[distance=..60] times 5 70 20");
        // The subtitle is sent before the title because the title command shows a stored subtitle
        // only when the title itself arrives.
        cmd(a.level, ex + "title @a[distance=..60] subtitle {\"text\":\"" + sub
            + "\",\"color\":\"" + color + "\",\"bold\":true}");
        cmd(a.level, ex + "title @a[distance=..60] title {\"text\":\"領域展開\",\"color\":\""
            + color + "\",\"bold\":true}");
    }

    /**
     * Puts the previous shell back first, then stamps a new one at radius r. Clearing first means
     * positions the new shell reuses read their restored original block instead of the old
     * barrier.
     */
    private static void rebuildShell(Active a, double r) {
        ServerLevel level = a.level;
        // clear previous shell
        for (var e : a.saved.entrySet()) {
            // A position still held by another domain keeps that domain's barrier; the other
            // domain restores the original when it ends.
            if (savedByOther(a, e.getKey()) == null) level.setBlock(e.getKey(), e.getValue(), Block.UPDATE_CLIENTS);
        }
        a.saved.clear();

        BlockState barrier = barrier(a.type);
        // Sets the half-size of the scan cube, for example r = 3 gives ri = 4 and a 9×9×9 cube.
        int ri = (int) Math.ceil(r) + 1;
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        for (int dx = -ri; dx <= ri; dx++) {
            for (int dy = -ri; dy <= ri; dy++) {
                for (int dz = -ri; dz <= ri; dz++) {
                    double d = Math.sqrt(dx * dx + dy * dy + dz * dz);
                    // Keeps cells whose distance d lies between r − 1 and r + 0.5, for example 13
                    // to 14.5 at full size, which gives a shell about one and a half blocks thick.
                    if (d > r + 0.5 || d < r - 1.0) continue; // hollow shell band
                    m.set(a.center.getX() + dx, a.center.getY() + dy, a.center.getZ() + dz);
                    if (level.isOutsideBuildHeight(m)) continue;
                    // Blocks with a block entity are neither saved nor replaced, so they stay in
                    // place inside the shell.
                    if (level.getBlockEntity(m) != null) continue;
                    BlockPos pos = m.immutable();
                    // If another domain already saved this position, its stored original is copied
                    // instead of that domain's barrier, so restoring yields the block from before
                    // both domains.
                    BlockState before = savedByOther(a, pos);
                    a.saved.put(pos, before != null ? before : level.getBlockState(pos));
                    level.setBlock(pos, barrier, Block.UPDATE_CLIENTS);
                }
            }
        }

        // expansion burst particles on the sphere surface
        Random rnd = new Random();
        Vec3 c = Vec3.atCenterOf(a.center);
        // A normalized Gaussian vector gives an evenly spread direction, so the 80 particles
        // scatter over a sphere of radius r − 1.2, just inside the shell.
        for (int i = 0; i < 80; i++) {
            Vec3 n = new Vec3(rnd.nextGaussian(), rnd.nextGaussian(), rnd.nextGaussian()).normalize();
            Vec3 pt = c.add(n.scale(r - 1.2));
            level.sendParticles(a.type == Type.LOVE ? ParticleTypes.HEART
                : a.type == Type.VOID ? ParticleTypes.END_ROD : ParticleTypes.SOUL_FIRE_FLAME,
                pt.x, pt.y, pt.z, 1, 0, 0, 0, 0.02);
        }
    }

    public static void tick() {
        // An explicit iterator is used so finished domains can be removed while looping.
        for (var it = ACTIVE.iterator(); it.hasNext();) {
            Active a = it.next();
            // The owner is looked up only in the domain's own level, so an owner who is not in
            // that level is found as null and the domain ends.
            Player owner = a.level.getPlayerByUUID(a.owner);
            // The countdown drops before the end check, so a fresh domain with 324 ticks ends on
            // its 324th call.
            a.ticksLeft--;
            if (owner == null || !owner.isAlive() || a.ticksLeft <= 0) {
                // The owner is passed only if present, so end can send the collapse message and
                // sound to them.
                end(a, (owner instanceof ServerPlayer sp) ? sp : null);
                it.remove();
                continue;
            }
            if (a.cur < RADIUS) {
                // grows from the initial 3 blocks to RADIUS over GROW_TICKS
                a.cur = Math.min(RADIUS, a.cur + (RADIUS - 3.0) / GROW_TICKS);
                rebuildShell(a, a.cur);
            }
            // pulse runs when ticksLeft is a multiple of 5, four times a second at 20 ticks per
            // second.
            if (a.ticksLeft % 5 == 0) pulse(a);
        }
    }

    /**
     * Affects living entities within rin of the centre, where rin is the current radius minus one
     * with a floor of 2, for example 13 at full size. The AABB inflated by RADIUS only narrows the
     * search before the distance filter.
     */
    private static void pulse(Active a) {
        ServerLevel level = a.level;
        Vec3 c = Vec3.atCenterOf(a.center);
        double rin = Math.max(2.0, Math.min(a.cur, RADIUS) - 1.0);
        double inner = rin * rin;
        List<LivingEntity> inside = level.getEntitiesOfClass(LivingEntity.class,
            new AABB(a.center).inflate(RADIUS),
            e -> e.isAlive() && e.position().distanceToSqr(c) <= inner);
        for (LivingEntity e : inside) {
            boolean own = e.getUUID().equals(a.owner);
            // Owner effects last 30 ticks, longer than the 5-tick pulse gap, so they stay unbroken
            // while the owner is inside. The true/false arguments make them ambient with hidden
            // particles.
            if (own) {
                switch (a.type) {
                    case VOID, SHRINE -> e.addEffect(new MobEffectInstance(MobEffects.STRENGTH, 30, 2, true, false));
                    case SHADOW -> {
                        e.addEffect(new MobEffectInstance(MobEffects.SPEED, 30, 2, true, false));
                        e.addEffect(new MobEffectInstance(MobEffects.STRENGTH, 30, 1, true, false));
                        e.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 30, 1, true, false));
                    }
                    case LOVE -> {
                        e.addEffect(new MobEffectInstance(MobEffects.STRENGTH, 30, 3, true, false));
                        e.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 30, 2, true, false));
                        e.addEffect(new MobEffectInstance(MobEffects.SPEED, 30, 1, true, false));
                    }
                }
                // The owner never gets the hostile effects below.
                continue;
            }
            switch (a.type) {
                case SHRINE -> {
                    // 3 magic damage per pulse, four pulses a second, makes up to 12 damage a
                    // second against targets inside.
                    e.hurtServer(level, level.damageSources().magic(), 3.0f);
                    level.sendParticles(ParticleTypes.SWEEP_ATTACK, e.getX(), e.getY() + e.getBbHeight() / 2, e.getZ(),
                        2, 0.4, 0.4, 0.4, 0);
                }
                case SHADOW -> {
                    e.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 30, 3, true, false));
                    e.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 30, 1, true, false));
                    e.hurtServer(level, level.damageSources().magic(), 2.0f);
                    level.sendParticles(ParticleTypes.SQUID_INK, e.getX(), e.getY() + 0.3, e.getZ(),
                        6, 0.3, 0.4, 0.3, 0.02);
                }
                case LOVE -> {
                    e.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 30, 1, true, false));
                    e.hurtServer(level, level.damageSources().magic(), 4.0f);
                    level.sendParticles(ParticleTypes.SWEEP_ATTACK, e.getX(), e.getY() + e.getBbHeight() / 2, e.getZ(),
                        3, 0.5, 0.5, 0.5, 0);
                }
                case VOID -> {
                    e.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 30, 8, true, false));
                    e.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 30, 3, true, false));
                    e.addEffect(new MobEffectInstance(MobEffects.MINING_FATIGUE, 30, 4, true, false));
                    e.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 60, 0, true, false));
                    // pulse runs only on multiples of 5, so this check passes on every fourth
                    // pulse, which is 1 damage a second.
                    if (a.ticksLeft % 20 == 0) {
                        e.hurtServer(level, level.damageSources().magic(), 1.0f);
                    }
                }
            }
        }

        // atmosphere particles inside
        Random r = new Random();
        for (int i = 0; i < 40; i++) {
            // Points are drawn in a cube of half-size rin − 1, and those outside the sphere of
            // that radius are skipped, so fewer than 40 particles are usually sent.
            double x = c.x + (r.nextDouble() * 2 - 1) * (rin - 1);
            double y = c.y + (r.nextDouble() * 2 - 1) * (rin - 1);
            double z = c.z + (r.nextDouble() * 2 - 1) * (rin - 1);
            if (new Vec3(x - c.x, y - c.y, z - c.z).length() > rin - 1) continue;
            switch (a.type) {
                case VOID -> level.sendParticles(ParticleTypes.END_ROD, x, y, z, 1, 0, 0, 0, 0.01);
                case SHRINE -> {
                    level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, x, y, z, 1, 0, 0, 0, 0.01);
                    // Every fourth sample also sends a normal flame on top of the soul-fire flame.
                    if (i % 4 == 0) {
                        level.sendParticles(ParticleTypes.FLAME, x, y, z, 1, 0, 0, 0, 0.01);
                    }
                }
                case SHADOW -> {
                    level.sendParticles(ParticleTypes.SMOKE, x, y, z, 1, 0, 0, 0, 0.01);
                    if (i % 3 == 0) {
                        level.sendParticles(ParticleTypes.SQUID_INK, x, y, z, 1, 0, 0, 0, 0.01);
                    }
                }
                case LOVE -> {
                    level.sendParticles(ParticleTypes.END_ROD, x, y, z, 1, 0, 0, 0, 0.01);
                    if (i % 5 == 0) {
                        level.sendParticles(ParticleTypes.HEART, x, y, z, 1, 0, 0, 0, 0);
                    }
                }
            }
        }
    }

    /** What another live domain saved at pos, the block from before both shells; null if none holds pos. */
    private static BlockState savedByOther(Active a, BlockPos pos) {
        for (Active o : ACTIVE) {
            if (o != a && o.level == a.level && o.saved.containsKey(pos)) return o.saved.get(pos);
        }
        return null;
    }

    /**
     * Restores this domain's blocks except those another live domain still holds, then empties its
     * map. Removing it from ACTIVE is left to the caller.
     */
    private static void end(Active a, ServerPlayer owner) {
        for (var e : a.saved.entrySet()) {
            if (savedByOther(a, e.getKey()) == null) a.level.setBlock(e.getKey(), e.getValue(), Block.UPDATE_CLIENTS);
        }
        a.saved.clear();
        if (owner != null) {
            owner.sendSystemMessage(Component.literal("§7Domain coktu."));
            Sfx.play(owner, "domain.end");
        }
    }

    /** Ends every domain and restores all blocks. */
    public static void endAll() {
        // Each end clears its own saved map first, so a position shared by two domains is skipped
        // by the first one to end and restored by the last. Passing null sends no messages or
        // sounds.
        for (Active a : ACTIVE) end(a, null);
        ACTIVE.clear();
    }
}

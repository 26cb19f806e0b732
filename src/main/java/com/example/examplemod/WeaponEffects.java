/*
 * Adds bonus effects to melee hits by server-side players. The effect is chosen by which
 * registered weapon item is in the main hand when an attack event fires. onAttack runs at most one
 * branch. Every branch draws a particle arc through arc, and branches also add magic damage
 * through extra, status effects, knockback or area damage. arc queues its particles through
 * Tasks.schedule, so they appear after the handler returns.
 */
package com.example.examplemod;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;

public final class WeaponEffects
{
    // Spawns particles along a horizontal arc around the player's eyes, spread over a few ticks.
    private static void arc(ServerPlayer p, net.minecraft.core.particles.ParticleOptions type, double radius, int count, double spanDeg)
    {
        net.minecraft.server.level.ServerLevel sl = p.level();
        net.minecraft.world.phys.Vec3 look = p.getLookAngle();
        net.minecraft.world.phys.Vec3 eye = p.getEyePosition();
        // Yaw of the look vector in the horizontal plane, measured from +X toward +Z to match the
        // cos/sin offsets below. Pitch is ignored.
        double base = Math.atan2(look.z, look.x);
        for (int i = 0; i < count; i++)
        {
            final int k = i;
            // Integer delay spreads the particles over delays 0 to 4. With count 9, i = 0..8 gives
            // 0,0,1,1,2,2,3,3,4.
            Tasks.schedule(i * 5 / Math.max(1, count), () ->
            {
                // Sweeps from -span/2 to +span/2 around the yaw. With span 150 and count 9, each
                // step is 18.75°, from -75° to +75°. With count 1, the max keeps the divisor at 1
                // and the single particle sits at -span/2.
                double ang = base + Math.toRadians(-spanDeg / 2.0 + spanDeg * k / Math.max(1, count - 1));
                // Height climbs linearly from 0.5 below the eye to 0.4 above it across the arc.
                double y = eye.y - 0.5 + 0.9 * k / Math.max(1, count - 1);
                sl.sendParticles(type, eye.x + Math.cos(ang) * radius, y, eye.z + Math.sin(ang) * radius, 1, 0.02, 0.02, 0.02, 0.0);
            });
        }
    }

    private static void extra(net.minecraft.server.level.ServerLevel sl, ServerPlayer p, net.minecraft.world.entity.LivingEntity t, float dmg)
    {
        int immune = t.invulnerableTime; // the weapon's own hit follows this event: the bonus must not shield it
        t.hurtServer(sl, sl.damageSources().magic(), dmg);
        t.invulnerableTime = immune;
    }

    @SubscribeEvent
    public static void onAttack(AttackEntityEvent event)
    {
        // Only server players hitting living entities get bonuses. Anything else returns before
        // touching the level.
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        if (!(event.getTarget() instanceof net.minecraft.world.entity.LivingEntity t)) return;
        net.minecraft.server.level.ServerLevel sl = sp.level();
        Item it = sp.getMainHandItem().getItem();

        // Items are compared by identity against the registered instances. Only the first matching
        // branch runs.
        if (it == Jjkmod.SPLIT_SOUL_KATANA.get())
        {
            extra(sl, sp, t, 6f);
            arc(sp, net.minecraft.core.particles.ParticleTypes.END_ROD, 2.2, 9, 150);
            sl.sendParticles(net.minecraft.core.particles.ParticleTypes.SOUL, t.getX(), t.getY() + 1.0, t.getZ(), 10, 0.3, 0.5, 0.3, 0.05);
        }
        else if (it == Jjkmod.INVERTED_SPEAR.get())
        {
            t.removeAllEffects();
            extra(sl, sp, t, 5f);
            arc(sp, net.minecraft.core.particles.ParticleTypes.CRIT, 2.6, 6, 60);
            sl.sendParticles(net.minecraft.core.particles.ParticleTypes.ENCHANTED_HIT, t.getX(), t.getY() + 1.0, t.getZ(), 15, 0.4, 0.5, 0.4, 0.1);
        }
        else if (it == Jjkmod.PLAYFUL_CLOUD.get())
        {
            arc(sp, net.minecraft.core.particles.ParticleTypes.SWEEP_ATTACK, 2.8, 8, 220);
            // Box is the player's box grown by 3 blocks each way. The player and the struck target
            // are excluded, so the target does not take this 6 damage twice.
            for (net.minecraft.world.entity.LivingEntity e : sl.getEntitiesOfClass(net.minecraft.world.entity.LivingEntity.class, sp.getBoundingBox().inflate(3.0), x -> x != sp && x != t && x.isAlive()))
            {
                e.hurtServer(sl, sl.damageSources().playerAttack(sp), 6f);
                // Horizontal push of 0.8 directly away from the player, plus a fixed 0.2 upward.
                net.minecraft.world.phys.Vec3 away = e.position().subtract(sp.position()).normalize().scale(0.8);
                e.push(away.x, 0.2, away.z);
            }
        }
        else if (it == Jjkmod.RATIO_BLADE.get())
        {
            // Bonus scales with the target's maximum health. A 20-health mob takes 3 extra.
            extra(sl, sp, t, t.getMaxHealth() * 0.15f);
            arc(sp, net.minecraft.core.particles.ParticleTypes.CRIT, 2.0, 5, 40);
            sl.sendParticles(net.minecraft.core.particles.ParticleTypes.CRIT, t.getX(), t.getY() + t.getBbHeight() * 0.7, t.getZ(), 20, 0.2, 0.2, 0.2, 0.2);
        }
        else if (it == Jjkmod.SLAUGHTER_DEMON.get())
        {
            // 80 ticks is 4 seconds. Amplifier 1 is Wither level II.
            t.addEffect(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.WITHER, 80, 1, false, true));
            arc(sp, net.minecraft.core.particles.ParticleTypes.DAMAGE_INDICATOR, 2.4, 7, 120);
            sl.sendParticles(net.minecraft.core.particles.ParticleTypes.DAMAGE_INDICATOR, t.getX(), t.getY() + 1.0, t.getZ(), 8, 0.3, 0.4, 0.3, 0.1);
        }
        else if (it == Jjkmod.DRAGON_BONE.get())
        {
            net.minecraft.world.phys.Vec3 away = t.position().subtract(sp.position()).normalize().scale(1.6);
            t.push(away.x, 0.5, away.z);
            arc(sp, net.minecraft.core.particles.ParticleTypes.POOF, 2.2, 6, 90);
            sl.sendParticles(net.minecraft.core.particles.ParticleTypes.CRIT, t.getX(), t.getY() + 1.0, t.getZ(), 12, 0.3, 0.4, 0.3, 0.2);
        }
        else if (it == Jjkmod.BLACK_ROPE.get())
        {
            // Slowness amplifier 3 is level IV and weakness 1 is level II, both for 80 ticks.
            t.addEffect(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.SLOWNESS, 80, 3, false, true));
            t.addEffect(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.WEAKNESS, 80, 1, false, true));
            arc(sp, net.minecraft.core.particles.ParticleTypes.SMOKE, 2.6, 10, 180);
        }
        else if (it == Jjkmod.YUTA_KATANA.get())
        {
            extra(sl, sp, t, 4f);
            arc(sp, net.minecraft.core.particles.ParticleTypes.END_ROD, 2.2, 9, 150);
            // Same shape as the arc above, with 3 hearts at -75°, 0° and +75°, on delays 0, 1 and
            // 3.
            arc(sp, net.minecraft.core.particles.ParticleTypes.HEART, 2.2, 3, 150);
        }
    }
}

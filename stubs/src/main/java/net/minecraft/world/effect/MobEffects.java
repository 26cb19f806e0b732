// Stand-in for Minecraft's MobEffects: the effects that the mod gives.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

/**
 * Each effect is a direct holder of a bare name, without the behaviour of Minecraft's registered
 * effects, such as wither's damage or regeneration's healing.
 */
public final class MobEffects {
    public static final Holder<MobEffect> RESISTANCE = Holder.direct(new MobEffect("resistance"));
    public static final Holder<MobEffect> STRENGTH = Holder.direct(new MobEffect("strength"));
    public static final Holder<MobEffect> SPEED = Holder.direct(new MobEffect("speed"));
    public static final Holder<MobEffect> JUMP_BOOST = Holder.direct(new MobEffect("jump_boost"));
    public static final Holder<MobEffect> REGENERATION = Holder.direct(new MobEffect("regeneration"));
    public static final Holder<MobEffect> SLOWNESS = Holder.direct(new MobEffect("slowness"));
    public static final Holder<MobEffect> WEAKNESS = Holder.direct(new MobEffect("weakness"));
    public static final Holder<MobEffect> MINING_FATIGUE = Holder.direct(new MobEffect("mining_fatigue"));
    public static final Holder<MobEffect> DARKNESS = Holder.direct(new MobEffect("darkness"));
    public static final Holder<MobEffect> BLINDNESS = Holder.direct(new MobEffect("blindness"));
    public static final Holder<MobEffect> INVISIBILITY = Holder.direct(new MobEffect("invisibility"));
    public static final Holder<MobEffect> WITHER = Holder.direct(new MobEffect("wither"));
}

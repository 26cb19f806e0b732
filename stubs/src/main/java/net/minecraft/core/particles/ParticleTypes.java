// Stand-in for Minecraft's ParticleTypes: the particle kinds that the mod sends.
package net.minecraft.core.particles;

/**
 * Each kind is only a record holding a name here, whereas Minecraft's are registered particle type
 * objects.
 */
public final class ParticleTypes {
    public static final ParticleOptions SWEEP_ATTACK = new ParticleOptions("sweep_attack");
    public static final ParticleOptions CRIT = new ParticleOptions("crit");
    public static final ParticleOptions FLAME = new ParticleOptions("flame");
    public static final ParticleOptions SOUL_FIRE_FLAME = new ParticleOptions("soul_fire_flame");
    public static final ParticleOptions END_ROD = new ParticleOptions("end_rod");
    public static final ParticleOptions HEART = new ParticleOptions("heart");
    public static final ParticleOptions SQUID_INK = new ParticleOptions("squid_ink");
    public static final ParticleOptions SMOKE = new ParticleOptions("smoke");
    public static final ParticleOptions WITCH = new ParticleOptions("witch");
    public static final ParticleOptions CLOUD = new ParticleOptions("cloud");
    public static final ParticleOptions HAPPY_VILLAGER = new ParticleOptions("happy_villager");
    public static final ParticleOptions POOF = new ParticleOptions("poof");
    public static final ParticleOptions ELECTRIC_SPARK = new ParticleOptions("electric_spark");
    public static final ParticleOptions ENCHANTED_HIT = new ParticleOptions("enchanted_hit");
    public static final ParticleOptions DAMAGE_INDICATOR = new ParticleOptions("damage_indicator");
    public static final ParticleOptions SOUL = new ParticleOptions("soul");
}

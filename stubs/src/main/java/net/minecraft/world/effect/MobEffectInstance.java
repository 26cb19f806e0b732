// Stand-in for Minecraft's MobEffectInstance: an effect with its duration in ticks and level.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public class MobEffectInstance {
    private final Holder<MobEffect> effect;
    private int duration;
    private final int amplifier;

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible) {
        // ambient and visible are dropped in this stub; Minecraft keeps both on the instance.
        this.effect = effect; this.duration = duration; this.amplifier = amplifier;
    }

    public Holder<MobEffect> getEffect() { return effect; }
    public int getAmplifier() { return amplifier; }

    /** One tick passes; false once it has run out. */
    public boolean tick() { return --duration > 0; }

    @Override
    public String toString() { return effect.value().name() + " " + amplifier + " (" + duration + " ticks)"; }
}

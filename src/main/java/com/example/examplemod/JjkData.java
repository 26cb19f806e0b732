/*
 * Holds a player's vessel name, finger count, energy and selected technique index as an immutable
 * record. CODEC serializes it, with each field optional and defaulting to the same values as
 * EMPTY. The with methods return changed copies that callers must store back.
 */
package com.example.examplemod;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/** Per-player vessel state. Immutable record; update via `with*` copies. */
public record JjkData(String vessel, int fingers, int energy, int technique) {

    public static final JjkData EMPTY = new JjkData("", 0, 0, 0);

    public static final MapCodec<JjkData> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
        Codec.STRING.optionalFieldOf("vessel", "").forGetter(JjkData::vessel),
        Codec.INT.optionalFieldOf("fingers", 0).forGetter(JjkData::fingers),
        Codec.INT.optionalFieldOf("energy", 0).forGetter(JjkData::energy),
        Codec.INT.optionalFieldOf("technique", 0).forGetter(JjkData::technique)
    ).apply(i, JjkData::new));

    /**
     * Switching vessel resets the technique index to 0 but keeps fingers and energy.
     */
    public JjkData withVessel(String v) { return new JjkData(v, fingers, energy, 0); }
    public JjkData withFingers(int f) { return new JjkData(vessel, f, energy, technique); }
    public JjkData withEnergy(int e) { return new JjkData(vessel, fingers, e, technique); }
    public JjkData withTechnique(int t) { return new JjkData(vessel, fingers, energy, t); }

    /**
     * An empty vessel name, as in EMPTY, counts as no vessel.
     */
    public boolean hasVessel() { return !vessel.isEmpty(); }

    /**
     * The cap is computed by Vessels from the vessel and current finger count rather than stored
     * in the record.
     */
    public int maxEnergy() {
        return Vessels.maxEnergy(vessel, fingers);
    }
}

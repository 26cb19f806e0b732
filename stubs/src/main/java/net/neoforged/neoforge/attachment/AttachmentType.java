// Stand-in for NeoForge's AttachmentType: per-entity data with its default, its codec and copy on death.
package net.neoforged.neoforge.attachment;

import java.util.function.Supplier;

import com.mojang.serialization.MapCodec;

public final class AttachmentType<T> {
    private final Supplier<T> defaultValue;
    private final MapCodec<T> serializer;
    private final boolean copyOnDeath;

    private AttachmentType(Builder<T> b) { defaultValue = b.defaultValue; serializer = b.serializer; copyOnDeath = b.copyOnDeath; }

    public static <T> Builder<T> builder(Supplier<T> defaultValue) { return new Builder<>(defaultValue); }

    public T defaultValue() { return defaultValue.get(); }
    public MapCodec<T> serializer() { return serializer; }
    public boolean copyOnDeath() { return copyOnDeath; }

    public static class Builder<T> {
        private final Supplier<T> defaultValue;
        private MapCodec<T> serializer;
        private boolean copyOnDeath;

        private Builder(Supplier<T> defaultValue) { this.defaultValue = defaultValue; }

        public Builder<T> serialize(MapCodec<T> codec) { serializer = codec; return this; }
        /**
         * Unlike NeoForge, this does not throw when no serializer has been set.
         */
        public Builder<T> copyOnDeath() { copyOnDeath = true; return this; }
        public AttachmentType<T> build() { return new AttachmentType<>(this); }
    }
}

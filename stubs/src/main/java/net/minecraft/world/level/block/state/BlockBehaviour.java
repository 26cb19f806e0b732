// Stand-in for Minecraft's BlockBehaviour: its Properties are taken and not used.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

public abstract class BlockBehaviour {
    public static class Properties {
        public static Properties of() { return new Properties(); }

        public Properties strength(float destroyTime, float explosionResistance) { return this; }
        public Properties noLootTable() { return this; }
        public Properties lightLevel(ToIntFunction<BlockState> light) { return this; }
    }
}

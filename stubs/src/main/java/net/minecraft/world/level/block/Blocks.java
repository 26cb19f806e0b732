// Stand-in for Minecraft's Blocks: air and stone.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Blocks {
    public static final Block AIR = BuiltInRegistries.BLOCK.getValue(ResourceLocation.parse("air"));
}

// Stand-in for Minecraft's Items: only paper, which the mod names.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item PAPER = BuiltInRegistries.ITEM.getValue(ResourceLocation.parse("paper"));
}

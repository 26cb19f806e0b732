// Stand-in for Minecraft's EquipmentAssets: the key of the equipment asset registry.
package net.minecraft.world.item.equipment;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class EquipmentAssets {
    public static final ResourceKey<?> ROOT_ID =
            new ResourceKey<>(ResourceLocation.parse("root"), ResourceLocation.parse("equipment_asset"));
}

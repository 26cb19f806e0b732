// Stand-in for Minecraft's Registries: only the creative tab registry that the mod names.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.item.CreativeModeTab;

public final class Registries {
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = new Registry<>();
}

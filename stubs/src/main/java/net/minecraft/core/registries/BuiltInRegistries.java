// Stand-in for Minecraft's BuiltInRegistries: items and blocks, with the few vanilla ones that the stand-in offers.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>();
    public static final Registry<Block> BLOCK = new Registry<>();

    static {
        // Only paper, air and stone are registered in this stub; Minecraft's registries hold every
        // vanilla entry.
        ITEM.register(ResourceLocation.parse("paper"), new Item(new Item.Properties()));
        BLOCK.register(ResourceLocation.parse("air"), new Block(BlockBehaviour.Properties.of()));
        BLOCK.register(ResourceLocation.parse("stone"), new Block(BlockBehaviour.Properties.of()));
    }
}

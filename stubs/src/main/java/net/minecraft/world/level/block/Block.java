// Stand-in for Minecraft's Block: one state per block.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockBehaviour {
    public static final int UPDATE_CLIENTS = 2;
    private final BlockState defaultState = new BlockState(this);

    /**
     * Properties are ignored, unlike Minecraft, which applies them.
     */
    public Block(BlockBehaviour.Properties properties) { }

    public BlockState defaultBlockState() { return defaultState; }

    @Override
    public String toString() { return String.valueOf(BuiltInRegistries.BLOCK.getKey(this)); }
}

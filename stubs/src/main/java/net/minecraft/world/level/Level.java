// Stand-in for Minecraft's Level: always the server side here.
package net.minecraft.world.level;

public abstract class Level {
    public boolean isClientSide() { return false; }

    public enum ExplosionInteraction { NONE }
}

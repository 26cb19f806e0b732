// Stand-in for Minecraft's TamableAnimal: a mob that a player can tame.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Only stores the owner's id, unlike Minecraft's fuller taming.
 */
public class TamableAnimal extends LivingEntity {
    private UUID owner;

    public TamableAnimal(Level level, String name, float width, float height, float maxHealth, UUID uuid) {
        super(level, name, width, height, maxHealth, uuid);
    }

    public boolean isTame() { return owner != null; }

    public void tame(Player player) { owner = player.getUUID(); }

    public UUID getOwnerUUID() { return owner; }
}

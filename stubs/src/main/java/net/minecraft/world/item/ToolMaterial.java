// Stand-in for Minecraft's ToolMaterial: only the attack bonus, of netherite.
package net.minecraft.world.item;

public record ToolMaterial(float attackDamageBonus) {
    public static final ToolMaterial NETHERITE = new ToolMaterial(4.0f);
}

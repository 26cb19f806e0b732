// Stand-in for Minecraft's Item: stack size, attack damage and components; use() equips what is equippable.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.level.Level;

public class Item {
    private final Properties properties;

    public Item(Properties properties) { this.properties = properties; }

    public int getMaxStackSize() { return properties.maxStackSize; }
    public float getAttackDamage() { return properties.attackDamage; }
    public Map<DataComponentType<?>, Object> components() { return properties.components; }

    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Swaps hand and slot directly, without Minecraft's equip checks and sound.
        if (!(components().get(DataComponents.EQUIPPABLE) instanceof Equippable eq)) return InteractionResult.PASS;
        ItemStack held = player.getItemInHand(hand);
        player.setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND,
                player.getItemBySlot(eq.slot()));
        player.setItemSlot(eq.slot(), held);
        return InteractionResult.SUCCESS;
    }

    @Override
    public String toString() { return String.valueOf(BuiltInRegistries.ITEM.getKey(this)); }

    public static class Properties {
        private int maxStackSize = 64;
        private float attackDamage;
        private final Map<DataComponentType<?>, Object> components = new HashMap<>();

        public Properties stacksTo(int n) { maxStackSize = n; return this; }

        public <T> Properties component(DataComponentType<T> type, T value) { components.put(type, value); return this; }

        /**
         * Ignores speed, only stores bonus plus damage and stacks to one, unlike Minecraft's
         * attribute modifiers.
         */
        public Properties sword(ToolMaterial material, float damage, float speed) {
            attackDamage = material.attackDamageBonus() + damage;
            return stacksTo(1);
        }
    }
}

// Stand-in for Minecraft's Player: inventory (the main hand is its selected slot), sneaking and the attack.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    private boolean shiftKeyDown;

    protected Player(Level level, String name, UUID uuid) {
        super(level, name, 0.6f, 1.8f, 20f, uuid);
    }

    public Inventory getInventory() { return inventory; }

    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? inventory.getItem(inventory.selected) : super.getItemBySlot(slot);
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) inventory.setItem(inventory.selected, stack);
        else super.setItemSlot(slot, stack);
    }

    /** A left-click on an entity: the event, then the ordinary hit of the held item. */
    public void attack(Entity target) {
        // Unlike Minecraft, a cancelled AttackEntityEvent does not stop the hit, and damage is
        // just 1 plus the held item's value, with no attack cooldown, critical hits, enchantments
        // or knockback.
        NeoForge.EVENT_BUS.post(new AttackEntityEvent(this, target));
        if (target instanceof LivingEntity living && level() instanceof ServerLevel sl) {
            ItemStack held = getMainHandItem();
            living.hurtServer(sl, sl.damageSources().playerAttack(this), 1 + (held.isEmpty() ? 0 : held.getItem().getAttackDamage()));
        }
    }
}

// Stand-in for Minecraft's Equippable component: the slot an item is worn in and its equipment asset.
package net.minecraft.world.item.equipment;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EquipmentSlot;

public record Equippable(EquipmentSlot slot, ResourceKey<?> assetId) {
    public static Builder builder(EquipmentSlot slot) { return new Builder(slot); }

    public static class Builder {
        private final EquipmentSlot slot;
        private ResourceKey<?> asset;

        private Builder(EquipmentSlot slot) { this.slot = slot; }

        public Builder setAsset(ResourceKey<?> asset) { this.asset = asset; return this; }

        public Equippable build() { return new Equippable(slot, asset); }
    }
}

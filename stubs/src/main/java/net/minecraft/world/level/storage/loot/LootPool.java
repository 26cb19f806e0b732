// Stand-in for Minecraft's LootPool: its conditions and entries.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;

/**
 * Keeps no rolls or functions, unlike Minecraft's pool.
 */
public record LootPool(List<LootItemRandomChanceCondition> conditions, List<LootItem> entries) {
    public static Builder lootPool() { return new Builder(); }

    public static class Builder {
        private final List<LootItemRandomChanceCondition> conditions = new ArrayList<>();
        private final List<LootItem> entries = new ArrayList<>();

        public Builder when(LootItemRandomChanceCondition condition) { conditions.add(condition); return this; }
        public Builder add(LootItem entry) { entries.add(entry); return this; }
        public LootPool build() { return new LootPool(conditions, entries); }
    }
}

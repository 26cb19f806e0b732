// Stand-in for Minecraft's LootTable: the pools added to it.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;

public class LootTable {
    private final List<LootPool> pools = new ArrayList<>();

    public void addPool(LootPool pool) { pools.add(pool); }

    public List<LootPool> getPools() { return pools; }
}

/*
 * Checks what mod loading leaves behind: the registered items, blocks, creative tab, data
 * attachment and the /jjk command. It also checks the loot-table listener that adds the finger
 * pool, the tab's contents, and the slot and asset of each wearable. The tests post events and
 * read registries directly instead of playing through the game.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.LootTableLoadEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

class LoadTest extends JjkTest {
    /**
     * Builds Jjkmod.MODID:path, so id("blue") names the mod's own blue item.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(Jjkmod.MODID, path);
    }

    @Test
    void loadingRegistersEntriesAndCommands() {
        assertInstanceOf(TechniqueItem.class, BuiltInRegistries.ITEM.getValue(id("blue")));
        assertInstanceOf(SukunaFingerItem.class, BuiltInRegistries.ITEM.getValue(id("sukuna_finger")));
        assertInstanceOf(CursedTalismanItem.class, BuiltInRegistries.ITEM.getValue(id("cursed_talisman")));
        assertEquals(Jjkmod.VOID_BARRIER.get(), BuiltInRegistries.BLOCK.getValue(id("void_barrier")));
        assertNotNull(Registries.CREATIVE_MODE_TAB.getValue(id("jjk")));
        assertNotNull(NeoForgeRegistries.ATTACHMENT_TYPES.getValue(id("jjk_data")));
        assertNotNull(SERVER.getCommands().getDispatcher().getRoot().getChild("jjk"));
        // 34 technique items are expected. VesselTest loops over this same list to check that a
        // vessel gets only its own techniques.
        assertEquals(34, Jjkmod.TECH_LIST.size());
    }

    @Test
    void fingerPoolOnlyInChestTables() {
        // Two empty tables, so only the listener can add pools. The path posted with each one
        // decides whether it gets the finger pool.
        LootTable chest = new LootTable(), mob = new LootTable();
        // A chests/ path must gain the pool, and the entities/ path below must not.
        NeoForge.EVENT_BUS.post(new LootTableLoadEvent(ResourceLocation.parse("chests/simple_dungeon"), chest));
        NeoForge.EVENT_BUS.post(new LootTableLoadEvent(ResourceLocation.parse("entities/zombie"), mob));
        LootPool pool = chest.getPools().get(0);
        assertEquals(1, chest.getPools().size());
        // Exactly one pool, with a random-chance condition of 0.07 (a 7% chance for the pool to
        // roll) and the Sukuna finger as its first entry.
        assertEquals(0.07f, pool.conditions().get(0).probability());
        assertEquals(Jjkmod.SUKUNA_FINGER.get(), pool.entries().get(0).item());
        assertTrue(mob.getPools().isEmpty());
    }

    @Test
    void creativeTabListsEveryItem() {
        CreativeModeTab tab = Jjkmod.JJK_TAB.get();
        List<Item> shown = tab.getDisplayItems().stream().map(ItemStack::getItem).toList();
        // Every item registered in the mod's namespace, in the order this key set yields them.
        // Comparing lists checks both the contents and the order of the tab.
        List<Item> mine = BuiltInRegistries.ITEM.keySet().stream().filter(k -> k.getNamespace().equals(Jjkmod.MODID))
                .map(BuiltInRegistries.ITEM::getValue).toList();
        assertEquals(mine, shown);
        // 49 items in all, which includes the 34 techniques counted above.
        assertEquals(49, shown.size());
        assertEquals(Jjkmod.SUKUNA_FINGER.get(), tab.getIconItem().getItem());
        assertEquals("itemGroup.jjkmod", tab.getDisplayName().getString());
    }

    @Test
    void armourIsWornInItsSlotWithItsAsset() {
        // The expected slot and equipment asset for each wearable, written as "SLOT
        // namespace:path". The jacket and the pants share one asset.
        Map<Item, String> worn = Map.of(Jjkmod.JUJUTSU_JACKET.get(), "CHEST jjkmod:jjk_uniform",
                Jjkmod.JUJUTSU_PANTS.get(), "LEGS jjkmod:jjk_uniform", Jjkmod.SUKUNA_KIMONO.get(), "CHEST jjkmod:sukuna_kimono",
                Jjkmod.GETO_ROBE.get(), "CHEST jjkmod:geto_robe", Jjkmod.GOJO_BLINDFOLD.get(), "HEAD jjkmod:gojo_blindfold");
        worn.forEach((item, expected) -> {
            Equippable eq = (Equippable) item.components().get(DataComponents.EQUIPPABLE);
            assertEquals(expected, eq.slot() + " " + eq.assetId());
        });
        // Using the pants from the main hand must move them to the legs and empty the hand, as
        // vanilla equipping does.
        use(Jjkmod.JUJUTSU_PANTS.get());
        assertTrue(p.getItemBySlot(EquipmentSlot.LEGS).is(Jjkmod.JUJUTSU_PANTS.get()));
        assertTrue(p.getMainHandItem().isEmpty());
    }
}

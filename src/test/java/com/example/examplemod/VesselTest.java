/*
 * Tests choosing a vessel and the /jjk subcommands around it. It covers the clickable menu shown
 * at login and on /jjk menu, choosing and its refusals, tab completion, reset, energy refill and
 * setting fingers. It also checks each vessel's regen, boss bar and passive buffs, and that the
 * chosen data survives logout, respawn and decoding with missing fields.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import net.minecraft.network.chat.ClickEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class VesselTest extends JjkTest {
    /**
     * Keeps the command of each chat line that runs one when clicked; the vessel menu is made of
     * such lines.
     */
    private List<String> menu() {
        return p.messages.stream().map(m -> m.getStyle().getClickEvent())
                .filter(c -> c instanceof ClickEvent.RunCommand).map(c -> ((ClickEvent.RunCommand) c).command()).toList();
    }

    /**
     * Asks the dispatcher to complete the last space-separated word of the typed text, as seen by
     * this player.
     */
    private List<String> complete(String typed) {
        return SERVER.getCommands().getDispatcher().getCompletionSuggestions(typed, p.createCommandSourceStack()).join().getList();
    }

    @Test
    void menuAtLoginOnlyWithoutVessel() {
        // 12 menu entries at login, Sukuna first. The kill for the arm entities is expected at
        // login even for a player who never possessed.
        assertEquals(12, menu().size());
        assertEquals("/jjk vessel sukuna", menu().get(0));
        assertTrue(ran("kill @e[tag=jjk_arm_" + p.getStringUUID() + "_r]"));
        // Dropping the 12-character "/jjk vessel " prefix from the 12th entry leaves the vessel
        // name, here geto.
        choose(menu().get(11).substring(12));
        SERVER.getPlayerList().remove(p);
        p = SERVER.getPlayerList().placeNewPlayer(p.getName().getString());
        // Logging back in with a vessel already chosen must show no menu.
        assertTrue(menu().isEmpty());
        assertEquals("geto", data().vessel());
    }

    @Test
    void choosingGivesFullEnergyAndOnlyThatVesselsItems() {
        // Upper case is accepted. Gojo starts with 0 fingers, his full 400 energy and technique 0.
        choose("GOJO");
        assertEquals(new JjkData("gojo", 0, 400, 0), data());
        // Each technique item must be held once if it belongs to gojo and not at all otherwise.
        for (var item : Jjkmod.TECH_LIST)
            assertEquals(((TechniqueItem) item.get()).vessel().equals("gojo") ? 1 : 0, count(item.get()));
        assertTrue(said("Sectin: §fSatoru Gojo"));
    }

    @Test
    void unknownAndSecondChoiceRefused() {
        choose("itadori");
        assertTrue(said("Boyle bir karakter yok."));
        assertFalse(data().hasVessel());
        choose("nanami");
        // The second choice changes nothing: the vessel stays nanami and no Gojo technique is
        // given.
        choose("gojo");
        assertTrue(said("Zaten bir tasiyici sectin."));
        assertEquals("nanami", data().vessel());
        assertEquals(0, count(Jjkmod.BLUE.get()));
    }

    @Test
    void tabSuggestsVesselsAndArmFields() {
        assertEquals(List.of("gojo", "geto"), complete("jjk vessel g"));
        assertEquals(List.of("tilt", "turn"), complete("jjk arm t"));
        // With nothing typed after arm, reset and show come first, then the six tuning fields.
        assertEquals(List.of("reset", "show", "y", "side", "forward", "tilt", "pitch", "turn"), complete("jjk arm "));
    }

    @Test
    void menuCommandShowsMenuAgain() {
        p.messages.clear();
        cmd("/jjk menu");
        assertEquals(12, menu().size());
    }

    @Test
    void resetRemovesOnlyJjkItems() {
        choose("sukuna");
        cmd("/jjk possess");
        // Paper in the inventory, and mod items in the head and offhand slots. Reset must take
        // every mod item wherever it sits and keep the paper.
        p.getInventory().add(new ItemStack(Items.PAPER, 5));
        p.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Jjkmod.GOJO_BLINDFOLD.get()));
        p.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(Jjkmod.SUKUNA_FINGER.get()));
        p.messages.clear();
        cmd("/jjk reset");
        assertFalse(Possession.isActive(p.getUUID()));
        assertEquals(JjkData.EMPTY, data());
        assertEquals(0, count(Jjkmod.DISMANTLE.get()));
        assertEquals(5, count(Items.PAPER));
        assertTrue(p.getItemBySlot(EquipmentSlot.HEAD).isEmpty());
        assertTrue(p.getItemBySlot(EquipmentSlot.OFFHAND).isEmpty());
        // Reset shows the vessel menu again.
        assertEquals(12, menu().size());
    }

    @Test
    void energyRefillsUpToMax() {
        cmd("/jjk energy");
        assertTrue(said("Once bir tasiyici sec."));
        choose("nanami");
        setData(data().withEnergy(10));
        // energy 5 adds 5 (10 to 15), and 1000 is capped at Nanami's maximum of 150. With no
        // amount the command refills to the maximum, and 0 is rejected by the argument's minimum
        // of 1.
        cmd("/jjk energy 5");
        assertEquals(15, data().energy());
        cmd("/jjk energy 1000");
        assertEquals(150, data().energy());
        setData(data().withEnergy(10));
        cmd("/jjk energy");
        assertEquals(150, data().energy());
        cmd("/jjk energy 0");
        assertTrue(said("Integer must not be less than 1"));
        // At permission level 0, /jjk energy and /jjk fingers change nothing: energy stays 10 and
        // fingers stay 0.
        p.permissionLevel = 0;
        setData(data().withEnergy(10));
        cmd("/jjk energy");
        cmd("/jjk fingers 20");
        assertEquals(10, data().energy());
        assertEquals(0, data().fingers());
    }

    @Test
    void fingersSetAndSukunaMaxFollows() {
        choose("sukuna");
        cmd("/jjk fingers 4");
        assertEquals(4, data().fingers());
        // Sukuna's maximum follows fingers: 4 give 200, that is 100 + 25 × 4. 21 is out of range
        // and leaves 4.
        assertEquals(200, data().maxEnergy());
        cmd("/jjk fingers 21");
        assertEquals(4, data().fingers());
        // Gojo's maximum does not change with fingers, and an unknown vessel has a maximum of 0.
        assertEquals(400, Vessels.maxEnergy("gojo", 20));
        assertEquals(0, Vessels.maxEnergy("nobody", 3));
    }

    @Test
    void passiveRegenBarAndBuffs() {
        choose("sukuna");
        setData(data().withEnergy(0));
        tick(1);
        // From 0, one tick gives 2 energy, and the next 20 ticks give only 2 more.
        assertEquals(2, data().energy());
        tick(20);
        assertEquals(4, data().energy());
        BossEvent bar = p.bossBars.iterator().next();
        assertEquals(BossEvent.BossBarColor.PURPLE, bar.getColor());
        // The bar shows energy over the maximum (4/100 at 0 fingers) and fingers over 20, with §
        // colour codes.
        assertEquals("§fLanet Enerjisi §b4/100  §c| Parmak 0/20", bar.getName().getString());
        // Expected passive effects per vessel after 20 ticks with 10 fingers. Effects are cleared
        // before each check, so buffs from another vessel cannot carry over.
        Map<String, String> buffs = Map.of("gojo", "[resistance 1]", "sukuna", "[strength 1, speed 1]",
                "toji", "[strength 1, speed 1, jump_boost 1]", "maki", "[strength 1, speed 1, jump_boost 1]",
                "todo", "[strength 1]", "panda", "[strength 1]", "nanami", "[strength 0]", "yuta", "[]");
        buffs.forEach((vessel, expected) -> {
            p.removeAllEffects();
            setData(new JjkData(vessel, 10, 10, 0));
            tick(20);
            assertEquals(expected, effects(p), vessel);
        });
    }

    @Test
    void vesselKeptOverLogoutAndDeath() {
        choose("megumi");
        setData(data().withEnergy(42).withTechnique(3));
        // Removing a player and adding one with the same name must bring back the same data, and
        // so must a respawn after death.
        SERVER.getPlayerList().remove(p);
        p = SERVER.getPlayerList().placeNewPlayer(p.getName().getString());
        assertEquals(new JjkData("megumi", 0, 42, 3), data());
        p.setHealth(0);
        ServerPlayer dead = p;
        p = SERVER.getPlayerList().respawn(dead);
        assertEquals(new JjkData("megumi", 0, 42, 3), data());
        // Decoding a map that holds only the vessel fills fingers, energy and technique with 0.
        assertEquals(new JjkData("gojo", 0, 0, 0), JjkData.CODEC.decode(Map.of("vessel", "gojo")));
    }
}

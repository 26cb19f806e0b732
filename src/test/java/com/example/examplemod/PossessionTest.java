/*
 * Covers the Sukuna possession tracked by Possession: who may start it, its buffs and boss-bar
 * countdown, and its end on timeout or logout. It also covers the full form at twenty fingers with
 * its arm display entities, the /jjk arm tuning command, and eating fingers to extend the
 * possession. Results are read from the static Possession queries, the player's boss bars, chat
 * and printed commands.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

class PossessionTest extends JjkTest {
    /**
     * Returns the first bar whose name contains the text, or null when none does; tests use null
     * to check that a bar was removed.
     */
    private BossEvent bar(String name) {
        return p.bossBars.stream().filter(b -> b.getName().getString().contains(name)).findFirst().orElse(null);
    }

    @Test
    void possessionBuffsCountsDownAndEnds() {
        choose("gojo");
        cmd("/jjk possess");
        // A non-Sukuna vessel is refused and nothing starts. Reset then clears the vessel, so
        // Sukuna can be chosen on the same player.
        assertTrue(said("Sadece Sukuna tasiyicisi."));
        assertFalse(Possession.isActive(p.getUUID()));
        cmd("/jjk reset");
        choose("sukuna");
        cmd("/jjk possess");
        assertTrue(ran("playsound jjkmod:possession.start"));
        tick(20);
        assertTrue(p.getActiveEffects().toString().contains("strength 2"));
        assertEquals(BossEvent.BossBarColor.RED, bar("SUKUNA").getColor());
        // One second in, the bar reads 0:59, and the name keeps its § colour codes.
        assertEquals("§4§lSUKUNA §r§c0:59", bar("SUKUNA").getName().getString());
        // 20 + 1179 = 1199 ticks leave the possession active. The 1200th tick ends it, which is 60
        // seconds at 20 ticks a second.
        tick(1179);
        assertTrue(Possession.isActive(p.getUUID()));
        tick(1);
        assertFalse(Possession.isActive(p.getUUID()));
        assertTrue(said("Sukuna geri cekildi."));
        tick(5);
        // A few ticks after the end the SUKUNA bar is gone. Only the purple bar remains, the
        // energy bar that VesselTest reads.
        assertEquals(null, bar("SUKUNA"));
        assertEquals(BossEvent.BossBarColor.PURPLE, bar("Lanet").getColor());
    }

    @Test
    void fullFormAtTwentyKeepsTheHelmet() {
        choose("sukuna");
        cmd("/jjk fingers 20");
        // A blindfold is worn first, so the test can show that the full form keeps it. Exactly one
        // must still be counted after the head slot is replaced by paper carrying the sukuna_marks
        // asset.
        p.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Jjkmod.GOJO_BLINDFOLD.get()));
        cmd("/jjk possess");
        assertEquals(1, count(Jjkmod.GOJO_BLINDFOLD.get()));
        assertTrue(ran("item replace entity " + p.getName().getString() + " armor.head with minecraft:paper"));
        assertTrue(ran("asset_id:\"jjkmod:sukuna_marks\""));
        // The right arm is summoned at x=-0.520, y=64.550, z=0.050. That is the default side 0.52
        // to the right of a player at x=0 who faces +z, 64 + 0.55 up, and 0.05 forward.
        assertTrue(ran("summon minecraft:item_display -0.520 64.550 0.050 {Tags:[\"jjk_arm\",\"jjk_arm_" + p.getStringUUID() + "_r\"]"));
        assertTrue(ran("jjk_arm_" + p.getStringUUID() + "_l"));
        assertTrue(said("TAM FORM"));
    }

    @Test
    void armSettingsTuneShowAndReset() {
        choose("sukuna");
        cmd("/jjk fingers 20");
        cmd("/jjk possess");
        // Printed commands are cleared, so the kill and summon checked next come from the arm
        // command alone.
        SERVER.getCommands().printed.clear();
        cmd("/jjk arm side 1");
        assertTrue(said("Kol ayari: y=0.55 side=1.00 forward=0.05 tilt=25 pitch=0 turn=0"));
        assertTrue(ran("kill @e[tag=jjk_arm_" + p.getStringUUID() + "_r]"));
        // side 1 puts the right arm at x=-1.000, by the same rule that gave -0.520 before.
        assertTrue(ran("summon minecraft:item_display -1.000 64.550"));
        // An unknown field only prints the usage.
        cmd("/jjk arm bogus 1");
        assertTrue(said("Kullanim: /jjk arm"));
        cmd("/jjk arm reset");
        p.messages.clear();
        cmd("/jjk arm show");
        assertTrue(said("side=0.52"));
        // After reset the tilt is 25, and tilt 400 must leave it at 25.
        cmd("/jjk arm tilt 400");
        assertEquals(25, Possession.armTilt);
    }

    @Test
    void eatingFingers() {
        choose("gojo");
        assertEquals(InteractionResult.FAIL, use(Jjkmod.SUKUNA_FINGER.get()));
        assertTrue(said("sadece Sukuna"));
        cmd("/jjk reset");
        choose("sukuna");
        assertEquals(InteractionResult.SUCCESS, use(Jjkmod.SUKUNA_FINGER.get()));
        // One finger as Sukuna gives 1 finger and 125 energy. That is 100 + 25 per finger, which
        // matches the 200 at four fingers in VesselTest. The stack of 16 from use() drops to 15.
        assertEquals(new JjkData("sukuna", 1, 125, 0), data());
        assertEquals(15, p.getMainHandItem().getCount());
        assertTrue(said("...Sukuna uyandi."));
        tick(100);
        // Eating again 100 ticks in resets the remaining time to the full Possession.DURATION. The
        // held stack is used as it is, not refilled.
        p.getMainHandItem().getItem().use(level, p, net.minecraft.world.InteractionHand.MAIN_HAND);
        assertTrue(said("hakimiyeti uzadi"));
        assertEquals(Possession.DURATION, Possession.ticksLeft(p.getUUID()));
        // Setting 19 fingers lets the next finger reach 20. A further finger is then refused, and
        // the fresh stack of 16 stays whole.
        setData(data().withFingers(19));
        use(Jjkmod.SUKUNA_FINGER.get());
        assertTrue(said("20/20 — Sukuna tam gucune kavustu."));
        assertEquals(InteractionResult.FAIL, use(Jjkmod.SUKUNA_FINGER.get()));
        assertEquals(16, p.getMainHandItem().getCount());
    }

    @Test
    void logoutEndsPossessionAndRemovesBars() {
        choose("sukuna");
        cmd("/jjk possess");
        tick(5);
        // Two bars while possessed: the energy bar and the SUKUNA countdown.
        assertEquals(2, p.bossBars.size());
        // Removing the player must end the possession and clear both bars with no further tick.
        SERVER.getPlayerList().remove(p);
        assertFalse(Possession.isActive(p.getUUID()));
        assertTrue(p.bossBars.isEmpty());
    }
}

/*
 * Casts technique items as different vessels. It covers cost and refusals, the talisman that
 * cycles and casts the selected technique, Gojo's orbs and Megumi's summons. It also covers the
 * dash, swap, delayed-blast and single-target techniques of other vessels. Each test casts with
 * use(), advances ticks, and reads health, explosions logged by the level, printed commands and
 * chat.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.block.Blocks;

class TechniqueTest extends JjkTest {
    @Test
    void castingTakesCostAndRunsTechnique() {
        choose("gojo");
        // Six blocks ahead on +z, the direction the player faces.
        LivingEntity z = zombie(0, 64, 6);
        assertEquals(InteractionResult.SUCCESS, use(Jjkmod.RED.get()));
        // Red costs 30: Gojo starts with 400 energy (see VesselTest) and has 370 after one cast.
        assertEquals(370, data().energy());
        assertTrue(ran("playsound jjkmod:technique.gojo.1 master @a"));
        assertTrue(ran("\"minecraft:item_model\":\"jjkmod:orb_red\""));
        // By tick 3 the orb has hit. There is one explosion, the zombie is at zero health, and the
        // orb entity has been killed by its tag.
        tick(3);
        assertEquals(1, level.explosions.size());
        assertEquals(0, z.getHealth());
        assertTrue(ran("kill @e[tag=jjk_orb_"));
    }

    @Test
    void castingRefusals() {
        choose("sukuna");
        assertEquals(InteractionResult.FAIL, use(Jjkmod.BLUE.get()));
        assertTrue(said("Bu teknik senin degil."));
        // Dismantle is refused while Sukuna is not possessing the player.
        assertEquals(InteractionResult.FAIL, use(Jjkmod.DISMANTLE.get()));
        assertTrue(said("Sukuna uyuyor"));
        // Possession is started directly, so the next refusals are about fingers and energy.
        // Cleave needs three fingers and this player has none.
        Possession.start(p);
        assertEquals(InteractionResult.FAIL, use(Jjkmod.CLEAVE.get()));
        assertTrue(said("en az 3 parmak gerekli"));
        // 14 energy is one short of Dismantle's 15, and the refused cast must leave it at 14.
        setData(data().withEnergy(14));
        assertEquals(InteractionResult.FAIL, use(Jjkmod.DISMANTLE.get()));
        assertTrue(said("Yeterli lanet enerjin yok (15 gerekli)."));
        assertEquals(14, data().energy());
    }

    @Test
    void talismanCyclesAndCastsSelected() {
        // With no vessel chosen the talisman fails before doing anything else.
        assertEquals(InteractionResult.FAIL, use(Jjkmod.CURSED_TALISMAN.get()));
        assertTrue(said("Once bir tasiyici sec"));
        choose("nanami");
        // A sneaking use moves the selection from 0 to 1 (Overtime for Nanami). A plain use casts
        // whatever is selected.
        sneakUse(Jjkmod.CURSED_TALISMAN.get());
        assertEquals(1, data().technique());
        assertTrue(said("Teknik: §fOvertime"));
        assertEquals(InteractionResult.SUCCESS, use(Jjkmod.CURSED_TALISMAN.get()));
        // Overtime costs 80: Nanami starts at her maximum of 150 (see VesselTest) and 70 is left.
        assertEquals(70, data().energy());
        assertEquals(3, p.getActiveEffects().size());
        assertEquals(InteractionResult.FAIL, use(Jjkmod.CURSED_TALISMAN.get()));
        // Sneaking again wraps the selection from 1 back to 0.
        sneakUse(Jjkmod.CURSED_TALISMAN.get());
        assertEquals(0, data().technique());
    }

    @Test
    void orbsBluePullsRedExpiresPurpleHitsOnce() {
        choose("gojo");
        LivingEntity pulled = zombie(0, 64, 9);
        use(Jjkmod.BLUE.get());
        tick(2);
        // Within 2 ticks of Blue, the zombie 9 ahead must be drawn back toward the player
        // (negative z) and lifted.
        assertTrue(pulled.getDeltaMovement().z < 0 && pulled.getDeltaMovement().y > 0);
        tick(34);
        // Moved far away, so Red, cast next, hits nothing and flies until it expires.
        pulled.setPos(50, 64, 50);
        use(Jjkmod.RED.get());
        tick(23);
        assertTrue(level.explosions.isEmpty());
        tick(1);
        // No explosion for 23 ticks; on the 24th the orb blows up with power 3 at z 35.10. Its
        // height of 65.62 is the player's eye level, 64 + 1.62.
        assertEquals("0.00 65.62 35.10 power 3.0", level.explosions.get(0));
        // 200 health, so a single Hollow Purple hit is visible: it takes 45 and is left at 155.
        // The orb still travels on and explodes at z 79.50 with power 5.
        LivingEntity big = mob(0, 64, 10, 200);
        use(Jjkmod.HOLLOW_PURPLE.get());
        tick(70);
        assertEquals(155, big.getHealth());
        assertEquals("0.00 65.62 79.50 power 5.0", level.explosions.get(1));
    }

    @Test
    void summonsAreTamedAndKilledAfterTheirLife() {
        choose("megumi");
        TamableAnimal wolf = new TamableAnimal(level, "wolf", 0.6f, 0.85f, 8f, UUID.randomUUID());
        wolf.setPos(2, 64, 0);
        level.addFreshEntity(wolf);
        use(Jjkmod.DIVINE_DOGS.get());
        // A tagged wolf is summoned, and the wild wolf already standing nearby must get the caster
        // as its owner.
        assertTrue(ran("summon minecraft:wolf 1.80 64.00 0.00 {Tags:[\"jjk_sum\",\"jjk_sum_"));
        // Strength for 30 seconds at amplifier 1, with particles hidden.
        assertTrue(ran("minecraft:strength 30 1 true"));
        assertEquals(p.getUUID(), wolf.getOwnerUUID());
        // The summons live 600 ticks: the kill by tag comes on tick 601, not on tick 600.
        tick(600);
        assertFalse(ran("kill @e[tag=jjk_sum_"));
        tick(1);
        assertTrue(ran("kill @e[tag=jjk_sum_"));
    }

    @Test
    void dashStopsBeforeWall() {
        choose("maki");
        // Stone at head height 5 blocks ahead stops the dash. The player is teleported to z=4, and
        // the zombie on the path at z=3 is hit for 16.
        place(0, 65, 5, STONE);
        LivingEntity z = zombie(0, 64, 3);
        use(Jjkmod.DASH_SLASH.get());
        assertTrue(ran("tp " + p.getName().getString() + " 0.000 64.000 4.000"));
        assertEquals(4, z.getHealth());
        // Setting air must remove the stone from level.getBlocks() entirely.
        place(0, 65, 5, Blocks.AIR.defaultBlockState());
        assertTrue(level.getBlocks().isEmpty());
    }

    @Test
    void boogieWoogieSwapsPlaces() {
        choose("todo");
        LivingEntity z = zombie(0, 64, 10);
        use(Jjkmod.BOOGIE_WOOGIE.get());
        // The swap moves the zombie by its UUID and the player by name, each to the other's spot
        // 10 blocks apart.
        assertTrue(ran("tp " + z.getStringUUID() + " 0.000 64.000 0.000"));
        assertTrue(ran("tp " + p.getName().getString() + " 0.000 64.000 10.000"));
    }

    @Test
    void hairpinBlastsASecondLater() {
        choose("nobara");
        LivingEntity z = zombie(0, 64, 10);
        use(Jjkmod.HAIRPIN.get());
        // For 20 ticks there is no explosion and no damage. The 21st tick brings the blast that
        // kills the zombie.
        tick(20);
        assertTrue(level.explosions.isEmpty());
        assertEquals(20, z.getHealth());
        tick(1);
        assertEquals(1, level.explosions.size());
        assertEquals(0, z.getHealth());
    }

    @Test
    void noTargetSaysSo() {
        choose("toji");
        // With nothing in front, Assassinate only reports that there is no target.
        use(Jjkmod.ASSASSINATE.get());
        assertTrue(said("Hedef yok."));
        LivingEntity z = mob(0, 64, 2, 100);
        use(Jjkmod.ASSASSINATE.get());
        // A 100-health mob 2 blocks ahead takes 40.
        assertEquals(60, z.getHealth());
    }
}

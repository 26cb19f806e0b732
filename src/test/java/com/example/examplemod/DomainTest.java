/*
 * Drives the domain items through the shared fixture. It checks that a barrier shell is built
 * around the caster and that mobs inside get effects. It also checks that every block the shell
 * replaced comes back when the domain collapses, whether by timeout, owner death, an overlapping
 * domain or a server stop. Each test casts with use(), advances ticks, and reads the results back
 * through block(), effects(), said() and ran().
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

class DomainTest extends JjkTest {
    @Test
    void domainGrowsWorksAndPutsEveryBlockBack() {
        choose("gojo");
        // The stone at x=14 sits on the shell, so it must be replaced and later restored. The
        // stone at x=10 is inside the shell and must stay untouched throughout.
        place(14, 64, 0, STONE);
        place(10, 64, 0, STONE);
        LivingEntity z = zombie(3, 64, 0);
        use(Jjkmod.UNLIMITED_VOID.get());
        assertTrue(ran("title @a[distance=..60] title {\"text\":\"領域展開\",\"color\":\"dark_purple\""));
        assertTrue(ran("playsound jjkmod:domain.unlimited_void"));
        // After 24 ticks the shell is expected to be complete. (14,64,0) and (0,78,0) are both 14
        // blocks from the caster at 0 64 0.
        tick(24);
        assertEquals(Jjkmod.VOID_BARRIER.get().defaultBlockState(), block(14, 64, 0));
        assertEquals(Jjkmod.VOID_BARRIER.get().defaultBlockState(), block(0, 78, 0));
        assertEquals(STONE, block(10, 64, 0));
        assertEquals("[slowness 8, weakness 3, mining_fatigue 4, darkness 0]", effects(z));
        assertTrue(effects(p).contains("strength 2"));
        // Energy is refilled first, so the second cast can only be refused because a domain is
        // already open.
        cmd("/jjk energy");
        use(Jjkmod.UNLIMITED_VOID.get());
        assertTrue(said("Zaten bir domain acik."));
        // Collapse is pinned to the exact tick. At 24 + 299 = 323 ticks after the cast the domain
        // is still open, and at 324 it ends.
        tick(299);
        assertFalse(said("Domain coktu."));
        tick(1);
        assertTrue(said("Domain coktu."));
        // Only the two placed stones remain, so every barrier block is gone and (14,64,0) has its
        // stone back.
        assertEquals(2, level.getBlocks().size());
        assertEquals(STONE, block(14, 64, 0));
    }

    @Test
    void domainEndsWhenOwnerDies() {
        choose("megumi");
        LivingEntity z = zombie(2, 64, 2);
        use(Jjkmod.CHIMERA_SHADOW_GARDEN.get());
        tick(5);
        // The zombie inside takes 2 damage within 5 ticks (20 to 18).
        assertEquals(18, z.getHealth());
        assertTrue(effects(z).contains("slowness 3"));
        assertTrue(effects(p).contains("resistance 1"));
        // Setting the owner's health to zero is enough. One tick later the domain must collapse
        // and leave no barrier blocks.
        p.setHealth(0);
        tick(1);
        assertTrue(said("Domain coktu."));
        assertTrue(level.getBlocks().isEmpty());
    }

    @Test
    void overlappingDomainsPutBackWhatWasThereBefore() {
        choose("gojo");
        use(Jjkmod.UNLIMITED_VOID.get());
        tick(24);
        p = SERVER.getPlayerList().placeNewPlayer("Megumi");
        p.setPos(22, 64, 0);
        choose("megumi");
        use(Jjkmod.CHIMERA_SHADOW_GARDEN.get());
        tick(24);
        // (11,72,0) is 11 across and 8 up from both casters, at x=0 and x=22. It lies on both
        // shells, and the later shadow barrier takes it over.
        assertEquals(Jjkmod.SHADOW_BARRIER.get().defaultBlockState(), block(11, 72, 0));
        // This brings Gojo's domain to 324 ticks, its collapse point in the first test. The shared
        // block must keep the shadow barrier rather than get air back.
        tick(276);
        assertEquals(Jjkmod.SHADOW_BARRIER.get().defaultBlockState(), block(11, 72, 0));
        // Megumi's domain now also reaches 324 ticks. An empty level proves that the void barrier
        // it covered was not put back, only the air from before both domains.
        tick(24);
        assertTrue(said("Domain coktu."));
        assertTrue(level.getBlocks().isEmpty());
    }

    @Test
    void stopEndsEverythingAndPutsBlocksBack() {
        choose("sukuna");
        // Ten fingers, a refill and possession put Sukuna where the shrine cast succeeds, which
        // the barrier check right after it confirms with no tick run.
        cmd("/jjk fingers 10");
        cmd("/jjk energy");
        cmd("/jjk possess");
        place(3, 64, 0, STONE);
        use(Jjkmod.MALEVOLENT_SHRINE.get());
        assertEquals(Jjkmod.SHRINE_BARRIER.get().defaultBlockState(), block(3, 64, 0));
        ServerPlayer sukuna = p;
        p = SERVER.getPlayerList().placeNewPlayer("Gojo");
        choose("gojo");
        use(Jjkmod.BLUE.get());
        // Stopping the server must end the possession, restore the stone under the shrine barrier
        // and kill Gojo's orb, even though no tick has run since the casts.
        SERVER.stopServer();
        assertFalse(Possession.isActive(sukuna.getUUID()));
        assertEquals(1, level.getBlocks().size());
        assertEquals(STONE, block(3, 64, 0));
        assertTrue(ran("kill @e[tag=jjk_orb_"));
    }
}

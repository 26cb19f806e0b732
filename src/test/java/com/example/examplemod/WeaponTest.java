/*
 * Checks what each melee weapon does on a hit. Each test lets the player attack a 100-health mob 2
 * blocks ahead and reads its health, effects and motion, plus the particles the level counted.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class WeaponTest extends JjkTest {
    private LivingEntity hit(Item weapon) {
        LivingEntity t = mob(0, 64, 2, 100);
        // Speed is added so that stripping effects shows as "[]" (the inverted spear), while other
        // weapons list their effects after "speed 0".
        t.addEffect(new MobEffectInstance(MobEffects.SPEED, 100, 0, false, true));
        p.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(weapon));
        p.attack(t);
        return t;
    }

    @Test
    void splitSoulKatanaHitsHarderWithArcOverTicks() {
        // 15 damage and 10 soul particles on the hit. The end_rod arc adds particles over the next
        // ticks: 2 after one tick, 9 after five.
        assertEquals(85, hit(Jjkmod.SPLIT_SOUL_KATANA.get()).getHealth());
        assertEquals(10, level.particles.get("soul"));
        assertEquals(null, level.particles.get("end_rod"));
        tick(1);
        assertEquals(2, level.particles.get("end_rod"));
        tick(4);
        assertEquals(9, level.particles.get("end_rod"));
    }

    @Test
    void eachWeaponsOwnEffect() {
        LivingEntity t = hit(Jjkmod.INVERTED_SPEAR.get());
        assertEquals(85, t.getHealth());
        assertEquals("[]", effects(t));
        // A second mob beside the target shows Playful Cloud's splash. The target takes 12, and
        // the neighbour takes 6 and is pushed toward +x.
        LivingEntity near = mob(2, 64, 0, 100);
        t = hit(Jjkmod.PLAYFUL_CLOUD.get());
        assertEquals(88, t.getHealth());
        assertEquals(94, near.getHealth());
        assertTrue(near.getDeltaMovement().x > 0);
        assertEquals(74, hit(Jjkmod.RATIO_BLADE.get()).getHealth());
        t = hit(Jjkmod.SLAUGHTER_DEMON.get());
        assertEquals("[speed 0, wither 1]", effects(t));
        // Dragon Bone launches the target upward with a y motion of 0.5.
        assertEquals(0.5, hit(Jjkmod.DRAGON_BONE.get()).getDeltaMovement().y);
        assertEquals("[speed 0, slowness 3, weakness 1]", effects(hit(Jjkmod.BLACK_ROPE.get())));
        assertEquals(86, hit(Jjkmod.YUTA_KATANA.get()).getHealth());
        // Paper deals 1 and adds nothing, the baseline for the weapon numbers above.
        t = hit(Items.PAPER);
        assertEquals(99, t.getHealth());
        assertEquals("[speed 0]", effects(t));
    }
}

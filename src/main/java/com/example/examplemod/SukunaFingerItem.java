/*
 * Right-clicked on the server, lets a player whose vessel is sukuna eat one finger. It uses up one
 * item, raises the finger count and energy in the player's attached data, then starts or refreshes
 * the possession.
 */
package com.example.examplemod;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/** Eat a finger: +1 finger, +80 energy and a fresh Sukuna possession. All 20 = full form. */
public class SukunaFingerItem extends Item {
    public SukunaFingerItem(Properties props) { super(props); }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (!level.isClientSide() && player instanceof ServerPlayer sp) {
            JjkData d = sp.getData(Jjkmod.DATA);
            // Any other vessel gets FAIL and keeps the item.
            if (!d.vessel().equals("sukuna")) {
                sp.sendSystemMessage(Component.literal("§8Bu parmak sadece Sukuna tasiyicisi tarafindan yenebilir."));
                return InteractionResult.FAIL;
            }
            // Caps the count at 20; a player who already has 20 keeps the item.
            if (d.fingers() >= 20) {
                sp.sendSystemMessage(Component.literal("§cZaten 20 parmagin hepsini yedin."));
                return InteractionResult.FAIL;
            }
            // The stack shrinks only after both checks pass.
            player.getItemInHand(hand).shrink(1);
            int f = d.fingers() + 1;
            d = d.withFingers(f);
            // Energy is clamped to the maximum, so 250 of 300 plus 80 gives 300.
            d = d.withEnergy(Math.min(d.maxEnergy(), d.energy() + 80));
            sp.setData(Jjkmod.DATA, d);
            sp.sendSystemMessage(Component.literal("§cParmak yedin: §f" + f + "/20"));
            if (f == 20) sp.sendSystemMessage(Component.literal("§4§l20/20 — Sukuna tam gucune kavustu."));
            // Called after setData so transformIfReady reads the new count; the 20th finger
            // triggers the full form here.
            Possession.start(sp);
            return InteractionResult.SUCCESS;
        }
        // The client does nothing, since the server applies every effect.
        return InteractionResult.SUCCESS;
    }
}

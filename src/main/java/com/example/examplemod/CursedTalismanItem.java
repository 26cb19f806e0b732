/*
 * Handles right-click use of the talisman on the server by reading the player's JjkData and
 * looking up that vessel's technique list in Techniques.LIST. Sneaking moves the stored selection
 * to the next technique. A plain use casts the selected technique if the finger and energy checks
 * pass, writes the reduced energy back, and then calls Techniques.run.
 */
package com.example.examplemod;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/** Cursed Talisman: a vessel's technique wheel. Shift+RMB cycles technique;
 *  RMB casts the selected technique (checks fingers + energy). */
public class CursedTalismanItem extends Item {
    public CursedTalismanItem(Properties props) { super(props); }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // The client returns SUCCESS at once, so all state changes and messages happen only on the
        // server side and only for a ServerPlayer.
        if (level.isClientSide() || !(player instanceof ServerPlayer sp)) {
            return InteractionResult.SUCCESS;
        }
        JjkData d = sp.getData(Jjkmod.DATA);
        if (!d.hasVessel()) {
            sp.sendSystemMessage(Component.literal(
                "§7Once bir tasiyici sec: /jjk vessel <isim>"));
            return InteractionResult.FAIL;
        }
        // A vessel with no entry in the map has no techniques, so use fails with a message.
        List<Techniques.Tech> list = Techniques.LIST.get(d.vessel());
        if (list == null) {
            sp.sendSystemMessage(Component.literal(
                "§7Bu karakterin teknikleri sonraki asamada gelecek."));
            return InteractionResult.FAIL;
        }
        // The stored index is reduced modulo the list size, so an index saved for a longer list
        // still lands in range; for example technique 5 with 3 techniques gives 2.
        int idx = d.technique() % list.size();

        // Cycling only advances and saves the index and reports the technique's name; it spends no
        // energy. For example, index 2 of 3 wraps to 0.
        if (sp.isShiftKeyDown()) {
            idx = (idx + 1) % list.size();
            sp.setData(Jjkmod.DATA, d.withTechnique(idx));
            Techniques.Tech t = list.get(idx);
            sp.sendSystemMessage(Component.literal("§bTeknik: §f" + t.name()));
            return InteractionResult.SUCCESS;
        }

        Techniques.Tech t = list.get(idx);
        // The minimum finger count is enforced only when the vessel is "sukuna"; other vessels
        // skip this gate.
        if (d.fingers() < t.minFingers() && d.vessel().equals("sukuna")) {
            sp.sendSystemMessage(Component.literal("§cBu teknik icin en az " + t.minFingers() + " parmak gerekli."));
            return InteractionResult.FAIL;
        }
        if (d.energy() < t.cost()) {
            sp.sendSystemMessage(Component.literal("§cYeterli lanet enerjin yok (" + t.cost() + " gerekli)."));
            return InteractionResult.FAIL;
        }
        // Energy is written back before the technique runs. The vessel and fingers passed to run
        // come from the snapshot d read at the start of this call.
        sp.setData(Jjkmod.DATA, d.withEnergy(d.energy() - t.cost()));
        Techniques.run(sp, d.vessel(), idx, d.fingers());
        return InteractionResult.SUCCESS;
    }
}

/*
 * Bound to one vessel and one position in that vessel's Techniques list. On a server right-click
 * it checks the player's data, pays the energy cost and hands off to Techniques.run.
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

/** Technique item of one vessel. Right-click with one to use that technique. */
public class TechniqueItem extends Item {
    private final String vessel;
    /**
     * Index into Techniques.LIST for this vessel; it picks both the cost and the branch of run
     * that executes.
     */
    private final int idx;

    public TechniqueItem(Properties props, String vessel, int idx) {
        super(props);
        this.vessel = vessel;
        this.idx = idx;
    }

    public String vessel() { return vessel; }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (!level.isClientSide() && player instanceof ServerPlayer sp) {
            JjkData d = sp.getData(Jjkmod.DATA);
            // Checks run in order: vessel, Sukuna possession, catalog entry, finger minimum,
            // energy. The first to fail returns FAIL before any energy is spent.
            if (!d.vessel().equals(vessel)) {
                sp.sendSystemMessage(Component.literal("§8Bu teknik senin degil."));
                return InteractionResult.FAIL;
            }
            // Sukuna techniques need an active possession
            if (vessel.equals("sukuna") && !Possession.isActive(sp.getUUID())) {
                sp.sendSystemMessage(Component.literal("§8Sukuna uyuyor... Bir parmak ye."));
                return InteractionResult.FAIL;
            }
            List<Techniques.Tech> list = Techniques.LIST.get(vessel);
            // An unknown vessel or an out-of-range index fails with no message.
            if (list == null || idx >= list.size()) return InteractionResult.FAIL;
            Techniques.Tech t = list.get(idx);
            // Finger minimums are checked only for sukuna; every other vessel's entries use 0.
            if (vessel.equals("sukuna") && d.fingers() < t.minFingers()) {
                sp.sendSystemMessage(Component.literal("§cBu teknik icin en az " + t.minFingers() + " parmak gerekli."));
                return InteractionResult.FAIL;
            }
            if (d.energy() < t.cost()) {
                sp.sendSystemMessage(Component.literal("§cYeterli lanet enerjin yok (" + t.cost() + " gerekli)."));
                return InteractionResult.FAIL;
            }
            // Energy is deducted before run, so Cleave with 40 energy leaves 10; run receives the
            // finger count read earlier, which the deduction does not change.
            sp.setData(Jjkmod.DATA, d.withEnergy(d.energy() - t.cost()));
            Techniques.run(sp, vessel, idx, d.fingers());
            return InteractionResult.SUCCESS;
        }
        // The client does nothing, since the server applies every effect.
        return InteractionResult.SUCCESS;
    }
}

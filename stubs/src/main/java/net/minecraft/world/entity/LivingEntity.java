// Stand-in for Minecraft's LivingEntity: health, effects and equipment. Damage is taken as dealt, no armour,
// but a hit starts an immunity of 20 ticks: while above 10, a new hit deals only what it has beyond the last one.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    public float yBodyRot;
    private final float maxHealth;
    private float health;
    public int invulnerableTime;
    private float lastHurt;
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);

    public LivingEntity(Level level, String name, float width, float height, float maxHealth, UUID uuid) {
        super(level, name, width, height, uuid);
        this.maxHealth = maxHealth;
        this.health = maxHealth;
    }

    public float getHealth() { return health; }
    public float getMaxHealth() { return maxHealth; }
    public void setHealth(float health) { this.health = Math.max(0, Math.min(maxHealth, health)); }

    @Override
    public boolean isAlive() { return health > 0; }

    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        boolean immune = invulnerableTime > 10;
        if (!isAlive() || immune && amount <= lastHurt) return false;
        setHealth(health - (immune ? amount - lastHurt : amount));
        if (!immune) invulnerableTime = 20;
        lastHurt = amount;
        return true;
    }

    public boolean addEffect(MobEffectInstance effect) {
        // Replaces any instance of the same effect outright and always reports success, whereas
        // Minecraft merges with the existing instance, keeping the stronger or longer one, and can
        // refuse an effect.
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean removeAllEffects() {
        boolean any = !effects.isEmpty();
        effects.clear();
        return any;
    }

    public Collection<MobEffectInstance> getActiveEffects() { return effects.values(); }

    @Override
    public void tick() {
        super.tick();
        if (invulnerableTime > 0) invulnerableTime--;
        // Expired effects are dropped, but no effect ever acts on health or movement here, unlike
        // Minecraft.
        for (Iterator<MobEffectInstance> it = effects.values().iterator(); it.hasNext();)
            if (!it.next().tick()) it.remove();
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }
}

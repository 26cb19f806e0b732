/*
 * Manages energy orbs as entries in a static list, each shown in the world by an item_display
 * entity that is summoned with a unique tag. launch creates the orb state and its display, and
 * tick must then run once per server tick to age each orb, apply its pull, impact or pierce
 * behaviour, move the display with tp, and kill it when the orb ends. endAll kills every display
 * and empties the list without any blasts. Damage is credited to the owner while they are online
 * and falls back to magic damage otherwise.
 */
package com.example.examplemod;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Mavi (çekim), kırmızı (fırlatma) ve mor BÜYÜK enerji topları — ItemDisplay modeliyle. */
public final class Orbs {

	public enum Kind { BLUE, RED, PURPLE }

	/**
	 * age counts ticks since launch and the orb ends once it reaches life; only PURPLE uses the
	 * hit set.
	 */
	private static final class Orb {
		ServerLevel level; String tag; UUID owner; Vec3 pos; Vec3 dir; double speed; int life; int age;
		Kind kind; final Set<UUID> hit = new HashSet<>();
	}

	/**
	 * Changed only by launch, by the iterator in tick, and by endAll.
	 */
	private static final List<Orb> ORBS = new ArrayList<>();
	private static int counter = 0;

	/**
	 * Same silent server-source runner as in Moves, but placed in the orb's stored level.
	 */
	private static void cmd(ServerLevel sl, String c) {
		MinecraftServer s = sl.getServer();
		if (s == null) return;
		s.getCommands().performPrefixedCommand(s.createCommandSourceStack().withLevel(sl).withSuppressedOutput(), c);
	}

	/** Enerji topu fırlat (mavi sabit/çekici · kırmızı ileri + patlama · mor: delici büyük top). */
	public static void launch(ServerPlayer p, Kind kind) {
		ServerLevel sl = p.level();
		Vec3 look = p.getLookAngle();
		Vec3 eye = p.getEyePosition();
		Orb o = new Orb();
		o.level = sl;
		o.owner = p.getUUID();
		o.kind = kind;
		o.dir = look;
		o.tag = "jjk_orb_" + (counter++);

		double scale;
		// BLUE sits still 5 blocks ahead for 36 ticks. RED starts 1.5 blocks ahead and moves 1.4
		// per tick for up to 24 ticks, about 33.6 blocks. PURPLE starts 2.5 blocks ahead and moves
		// 1.1 per tick for 70 ticks, 77 blocks.
		if (kind == Kind.BLUE) {
			o.pos = eye.add(look.scale(5));
			o.speed = 0; o.life = 36; scale = 0.6;
		} else if (kind == Kind.RED) {
			o.pos = eye.add(look.scale(1.5));
			o.speed = 1.4; o.life = 24; scale = 1.3;
		} else { // PURPLE — uzun ömürlü, büyük
			o.pos = eye.add(look.scale(2.5));
			o.speed = 1.1; o.life = 70; scale = 3.5;
		}

		// Produces "orb_blue", "orb_red" or "orb_purple", used as the item_model under the jjkmod
		// namespace.
		String model = "orb_" + kind.name().toLowerCase(Locale.ROOT);
		// billboard center keeps the model facing the viewer, and teleport_duration 1 smooths the
		// per-tick tp. interpolation_duration 30 sets how long BLUE's later scale change takes.
		String nbt = String.format(Locale.ROOT,
				"{Tags:[\"jjk_orb\",\"%s\"],item:{id:\"minecraft:stick\",count:1,components:{\"minecraft:item_model\":\"jjkmod:%s\"}},"
						+ "item_display:\"none\",billboard:\"center\",brightness:{block:15,sky:15},"
						+ "teleport_duration:1,interpolation_duration:30,"
						+ "transformation:{left_rotation:[0.0f,0.0f,0.0f,1.0f],right_rotation:[0.0f,0.0f,0.0f,1.0f],scale:[%.2ff,%.2ff,%.2ff],translation:[0.0f,0.0f,0.0f]}}",
				o.tag, model, scale, scale, scale);
		cmd(sl, String.format(Locale.ROOT, "summon minecraft:item_display %.3f %.3f %.3f %s",
				o.pos.x, o.pos.y, o.pos.z, nbt));
		ORBS.add(o);
	}

	/**
	 * Distance is measured from each entity's mid-height, and the owner is excluded by UUID even
	 * when offline.
	 */
	private static List<LivingEntity> near(ServerLevel sl, Vec3 pos, double r, UUID ownerId) {
		return sl.getEntitiesOfClass(LivingEntity.class, new AABB(BlockPos.containing(pos)).inflate(r),
				e -> e.isAlive() && !e.getUUID().equals(ownerId)
						&& e.position().add(0, e.getBbHeight() / 2, 0).distanceToSqr(pos) <= r * r);
	}

	private static void hurt(ServerLevel sl, ServerPlayer owner, LivingEntity e, float dmg) {
		// owner is null when the player is not online, and the damage source then falls back to
		// magic.
		DamageSource src = owner != null ? sl.damageSources().playerAttack(owner) : sl.damageSources().magic();
		e.hurtServer(sl, src, dmg);
	}

	/**
	 * Each entity hit is knocked 1.2 horizontally away from the orb and 0.5 up before the
	 * explosion, which breaks no blocks.
	 */
	private static void blast(Orb o, ServerPlayer owner, double radius, float dmg, float power) {
		ServerLevel sl = o.level;
		for (LivingEntity e : near(sl, o.pos, radius, o.owner)) {
			hurt(sl, owner, e, dmg);
			Vec3 away = e.position().subtract(o.pos).normalize().scale(1.2);
			e.push(away.x, 0.5, away.z);
		}
		sl.explode(owner, o.pos.x, o.pos.y, o.pos.z, power, Level.ExplosionInteraction.NONE);
	}

	/** Her tick çağrılır. */
	public static void tick(MinecraftServer server) {
		Iterator<Orb> it = ORBS.iterator();
		while (it.hasNext()) {
			Orb o = it.next();
			// age is incremented first, so an orb's first tick runs with age 1.
			o.age++;
			// The owner is looked up again every tick and is null while they are offline.
			ServerPlayer owner = server.getPlayerList().getPlayer(o.owner);
			ServerLevel sl = o.level;
			boolean done = false;

			switch (o.kind) {
			case BLUE -> {
				// At age 2 the scale is changed from 0.6 to 2.4 with start_interpolation 0, so the
				// display grows over the 30-tick interpolation.
				if (o.age == 2)
					cmd(sl, "data merge entity @e[tag=" + o.tag + ",limit=1] "
							+ "{start_interpolation:0,transformation:{left_rotation:[0.0f,0.0f,0.0f,1.0f],right_rotation:[0.0f,0.0f,0.0f,1.0f],scale:[2.4f,2.4f,2.4f],translation:[0.0f,0.0f,0.0f]}}");
				// çekici: her 2 tickte yakındakileri topa çek; her 6 tickte hasar
				if (o.age % 2 == 0) {
					// On each even tick, entities within 12 are pushed by 22% of their offset to
					// the orb. Damage of 3 lands only on ages divisible by 6, which is six times
					// up to age 36.
					for (LivingEntity e : near(sl, o.pos, 12, o.owner)) {
						Vec3 pull = o.pos.subtract(e.position()).scale(0.22);
						e.push(pull.x, pull.y + 0.05, pull.z);
						if (o.age % 6 == 0) hurt(sl, owner, e, 3);
					}
				}
				sl.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, o.pos.x, o.pos.y, o.pos.z, 4, 1, 1, 1, 0.1);
			}
			case RED -> {
				// RED moves first and then checks its new cell: a non-air block or any entity
				// within 1.8 triggers the blast immediately.
				o.pos = o.pos.add(o.dir.scale(o.speed));
				boolean blocked = !sl.getBlockState(BlockPos.containing(o.pos)).isAir();
				if (blocked || !near(sl, o.pos, 1.8, o.owner).isEmpty()) {
					blast(o, owner, 4.5, 22, 3);
					done = true;
				}
				sl.sendParticles(ParticleTypes.FLAME, o.pos.x, o.pos.y, o.pos.z, 6, 0.3, 0.3, 0.3, 0.05);
			}
			case PURPLE -> { // delici top: her varlığa bir kez hasar
				// PURPLE has no block check, so it passes through terrain; the hit set limits each
				// entity to one 45-damage hit.
				o.pos = o.pos.add(o.dir.scale(o.speed));
				for (LivingEntity e : near(sl, o.pos, 3.8, o.owner))
					if (o.hit.add(e.getUUID())) hurt(sl, owner, e, 45);
				sl.sendParticles(ParticleTypes.WITCH, o.pos.x, o.pos.y, o.pos.z, 12, 1.2, 1.2, 1.2, 0.05);
				sl.sendParticles(ParticleTypes.END_ROD, o.pos.x, o.pos.y, o.pos.z, 4, 1, 1, 1, 0.05);
			}
			}

			// ömür doldu
			if (!done && o.age >= o.life) {
				// At the end of its life, RED blasts only if it did not already hit something, and
				// PURPLE ends with the larger 7-radius blast. BLUE is just removed.
				if (o.kind == Kind.RED) blast(o, owner, 4.5, 22, 3);
				if (o.kind == Kind.PURPLE) blast(o, owner, 7, 60, 5); // sonda büyük patlama
				done = true;
			}

			if (done) {
				cmd(sl, "kill @e[tag=" + o.tag + "]");
				// Removal goes through the iterator because removing from ORBS directly inside
				// this loop would throw ConcurrentModificationException.
				it.remove();
			} else if (o.speed > 0) { // kırmızı/mor hareket — konumu güncelle
				// Only moving orbs re-teleport their display; BLUE keeps its spawn position.
				cmd(sl, String.format(Locale.ROOT, "tp @e[tag=%s,limit=1] %.3f %.3f %.3f",
						o.tag, o.pos.x, o.pos.y, o.pos.z));
			}
		}
	}

	/** Tüm topları sil. */
	public static void endAll() {
		// Kills each display by its tag and drops all orb state without blasting.
		for (Orb o : ORBS) cmd(o.level, "kill @e[tag=" + o.tag + "]");
		ORBS.clear();
	}
}

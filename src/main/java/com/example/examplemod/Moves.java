/*
 * Implements character abilities for server players: each public method takes a player and an
 * ability index and picks one move by that index. The moves are built from shared helpers: cone,
 * nearest and around choose targets, hurt deals damage credited to the player, line and beam draw
 * particle trails, and dash, summon and blastAt handle movement, temporary mobs and explosions.
 * Teleports, mob summons, effects on summoned mobs and their removal are done by running server
 * commands silently in the player's level. In the switch-based methods an unmatched index does
 * nothing, while the if/else methods send every index other than the first checked value to their
 * second move.
 */
package com.example.examplemod;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Karakter hareketlerinin mantığı. */
public final class Moves {

	/**
	 * Incremented on each summon call so that each batch gets its own tag "jjk_sum_N", which lets
	 * later effect and kill commands reach only that batch.
	 */
	private static int counter = 0;

	private static ServerLevel lv(ServerPlayer p) {
		return p.level();
	}

	private static void cmd(ServerPlayer p, String c) {
		MinecraftServer s = p.level().getServer();
		if (s == null) return;
		s.getCommands().performPrefixedCommand(s.createCommandSourceStack().withLevel(lv(p)).withSuppressedOutput(), c);
	}

	/**
	 * Damage uses a player-attack source for p, so every hit from these moves is credited to that
	 * player.
	 */
	private static void hurt(ServerPlayer p, LivingEntity e, float dmg) {
		ServerLevel sl = lv(p);
		e.hurtServer(sl, sl.damageSources().playerAttack(p), dmg);
	}

	// ─── Hedefleme / yardımcılar ──────────────────────────────────────────

	private static List<LivingEntity> cone(ServerPlayer p, double range, double width) {
		// Finds living entities other than p inside a cylinder along the view: the box query only
		// narrows the search, then each entity's mid-height is taken relative to the eye. along is
		// its distance down the look vector, which is a unit vector, and the rest is its distance
		// off that axis. Example with range 7 and width 3: an entity 5 ahead and 3.5 off axis is
		// kept, since 3.5 is at most 3 + 1.
		Vec3 look = p.getLookAngle();
		Vec3 eye = p.getEyePosition();
		return lv(p).getEntitiesOfClass(LivingEntity.class, p.getBoundingBox().inflate(range),
				e -> e != p && e.isAlive()).stream().filter(e -> {
					Vec3 to = e.position().add(0, e.getBbHeight() / 2, 0).subtract(eye);
					double along = to.dot(look);
					if (along < 0 || along > range) return false;
					return to.subtract(look.scale(along)).length() <= width + 1.0;
				}).toList();
	}

	/**
	 * Returns the cone entity with the smallest squared distance to p's feet, or null when the
	 * cone is empty. On ties the first one found is kept.
	 */
	private static LivingEntity nearest(ServerPlayer p, double range, double width) {
		LivingEntity best = null;
		double bd = Double.MAX_VALUE;
		for (LivingEntity e : cone(p, range, width)) {
			double d = e.distanceToSqr(p);
			if (d < bd) { bd = d; best = e; }
		}
		return best;
	}

	/**
	 * Keeps a sphere of radius r by comparing squared distance against r * r, after the inflated
	 * box has narrowed the candidates.
	 */
	private static List<LivingEntity> around(ServerPlayer p, double r) {
		return lv(p).getEntitiesOfClass(LivingEntity.class, p.getBoundingBox().inflate(r),
				e -> e != p && e.isAlive() && e.distanceToSqr(p) <= r * r);
	}

	private static void msg(ServerPlayer p, String s) {
		p.sendSystemMessage(Component.literal(s));
	}

	/**
	 * Places particle bursts every 0.5 blocks from t = 1 up to, but not including, range, starting
	 * 0.3 below eye height. For range 7 this gives 12 points, from t = 1 to t = 6.5.
	 */
	private static void line(ServerPlayer p, double range, net.minecraft.core.particles.ParticleOptions type, int per) {
		ServerLevel sl = lv(p);
		Vec3 look = p.getLookAngle();
		Vec3 eye = p.getEyePosition().add(0, -0.3, 0);
		for (double t = 1; t < range; t += 0.5) {
			sl.sendParticles(type, eye.x + look.x * t, eye.y + look.y * t, eye.z + look.z * t,
					per, 0.12, 0.12, 0.12, 0);
		}
	}

	/**
	 * The damage area is the same cone as the visual line, and each entity in it is hurt once per
	 * call.
	 */
	private static void beam(ServerPlayer p, double range, double width, float dmg,
			net.minecraft.core.particles.ParticleOptions part) {
		line(p, range, part, 3);
		for (LivingEntity e : cone(p, range, width)) hurt(p, e, dmg);
	}

	private static void effect(ServerPlayer p, net.minecraft.core.Holder<net.minecraft.world.effect.MobEffect> eff,
			int ticks, int amp) {
		// The effect is non-ambient with its particles visible.
		p.addEffect(new MobEffectInstance(eff, ticks, amp, false, true));
	}

	/**
	 * Moves p horizontally in whole-block steps and damages what it passes through.
	 */
	private static void dash(ServerPlayer p, double dist, float dmg) {
		ServerLevel sl = lv(p);
		Vec3 look = p.getLookAngle();
		// The vertical part of the look is dropped so the dash stays level.
		Vec3 dir = new Vec3(look.x, 0, look.z);
		// When looking almost straight up or down the horizontal direction is near zero, so the
		// dash is skipped entirely.
		if (dir.length() < 0.01) return;
		dir = dir.normalize();
		Vec3 start = p.position(), last = start;
		// Hit boxes of successive steps overlap, so UUIDs are tracked to hurt each entity at most
		// once per dash.
		Set<UUID> hit = new HashSet<>();
		for (double d = 1; d <= dist; d += 1.0) {
			Vec3 np = start.add(dir.scale(d));
			BlockPos feet = BlockPos.containing(np);
			// The dash stops before the first step whose feet block or head block is not air; last
			// keeps the final clear point.
			if (!sl.getBlockState(feet).isAir() || !sl.getBlockState(feet.above()).isAir()) break;
			last = np;
			sl.sendParticles(ParticleTypes.CLOUD, np.x, np.y + 0.5, np.z, 3, 0.2, 0.3, 0.2, 0.02);
			for (LivingEntity e : sl.getEntitiesOfClass(LivingEntity.class,
					new AABB(feet).inflate(1.6), x -> x != p && x.isAlive()))
				if (hit.add(e.getUUID())) hurt(p, e, dmg);
		}
		// Teleports by player name to last. If the very first step is blocked, last is still start
		// and the player stays in place.
		cmd(p, String.format(Locale.ROOT, "tp %s %.3f %.3f %.3f", p.getName().getString(),
				last.x, last.y, last.z));
	}

	/** Etiketli, geçici varlık çağır; süre dolunca silinir. */
	private static void summon(ServerPlayer p, String type, int count, int lifeTicks, String nbtExtra, String effects) {
		ServerLevel sl = lv(p);
		// Every entity in this batch carries both the shared "jjk_sum" tag and this unique tag.
		String tag = "jjk_sum_" + (counter++);
		for (int i = 0; i < count; i++) {
			// Spreads the mobs evenly on a 1.8-block circle: with count 2 the angles are 0 and π,
			// which puts them on opposite sides of the player.
			double a = 2 * Math.PI * i / Math.max(1, count);
			double x = p.getX() + Math.cos(a) * 1.8, z = p.getZ() + Math.sin(a) * 1.8;
			// nbtExtra is inserted directly before Tags, so a non-empty value must end with a
			// comma, as in "PlayerCreated:1b,".
			cmd(p, String.format(Locale.ROOT,
					"summon minecraft:%s %.2f %.2f %.2f {%sTags:[\"jjk_sum\",\"%s\"]}",
					type, x, p.getY(), z, nbtExtra, tag));
		}
		// yeni çağrılan evcilleşebilir hayvanlar oyuncuya dost
		for (net.minecraft.world.entity.TamableAnimal t : sl.getEntitiesOfClass(
				net.minecraft.world.entity.TamableAnimal.class,
				p.getBoundingBox().inflate(6), e -> !e.isTame() && e.tickCount < 40))
			t.tame(p);
		// The effects string follows the target selector in an effect give command, and the unique
		// tag limits it to this batch. An empty string skips the command.
		if (!effects.isEmpty()) cmd(p, "effect give @e[tag=" + tag + "] " + effects);
		sl.sendParticles(ParticleTypes.POOF, p.getX(), p.getY() + 1, p.getZ(), 20, 1, 0.5, 1, 0.05);
		// Hands Tasks.schedule the lifeTicks delay and a command that kills everything carrying
		// this batch's tag.
		Tasks.schedule(lifeTicks, () -> cmd(p, "kill @e[tag=" + tag + "]"));
	}

	/** Konuma patlama. */
	private static void blastAt(ServerPlayer p, Vec3 pos, double r, float dmg, float power) {
		ServerLevel sl = lv(p);
		// Hurts living entities within r of pos, excluding p, before the explosion.
		// ExplosionInteraction.NONE keeps the explosion from breaking blocks.
		for (LivingEntity e : sl.getEntitiesOfClass(LivingEntity.class,
				new AABB(BlockPos.containing(pos)).inflate(r),
				x -> x != p && x.isAlive() && x.position().distanceToSqr(pos) <= r * r))
			hurt(p, e, dmg);
		sl.explode(p, pos.x, pos.y, pos.z, power, Level.ExplosionInteraction.NONE);
	}

	// ═══════════════════════════════════════════════════════════════════════
	// MEGUMI  ─ Ten Shadows: köpekler, Nue (yıldırım), Toad (çekme), Rabbit Escape, Max Elephant, alan
	// ═══════════════════════════════════════════════════════════════════════
	public static void megumi(ServerPlayer p, int idx) {
		ServerLevel sl = lv(p);
		// Indexes 0 to 5 each map to a move; any other index does nothing.
		switch (idx) {
		// Two wolves lasting 600 ticks. The effect text gives amplifier 1, which is Strength II,
		// for 30 seconds with particles hidden.
		case 0 -> summon(p, "wolf", 2, 600, "",
				"minecraft:strength 30 1 true"); // Divine Dogs
		case 1 -> {
			LivingEntity t = nearest(p, 30, 2.5);
			// With no target the bolt still lands 15 blocks along the view from the eye, but it
			// deals no extra damage.
			Vec3 pos = t != null ? t.position() : p.getEyePosition().add(p.getLookAngle().scale(15));
			cmd(p, String.format(Locale.ROOT, "summon minecraft:lightning_bolt %.2f %.2f %.2f",
					pos.x, pos.y, pos.z));
			if (t != null) hurt(p, t, 14);
		}
		case 2 -> {
			LivingEntity t = nearest(p, 20, 2.0);
			if (t == null) { msg(p, "§7Hedef yok."); return; }
			// The push is half the horizontal offset toward the player: a target 10 blocks away
			// gets 5 blocks' worth of push, plus 0.4 upward.
			Vec3 pull = p.position().subtract(t.position()).scale(0.5);
			t.push(pull.x, 0.4, pull.z); // Toad: hedefi oyuncuya çek
			hurt(p, t, 3);
			sl.sendParticles(ParticleTypes.HAPPY_VILLAGER, t.getX(), t.getY() + 1, t.getZ(), 10, 0.4, 0.4, 0.4, 0);
		}
		case 3 -> { // Rabbit Escape: kara bulut, tavşanlar körler
			// Blindness for 100 ticks, ambient with no particles, on everything within 10 blocks
			// except p.
			for (LivingEntity e : around(p, 10))
				e.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 100, 0, true, false));
			effect(p, MobEffects.INVISIBILITY, 200, 0);
			effect(p, MobEffects.SPEED, 200, 1);
			sl.sendParticles(ParticleTypes.CLOUD, p.getX(), p.getY() + 1, p.getZ(), 80, 2, 1, 2, 0.05);
		}
		case 4 -> // Max Elephant
				summon(p, "iron_golem", 1, 600, "PlayerCreated:1b,", "");
		case 5 -> // Domain Expansion: Chimera Shadow Garden
				Domains.start(p, Domains.Type.SHADOW);
	}
	}

	// ═══════════════════════════════════════════════════════════════════════
	// YUTA  ─ Rika: delici ışın, alan açılımı
	// ═══════════════════════════════════════════════════════════════════════
	public static void yuta(ServerPlayer p, int idx) {
		// The cone reaches 7 blocks with width 3, so entities up to 4 blocks off axis are caught.
		// Any index other than 0 or 1 does nothing.
		if (idx == 0) { // Rika delici ışın
			line(p, 7, ParticleTypes.END_ROD, 3);
			for (LivingEntity e : cone(p, 7, 3)) {
				hurt(p, e, 30);
				lv(p).sendParticles(ParticleTypes.SWEEP_ATTACK, e.getX(), e.getY() + 1, e.getZ(), 3, 0.5, 0.5, 0.5, 0);
			}
		} else if (idx == 1) Domains.start(p, Domains.Type.LOVE); // Rika süper ağır aşk
	}

	// ═══════════════════════════════════════════════════════════════════════
	// NANAMI  ─ Oran vuruşu, Overtime
	// ═══════════════════════════════════════════════════════════════════════
	public static void nanami(ServerPlayer p, int idx) {
		if (idx == 0) { // azami canın %30'u kadar hasar (en az 10)
			LivingEntity t = nearest(p, 5, 1.2);
			if (t == null) { msg(p, "§7Hedef yok."); return; }
			// Example: a target with 20 max health gives 6, raised to the floor of 10; a target
			// with 100 max health gives 30.
			float dmg = Math.max(10, t.getMaxHealth() * 0.3f);
			hurt(p, t, dmg);
			lv(p).sendParticles(ParticleTypes.CRIT, t.getX(), t.getY() + t.getBbHeight() * 0.7, t.getZ(), 25, 0.3, 0.3, 0.3, 0.2);
		} else { // Overtime: güç + hız + direnç
			effect(p, MobEffects.STRENGTH, 600, 2);
			effect(p, MobEffects.SPEED, 600, 1);
			effect(p, MobEffects.RESISTANCE, 600, 1);
			msg(p, "§eFazla mesai basladi.");
		}
	}

	// ═══════════════════════════════════════════════════════════════════════
	// TODO  ─ Boogie Woogie (yer takası), Black Flash (yakın vuruş)
	// ═══════════════════════════════════════════════════════════════════════
	public static void todo(ServerPlayer p, int idx) {
		ServerLevel sl = lv(p);
		// Both positions are captured before either teleport, so the swap uses the original spots.
		if (idx == 0) { // Boogie Woogie  ─ konumları takas et (tp UUID)
			LivingEntity t = nearest(p, 25, 2.5);
			if (t == null) { msg(p, "§7Hedef yok."); return; }
			Vec3 a = p.position(), b = t.position();
			// The target is addressed by its UUID string, so the selector matches exactly that
			// entity.
			cmd(p, String.format(Locale.ROOT, "tp %s %.3f %.3f %.3f", t.getStringUUID(), a.x, a.y, a.z));
			cmd(p, String.format(Locale.ROOT, "tp %s %.3f %.3f %.3f", p.getName().getString(), b.x, b.y, b.z));
			sl.sendParticles(ParticleTypes.CLOUD, a.x, a.y + 1, a.z, 20, 0.4, 0.6, 0.4, 0.05);
			sl.sendParticles(ParticleTypes.CLOUD, b.x, b.y + 1, b.z, 20, 0.4, 0.6, 0.4, 0.05);
		} else { // Black Flash
			LivingEntity t = nearest(p, 4, 1.2);
			if (t == null) { msg(p, "§7Hedef yok."); return; }
			hurt(p, t, 28);
			sl.sendParticles(ParticleTypes.ELECTRIC_SPARK, t.getX(), t.getY() + 1, t.getZ(), 40, 0.5, 0.6, 0.5, 0.4);
			sl.sendParticles(ParticleTypes.SMOKE, t.getX(), t.getY() + 1, t.getZ(), 20, 0.4, 0.4, 0.4, 0.1);
		}
	}

	// ═══════════════════════════════════════════════════════════════════════
	// MAKI  ─ Whirlwind Slash (çevre kesme), Dash Slash (dash)
	// ═══════════════════════════════════════════════════════════════════════
	public static void maki(ServerPlayer p, int idx) {
		// Index 0 is the spin attack; any other index dashes.
		if (idx == 0) { // Whirlwind Slash: tüm yakındakilere keskin hasar
			ServerLevel sl = lv(p);
			for (LivingEntity e : around(p, 4)) {
				hurt(p, e, 14);
				// Knockback points from p to the entity. An entity at exactly p's position gets a
				// zero direction from normalize and only the 0.3 upward push.
				Vec3 away = e.position().subtract(p.position()).normalize().scale(1.0);
				e.push(away.x, 0.3, away.z);
			}
			// Draws 18 sweep particles, one every 20 degrees, on a ring of radius 2.5.
			for (int a = 0; a < 360; a += 20) {
				double r = Math.toRadians(a);
				sl.sendParticles(ParticleTypes.SWEEP_ATTACK, p.getX() + Math.cos(r) * 2.5, p.getY() + 1,
						p.getZ() + Math.sin(r) * 2.5, 1, 0, 0, 0, 0);
			}
		} else dash(p, 8, 16); // Dash Slash: kesici dash
	}

	// ═══════════════════════════════════════════════════════════════════════
	// TOJI  ─ Blitz (uzun dash), Assassinate (yakın vuruş)
	// ═══════════════════════════════════════════════════════════════════════
	public static void toji(ServerPlayer p, int idx) {
		// Index 0 dashes 10 blocks for 20 damage per entity hit; any other index deals 40 to the
		// nearest target within 4 blocks.
		if (idx == 0) dash(p, 10, 20);
		else {
			LivingEntity t = nearest(p, 4, 1.5);
			if (t == null) { msg(p, "§7Hedef yok."); return; }
			hurt(p, t, 40);
			lv(p).sendParticles(ParticleTypes.CRIT, t.getX(), t.getY() + 1, t.getZ(), 30, 0.3, 0.5, 0.3, 0.3);
		}
	}

	// ═══════════════════════════════════════════════════════════════════════
	// NOBARA  ─ Resonance (ışın), Hairpin (gecikmeli patlama)
	// ═══════════════════════════════════════════════════════════════════════
	public static void nobara(ServerPlayer p, int idx) {
		// Only index 1 is Resonance; every other index, including 0, is Hairpin.
		if (idx == 1) { // Resonance: ışındaki herkese hasar
			beam(p, 25, 0.6, 12, ParticleTypes.CRIT);
		} else {
			LivingEntity t = nearest(p, 25, 2.5); // Hairpin: gecikmeli patlama
			if (t == null) { msg(p, "§7Hedef yok."); return; }
			// The blast point is fixed here, 1 block above the target's feet, and blastAt uses
			// this captured point rather than wherever the target is when the scheduled task runs.
			Vec3 pos = t.position().add(0, 1, 0);
			lv(p).sendParticles(ParticleTypes.ENCHANTED_HIT, pos.x, pos.y, pos.z, 20, 0.4, 0.4, 0.4, 0.1);
			Tasks.schedule(20, () -> blastAt(p, pos, 4, 25, 2));
		}
	}

	// ═══════════════════════════════════════════════════════════════════════
	// PANDA  ─ Gorilla Mode (güç+zırh), Drumming (alan vuruşu)
	// ═══════════════════════════════════════════════════════════════════════
	public static void panda(ServerPlayer p, int idx) {
		if (idx == 0) {
			// Strength IV, Resistance III and Slowness I, each for 400 ticks.
			effect(p, MobEffects.STRENGTH, 400, 3);
			effect(p, MobEffects.RESISTANCE, 400, 2);
			effect(p, MobEffects.SLOWNESS, 400, 0); // beast limit ağırlaşır
			msg(p, "§6Goril modu!");
		} else { // Drumming: etraftakilere hasar, havaya fırlat
			ServerLevel sl = lv(p);
			for (LivingEntity e : around(p, 6)) {
				// The push is straight up at 0.8, with no horizontal part.
				hurt(p, e, 12); e.push(0, 0.8, 0);
			}
			sl.sendParticles(ParticleTypes.POOF, p.getX(), p.getY() + 0.2, p.getZ(), 60, 3, 0.2, 3, 0.1);
		}
	}

	// ═══════════════════════════════════════════════════════════════════════
	// CHOSO  ─ kızıl ışın, kızıl orb, güçlenme
	// ═══════════════════════════════════════════════════════════════════════
	public static void choso(ServerPlayer p, int idx) {
		switch (idx) {
			// The beam is 40 blocks long with width 1, so it catches entities up to 2 blocks off
			// axis, for 40 damage each.
			case 0 -> beam(p, 40, 1.0, 40, ParticleTypes.DAMAGE_INDICATOR);
			case 1 -> Orbs.launch(p, Orbs.Kind.RED);
			case 2 -> { // güç + hız
				effect(p, MobEffects.STRENGTH, 300, 2);
				effect(p, MobEffects.SPEED, 300, 1);
				msg(p, "§cYakinsama.");
			}
		}
	}

	// ═══════════════════════════════════════════════════════════════════════
	// GETO  ─ ikili ışın, mavi orb, golem çağırma
	// ═══════════════════════════════════════════════════════════════════════
	public static void geto(ServerPlayer p, int idx) {
		switch (idx) {
			case 0 -> { // ikili ışın
				// Draws a second WITCH trail on top of beam's END_ROD trail; damage is dealt only
				// once, through beam.
				line(p, 35, ParticleTypes.WITCH, 2);
				beam(p, 35, 1.5, 35, ParticleTypes.END_ROD);
			}
			case 1 -> Orbs.launch(p, Orbs.Kind.BLUE);
			case 2 -> // shikigami çağırma
				summon(p, "iron_golem", 2, 600, "PlayerCreated:1b,", "");
		}
	}
}

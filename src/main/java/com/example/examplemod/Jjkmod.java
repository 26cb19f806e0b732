/*
 * Declares the mod's blocks, items, creative tab and per-player data attachment through
 * DeferredRegisters, and the constructor attaches those registers to the mod bus. The static
 * fields initialize in textual order when the class loads. The tech helper both registers a
 * technique item and appends it to TECH_LIST, which JjkEvents.choose walks to hand items to a new
 * vessel. JjkEvents and WeaponEffects are subscribed to the game event bus for gameplay and
 * command hooks.
 */
package com.example.examplemod;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

@Mod(Jjkmod.MODID)
public class Jjkmod {
    /**
     * Also the namespace that clearJjkItems matches to find this mod's items.
     */
    public static final String MODID = "jjkmod";

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MODID);
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(MODID);
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MODID);
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENTS =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, MODID);

    /**
     * Must be declared before the first tech() call: static fields initialize in textual order, so
     * a later declaration would still be null when tech() adds to it.
     */
    public static final List<DeferredItem<Item>> TECH_LIST = new ArrayList<>();

    // --- Alan blokları ---
    public static final DeferredBlock<Block> VOID_BARRIER =
            BLOCKS.registerSimpleBlock("void_barrier", () ->
                    BlockBehaviour.Properties.of().strength(10.0f, 3600000f).noLootTable().lightLevel(s -> 10));
    /**
     * Each barrier shares hardness 10, blast resistance 3,600,000 and no loot table; only the
     * light level differs.
     */
    public static final DeferredBlock<Block> SHRINE_BARRIER =
            BLOCKS.registerSimpleBlock("shrine_barrier", () ->
                    BlockBehaviour.Properties.of().strength(10.0f, 3600000f).noLootTable().lightLevel(s -> 8));
    public static final DeferredBlock<Block> SHADOW_BARRIER =
            BLOCKS.registerSimpleBlock("shadow_barrier", () ->
                    BlockBehaviour.Properties.of().strength(10.0f, 3600000f).noLootTable().lightLevel(s -> 3));
    public static final DeferredBlock<Block> LOVE_BARRIER =
            BLOCKS.registerSimpleBlock("love_barrier", () ->
                    BlockBehaviour.Properties.of().strength(10.0f, 3600000f).noLootTable().lightLevel(s -> 12));

    // --- Temel ---
    public static final DeferredItem<Item> SUKUNA_FINGER = ITEMS.registerItem("sukuna_finger",
            props -> new SukunaFingerItem(props.stacksTo(16)));
    /**
     * Limited to one per stack, while the finger stacks to 16.
     */
    public static final DeferredItem<Item> CURSED_TALISMAN = ITEMS.registerItem("cursed_talisman",
            props -> new CursedTalismanItem(props.stacksTo(1)));

    // --- Sukuna teknikleri ---
    public static final DeferredItem<Item> DISMANTLE = tech("dismantle", "sukuna", 0);
    /**
     * Arguments are the registry name, the vessel id that choose compares against, and an index
     * passed to TechniqueItem.
     */
    public static final DeferredItem<Item> CLEAVE = tech("cleave", "sukuna", 1);
    public static final DeferredItem<Item> FUGA = tech("fuga", "sukuna", 2);
    public static final DeferredItem<Item> MALEVOLENT_SHRINE = tech("malevolent_shrine", "sukuna", 3);
    // --- Gojo teknikleri ---
    public static final DeferredItem<Item> BLUE = tech("blue", "gojo", 0);
    public static final DeferredItem<Item> RED = tech("red", "gojo", 1);
    public static final DeferredItem<Item> HOLLOW_PURPLE = tech("hollow_purple", "gojo", 2);
    public static final DeferredItem<Item> UNLIMITED_VOID = tech("unlimited_void", "gojo", 3);
    // --- Kimera Gölge Bahçesi ---
    public static final DeferredItem<Item> CHIMERA_SHADOW_GARDEN = tech("chimera_shadow_garden", "megumi", 5);
    // --- Sevgilinin Bağı ---
    public static final DeferredItem<Item> AUTHENTIC_MUTUAL_LOVE = tech("authentic_mutual_love", "yuta", 1);
    // --- Diğer karakter teknikleri ---
    public static final DeferredItem<Item> DIVINE_DOGS = tech("divine_dogs", "megumi", 0);
    /**
     * Declaration order sets TECH_LIST order, so chimera_shadow_garden (index 5) precedes megumi's
     * index 0–4 items in the list and in choose's hand-out.
     */
    public static final DeferredItem<Item> NUE = tech("nue", "megumi", 1);
    public static final DeferredItem<Item> TOAD = tech("toad", "megumi", 2);
    public static final DeferredItem<Item> RABBIT_ESCAPE = tech("rabbit_escape", "megumi", 3);
    public static final DeferredItem<Item> MAX_ELEPHANT = tech("max_elephant", "megumi", 4);
    /**
     * Likewise, authentic_mutual_love (index 1) is listed before this index 0 item.
     */
    public static final DeferredItem<Item> RIKA_SLASH = tech("rika_slash", "yuta", 0);
    public static final DeferredItem<Item> RATIO_STRIKE = tech("ratio_strike", "nanami", 0);
    public static final DeferredItem<Item> OVERTIME = tech("overtime", "nanami", 1);
    public static final DeferredItem<Item> BOOGIE_WOOGIE = tech("boogie_woogie", "todo", 0);
    public static final DeferredItem<Item> BLACK_FLASH = tech("black_flash", "todo", 1);
    public static final DeferredItem<Item> WHIRLWIND_SLASH = tech("whirlwind_slash", "maki", 0);
    public static final DeferredItem<Item> DASH_SLASH = tech("dash_slash", "maki", 1);
    public static final DeferredItem<Item> BLITZ = tech("blitz", "toji", 0);
    public static final DeferredItem<Item> ASSASSINATE = tech("assassinate", "toji", 1);
    public static final DeferredItem<Item> HAIRPIN = tech("hairpin", "nobara", 0);
    public static final DeferredItem<Item> RESONANCE = tech("resonance", "nobara", 1);
    public static final DeferredItem<Item> GORILLA_MODE = tech("gorilla_mode", "panda", 0);
    public static final DeferredItem<Item> DRUMMING = tech("drumming", "panda", 1);
    public static final DeferredItem<Item> PIERCING_BLOOD = tech("piercing_blood", "choso", 0);
    public static final DeferredItem<Item> SUPERNOVA = tech("supernova", "choso", 1);
    public static final DeferredItem<Item> CONVERGENCE = tech("convergence", "choso", 2);
    public static final DeferredItem<Item> RAINBOW_DRAGON = tech("rainbow_dragon", "geto", 0);
    public static final DeferredItem<Item> UZUMAKI = tech("uzumaki", "geto", 1);
    public static final DeferredItem<Item> SPIRIT_RELEASE = tech("spirit_release", "geto", 2);

    // --- Özel silahlar ---
    public static final DeferredItem<Item> INVERTED_SPEAR = ITEMS.registerItem("inverted_spear_of_heaven",
            p -> new Item(p.sword(net.minecraft.world.item.ToolMaterial.NETHERITE, 5.0f, -2.0f)));
    /**
     * Plain items given sword properties from the netherite material; the two floats are the
     * attack damage and attack speed values passed to sword().
     */
    public static final DeferredItem<Item> PLAYFUL_CLOUD = ITEMS.registerItem("playful_cloud",
            p -> new Item(p.sword(net.minecraft.world.item.ToolMaterial.NETHERITE, 7.0f, -2.8f)));
    public static final DeferredItem<Item> SPLIT_SOUL_KATANA = ITEMS.registerItem("split_soul_katana",
            p -> new Item(p.sword(net.minecraft.world.item.ToolMaterial.NETHERITE, 4.0f, -1.8f)));
    public static final DeferredItem<Item> RATIO_BLADE = ITEMS.registerItem("ratio_blade",
            p -> new Item(p.sword(net.minecraft.world.item.ToolMaterial.NETHERITE, 6.0f, -2.6f)));
    public static final DeferredItem<Item> SLAUGHTER_DEMON = ITEMS.registerItem("slaughter_demon",
            p -> new Item(p.sword(net.minecraft.world.item.ToolMaterial.NETHERITE, 8.0f, -2.8f)));
    public static final DeferredItem<Item> DRAGON_BONE = ITEMS.registerItem("dragon_bone",
            p -> new Item(p.sword(net.minecraft.world.item.ToolMaterial.NETHERITE, 5.0f, -2.2f)));
    public static final DeferredItem<Item> BLACK_ROPE = ITEMS.registerItem("black_rope",
            p -> new Item(p.sword(net.minecraft.world.item.ToolMaterial.NETHERITE, 3.0f, -1.6f)));
    public static final DeferredItem<Item> YUTA_KATANA = ITEMS.registerItem("yuta_katana",
            p -> new Item(p.sword(net.minecraft.world.item.ToolMaterial.NETHERITE, 5.0f, -1.8f)));

    // --- Zırhlar ---
    public static final DeferredItem<Item> JUJUTSU_JACKET = armor("jujutsu_jacket", net.minecraft.world.entity.EquipmentSlot.CHEST, "jjk_uniform");
    /**
     * Jacket and pants share the jjk_uniform asset.
     */
    public static final DeferredItem<Item> JUJUTSU_PANTS = armor("jujutsu_pants", net.minecraft.world.entity.EquipmentSlot.LEGS, "jjk_uniform");
    public static final DeferredItem<Item> SUKUNA_KIMONO = armor("sukuna_kimono", net.minecraft.world.entity.EquipmentSlot.CHEST, "sukuna_kimono");
    public static final DeferredItem<Item> GETO_ROBE = armor("geto_robe", net.minecraft.world.entity.EquipmentSlot.CHEST, "geto_robe");
    public static final DeferredItem<Item> GOJO_BLINDFOLD = armor("gojo_blindfold", net.minecraft.world.entity.EquipmentSlot.HEAD, "gojo_blindfold");

    private static DeferredItem<Item> tech(String name, String vessel, int idx) {
        // Techniques are limited to one per stack.
        DeferredItem<Item> it = ITEMS.registerItem(name, props -> new TechniqueItem(props.stacksTo(1), vessel, idx));
        TECH_LIST.add(it);
        return it;
    }

    /**
     * VOID_BARRIER's id is used only for its namespace: withPath swaps the path, so "jjk_uniform"
     * becomes jjkmod:jjk_uniform under the equipment asset root.
     */
    private static DeferredItem<Item> armor(String name, net.minecraft.world.entity.EquipmentSlot slot, String asset) {
        return ITEMS.registerItem(name, props -> new Item(props.stacksTo(1)
                .component(net.minecraft.core.component.DataComponents.EQUIPPABLE, net.minecraft.world.item.equipment.Equippable
                        .builder(slot)
                        .setAsset(net.minecraft.resources.ResourceKey.create(
                                net.minecraft.world.item.equipment.EquipmentAssets.ROOT_ID,
                                Jjkmod.VOID_BARRIER.getId().withPath(asset)))
                        .build())));
    }

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> JJK_TAB =
            TABS.register("jjk", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.jjkmod"))
                    .icon(() -> new ItemStack(SUKUNA_FINGER.get()))
                    .displayItems((params, output) -> {
                        // Lists every ITEMS entry in registration order; the barrier blocks have
                        // no item registered here, so they do not appear.
                        for (DeferredHolder<Item, ? extends Item> h : ITEMS.getEntries()) output.accept(h.get());
                    }).build());

    /**
     * Defaults to JjkData.EMPTY, is saved through JjkData.CODEC, and copyOnDeath carries it over
     * to the respawned player.
     */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<JjkData>> DATA =
            ATTACHMENTS.register("jjk_data", () ->
                    AttachmentType.builder(() -> JjkData.EMPTY)
                            .serialize(JjkData.CODEC)
                            .copyOnDeath()
                            .build());

    public Jjkmod(IEventBus modBus) {
        // Each DeferredRegister must be attached to the mod bus, or its entries are never
        // registered.
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        TABS.register(modBus);
        ATTACHMENTS.register(modBus);
        // Registering the classes subscribes their static @SubscribeEvent methods to the game bus,
        // which carries the login, tick, command and loot events.
        NeoForge.EVENT_BUS.register(JjkEvents.class);
        NeoForge.EVENT_BUS.register(WeaponEffects.class);
    }
}

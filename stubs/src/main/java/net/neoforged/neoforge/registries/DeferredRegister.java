// Stand-in for NeoForge's DeferredRegister: keeps entries by name and creates them when RegisterEvent is posted.
package net.neoforged.neoforge.registries;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    private final Registry<T> registry;
    private final String namespace;
    private final Map<DeferredHolder<T, ? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    protected DeferredRegister(Registry<T> registry, String namespace) { this.registry = registry; this.namespace = namespace; }

    public static <T> DeferredRegister<T> create(Registry<T> registry, String namespace) {
        return new DeferredRegister<>(registry, namespace);
    }

    public static Items createItems(String namespace) { return new Items(namespace); }

    public static Blocks createBlocks(String namespace) { return new Blocks(namespace); }

    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> supplier) {
        return add(new DeferredHolder<>(ResourceLocation.fromNamespaceAndPath(namespace, name)), supplier);
    }

    protected <I extends T, H extends DeferredHolder<T, I>> H add(H holder, Supplier<? extends I> supplier) {
        // There is no check for a duplicate name or for adding after registration has run;
        // NeoForge rejects both with an exception.
        entries.put(holder, supplier);
        return holder;
    }

    public void register(IEventBus bus) {
        // Unlike NeoForge, a second call adds another listener instead of throwing, and the
        // listener creates every entry on any RegisterEvent rather than only on the one for this
        // registry.
        bus.addListener(RegisterEvent.class, e -> entries.forEach(this::create));
    }

    @SuppressWarnings("unchecked")
    private <I extends T> void create(DeferredHolder<T, I> holder, Supplier<? extends T> supplier) {
        holder.value = registry.register(holder.getId(), (I) supplier.get());
    }

    public Collection<DeferredHolder<T, ? extends T>> getEntries() { return entries.keySet(); }

    public static class Items extends DeferredRegister<Item> {
        private Items(String namespace) { super(BuiltInRegistries.ITEM, namespace); }

        public <I extends Item> DeferredItem<I> registerItem(String name, Function<Item.Properties, ? extends I> factory) {
            return add(new DeferredItem<>(ResourceLocation.fromNamespaceAndPath(namespace(), name)),
                    () -> factory.apply(new Item.Properties()));
        }
    }

    public static class Blocks extends DeferredRegister<Block> {
        private Blocks(String namespace) { super(BuiltInRegistries.BLOCK, namespace); }

        public DeferredBlock<Block> registerSimpleBlock(String name, Supplier<BlockBehaviour.Properties> properties) {
            return add(new DeferredBlock<>(ResourceLocation.fromNamespaceAndPath(namespace(), name)),
                    () -> new Block(properties.get()));
        }
    }

    protected String namespace() { return namespace; }
}

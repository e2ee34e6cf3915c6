// Stand-in for NeoForge's DeferredRegister: collects a mod's entries and registers them on RegisterEvent.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    protected final String namespace;
    private final Map<DeferredHolder<T, ?>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    protected DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        this.registryKey = registryKey;
        this.namespace = namespace;
    }

    public static Items createItems(String modid) {
        return new Items(modid);
    }

    /**
     * Unlike NeoForge, which throws when this is called a second time, this stub adds one more
     * listener on each call.
     */
    public void register(IEventBus bus) {
        bus.addListener(RegisterEvent.class, event ->
                entries.forEach((holder, factory) -> event.register(registryKey, holder.getId(), () -> holder.bind(factory.get()))));
    }

    public static class Items extends DeferredRegister<Item> {
        protected Items(String namespace) {
            super(Registries.ITEM, namespace);
        }

        /**
         * NeoForge rejects a repeated name or an entry added after registration; this stub checks
         * neither, so a repeated name becomes a second entry.
         */
        public <I extends Item> DeferredItem<I> register(String name, Supplier<? extends I> factory) {
            DeferredItem<I> item = new DeferredItem<>(ResourceLocation.fromNamespaceAndPath(namespace, name));
            super.entries.put(item, factory);
            return item;
        }
    }
}

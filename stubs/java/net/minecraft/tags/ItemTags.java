// Stand-in for Minecraft's ItemTags: the item tags of the stand-in's content (members bound in Items).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemTags {
	public static final TagKey<Item> PLANKS = bind("planks"), LOGS = bind("logs"), TRIMMABLE_ARMOR = bind("trimmable_armor"),
			TRIM_MATERIALS = bind("trim_materials"), DYEABLE = bind("dyeable");

	private static TagKey<Item> bind(String name) { return TagKey.create(Registries.ITEM, ResourceLocation.withDefaultNamespace(name)); }
}

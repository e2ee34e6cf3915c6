/*
 * Wires up the client side: at mod setup it registers the settings screen factory, routes incoming
 * station, knowledge and cheated-tree data to client screens, and logs whether the browser is on.
 * It also registers the three key mappings. The nested Input class listens during play. In
 * screens, key presses open the knowledge or shopping layers, or swallow the browser key over an
 * item. Clicks made while HoverRecipe reports the hover key held open the browser on the clicked
 * item, or reuse it. Outside screens, each client tick drains queued key presses to open screens,
 * and it closes a non-cheated browser once the browser is disabled.
 */
package dev.daldalor.client;

import com.mojang.blaze3d.platform.InputConstants;

import dev.daldalor.DaldaLor;
import dev.daldalor.DaldaLorConfig;
import dev.daldalor.cheat.CheatedTree;
import dev.daldalor.crafting.StationPayloads;
import dev.daldalor.integration.RecipeViewerPolicy;
import dev.daldalor.knowledge.KnowledgePayloads;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.ClientHooks;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

/**
 * Subscribed on the mod bus, so this class receives lifecycle events such as client setup and
 * key-mapping registration; in-game input is handled by Input, which uses the default game bus.
 */
@EventBusSubscriber(modid = "recipe_tree", value = Dist.CLIENT,
        bus = EventBusSubscriber.Bus.MOD)
public final class DaldaLorClient {
    /** R by default. */
    static final KeyMapping OPEN = new KeyMapping("key.recipe_tree.open",
            InputConstants.Type.KEYSYM, InputConstants.KEY_R, "key.categories.recipe_tree");
    /**
     * GUIDES and SHOPPING start unbound, which is why their handlers test isUnbound before
     * matching a key.
     */
    static final KeyMapping GUIDES = new KeyMapping("key.recipe_tree.guides",
            InputConstants.UNKNOWN.getValue(), "key.categories.recipe_tree");
    static final KeyMapping SHOPPING = new KeyMapping("key.recipe_tree.shopping",
            InputConstants.UNKNOWN.getValue(), "key.categories.recipe_tree");

    /** Whether the built-in browser is enabled, given the configured mode and installed viewers. */
    public static boolean browserEnabled() {
        // Worked out afresh on each call by handing ModList's isLoaded check to the config
        // decision; nothing is cached here, so every handler sees the current setting.
        return DaldaLorConfig.decision(ModList.get()::isLoaded).browserEnabled();
    }

    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event) {
        // orElseThrow makes setup fail if no container with this mod id exists; the factory gives
        // the mod list's config button a settings screen whose parent is the calling screen.
        ModList.get().getModContainerById("recipe_tree").orElseThrow()
                .registerExtensionPoint(IConfigScreenFactory.class,
                        (container, parent) -> new DaldaLorSettingsScreen(parent));
        // Incoming station and knowledge payloads reach the client classes through these static
        // receiver fields.
        StationPayloads.receiver = ClientStations::receive;
        KnowledgePayloads.receiver = KnowledgeScreen::receive;
        // A received cheated tree opens the browser in cheated mode when no
        // other screen is open.
        CheatedTree.open = token -> {
            Minecraft mc = Minecraft.getInstance();
            // The player check skips data that arrives before a player exists, and the screen
            // check avoids replacing a screen that is already open.
            if (mc.player != null && mc.screen == null) {
                mc.setScreen(new DaldaLorScreen(null, true));
            }
        };

        // Logged once per client start, with the same decision that browserEnabled computes.
        RecipeViewerPolicy.Decision viewers = DaldaLorConfig.decision(ModList.get()::isLoaded);
        DaldaLor.LOGGER.info("Recipe Tree browser enabled: {}; other viewers: {}",
                viewers.browserEnabled(), viewers.detectedViewers());
    }

    @SubscribeEvent
    public static void keys(RegisterKeyMappingsEvent event) {
        event.register(OPEN);
        event.register(SHOPPING);
        event.register(GUIDES);
    }

    /** True while any text input on the screen has keyboard focus. */
    static boolean typingIn(Screen screen) {
        // The first test covers the element that holds focus directly; the second catches any
        // visible, focused EditBox among the screen's direct children.
        return screen.getFocused() instanceof EditBox focused && focused.isFocused()
                || screen.children().stream().anyMatch(child ->
                child instanceof EditBox box && box.isVisible() && box.isFocused());
    }

    /**
     * No bus is given, so Input listens on the game bus for screen and tick events.
     */
    @EventBusSubscriber(modid = "recipe_tree", value = Dist.CLIENT)
    public static final class Input {
        @SubscribeEvent
        public static void inventoryKey(ScreenEvent.KeyPressed.Pre event) {
            // GUIDES is tested first, so if keys share a binding, the knowledge screen wins over
            // the shopping list and the browser key.
            if (!GUIDES.isUnbound() && GUIDES.matches(event.getKeyCode(), event.getScanCode())
                    && Minecraft.getInstance().level != null) {
                // Returning without cancelling lets the focused text box receive the key as typed
                // input.
                if (event.getScreen().getFocused() instanceof EditBox box && box.isFocused()) return;
                // Pushing a layer keeps the current screen underneath as parent, and cancelling
                // stops that screen from also acting on the key.
                ClientHooks.pushGuiLayer(Minecraft.getInstance(),
                        new KnowledgeScreen(event.getScreen(), ""));
                event.setCanceled(true);
                return;
            }
            if (!SHOPPING.isUnbound() && SHOPPING.matches(event.getKeyCode(), event.getScanCode())) {
                if (event.getScreen().getFocused() instanceof EditBox box && box.isFocused()) return;
                ClientHooks.pushGuiLayer(Minecraft.getInstance(),
                        new ShoppingListScreen(event.getScreen()));
                event.setCanceled(true);
                return;
            }
            if (!browserEnabled()) return;
            if (!OPEN.matches(event.getKeyCode(), event.getScanCode())) return;
            // A focused text box keeps the keypress.
            var screen = event.getScreen();
            if (typingIn(screen)) return;
            // Swallow the key while an item is under the cursor.
            Minecraft mc = Minecraft.getInstance();
            var window = mc.getWindow();
            // Converts raw window pixels into GUI-scaled coordinates, for example a window 1920
            // pixels wide with a GUI width of 480 maps mouse x 960 to 240.
            double x = mc.mouseHandler.xpos() * screen.width / window.getScreenWidth();
            double y = mc.mouseHandler.ypos() * screen.height / window.getScreenHeight();
            // Cancelling only keeps the underlying screen from handling the key; nothing is opened
            // by this press.
            if (!HoverRecipe.itemAt(screen, x, y).isEmpty()) {
                event.setCanceled(true);
            }
        }

        @SubscribeEvent
        public static void inventoryClick(ScreenEvent.MouseButtonPressed.Pre event) {
            Screen parent = event.getScreen();
            // Only left and right clicks while the hover key is held.
            if (event.getButton() > 1 || !HoverRecipe.held(parent)) return;
            // An empty slot or no item under the cursor lets the click through untouched.
            ItemStack item = HoverRecipe.itemAt(parent, event.getMouseX(), event.getMouseY());
            if (item.isEmpty()) return;
            // Right click, or Shift with left click, asks for uses; a plain left click passes
            // false.
            boolean uses = event.getButton() == 1 || Screen.hasShiftDown();
            // If the click lands in an open browser, that browser is reused instead of stacking a
            // second one.
            var browser = parent instanceof DaldaLorScreen open
                    ? open : new DaldaLorScreen(parent);
            // The click that opens a new browser must not reach its own widgets.
            if (!(parent instanceof DaldaLorScreen)) {
                browser.suppressOpeningClick();
                ClientHooks.pushGuiLayer(Minecraft.getInstance(), browser);
            }
            browser.select(item, uses);
            // Cancelling keeps the underlying screen from also treating the click as a slot
            // interaction.
            event.setCanceled(true);
        }

        @SubscribeEvent
        public static void tick(ClientTickEvent.Post event) {
            Minecraft mc = Minecraft.getInstance();
            // Each while loop drains every queued press, so presses made with no world or with a
            // screen open are discarded rather than left pending.
            while (GUIDES.consumeClick()) {
                if (mc.level != null && mc.screen == null) mc.setScreen(new KnowledgeScreen(null, ""));
            }
            while (SHOPPING.consumeClick()) {
                if (mc.level != null && mc.screen == null) mc.setScreen(new ShoppingListScreen(null));
            }
            boolean enabled = browserEnabled();
            while (OPEN.consumeClick()) {
                if (enabled && mc.level != null && mc.screen == null) mc.setScreen(new DaldaLorScreen());
            }
            // Once the browser is disabled, an open browser closes on the next tick, unless it is
            // a cheated one.
            if (!enabled && mc.screen instanceof DaldaLorScreen browser && !browser.isCheated()) browser.onClose();
        }
    }
}

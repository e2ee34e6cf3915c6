// Stand-in for Minecraft's Main: boots the client, the mods and an integrated server, then plays commands from standard input.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.CraftingScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.lwjgl.glfw.GLFW;

public class Main {
    /** The offline-mode UUID of the development player "Dev", so planning files stay put between runs. */
    private static final UUID PLAYER_ID = UUID.nameUUIDFromBytes("OfflinePlayer:Dev".getBytes(StandardCharsets.UTF_8));
    /** GLFW key codes by name; letters, digits and f1..f12 are computed in key(). */
    private static final Map<String, Integer> KEYS = Map.ofEntries(Map.entry("space", GLFW.GLFW_KEY_SPACE),
            Map.entry("comma", GLFW.GLFW_KEY_COMMA), Map.entry("minus", GLFW.GLFW_KEY_MINUS),
            Map.entry("period", GLFW.GLFW_KEY_PERIOD), Map.entry("slash", GLFW.GLFW_KEY_SLASH),
            Map.entry("equal", GLFW.GLFW_KEY_EQUAL), Map.entry("escape", GLFW.GLFW_KEY_ESCAPE),
            Map.entry("enter", GLFW.GLFW_KEY_ENTER), Map.entry("tab", GLFW.GLFW_KEY_TAB),
            Map.entry("backspace", GLFW.GLFW_KEY_BACKSPACE), Map.entry("insert", GLFW.GLFW_KEY_INSERT),
            Map.entry("delete", GLFW.GLFW_KEY_DELETE), Map.entry("right", GLFW.GLFW_KEY_RIGHT),
            Map.entry("left", GLFW.GLFW_KEY_LEFT), Map.entry("down", GLFW.GLFW_KEY_DOWN), Map.entry("up", GLFW.GLFW_KEY_UP),
            Map.entry("page_up", GLFW.GLFW_KEY_PAGE_UP), Map.entry("page_down", GLFW.GLFW_KEY_PAGE_DOWN),
            Map.entry("home", GLFW.GLFW_KEY_HOME), Map.entry("end", GLFW.GLFW_KEY_END),
            Map.entry("left_shift", GLFW.GLFW_KEY_LEFT_SHIFT), Map.entry("left_control", GLFW.GLFW_KEY_LEFT_CONTROL),
            Map.entry("left_alt", GLFW.GLFW_KEY_LEFT_ALT), Map.entry("right_shift", GLFW.GLFW_KEY_RIGHT_SHIFT),
            Map.entry("right_control", GLFW.GLFW_KEY_RIGHT_CONTROL), Map.entry("right_alt", GLFW.GLFW_KEY_RIGHT_ALT));
    private static final List<String> BUTTONS = List.of("left", "right", "middle");
    private static Main instance;

    private final Minecraft mc;
    private final IntegratedServer server;
    private final ServerPlayer serverPlayer;
    private int containerCounter;
    private boolean stopped;

    /**
     * Unlike the game's Main, which hands over to the render loop, this plays standard input one
     * line at a time and ends with a quit that does nothing if one already ran.
     */
    public static void main(String[] args) throws Exception {
        Main main = boot(args);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; !main.stopped && (line = in.readLine()) != null; ) {
            String out = main.run(line);
            if (!out.isEmpty()) System.out.println(out);
        }
        main.run("quit");
    }

    /** Boots the game once per JVM; later calls return the same instance. */
    public static synchronized Main boot(String... args) throws Exception {
        if (instance == null) instance = new Main(args);
        return instance;
    }

    private Main(String[] args) throws Exception {
        Map<String, String> options = new HashMap<>();
        // Arguments are read strictly as flag and value pairs, so a trailing lone word is ignored;
        // the game's parser also takes bare flags such as --demo.
        for (int i = 0; i + 1 < args.length; i += 2) options.put(args[i], args[i + 1]);
        // The default is "run" here; the game defaults to the working directory.
        File gameDir = new File(options.getOrDefault("--gameDir", "run"));
        // Defaults of 640 by 360 replace the game's 854 by 480.
        mc = new Minecraft(gameDir, Integer.parseInt(options.getOrDefault("--width", "640")), Integer.parseInt(options.getOrDefault("--height", "360")));
        Items.AIR.asItem(); // vanilla content registers first, as the game's bootstrap does
        ModLoader.load(options.containsKey("--mods") ? List.of(options.get("--mods").split(",")) : List.of());
        ModLoader.postEvent(new RegisterEvent(Registries.ITEM, BuiltInRegistries.ITEM));
        ModLoader.postEvent(new RegisterKeyMappingsEvent(mc.options));
        ModLoader.postEvent(new RegisterPayloadHandlersEvent());
        ModLoader.loadConfigs(gameDir.toPath().resolve("config"));
        ModLoader.postEvent(new FMLClientSetupEvent());

        // The world and player exist from boot, with no title screen or world selection as in the
        // game.
        server = new IntegratedServer(gameDir.toPath().resolve("saves").resolve("world"));
        // Joining: both sides' players share one inventory and menu; both levels share the server's recipes.
        serverPlayer = new ServerPlayer(server.overworld(), PLAYER_ID, "Dev");
        server.players.add(serverPlayer);
        mc.level = new ClientLevel(server.getRecipeManager());
        mc.player = new LocalPlayer(mc.level, serverPlayer);
        if (options.containsKey("--server")) mc.currentServer = new ServerData("Minecraft Server", options.get("--server"));
        else mc.singleplayerServer = server;
    }

    /** Runs one command line, ticks, and returns what it printed. */
    public String run(String line) {
        String command = line.strip();
        if (command.isEmpty() || command.startsWith("#")) return "";
        if (stopped) return "error: the game has quit";
        StringBuilder out = new StringBuilder();
        try {
            // Time moves only here, one server tick then one client tick per step, not at the
            // game's 20 per second; a tick count of 0 or less runs none, and quit also runs none.
            for (int ticks = execute(command, command.split("\\s+"), out); ticks > 0; --ticks) {
                server.tickServer();
                mc.tick();
            }
        } catch (Exception e) {
            boolean mistyped = e instanceof IllegalArgumentException; // needs no stack trace
            if (!mistyped) e.printStackTrace();
            out.append(out.isEmpty() ? "" : "\n").append("error: ").append(mistyped ? e.getMessage() : e);
        }
        return out.toString().stripTrailing();
    }

    /** Returns how many ticks follow the command. */
    private int execute(String command, String[] words, StringBuilder out) throws Exception {
        switch (words[0]) {
            case "key" -> {
                int key = key(arg(words, 1));
                mc.keyPress(key);
                mc.keyRelease(key);
            }
            case "hold" -> mc.keyPress(key(arg(words, 1)));
            case "release" -> mc.keyRelease(key(arg(words, 1)));
            case "type" -> {
                arg(words, 1);
                // The text keeps its own spacing, so it is taken from the line rather than the words.
                command.substring(5).strip().chars().forEach(c -> mc.charTyped((char) c));
            }
            case "move" -> mc.mouseMove(number(words, 1), number(words, 2));
            case "click" -> {
                int button = words.length > 3 ? BUTTONS.indexOf(words[3]) : 0;
                if (button < 0) throw new IllegalArgumentException("button must be left, right or middle");
                mc.mouseClick(number(words, 1), number(words, 2), button);
            }
            case "scroll" -> mc.mouseScroll(number(words, 1), number(words, 2), number(words, 3));
            case "tick" -> {
                return words.length > 1 ? (int) number(words, 1) : 1;
            }
            case "open" -> open(arg(words, 1));
            case "close" -> close();
            case "give" -> give(arg(words, 1), words.length > 2 ? (int) number(words, 2) : 1, out);
            case "hotbar" -> {
                int slot = (int) number(words, 1);
                if (slot < 1 || slot > 9) throw new IllegalArgumentException("hotbar slot must be 1 to 9");
                // This sets the client's inventory with no packet to the server as in the game;
                // the server player sees the change because both sides share one inventory.
                mc.player.getInventory().selected = slot - 1;
            }
            case "use" -> use(out);
            case "config" -> {
                ModContainer container = ModList.get().getModContainerById("recipe_tree").orElseThrow();
                IConfigScreenFactory factory = container.getCustomExtension(IConfigScreenFactory.class)
                        .orElseThrow(() -> new IllegalStateException("recipe_tree has no config screen"));
                mc.setScreen(factory.createScreen(container, mc.screen));
            }
            case "reload" -> {
                server.reloadResources();
                out.append("Reloaded data packs");
            }
            case "show" -> out.append(mc.show());
            case "inventory" -> inventory(out);
            case "quit" -> {
                close(); // logging out closes the open menu first, so a crafting grid is not lost
                mc.disconnect();
                server.players.remove(serverPlayer);
                stopped = true;
                return 0;
            }
            default -> throw new IllegalArgumentException("unknown command: " + words[0]);
        }
        return 1;
    }

    private static String arg(String[] words, int index) {
        if (index >= words.length) throw new IllegalArgumentException("missing argument " + index + " of " + words[0]);
        return words[index];
    }

    private static double number(String[] words, int index) {
        return Double.parseDouble(arg(words, index));
    }

    private static int key(String name) {
        if (name.matches("[a-z0-9]")) return Character.toUpperCase(name.charAt(0)); // GLFW codes are the ASCII upper case
        if (name.matches("f([1-9]|1[0-2])")) return GLFW.GLFW_KEY_F1 - 1 + Integer.parseInt(name.substring(1));
        Integer code = KEYS.get(name);
        if (code == null) throw new IllegalArgumentException("unknown key: " + name);
        return code;
    }

    private void open(String what) {
        if (!what.equals("inventory") && !what.equals("crafting")) throw new IllegalArgumentException("open inventory or crafting");
        close();
        LocalPlayer player = mc.player;
        if (what.equals("inventory")) {
            mc.setScreen(new InventoryScreen(player));
            return;
        }
        containerCounter = containerCounter % 100 + 1; // container ids cycle 1..100 as in the game
        CraftingMenu menu = new CraftingMenu(containerCounter, player.getInventory());
        player.setMenu(menu);
        mc.setScreen(new CraftingScreen(menu, player.getInventory(), Component.translatable("container.crafting")));
    }

    /** Closes the screen and the menu; the game gives the cursor and a crafting grid back to the inventory. */
    private void close() {
        mc.setScreen(null);
        serverPlayer.closeContainer();
    }

    private void give(String id, int count, StringBuilder out) {
        ResourceLocation location = id.contains(":") ? ResourceLocation.parse(id) : ResourceLocation.withDefaultNamespace(id);
        Item item = BuiltInRegistries.ITEM.getOptional(location).orElseThrow(() -> new IllegalArgumentException("unknown item: " + id));
        int dropped = 0;
        // As /give: whole stacks into the inventory, what does not fit is dropped.
        for (int left = count; left > 0; ) {
            ItemStack stack = new ItemStack(item);
            stack.setCount(Math.min(left, stack.getMaxStackSize()));
            left -= stack.getCount();
            serverPlayer.getInventory().add(stack);
            dropped += stack.getCount();
            if (!stack.isEmpty()) serverPlayer.drop(stack, false);
        }
        out.append("Gave ").append(count).append(' ').append(location).append(dropped > 0 ? " (" + dropped + " dropped)" : "");
    }

    /** As the game: the client uses the held item, then the server does. */
    private void use(StringBuilder out) {
        ItemStack held = mc.player.getItemInHand(InteractionHand.MAIN_HAND);
        out.append("Used ").append(held).append(": client ")
                .append(held.getItem().use(mc.level, mc.player, InteractionHand.MAIN_HAND).getResult());
        ItemStack served = serverPlayer.getItemInHand(InteractionHand.MAIN_HAND);
        out.append(", server ").append(served.getItem().use(server.overworld(), serverPlayer, InteractionHand.MAIN_HAND).getResult());
    }

    private void inventory(StringBuilder out) {
        Inventory inventory = mc.player.getInventory();
        for (int i = 0; i < inventory.getContainerSize(); ++i)
            if (!inventory.getItem(i).isEmpty()) out.append("inventory ").append(i).append(": ").append(inventory.getItem(i)).append('\n');
        AbstractContainerMenu menu = mc.player.containerMenu;
        out.append("menu ").append(menu.getClass().getSimpleName()).append(" #").append(menu.containerId).append('\n');
        for (Slot slot : menu.slots) if (slot.hasItem()) out.append("slot ").append(slot.index).append(": ").append(slot.getItem()).append('\n');
        out.append("cursor: ").append(menu.getCarried().isEmpty() ? "empty" : menu.getCarried());
    }
}
